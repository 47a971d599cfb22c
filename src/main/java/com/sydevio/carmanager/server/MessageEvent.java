/*
 * Carries a single Boolean refresh flag, set at construction and changeable later. It may hold
 * null.
 */
package com.sydevio.carmanager.server;

public class MessageEvent {
     private Boolean isRefresh;

    public MessageEvent(Boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public Boolean getRefresh() {
        return isRefresh;
    }

    public void setRefresh(Boolean refresh) {
        isRefresh = refresh;
    }
}
