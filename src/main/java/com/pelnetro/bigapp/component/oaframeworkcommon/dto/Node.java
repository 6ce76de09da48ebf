/*
 * Links run both ways: parent is a single reference and children is a list. Code building a tree
 * must call setParent on the child and also add the child to the parent's getChildren list;
 * otherwise getLevel, isRootNode and isLeaf will disagree. Level, leaf and root status are not
 * stored but worked out from these links on each call.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the member tree: its id, its parent's id (T: a String id, else compared by equals),
 * its children, and its expand / check state.
 */
public class Node<T> {
    private String id;
    private T pid;
    private String name;
    private int icon;
    /**
     * Both icon fields start at -1 until setIconExpand or setIconNoExpand is called. They are
     * public because no getters are declared for them.
     */
    public int iconExpand = -1;
    public int iconNoExpand = -1;
    private boolean expand;
    private boolean checked;
    /**
     * Set by callers and not derived from children, so it can differ from isLeaf.
     */
    private boolean endNode;
    /**
     * allChildCheck has only a setter, while oneChildCheck can also be read. setChecked updates
     * neither, so callers keep both in step with the children.
     */
    private boolean allChildCheck;
    private boolean oneChildCheck;
    /**
     * Raw Node types, so parent and children can hold nodes of any T.
     */
    private Node parent;
    /**
     * Starts empty and is returned by reference from getChildren, so adding to that list is how
     * children are attached.
     */
    private List<Node> children = new ArrayList<>();

    public Node(String id, T pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public T getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconExpand(int iconExpand) {
        this.iconExpand = iconExpand;
    }

    public void setIconNoExpand(int iconNoExpand) {
        this.iconNoExpand = iconNoExpand;
    }

    public boolean isExpand() {
        return expand;
    }

    /** Collapsing a node collapses its whole subtree, so that no hidden row stays open. */
    public void setExpand(boolean expand) {
        this.expand = expand;
        if (!expand) {
            // Runs only on collapse. Expanding changes this node alone and leaves the children as
            // they were.
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEndNode() {
        return endNode;
    }

    public void setEndNode(boolean endNode) {
        this.endNode = endNode;
    }

    public void setAllChildCheck(boolean allChildCheck) {
        this.allChildCheck = allChildCheck;
    }

    public boolean isOneChildCheck() {
        return oneChildCheck;
    }

    public void setOneChildCheck(boolean oneChildCheck) {
        this.oneChildCheck = oneChildCheck;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRootNode() {
        return parent == null;
    }

    public boolean isParentExpand() {
        // False for a root node, because a root has no parent to be expanded.
        return parent != null && parent.isExpand();
    }

    public boolean isLeaf() {
        // Depends only on the children list, so it is independent of the endNode flag.
        return children.isEmpty();
    }

    /** Depth below the root: 0 for a root node. */
    public int getLevel() {
        // Climbs one parent per call. For example, a node whose parent is a root returns 0 + 1 =
        // 1. A cycle in the parent links would recurse until the stack overflows.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
