/*
 * Holds one tree node: a client id, its own id, a parent id and a name, all set by the
 * constructor. Three of these fields carry the tree-node annotations, and only clientId and name
 * have getters.
 */
package com.sydevio.carmanager.entity;

import com.sydevio.carmanager.treebean.TreeNodeId;
import com.sydevio.carmanager.treebean.TreeNodeLabel;
import com.sydevio.carmanager.treebean.TreeNodePid;

public class FileBean {
    private int clientId;

    @TreeNodeId
    private int _id;

    @TreeNodePid
    private int parentId;

    @TreeNodeLabel
    private String name;

    private long length;
    private String desc;

    public FileBean(int clientId, int id, int parentId, String name)
    {
        this.clientId = clientId;
        _id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public int getClientId() {
        return clientId;
    }

    public String getName() {
        return name;
    }
}
