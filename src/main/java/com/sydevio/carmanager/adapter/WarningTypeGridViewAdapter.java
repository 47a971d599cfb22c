/*
 * Lets the user switch alarm types on and off in a grid of check boxes. getView labels each box
 * and sets its state from the item. A tap passes the row's position, the item and the new state to
 * the listener. The adapter never calls setChecked on an item, so a box redrawn after scrolling
 * shows the old state unless the listener has saved the new one.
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
 * Alarm types as check boxes (id warning_type_checkbox in the item layout). A tap reports the new
 * state; the listener stores it in the item.
 */
public class WarningTypeGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final int resourceId;
    private final ArrayList<GpsWarningType> list;
    /**
     * Optional; with none set, a tap still toggles the box on screen but the item keeps its old
     * state.
     */
    private OnCheckChangedListener listener;

    public WarningTypeGridViewAdapter(Context context, int resourceId, ArrayList<GpsWarningType> list) {
        this.context = context;
        this.resourceId = resourceId;
        this.list = list;
    }

    public interface OnCheckChangedListener {
        void onCheckChangedListener(int position, GpsWarningType warningType, boolean checked);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
        }
        final CheckBox checkBox = convertView.findViewById(R.id.warning_type_checkbox);
        final GpsWarningType item = list.get(position);
        checkBox.setText(item.getName());
        // The box's state always comes from the item, so a recycled box shows the state of the
        // type now bound, not of the one it showed before.
        checkBox.setChecked(item.isChecked());
        // A click listener rather than a change listener, so binding a recycled row reports nothing.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A check box has already toggled itself when its click listener runs, so
                    // isChecked() gives the new state. Example: a box shown unchecked reports true
                    // after one tap.
                    listener.onCheckChangedListener(position, item, checkBox.isChecked());
                }
            }
        });
        return convertView;
    }
}
