/*
 * Read-only, Serializable binding record. bindStatus is an int, so an unfilled record has
 * bindStatus 0, which is not the on state of 1; compare with 1 rather than test for non-zero.
 */
package com.sydevio.carmanager.server.monitor.bean;

import java.io.Serializable;

/**
 * Driver e-key binding of a device: {bindId, bindStatus (1 = on), userName, userCode,
 * plateNumber}.
 */
public class UkeyDriverCarVO implements Serializable {
    private int bindId;
    private int bindStatus;
    private String userName;
    private String userCode;
    private String plateNumber;

    public int getBindId() {
        return bindId;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getPlateNumber() {
        return plateNumber;
    }
}
