/*
 * Tree node whose parent, children and level are filled by the adapter; setLevel and setParent are
 * package-private, so only code in this package can change the shape. Each node stores only its
 * own expanded flag, and isVisible derives visibility on every call by walking up the parent
 * chain. Because nothing is cached, visibility stays consistent after any expand or collapse.
 */
package com.sydevio.carmanager.treebean;

import com.sydevio.carmanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the tree built by TreeListViewAdapter from an annotated bean.
 */
public class Node {
    private int id;
    private int pId;
    private String name;
    private int level;
    private boolean expand;
    private Node parent;
    /**
     * Starts empty, so a node is a leaf until the adapter adds a child to it.
     */
    private List<Node> children = new ArrayList<>();

    public Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Collapsing a node also collapses everything below it.
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
        if (!expand) {
            for (Node child : children) {
                // Expanding never opens descendants, so re-expanding a node after a collapse shows
                // only its direct children.
                child.setExpand(false);
            }
        }
    }

    public Node getParent() {
        return parent;
    }

    void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * Shown when every node above it is expanded.
     */
    public boolean isVisible() {
        // Walks to a root on every call, so the cost grows with depth; a node three levels below
        // its root checks three ancestors.
        return parent == null || (parent.isExpand() && parent.isVisible());
    }

    /**
     * The expand/collapse arrow, or -1 for a node without children.
     */
    public int getIcon() {
        if (isLeaf()) {
            return -1;
        }
        // An expanded node with children gets the up arrow, and a collapsed one gets the down
        // arrow.
        return expand ? R.drawable.arrow_black_up : R.drawable.arrow_black_down;
    }
}
