/*
 * Read-only group with its devices; gpsList starts empty, so a group without devices iterates as
 * zero items, and the getter returns the live list, not a copy.
 */
package com.sydevio.carmanager.server.monitor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group with its devices: {id, name, gpsList:[...]}.
 */
public class ClientGroupItem {
    private int id;
    private String name;
    private List<ClientGpsItem> gpsList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ClientGpsItem> getGpsList() {
        return gpsList;
    }
}
