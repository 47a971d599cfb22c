/*
 * Finds five WheelViews in the given layout, hides the ones the type does not use, and loads them
 * in setPicker; getTime rebuilds the text from the selected indexes alone. The year and month
 * wheels share a listener that rebuilds the day list once the user settles on either one, because
 * the day count depends on both. Hidden wheels keep their indexes and still appear in getTime.
 */
package com.sydevio.carmanager.view.pickerview.lib;

import android.view.View;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.TrackActivity;
import com.sydevio.carmanager.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date-time picker over the year, month, day, hour and minute WheelViews (ids year, month, day,
 * hour, min) inside the given view. The day wheel follows the chosen year and month. Months are
 * zero-based as in Calendar.
 */
public class WheelTime {
    /** The format of getTime(). */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final int START_YEAR = 1990, END_YEAR = 2100;

    /** Screen height in pixels; the wheels' text size is 3% of it. */
    public int screenheight;

    private final View view;
    private final WheelView wvYear, wvMonth, wvDay, wvHours, wvMins;

    public WheelTime(View view, TrackActivity.Type type) {
        this.view = view;
        wvYear = (WheelView) view.findViewById(R.id.year);
        wvMonth = (WheelView) view.findViewById(R.id.month);
        wvDay = (WheelView) view.findViewById(R.id.day);
        wvHours = (WheelView) view.findViewById(R.id.hour);
        wvMins = (WheelView) view.findViewById(R.id.min);
        // HOURS_MINS hides the date wheels, YEAR_MONTH_DAY hides the time wheels, and
        // MONTH_DAY_HOUR_MIN also hides the year.
        boolean date = type != TrackActivity.Type.HOURS_MINS;
        boolean time = type != TrackActivity.Type.YEAR_MONTH_DAY;
        wvYear.setVisibility(date && type != TrackActivity.Type.MONTH_DAY_HOUR_MIN ? View.VISIBLE : View.GONE);
        wvMonth.setVisibility(date ? View.VISIBLE : View.GONE);
        wvDay.setVisibility(date ? View.VISIBLE : View.GONE);
        wvHours.setVisibility(time ? View.VISIBLE : View.GONE);
        wvMins.setVisibility(time ? View.VISIBLE : View.GONE);
        WheelView.OnWheelViewListener dayUpdater = new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                updateDays();
            }
        };
        wvYear.setOnWheelViewListener(dayUpdater);
        wvMonth.setOnWheelViewListener(dayUpdater);
    }

    private static List<String> numbers(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Pads to two digits and appends the unit; years keep all four digits.
            list.add(String.format("%02d", i) + unit);
        }
        return list;
    }

    /** Fills the day wheel for the chosen year and month, keeping the day where possible. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // Cleared so no leftover time fields affect the maximum; the month wheel's index is
        // already zero-based, as Calendar expects.
        c.clear();
        c.set(START_YEAR + wvYear.getSeletedIndex(), wvMonth.getSeletedIndex(), 1);
        // refresh clamps the day index, so index 30 (the 31st) becomes index 27 in a 28-day month,
        // and no listener is called.
        wvDay.refresh(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
    }

    public void setPicker(int year, int month, int day, int h, int m) {
        WheelView[] wheels = {wvYear, wvMonth, wvDay, wvHours, wvMins};
        for (WheelView wheel : wheels) {
            wheel.setOffset(2);
            if (screenheight > 0) {
                float scaled = view.getResources().getDisplayMetrics().scaledDensity;
                // Example: a 1920 px screen and a scaledDensity of 3 give 1920 * 3 / 100 = 57,
                // then 19 sp, which setTextSize turns back into about 57 px.
                wheel.setTextSize((int) (screenheight * 3 / 100 / scaled));
            }
        }
        // Each wheel gets its items before its selection, because setSeletion clamps to the
        // current list size.
        wvYear.setItems(numbers(START_YEAR, END_YEAR, "年"));
        wvYear.setSeletion(year - START_YEAR);
        wvMonth.setItems(numbers(1, 12, "月"));
        wvMonth.setSeletion(month);
        // setSeletion never calls the listener, so the day list is built here, after year and
        // month are set, and only then is the day selected.
        updateDays();
        wvDay.setSeletion(day - 1);
        wvHours.setItems(numbers(0, 23, "时"));
        wvHours.setSeletion(h);
        wvMins.setItems(numbers(0, 59, "分"));
        wvMins.setSeletion(m);
    }

    /** The chosen time as "yyyy-MM-dd HH:mm". */
    public String getTime() {
        // Maps indexes back to values: the year is counted from START_YEAR, month and day add one,
        // and hours and minutes are used as they are.
        return String.format("%d-%02d-%02d %02d:%02d", START_YEAR + wvYear.getSeletedIndex(),
                wvMonth.getSeletedIndex() + 1, wvDay.getSeletedIndex() + 1,
                wvHours.getSeletedIndex(), wvMins.getSeletedIndex());
    }
}
