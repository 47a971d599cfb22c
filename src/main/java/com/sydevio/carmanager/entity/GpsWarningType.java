/*
 * Holds one alarm type's code, name and on/off state. Code and name are fixed, and the state
 * changes only through setChecked. WarningTypeGridViewAdapter shows it as an editable check box
 * and WarningTypeGridViewShowAdapter as a read-only one.
 */
package com.sydevio.carmanager.entity;

/**
 * An alarm type of a GPS device: its code (the bit in the device's alarm mask), its name and
 * whether it is switched on.
 */
public class GpsWarningType {
    private int code;
    private String name;
    private boolean checked;

    public GpsWarningType(int code, String name, boolean checked) {
        this.code = code;
        this.name = name;
        this.checked = checked;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Both grid adapters read this on every bind, so a change made here shows the next time the
     * row is drawn.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
