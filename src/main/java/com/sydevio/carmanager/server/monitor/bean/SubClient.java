/*
 * Describes one node in a client tree. The tree-node annotations mark _id as the node key,
 * parentId as the parent key and name as the label for the annotation-driven tree code. Each node
 * also carries a separate id, two GPS counts and a list of child nodes.
 */
package com.sydevio.carmanager.server.monitor.bean;

import com.sydevio.carmanager.treebean.TreeNodeId;
import com.sydevio.carmanager.treebean.TreeNodeLabel;
import com.sydevio.carmanager.treebean.TreeNodePid;

import java.util.ArrayList;
import java.util.List;

public class SubClient {
    /**
     * The first argument fills _id and the last fills id, so swapping them at a call site compiles
     * without error but corrupts the tree keys.
     */
    public SubClient(int _id, int pid, String name, int id) {
        this._id = _id;
        this.parentId = pid;
        this.name = name;
        this.id = id;
    }

    @TreeNodeId
    private int _id;
    @TreeNodePid
    private int parentId;
    @TreeNodeLabel
    private String name;
    private int id;
    /**
     * Both counts start at 0 and are not derived from subClient; callers must set them.
     */
    private int gpsNum;
    private int subGpsNum;
    /**
     * Starts as an empty list, and setSubClient replaces the reference instead of merging into it.
     */
    private List<SubClient> subClient = new ArrayList<>();


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGpsNum() {
        return gpsNum;
    }

    public void setGpsNum(int gpsNum) {
        this.gpsNum = gpsNum;
    }

    public int getSubGpsNum() {
        return subGpsNum;
    }

    public void setSubGpsNum(int subGpsNum) {
        this.subGpsNum = subGpsNum;
    }

    public List<SubClient> getSubClient() {
        return subClient;
    }

    public void setSubClient(List<SubClient> subClient) {
        this.subClient = subClient;
    }
}
