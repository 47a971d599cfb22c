/*
 * Lists vehicles by their number, one TextView per row. Each TextView also carries the vehicle's
 * id as its tag, so code handling the row can read the id from the view. updateList swaps in a new
 * list and refreshes the rows.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.afterLoan.bean.BasVehicle;

import java.util.List;

public class VehicleSelectListAdapter extends BaseAdapter {

    Context context;

    LayoutInflater inflater;
    List<BasVehicle> basVehicles;

    public VehicleSelectListAdapter(Context context, List<BasVehicle> basVehicles) {
        this.context = context;
        this.basVehicles = basVehicles;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return basVehicles.size();
    }

    @Override
    public Object getItem(int position) {
        return basVehicles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        holder = new ViewHolder();
        // A new row is inflated on every call and convertView is ignored, so the holder tag set
        // below is never read back.
        convertView = inflater.inflate(R.layout.item_vehicle_number, null);
        holder.textView = (TextView) convertView.findViewById(R.id.tv_item_select_vehicle);

        convertView.setTag(holder);

        holder.textView.setText(basVehicles.get(position).getVehicleno());
        // The vehicle id rides on the TextView so a handler holding only the view can identify the
        // vehicle.
        holder.textView.setTag(basVehicles.get(position).getId());

        return convertView;
    }

    /**
     * Replaces the list reference, so getCount and getView read the new list after the refresh.
     */
    public void updateList(List<BasVehicle> basVehicles) {
        this.basVehicles = basVehicles;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView textView;
    }
}
