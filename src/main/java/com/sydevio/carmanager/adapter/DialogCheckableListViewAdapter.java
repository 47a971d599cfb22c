/*
 * Shows CheckableListItem entries as rows of a supplied layout, each with its content text and a
 * check mark that is visible only when the item is checked. Rows are recycled through a ViewHolder
 * stored in the view tag. A tap on a row's layout is passed, with its position and item, to the
 * listener set by setOnItemClickListener. The adapter never changes the checked state itself, so
 * the caller updates the items and refreshes the list.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.entity.CheckableListItem;

import java.util.ArrayList;

public class DialogCheckableListViewAdapter extends BaseAdapter {
    private Context context;
    private int resourceId;
    private ArrayList<CheckableListItem> list;
    private OnItemClickListener listener;

    /**
     * The list is kept by reference; resourceId must name a layout that has item_layout,
     * content_textview and checked_imageview.
     */
    public DialogCheckableListViewAdapter(Context context, int resourceId, ArrayList<CheckableListItem> list) {
        this.context = context;
        this.resourceId = resourceId;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CheckableListItem item);
    }

    class ViewHolder {
        LinearLayout itemLayout;
        TextView contentTextView;
        ImageView checkedImageView;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.contentTextView = (TextView) view.findViewById(R.id.content_textview);
            holder.checkedImageView = (ImageView) view.findViewById(R.id.checked_imageview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.contentTextView.setText(list.get(position).getContent());
        // GONE rather than INVISIBLE frees the mark's space in unchecked rows, and setting the
        // visibility on every bind keeps a recycled row from showing a stale mark.
        holder.checkedImageView.setVisibility(list.get(position).isChecked() ? View.VISIBLE : View.GONE);
        // Attached again on each bind so the click reports the position this row now shows,
        // reading the item from the list at tap time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, list.get(position));
                }
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
