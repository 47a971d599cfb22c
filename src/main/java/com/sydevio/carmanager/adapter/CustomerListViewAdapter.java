/*
 * Binds a list of BasVehicle records to rows of a supplied layout. Each row shows a trace-status
 * badge, the customer name, the vehicle number and type, the device count, and the added time
 * split into date and time. Rows are recycled through a ViewHolder kept in the view tag. Taps on
 * the row body or on its delete view go, with the position and record, to the one
 * OnItemClickListener given to setOnItemClickListener. Calling notifyDataSetChanged(true) sets a
 * flag that makes the following redraws close the swipe menu of each bound row, and the flag
 * clears itself once the last position is bound.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.client.bean.BasVehicle;
import com.sydevio.carmanager.utils.DateUtils;
import com.sydevio.carmanager.view.HorizontalSwipeLayout;

import java.util.ArrayList;

public class CustomerListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BasVehicle> list;
    private int resourceId;
    private OnItemClickListener listener;
    /**
     * Set by notifyDataSetChanged(boolean) and cleared in getView when the last position is bound;
     * while it is true, each row bound has its swipe menu closed.
     */
    private boolean isNeedClose;

    /**
     * The list is held by reference, so later changes by the caller show after a
     * notifyDataSetChanged call; resourceId must be a layout that contains every id looked up in
     * getView.
     */
    public CustomerListViewAdapter(Context context, int resourceId, ArrayList<BasVehicle> list) {
        this.context = context;
        this.resourceId = resourceId;
        this.list = list;
    }

    /**
     * Both methods receive the row position and the BasVehicle read from the list at the moment of
     * the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, BasVehicle item);

        void onDeleteClick(int position, BasVehicle item);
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
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list view has none to recycle; its child views are
        // looked up once and cached in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.statusTextView = (TextView) convertView.findViewById(R.id.status_textview);
            holder.userNameTextView = (TextView) convertView.findViewById(R.id.user_name_textview);
            holder.carTypeTextView = (TextView) convertView.findViewById(R.id.car_type_textview);
            holder.deviceNumberTextView = (TextView) convertView.findViewById(R.id.device_number_textview);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
            holder.deleteTextView = (TextView) convertView.findViewById(R.id.delete_textview);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.swipeLayout = (HorizontalSwipeLayout) convertView.findViewById(R.id.swipelayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Status values 1 to 4 each pick a badge letter and background; any other value sets
        // neither, so the badge stays as the view last had it.
        if (list.get(position).getTraceStatus() == 1) {
            holder.statusTextView.setText("正");
            holder.statusTextView.setBackground(context.getResources().getDrawable(R.drawable.after_loan_normal_background));
        } else if (list.get(position).getTraceStatus() == 2) {
            holder.statusTextView.setText("疑");
            holder.statusTextView.setBackground(context.getResources().getDrawable(R.drawable.after_loan_suspicious_background));
        } else if (list.get(position).getTraceStatus() == 3) {
            holder.statusTextView.setText("危");
            holder.statusTextView.setBackground(context.getResources().getDrawable(R.drawable.after_loan_danger_background));
        } else if (list.get(position).getTraceStatus() == 4) {
            holder.statusTextView.setText("押");
            holder.statusTextView.setBackground(context.getResources().getDrawable(R.drawable.after_loan_erya_background));
        }
        holder.userNameTextView.setText(list.get(position).getCustomerName());
        // Shows the vehicle number followed by the type in parentheses, for example number "A123"
        // and type "SUV" give "A123(SUV)".
        holder.carTypeTextView.setText(list.get(position).getVehicleNo() + "(" + list.get(position).getVehicleType() + ")");
        holder.deviceNumberTextView.setText(list.get(position).getGpsCount() + "个设备");
        // This line and the next format the same addTime timestamp with DateUtils, one as the date
        // and the other as the time of day.
        holder.dateTextView.setText(DateUtils.timestamp2DateChinese(list.get(position).getAddTime()));
        holder.timeTextView.setText(DateUtils.timestamp2SecondWithoutDate(list.get(position).getAddTime()));
        // Each row bound while the flag is set closes its menu; the flag drops only when position
        // equals size minus 1, so with 5 items it stays set until position 4 is bound.
        if (isNeedClose) {
            holder.swipeLayout.closeMenu();
            if (position == list.size() - 1) {
                isNeedClose = false;
            }
        }
        // The listeners are set again on every bind, so a recycled row reports the position it
        // shows now rather than the one it was inflated for.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, list.get(position));
                }
            }
        });
        holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position, list.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * Stores the flag before asking the list to redraw, so getView sees it during the redraw that
     * follows.
     */
    public void notifyDataSetChanged(boolean isNeedClose) {
        this.isNeedClose = isNeedClose;
        super.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches a row's child views; one instance lives in the tag of each inflated row.
     */
    class ViewHolder {
        TextView statusTextView;
        TextView userNameTextView;
        TextView carTypeTextView;
        TextView deviceNumberTextView;
        TextView dateTextView;
        TextView timeTextView;
        TextView deleteTextView;
        LinearLayout itemLayout;
        HorizontalSwipeLayout swipeLayout;
    }

}
