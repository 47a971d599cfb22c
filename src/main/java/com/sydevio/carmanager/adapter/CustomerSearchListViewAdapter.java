/*
 * Binds customer search results to rows built from a layout the caller chooses, showing each
 * customer's name and plate number. getView reuses recycled rows through a ViewHolder kept as the
 * row's tag. It attaches a new click listener on every bind, so a tap always reports the customer
 * the row shows now. The list is the caller's own, so changes appear once the caller notifies the
 * adapter.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.customer.bean.SearchCustomerDto;

import java.util.ArrayList;

/**
 * Rows of found customers: name (id customer_name_textview) and plate (id vehicle_no_textview).
 * A tap reports the customer's id and the row's item.
 */
public class CustomerSearchListViewAdapter extends BaseAdapter {
    private final Context context;
    private final int resourceId;
    /**
     * The caller's list itself is kept, not a copy: adding or clearing results there and then
     * calling notifyDataSetChanged refreshes the rows.
     */
    private final ArrayList<SearchCustomerDto> list;
    /**
     * May stay null, and taps are then ignored. It is read at tap time, so setting it after the
     * list is shown still works.
     */
    private OnItemClickLisenter lisenter;

    public CustomerSearchListViewAdapter(Context context, int resourceId, ArrayList<SearchCustomerDto> list) {
        this.context = context;
        this.resourceId = resourceId;
        this.list = list;
    }

    public interface OnItemClickLisenter {
        void onItemClick(int id, SearchCustomerDto item);
    }

    public void setOnItemClickLisenter(OnItemClickLisenter lisenter) {
        this.lisenter = lisenter;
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
        // Positions double as ids, so an id changes when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row looks up its two TextViews once and keeps them in the holder. A recycled row
        // gets them back from its tag, which saves the lookups on every scroll.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.nameTextView = convertView.findViewById(R.id.customer_name_textview);
            holder.vehicleNoTextView = convertView.findViewById(R.id.vehicle_no_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SearchCustomerDto item = list.get(position);
        holder.nameTextView.setText(item.getName());
        holder.vehicleNoTextView.setText(item.getVehicleNo());
        // Replaced on every bind: a recycled row that showed another customer must now report this
        // item, which the new listener captures.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenter != null) {
                    lisenter.onItemClick(item.getId(), item);
                }
            }
        });
        return convertView;
    }

    /**
     * Cache of a row's two text views, stored as the row view's tag.
     */
    class ViewHolder {
        TextView nameTextView;
        TextView vehicleNoTextView;
    }
}
