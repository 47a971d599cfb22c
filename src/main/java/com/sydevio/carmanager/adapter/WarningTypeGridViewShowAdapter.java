/*
 * Shows alarm types as a grid of check boxes that display each type's state but ignore taps. Each
 * bind sets the label and state from the item, so the grid shows the items as they stand whenever
 * it is redrawn.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.entity.GpsWarningType;

import java.util.ArrayList;

/**
 * Alarm types shown read-only: each a check box (id warning_type_checkbox) that cannot be changed.
 */
public class WarningTypeGridViewShowAdapter extends BaseAdapter {
    private final Context context;
    private final int resourceId;
    private final ArrayList<GpsWarningType> list;

    public WarningTypeGridViewShowAdapter(Context context, int resourceId, ArrayList<GpsWarningType> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
        }
        CheckBox checkBox = convertView.findViewById(R.id.warning_type_checkbox);
        checkBox.setText(list.get(position).getName());
        checkBox.setChecked(list.get(position).isChecked());
        // Without this, a tap would toggle the box on screen while the item stayed unchanged.
        checkBox.setClickable(false);
        return convertView;
    }
}
