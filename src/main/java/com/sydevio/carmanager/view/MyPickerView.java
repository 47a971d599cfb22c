/*
 * Wraps WheelView so that five rows show, new data starts at its middle entry, an entry can be
 * chosen by its text, and a listener gets only the settled item's text.
 */
package com.sydevio.carmanager.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A WheelView for string values (years, months, days) that reports the chosen value. Setting new
 * data selects its middle entry.
 */
public class MyPickerView extends WheelView {

    public interface OnSelectListener {
        void onSelect(String text);
    }

    public MyPickerView(Context context) {
        this(context, null);
    }

    public MyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two rows above the selected one and two below it.
        setOffset(2);
    }

    public void setData(List<String> data) {
        setItems(data);
        // Both 5 entries and 4 entries select index 2; an empty list selects 0.
        setSeletion(data.size() / 2);
    }

    /** Selects the entry equal to text; an unknown text leaves the selection as it is. */
    public void setSelected(String text) {
        // Matches with equals against the current items; when entries repeat, the first one wins.
        int index = items.indexOf(text);
        if (index >= 0) {
            setSeletion(index);
        }
    }

    public void setOnSelectListener(final OnSelectListener listener) {
        // Replaces any listener set on the wheel directly; a null listener installs a wrapper that
        // does nothing.
        setOnWheelViewListener(new OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (listener != null) {
                    listener.onSelect(item);
                }
            }
        });
    }
}
