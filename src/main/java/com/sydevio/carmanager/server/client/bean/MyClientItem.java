/*
 * Built in app code through its constructor; both fields are fixed once set, since there are no
 * setters.
 */
package com.sydevio.carmanager.server.client.bean;

/**
 * An organisation a customer can be assigned to: {id, name}.
 */
public class MyClientItem {
    private int id;
    private String name;

    public MyClientItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
