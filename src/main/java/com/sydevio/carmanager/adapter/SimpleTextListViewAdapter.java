/*
 * Shows a list of strings, one per row, with a layout the caller chooses, and reports taps to an
 * optional listener. Each bind looks up the row's TextView again and replaces the row's click
 * listener, so a recycled row reports its current position.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevio.carmanager.R;

import java.util.List;

/**
 * One line of text per string; the item layout holds a TextView with id simple_text_textview.
 * A tap reports the position and its string.
 */
public class SimpleTextListViewAdapter extends BaseAdapter {
    private final Context context;
    private final int resourceId;
    private final List<String> list;
    /**
     * Null means taps do nothing; the check happens at tap time, so the listener can be set at any
     * point.
     */
    private OnItemClickListener listener;

    public SimpleTextListViewAdapter(Context context, int resourceId, List<String> list) {
        this.context = context;
        this.resourceId = resourceId;
        this.list = list;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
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
        // A row is inflated only when none can be recycled; a recycled row keeps its views and
        // only gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.simple_text_textview);
        textView.setText(list.get(position));
        // Bound anew each time so the captured position matches the row as now shown. The string
        // is read at tap time from the list as it stands then.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, list.get(position));
                }
            }
        });
        return convertView;
    }
}
