/*
 * Lists alarm messages, showing the customer and device name, the alarm's date and time, and a
 * label and icon for its type. GpsInfoUtil.getAlarmTypeStrs supplies the type's label and two icon
 * resources. The row's status then decides whether it is drawn greyed out with one icon or in
 * normal colors with the other.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoEty;
import com.sydevio.carmanager.utils.GpsInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AramMsgAdapter extends BaseAdapter {

    private Context context;
    List<GetAlarmInfoEty> list;
    /**
     * Both formatters use the default locale and time zone and are kept on the adapter rather than
     * created for each row.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public AramMsgAdapter(Context context, List<GetAlarmInfoEty> getAlarmInfoEties) {
        this.context = context;
        this.list = getAlarmInfoEties;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GetAlarmInfoEty getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView v;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_aram_msg, parent, false);
            v = new HolderView();
            v.tvNameInfo = (TextView) convertView.findViewById(R.id.tv_user_info);
            v.tvMsgTimeDay = (TextView) convertView.findViewById(R.id.tv_aram_time_day);
            v.tvMsgTime = (TextView) convertView.findViewById(R.id.tv_aram_time);
            v.tvAlarm = (TextView) convertView.findViewById(R.id.tv_aram_pos);
            v.alramIcon = (ImageView) convertView.findViewById(R.id.alarm_icon);
            convertView.setTag(v);
        }
        else {
            v = (HolderView) convertView.getTag();
        }
        v.tvNameInfo.setText(list.get(position).getCustomerName() + "|" + list.get(position).getGpsName());
        // Date(long) treats getGpstime as milliseconds since the epoch, so the same instant is
        // split into HH:mm:ss text here and yyyy-MM-dd text on the next line.
        v.tvMsgTime.setText(timeFormat.format(new Date(list.get(position).getGpstime())) + "");
        v.tvMsgTimeDay.setText(dateFormat.format(new Date(list.get(position).getGpstime())));

        // The returned list is read by position: index 0 as the label, index 1 as the normal icon
        // and index 2 as the icon for status 3, so it must hold at least three entries.
        List alarmTypes = GpsInfoUtil.getAlarmTypeStrs(list.get(position).getAlarmType());
        v.tvAlarm.setText(alarmTypes.get(0).toString());
        v.alramIcon.setImageResource((int)alarmTypes.get(1));

        // Status "3" turns every text grey (rgb 135, 135, 135) and swaps the icon. Both branches
        // set all four colors and the icon because a recycled row may still carry the other
        // state's styling.
        if (list.get(position).getStatus().equals("3")){
            v.tvNameInfo.setTextColor(Color.rgb(135, 135, 135));
            v.tvMsgTime.setTextColor(Color.rgb(135, 135, 135));
            v.tvAlarm.setTextColor(Color.rgb(135, 135, 135));
            v.tvMsgTimeDay.setTextColor(Color.rgb(135, 135, 135));
            v.alramIcon.setImageResource((int)alarmTypes.get(2));
        }
        else {
            v.tvNameInfo.setTextColor(Color.BLACK);
            v.tvMsgTime.setTextColor(Color.rgb(51, 51, 51));
            v.tvAlarm.setTextColor(Color.rgb(51, 51, 51));
            v.tvMsgTimeDay.setTextColor(Color.rgb(51, 51, 51));
            v.alramIcon.setImageResource((int)alarmTypes.get(1));
        }

        return convertView;
    }

    class HolderView{
        TextView tvNameInfo,tvMsgTimeDay,tvMsgTime, tvAlarm;
        ImageView alramIcon;
    }
}
