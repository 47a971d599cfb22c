/*
 * Feeds a ListView with a blank spacer at row 0 and label-and-value text rows after it, taking
 * each label from list_word and its value from list_info at the same index. Two view types keep
 * spacer views and item_text views in separate recycle pools, so getView can read the ViewHolder
 * tag from any recycled non-spacer row.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevio.carmanager.R;

public class AccountInfoListAdapter extends BaseAdapter {
    private String[] list_word;
    private Context context;
    private String[] list_info;

    public AccountInfoListAdapter(Context context, String[] list_word, String[] list_info) {
        this.context = context;
        this.list_info = list_info;
        this.list_word = list_word;
    }

    @Override
    public int getCount() {
        // list_info is indexed with the same positions, so it must be at least as long as
        // list_word; for example, three labels need three info entries even though entry 0 is
        // never shown.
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
                convertView = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
                holder = new ViewHolder();
                holder.mTitle = (TextView) convertView.findViewById(R.id.tv_default_title);
                holder.mInfo = (TextView) convertView.findViewById(R.id.tv_info);
                convertView.setTag(holder);
            } else {
                // The tag was set when this view was first inflated, so rebinding only replaces
                // the two texts without looking the views up again.
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTitle.setText(list_word[position]);
            holder.mInfo.setText(list_info[position]);
        }
        return convertView;
    }

    public final class ViewHolder {
        TextView mTitle;
        TextView mInfo;
    }
}
