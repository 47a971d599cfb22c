/*
 * Shows ClientGpsItem entries as rows with the customer name, the GPS name, a car icon and a
 * status text chosen from the trace status, plus a checkbox that reflects isGuanZhuSel. The rows
 * hold no listeners, so selection changes are made outside the adapter and reach the rows on the
 * next redraw.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.monitor.bean.ClientGpsItem;

import java.util.List;

public class GuanZhuAdapter extends BaseAdapter{


	List<ClientGpsItem> followItems;
	private Context context;
	
	
	public GuanZhuAdapter(Context context,List<ClientGpsItem> followItems){
		
		this.followItems = followItems;
		this.context = context;
	}
	
	
	@Override
	public int getCount() {
		return followItems.size();
	}

	/**
	 * Returns the typed item, so callers need no cast.
	 */
	@Override
	public ClientGpsItem getItem(int position) {
		return followItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    public final class ViewHolder{
	
		TextView carUser;
		TextView  carNum;
		TextView carType;
		ImageView carImg;
		CheckBox user_checkbox;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ClientGpsItem clientGpsItem = this.followItems.get(position);
		ViewHolder holder = null;
		if(convertView ==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_group_default_item, parent, false);
			holder= new ViewHolder();
			holder.carImg = (ImageView) convertView.findViewById(R.id.carImg);
			holder.carUser = (TextView) convertView.findViewById(R.id.carUser);
			holder.carNum = (TextView) convertView.findViewById(R.id.carNum);
			holder.carType = (TextView) convertView.findViewById(R.id.carType);
			holder.user_checkbox = (CheckBox) convertView.findViewById(R.id.user_checkbox);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.carUser.setText(""+clientGpsItem.getCustomerName());
		holder.carNum.setText(""+clientGpsItem.getGpsName());
		ImageView carImg =(ImageView) convertView.findViewById(R.id.carImg);
		int  traceStatus =clientGpsItem.getTraceStatus();
		// Status 1 gives the green icon, 2 the yellow one, and any other value the red one.
		holder.carImg.setImageResource(
				traceStatus==1?R.mipmap.green_car_1:traceStatus==2?R.mipmap.yellow_car_1:R.mipmap.red_car_1);
		// Status 1 shows "行驶" with the speed and "km/h", so a speed of 40 gives "行驶40km/h"; 2 and
		// 3 have their own labels, and every other value falls through to "不定位".
		holder.carType.setText(traceStatus==1?"行驶"+clientGpsItem.getSpeed()+"km/h":traceStatus==2?"可疑":traceStatus==3?"高危":"不定位");
		// The checkbox only mirrors the item; nothing here writes a toggle back to isGuanZhuSel.
		holder.user_checkbox.setChecked(clientGpsItem.isGuanZhuSel());
		
		return convertView;
	}
	
}
