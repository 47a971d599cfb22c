/*
 * Feeds a ListView with one blank spacer row followed by icon-and-title rows, taking each title
 * from list_word and each icon from list_resource at the same index. getViewTypeCount and
 * getItemViewType keep row 0 apart from the rest. As a result, the list only recycles a spacer
 * into row 0 and an item_default view into the other rows, which is what lets getView read a
 * ViewHolder from any recycled non-spacer view.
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

public class AboutListAdapter extends BaseAdapter {
    private String[] list_word;
    private Context context;
    private int[] list_resource;

    public AboutListAdapter(Context context, String[] list_word, int[] list_resource) {
        this.context = context;
        this.list_resource = list_resource;
        this.list_word = list_word;
    }

    @Override
    public int getCount() {
        // The row count comes from list_word alone, so list_resource needs at least as many
        // entries; index 0 of both arrays is never read because row 0 is the spacer.
        return list_word.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index boxed as an Integer rather than a data object, so callers cannot
        // get row contents through getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_blank_seat, parent, false);
            }
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_default, parent, false);
                holder = new ViewHolder();
                holder.mTitle = (TextView) convertView.findViewById(R.id.tv_default_title);
                holder.mHeadImg = (ImageView) convertView.findViewById(R.id.iv_default_head);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTitle.setText(list_word[position]);
            holder.mHeadImg.setImageResource(list_resource[position]);
        }
        return convertView;
    }

    public final class ViewHolder {
        TextView mTitle;
        ImageView mHeadImg;
    }
}
