/*
 * Lists alarm records. GpsInfoUtil.getAlarmTypeStrs turns each alarm type into a list used by
 * index: 0 is the type text, 1 a background drawable id, 3 the status label. A status of "0"
 * (unread) gets the type's background and darker text; any other status uses a shared read
 * background and hint-colored text. When status2 is 2, the type text also gets a handling-result
 * label. Overriding notifyDataSetChanged lets the listener learn whether the list is empty.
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
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoEty;
import com.sydevio.carmanager.utils.DateUtils;
import com.sydevio.carmanager.utils.GpsInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警记录适配器
 */
public class WarningListViewAdapter extends BaseAdapter {
    private Context context;
    private int resourceId;
    private ArrayList<GetAlarmInfoEty> list;
    /**
     * Optional; receives row clicks and the empty-list signal.
     */
    private WarningListViewAdapter.OnItemClickListener listener;

    public WarningListViewAdapter(Context context, int resourceId, ArrayList<GetAlarmInfoEty> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        WarningListViewAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
            viewHolder = new WarningListViewAdapter.ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.statusTextView = (TextView) convertView.findViewById(R.id.status_textview);
            viewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.user_name_textview);
            viewHolder.carTypeTextView = (TextView) convertView.findViewById(R.id.car_type_textview);
            viewHolder.warningTypeTextView = (TextView) convertView.findViewById(R.id.warning_type_textview);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WarningListViewAdapter.ViewHolder) convertView.getTag();
        }

        //处理报警记录
        List warningList = GpsInfoUtil.getAlarmTypeStrs(list.get(position).getAlarmType());
        // The list returned for the alarm type must have at least four entries, since index 3 is
        // read.
        viewHolder.statusTextView.setText(warningList.get(3).toString());
        viewHolder.userNameTextView.setText(list.get(position).getCustomerName());
        viewHolder.carTypeTextView.setText(list.get(position).getGpsName());
        // Date and time are both derived from the same gpstime value.
        viewHolder.dateTextView.setText(DateUtils.timestamp2DateChinese(list.get(position).getGpstime()));
        viewHolder.timeTextView.setText(DateUtils.timestamp2SecondWithoutDate(list.get(position).getGpstime()));
        //设置状态下的报警
        if (list.get(position).getStatus2() == 0 || list.get(position).getStatus2() == 1)
            viewHolder.warningTypeTextView.setText(warningList.get(0).toString());
        else if (list.get(position).getStatus2() == 2) {
            // Handling results 1 to 4 each map to a label; any other value leaves this empty. For
            // example, dealResult 2 gives "<type>  |  测试报警".
            String dealStr = "";
            if (list.get(position).getDealResult() == 1) {
                dealStr = "真实报警";
            } else if (list.get(position).getDealResult() == 2) {
                dealStr = "测试报警";
            } else if (list.get(position).getDealResult() == 3) {
                dealStr = "误报报警";
            } else if (list.get(position).getDealResult() == 4) {
                dealStr = "安装报警";
            }
            viewHolder.warningTypeTextView.setText(warningList.get(0).toString() + "  |  " + dealStr);
        }

        //根据status判断未读(0)和已读(其他)
        if (list.get(position).getStatus().equals("0")) {
            // Index 1 of the type list is cast to Integer and used as a drawable id.
            viewHolder.statusTextView.setBackground(context.getResources().getDrawable(
                    (Integer) warningList.get(1)));
            viewHolder.userNameTextView.setTextColor(context.getResources().getColor(R.color.main_text_color));
            viewHolder.carTypeTextView.setTextColor(context.getResources().getColor(R.color.main_text_color));
            viewHolder.warningTypeTextView.setTextColor(context.getResources().getColor(R.color.main_text_color));
            viewHolder.dateTextView.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            viewHolder.timeTextView.setTextColor(context.getResources().getColor(R.color.normal_text_color));
        } else {
            viewHolder.statusTextView.setBackground(context.getResources().getDrawable(
                    R.drawable.after_loan_has_read_background));
            viewHolder.userNameTextView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            viewHolder.carTypeTextView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            viewHolder.warningTypeTextView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            viewHolder.dateTextView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            viewHolder.timeTextView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
        }
        // The record is fetched when the click happens, so the listener gets whatever is at this
        // position in the list at that moment.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position, list.get(position));
            }
        });
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // After the refresh, reports emptiness: onNothing(true) when the list has no entries. This
        // only happens when notifyDataSetChanged is called, not when a listener is set.
        super.notifyDataSetChanged();
        if (listener != null)
            listener.onNothing(list.size() == 0);
    }

    class ViewHolder {
        LinearLayout itemLayout;
        TextView statusTextView;
        TextView userNameTextView;
        TextView carTypeTextView;
        TextView warningTypeTextView;
        TextView dateTextView;
        TextView timeTextView;
    }

    /**
     * 警告 item 点击事件
     */
    public void setOnItemClickListener(WarningListViewAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 警告点击事件回调接口
     */
    public interface OnItemClickListener {
        /**
         * Called with the clicked row's position and its record; onNothing gets true when the list
         * is empty after a refresh.
         */
        void onItemClick(int position, GetAlarmInfoEty alarm);

        void onNothing(boolean isMessage);
    }
}
