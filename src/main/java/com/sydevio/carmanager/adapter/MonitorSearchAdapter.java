/*
 * Lists GpsPositionItem search results and switches each row between two forms. With no customer
 * name, a row shows only the GPRS code; otherwise it shows a block with the customer name and GPS
 * name. Rows are recycled through a tagged ViewHolder. A tap on the row layout hands the position
 * and item to the OnItemClickListener, if one was set.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;

import java.util.List;

public class MonitorSearchAdapter extends BaseAdapter {


	private List<GpsPositionItem> list;
	private Context context;
	// 列表监听
	private OnItemClickListener listener;

	/**
	 * The list is held by reference, so changes made by the caller appear after
	 * notifyDataSetChanged.
	 */
	public MonitorSearchAdapter(Context context, List<GpsPositionItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GpsPositionItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 列表 模型类
	 */
	public final class ViewHolder {
		TextView carUser;
		TextView carNum;
		TextView gpsCode;
		ImageView carImg;
		LinearLayout linearDefaultItem;
		LinearLayout ll_customer;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		GpsPositionItem positionItem = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_item, parent, false);
			holder = new ViewHolder();
			holder.carImg = (ImageView) convertView.findViewById(R.id.carImg);
			holder.carUser = (TextView) convertView.findViewById(R.id.carUser);
			holder.carNum = (TextView) convertView.findViewById(R.id.carNum);
			holder.gpsCode = (TextView) convertView.findViewById(R.id.gps_code);
			holder.ll_customer = (LinearLayout) convertView.findViewById(R.id.ll_customer_gps);
			holder.linearDefaultItem = (LinearLayout) convertView.findViewById(R.id.linearDefaultItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// Both branches set the visibility of both views, so a recycled row never shows the two
		// forms at once; a null name is treated the same as an empty one.
		if (TextUtils.isEmpty(positionItem.getCustomerName())) {
			holder.ll_customer.setVisibility(View.GONE);
			holder.gpsCode.setVisibility(View.VISIBLE);
			// The empty-string prefix turns a null code into the text "null".
			holder.gpsCode.setText(""+positionItem.getGprsCode());
		} else {
			holder.ll_customer.setVisibility(View.VISIBLE);
			holder.gpsCode.setVisibility(View.GONE);
			holder.carUser.setText(""+positionItem.getCustomerName());
			holder.carNum.setText(""+positionItem.getGpsName());

		}


		// The click reads list.get(position) at tap time, so it reports whatever item sits at that
		// index then.
		holder.linearDefaultItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position, list.get(position));
				}
			}
		});
		
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the tapped result and its position.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position, GpsPositionItem gpsPositionItem);
	}
}
