/*
 * Static helper over CheckableListItem lists: it scans in order and stops at the first checked
 * item, so an empty list yields false.
 */
package com.sydevio.carmanager.model;

import com.sydevio.carmanager.entity.CheckableListItem;

import java.util.List;

public class CheckableListItemModel {

    public static boolean isAnyChecked(List<CheckableListItem> list) {
        for (CheckableListItem item : list) {
            if (item.isChecked()) {
                return true;
            }
        }
        return false;
    }
}
