/*
 * Supplies the choices and values for the settings pickers: refresh intervals of 15 to 60 seconds,
 * notification hours 0 to 24, and the alarm bell names with their raw sound resources. Each label
 * list and its value lookup build the same range, so one picker position indexes both.
 */
package com.sydevio.carmanager.model;

import com.sydevio.carmanager.R;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingModel {
    public static ArrayList<String> getRefreshTimeList() {
        ArrayList<String> list = new ArrayList<>();

        for (int i = 15;i <= 60;i++) {
            list.add(i + "秒");
        }

        return list;
    }

    /**
     * Rebuilds the 15..60 range, so position 0 gives 15 and position 45 gives 60; any position
     * outside 0..45 throws IndexOutOfBoundsException.
     */
    public static int getRefreshTimeValue(int position) {
        ArrayList<Integer> list = new ArrayList<>();

        for (int i = 15;i <= 60;i++) {
            list.add(i);
        }

        return list.get(position);
    }

    public static ArrayList<String> getNotifyTimeList() {
        ArrayList<String> list = new ArrayList<>();

        for (int i = 0;i <= 24;i++) {
            list.add(i + ":00");
        }

        return list;
    }

    /**
     * Position equals the hour here: 25 entries, position 0 gives 0 and 24 gives 24, and anything
     * else throws.
     */
    public static int getNotifyTimeValue(int position) {
        ArrayList<Integer> list = new ArrayList<>();

        for (int i = 0;i <= 24;i++) {
            list.add(i);
        }

        return list.get(position);
    }

    //获得铃声列表
    public static ArrayList<String> getBellList() {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList("爆米花","和弦","极光","玻璃声","风铃","鸟鸣声"));
        return list;
    }

    //获得对应position的铃声资源(id)
    public static int getBellResource(int position) {
        // Positions 1 to 6 select the six bell sounds; every other value, including 0 and
        // negatives, falls back to R.raw.warn.
        if (position == 1) {
            return R.raw.baomihua;
        }else if (position == 2) {
            return R.raw.hexian;
        }else if (position == 3) {
            return R.raw.jiguang;
        }else if (position == 4) {
            return R.raw.bolisheng;
        }else if (position == 5) {
            return R.raw.fengling;
        }else if (position == 6) {
            return R.raw.niaomingsheng;
        }
        return R.raw.warn;
    }
}
