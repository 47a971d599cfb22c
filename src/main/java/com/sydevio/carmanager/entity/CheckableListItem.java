/*
 * Plain holder for one entry of a checkable list. The id and text are fixed at construction; only
 * the checked flag can change afterwards.
 */
package com.sydevio.carmanager.entity;

/**
 * A row of a multi-choice list: an id, the text shown and whether it is checked.
 */
public class CheckableListItem {
    private int id;
    private String content;
    private boolean checked;

    public CheckableListItem(int id, String content, boolean checked) {
        this.id = id;
        this.content = content;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The only setter, so a list toggles entries in place and the change shows when the adapter
     * next draws the row.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
