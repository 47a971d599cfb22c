/*
 * Persists the vehicle search history as one cached string with entries joined by "&&", reading it
 * back as a list and saving it without duplicates.
 */
package com.sydevio.carmanager.model;

import com.sydevio.carmanager.utils.CacheUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class VehicleModel {
    /**
     * 获得查询历史的记录
     */
    public static ArrayList<String> getSearchHistoryList() {
        ArrayList<String> list = new ArrayList<>();

        list.addAll(Arrays.asList(CacheUtil.getString("search_history","").split("&&")));
        // Splitting an empty stored string yields one empty element, so this turns a missing
        // history into an empty list.
        if(list.size() == 1 && list.get(0).equals("")) {
            list.clear();
        }
        return list;
    }

    /**
     * 保存查询历史的记录
     */
    public static void saveSearchHistoryList(ArrayList<String> list) {
        ArrayList<String> historyList =  new ArrayList<>();
        // Keeps the first occurrence of each entry in order and empties the caller's list as it
        // goes, e.g. [a,b,a,c] saves "a&&b&&c" and leaves the argument empty.
        while (list.size() > 0) {
            if(!historyList.contains(list.get(0))) {
                historyList.add(list.get(0));
            }
            list.remove(0);
        }

        String string = "";
        for(int i = 0;i < historyList.size();i++) {
            string += historyList.get(i);

            if(i != historyList.size() - 1) {
                string += "&&";
            }
        }

        CacheUtil.putString("search_history",string);
    }
}
