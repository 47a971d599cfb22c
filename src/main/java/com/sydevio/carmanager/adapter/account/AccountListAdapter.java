/*
 * Supplies the rows of an Android list of driver entries, one row for each DataListBean in the
 * list given to the constructor. getView inflates the row layout only when no view is recycled,
 * keeps the child views in a ViewHolder stored as the view's tag, and then sets every shown field
 * again from the item at that position. Each driver's car plates are joined into one string, and
 * an empty car list gets a grey fixed label instead. A tap on a row's item layout passes the
 * position and bean to the single listener set through setOnLayoutClickListener.
 */
package com.sydevio.carmanager.adapter.account;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.account.bean.DriverListDto;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    private Context context;
    private int resourceId;
    /**
     * Held by reference, so a caller that changes this list must then call notifyDataSetChanged to
     * keep the count and the rows in step.
     */
    private List<DriverListDto.DataListBean> list;

    public AccountListAdapter(Context context, int resourceId, List<DriverListDto.DataListBean> list) {
        this.context = context;
        this.resourceId = resourceId;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    private boolean isHunt;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views and lookups are created only for a fresh row, and a recycled row reads its holder
        // back from the tag, so findViewById runs once per view and not once per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.statusTextView = (TextView) convertView.findViewById(R.id.status_textview);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.user_name_textview);
            viewHolder.carTypeTextView = (TextView) convertView.findViewById(R.id.car_type_textview);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
            viewHolder.hunterNameTitleTextView = (TextView) convertView.findViewById(R.id.hunter_name_title_textview);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
            viewHolder.dividerLine = convertView.findViewById(R.id.divider_line);
            viewHolder.hunterNameTextview = (TextView) convertView.findViewById(R.id.hunter_name_textview);
            viewHolder.ivRight = (ImageView) convertView.findViewById(R.id.ivRight);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, because a recycled view still shows the values of
        // whatever position it held before.
        viewHolder.statusTextView.setBackgroundResource(R.drawable.icon_user_logo);
        viewHolder.statusTextView.setText("");
        viewHolder.userNameTextView.setText(list.get(position).getUserName());
        viewHolder.carTypeTextView.setText(list.get(position).getUserCode());
        // Example: plates "A1", null and "B2" give "A1、、B2". A null plate adds nothing but still
        // gets its separator, and no separator follows the last entry. getUkeyDriverCarList() must
        // not return null, or the loop throws.
        String carstr = "";
        for (int i = 0; i < list.get(position).getUkeyDriverCarList().size(); i++) {
            if(list.get(position).getUkeyDriverCarList().get(i).getPlateNumber()==null){
                carstr = carstr + "";
            }else{
                carstr = carstr + list.get(position).getUkeyDriverCarList().get(i).getPlateNumber();
            }
            if (i!=list.get(position).getUkeyDriverCarList().size()-1){
                carstr = carstr+"、";
            }
        }
        // The colour is set in both branches so that a recycled row does not keep the colour of
        // its earlier item.
        if (list.get(position).getUkeyDriverCarList().size() > 0) {
            viewHolder.hunterNameTextview.setTextColor(Color.parseColor("#333333"));
        }else{
            viewHolder.hunterNameTextview.setTextColor(Color.parseColor("#8C8C8C"));
            carstr = "未绑定";
        }
        viewHolder.hunterNameTitleTextView.setText("车辆:");
        viewHolder.hunterNameTextview.setText(carstr);
        viewHolder.dateTextView.setText("绑定车辆");
        viewHolder.dateTextView.setTextColor(Color.parseColor("#00B38A"));
        viewHolder.ivRight.setVisibility(View.VISIBLE);
        viewHolder.timeTextView.setText("");
        // A new listener is set on each bind and captures this call's position, so a reused view
        // reports its current row. list.get runs at click time and returns whatever item is at
        // that position then.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLayoutClick(position, list.get(position));
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView statusTextView, userNameTextView, carTypeTextView, dateTextView, hunterNameTitleTextView, timeTextView, hunterNameTextview;
        View dividerLine;
        LinearLayout itemLayout;
        ImageView ivRight;
    }

    /**
     * Stores the flag and then asks the base adapter to notify observers, which makes the list
     * call getCount and getView again.
     */
    public void notifyDataSetChanged(boolean isHunt) {
        this.isHunt = isHunt;
        super.notifyDataSetChanged();

    }

    /**
     * Only one listener is kept, and a later call replaces it. While it is null, taps do nothing.
     */
    private OnLayoutClickListener listener;

    public void setOnLayoutClickListener(OnLayoutClickListener listener) {
        this.listener = listener;
    }

    public interface OnLayoutClickListener {
        void onLayoutClick(int position, DriverListDto.DataListBean bean);
    }

}
