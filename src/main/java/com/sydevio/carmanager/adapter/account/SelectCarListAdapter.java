/*
 * Supplies the selectable rows of an Android list of BasVehicle items. Each row shows the vehicle
 * number, the GPS device count with a suffix, and a selected or unselected icon chosen from the
 * bean's getClick flag. The adapter never changes that flag itself. A row tap only passes the
 * position and bean to the listener, and the icon changes once the flag has been changed elsewhere
 * and the list is refreshed through notifyDataSetChanged.
 */
package com.sydevio.carmanager.adapter.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.client.bean.BasVehicle;

import java.util.List;

public class SelectCarListAdapter extends BaseAdapter {

    private Context context;
    private int resourceId;
    private List<BasVehicle> list;

    public SelectCarListAdapter(Context context, int resourceId, List<BasVehicle> list) {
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
        return position;
    }

    private boolean isHunt;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A fresh view is inflated and its children cached in a holder. Recycled views reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.ivInfo = (ImageView) convertView.findViewById(R.id.iv_info);
            viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            viewHolder.tvDevice = (TextView) convertView.findViewById(R.id.tvDevice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" makes the value a string, so a numeric or null vehicle number is
        // shown as text. Passing an int to setText would instead be looked up as a resource id.
        viewHolder.tvInfo.setText(""+list.get(position).getVehicleNo());
        viewHolder.tvDevice.setText(list.get(position).getGpsCount()+"个设备");
        // Both icons are set explicitly so that a recycled row does not keep the previous item's
        // selection state.
        if(list.get(position).getClick()){
            viewHolder.ivInfo.setImageResource(R.mipmap.icon_list_select);
        }else{
            viewHolder.ivInfo.setImageResource(R.drawable.icon_list_unselect);
        }
        // The listener is set again on each bind, capturing this position. The bean is read from
        // the list at click time.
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
        LinearLayout itemLayout;
        TextView tvInfo,tvDevice;
        ImageView ivInfo;
    }

    public void notifyDataSetChanged(boolean isHunt) {
        this.isHunt = isHunt;
        super.notifyDataSetChanged();

    }

    private OnLayoutClickListener listener;

    public void setOnLayoutClickListener(OnLayoutClickListener listener) {
        this.listener = listener;
    }

    public interface OnLayoutClickListener {
        void onLayoutClick(int position, BasVehicle bean);
    }

}
