/*
 * Backs a three-column photo grid from a list of PhotoItem. Each square cell shows an add
 * placeholder when its item is flagged as add, or else a photo loaded from the item's local path
 * or, failing that, its URL. Clicks on either part go to the listener given to
 * setOnItemClickListener, which must be set before the first click. setList replaces the data and
 * redraws the grid.
 */
package com.sydevio.carmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.entity.PhotoItem;
import com.sydevio.carmanager.utils.BitmapUtils;
import com.sydevio.carmanager.utils.DisplayUtil;

import java.util.ArrayList;

public class PhotoGridViewAdapter extends BaseAdapter{
	
	private ArrayList<PhotoItem> list;
	private Context context;
	private int resourceId;
	private OnItemClickListener listener;

	/**
	 * context is cast to Activity in getView to read the window width, so it must be an Activity.
	 * resourceId is the cell layout and must contain item_layout, add_layout and photo_imageview.
	 */
	public PhotoGridViewAdapter(Context context,int resourceId, ArrayList<PhotoItem> list){
		this.context = context;
		this.resourceId = resourceId;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(resourceId, null);
			holder = new ViewHolder();
			holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_layout);
			holder.addLayout = (LinearLayout)convertView.findViewById(R.id.add_layout);
			holder.photoImageView = (ImageView)convertView.findViewById(R.id.photo_imageview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The cell side is a third of the window width less dp2px(50). For a 1080-pixel window
		// where dp2px(50) gives 150, each side is (1080 - 150) / 3 = 310.
		holder.itemLayout.getLayoutParams().width = (DisplayUtil.getWindowWidth((Activity)context)-DisplayUtil.dp2px(50))/3;
		holder.itemLayout.getLayoutParams().height = (DisplayUtil.getWindowWidth((Activity)context)-DisplayUtil.dp2px(50))/3;
		if(list.get(position).isAdd()){
			holder.addLayout.setVisibility(View.VISIBLE);
			holder.photoImageView.setVisibility(View.GONE);
		}else{
			holder.addLayout.setVisibility(View.GONE);
			holder.photoImageView.setVisibility(View.VISIBLE);
			// A non-blank local path wins over the URL, and strings that are empty or only
			// whitespace count as absent.
			if(list.get(position).getPath()!=null && list.get(position).getPath().trim().length()!=0){
				BitmapUtils.loadImageByPath(holder.photoImageView, list.get(position).getPath());
			}else if(list.get(position).getUrl()!=null && list.get(position).getUrl().trim().length()!=0){
				BitmapUtils.loadImageByUrl(holder.photoImageView, list.get(position).getUrl());
			}
		}
		// Both listeners are set again on every bind, so a recycled cell reports its current
		// position and item rather than the ones it was first built for.
		holder.photoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onPhotoClick(position, list.get(position));
			}
		});
		holder.addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onAddClick();
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}
	
	public void setList(ArrayList<PhotoItem> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		RelativeLayout itemLayout;
		LinearLayout addLayout;
		ImageView photoImageView;
	}
	
	public interface OnItemClickListener{
		public void onPhotoClick(int position, PhotoItem item);
		public void onAddClick();
	}
}
