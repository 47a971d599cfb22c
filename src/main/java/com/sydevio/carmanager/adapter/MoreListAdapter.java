/*
 * Feeds a list from two parallel arrays, labels and icon resource ids, read at the same position.
 * A row whose icon id is 0 is drawn with a blank spacer layout. Every other row uses a default
 * layout with a title and an icon, cached in a ViewHolder stored as the view's tag. That tag type
 * is what tells the two kinds of recycled view apart.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevio.carmanager.R;

/**
 * More列表的adapter
 * @ClassName: MoreListAdapter
 *
 */
public class MoreListAdapter extends BaseAdapter {

    private Context context;
    private int[] list_resource;
    private String[] list_word;

    public MoreListAdapter(Context context, String[] list_word, int[] list_resource) {
        this.context = context;
        this.list_resource = list_resource;
        this.list_word = list_word;
    }

    /**
     * Swaps both arrays without notifying the list, so the caller must call notifyDataSetChanged
     * for them to show. list_resource must be at least as long as list_word, because getCount
     * reads only list_word while getView indexes both.
     */
    public void setData(String[] list_word, int[] list_resource){
        this.list_resource = list_resource;
        this.list_word = list_word;
    }

	@Override
	public int getCount() {
		return list_word.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(list_resource[position] == 0){
            // A recycled view tagged with a ViewHolder is a default row, so a spacer is inflated
            // in its place; a view without a ViewHolder tag is already a spacer and is reused as
            // is.
            if(convertView == null || convertView.getTag() instanceof ViewHolder){
                LayoutInflater mInflater = LayoutInflater.from(context);
                convertView = mInflater.inflate(R.layout.item_blank_seat, parent,false);
            }
			return convertView;
		}else{
            final ViewHolder holder;
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)){
				LayoutInflater mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(R.layout.item_default, parent,false);
				holder = new ViewHolder();
				holder.mTitle = (TextView) convertView.findViewById(R.id.tv_default_title);
				holder.mHeadImg = (ImageView) convertView.findViewById(R.id.iv_default_head);
				convertView.setTag(holder);
			}else
				holder = (ViewHolder) convertView.getTag();
			holder.mTitle.setText(list_word[position]);
			holder.mHeadImg.setImageResource(list_resource[position]);
		}
		return convertView;
	}

    public final class ViewHolder {
        TextView mTitle;//标题和提示
        ImageView mHeadImg;//头像
    }
}
