/*
 * Builds the whole tree once in the constructor. Each bean becomes a Node by reflection, nodes are
 * linked to their parents by id, the tree is walked depth-first from each root into mAllNodes, and
 * the visible subset is copied into mNodes. Row positions always index mNodes, so every change to
 * expansion must be followed by filterVisible and then notifyDataSetChanged. Subclasses only
 * supply row views through getConvertView, and the constructor takes over the ListView's item
 * click listener.
 */
package com.sydevio.carmanager.treebean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a list of beans as a tree. The bean fields marked TreeNodeId, TreeNodePid and TreeNodeLabel
 * give each node's id, its parent's id and its text; a node whose parent id matches no bean is a
 * root. Rows are the visible nodes, parents before their children; a row click expands or
 * collapses its node.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /** Every node, in display order. */
    private final List<Node> mAllNodes = new ArrayList<>();
    /** The nodes shown as rows. */
    private final List<Node> mNodes = new ArrayList<>();

    /**
     * @param defaultExpandLevel nodes on the first this many levels start expanded
     * @param rootLevel          the level number of the roots; getLevel() counts on from it
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel,
                               int rootLevel) throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // When two beans share an id, the later one replaces the earlier in this map, so children
        // link to the last bean with that id, while both still appear as nodes.
        Map<Integer, Node> byId = new LinkedHashMap<>();
        List<Node> nodes = new ArrayList<>();
        for (T bean : datas) {
            Node node = toNode(bean);
            nodes.add(node);
            byId.put(node.getId(), node);
        }
        for (Node node : nodes) {
            Node parent = byId.get(node.getpId());
            // parent != node skips a bean that names itself as its parent, so it becomes a root
            // instead of recursing forever in isVisible and addInOrder.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        // Roots are taken in bean order and each subtree is added depth-first, so a parent always
        // precedes its children in mAllNodes.
        for (Node node : nodes) {
            if (node.getParent() == null) {
                // With rootLevel 0 and defaultExpandLevel 1, expandBelow is 1, so roots at level 0
                // start expanded and their children at level 1 start collapsed.
                addInOrder(node, rootLevel, rootLevel + defaultExpandLevel);
            }
        }
        filterVisible();
        // Replaces any click listener already set on the ListView; a caller that needs its own
        // listener must call expandOrCollapse itself.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
    }

    /**
     * Only fields declared on the bean's own class are seen, not inherited ones. A bean without an
     * id or parent-id field gets 0 for it, and one without a label field gets null. The id and
     * parent-id fields must hold a Number: any other type throws ClassCastException, and a null
     * value throws NullPointerException.
     */
    private Node toNode(T bean) throws IllegalAccessException {
        int id = 0;
        int pId = 0;
        String label = null;
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (field.getAnnotation(TreeNodeId.class) != null) {
                field.setAccessible(true);
                id = ((Number) field.get(bean)).intValue();
            } else if (field.getAnnotation(TreeNodePid.class) != null) {
                field.setAccessible(true);
                pId = ((Number) field.get(bean)).intValue();
            } else if (field.getAnnotation(TreeNodeLabel.class) != null) {
                field.setAccessible(true);
                Object value = field.get(bean);
                label = value == null ? null : value.toString();
            }
        }
        return new Node(id, pId, label);
    }

    private void addInOrder(Node node, int level, int expandBelow) {
        node.setLevel(level);
        // setExpand(false) also collapses the children, but each child's own visit then sets its
        // state again, so every node ends with the state of its own level.
        node.setExpand(level < expandBelow);
        mAllNodes.add(node);
        for (Node child : node.getChildren()) {
            addInOrder(child, level + 1, expandBelow);
        }
    }

    private void filterVisible() {
        // Rebuilt from scratch on every change; since each isVisible walks up to a root, the cost
        // is the node count times the depth.
        mNodes.clear();
        for (Node node : mAllNodes) {
            if (node.isVisible()) {
                mNodes.add(node);
            }
        }
    }

    /**
     * Expands or collapses the node of the given row, if it has children.
     */
    public void expandOrCollapse(int position) {
        // position indexes the visible rows in mNodes, not mAllNodes; an out-of-range position
        // throws IndexOutOfBoundsException.
        Node node = mNodes.get(position);
        if (node.isLeaf()) {
            return;
        }
        // A collapse also collapses all descendants through Node.setExpand, so hidden rows come
        // back collapsed.
        node.setExpand(!node.isExpand());
        // Must run before notifyDataSetChanged so that getCount and getView already see the new
        // rows.
        filterVisible();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it shifts when rows above expand or collapse and does not
        // identify a node.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Subclasses receive the Node, not the original bean, and can read its level, name and
        // icon from it.
        return getConvertView(mNodes.get(position), position, convertView, parent);
    }

    /**
     * position is the index among the visible rows, and convertView may be a recycled row of
     * another node.
     */
    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
