/*
 * Shows a tree of Node objects in a ListView. It keeps two lists: mAllNodes holds the whole tree
 * sorted by TreeHelper.getSortedNodes, and mNodes holds the visible subset from filterVisibleNode.
 * Subclasses build each row in getConvertView, and getView indents the row by node level. Check
 * changes go through setNodeChecked: multi-select cascades down to descendants and up through
 * setNodeParentChecked, while single-select clears every node first. Adding data clears the
 * children lists, rebuilds both lists and re-checks nodes whose ids are in selectIds. The result
 * getters read back only nodes that are checked and are end nodes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Node;
import com.pelnetro.bigapp.component.oaframeworkcommon.listener.OnTreeNodeClickListener;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.TreeHelper;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public abstract  class TreeListViewAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * 存储所有可见的Node
     */
    protected List<Node> mNodes = new ArrayList<>();
    protected LayoutInflater mInflater;

    /**
     * 存储所有的Node
     */
    protected List<Node> mAllNodes = new ArrayList<>();

    /**
     * Used when notifyData rebuilds the tree; the addData overloads that take a level overwrite
     * it.
     */
    private int defaultExpandLevel = 0;

    /**
     * 展开与折叠的图标
     */
    private int iconExpand = -1;
    private int iconNoExpand = -1;
    public boolean singleCheck = false;
    protected ArrayList<String> selectIds;//需要选中的ID
    /**
     * Only stored and returned in this class.
     */
    protected ArrayList<String> cannotSelectIds;//不能选中的id
    private String curFn = "";
    private String lastFn = "";

    private OnTreeNodeClickListener onTreeNodeClickListener;

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }
    /**
     * @param defaultExpandLevel 默认展开几级树
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel, final int iconExpand, final int iconNoExpand) {
        mContext = context;
        this.defaultExpandLevel = defaultExpandLevel;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        for (Node node : datas) {
            // Empties each node's children before the flat list goes to getSortedNodes, so no
            // children from an earlier build remain.
            node.getChildren().clear();
            node.setIconExpand(iconExpand);
            node.setIconNoExpand(iconNoExpand);

        }
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);

        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);
        // Reads a stored selection type with "" as the default; the cast expects a String to have
        // been stored under that key.
        lastFn = (String) SharedPreferencesUtil.get(mContext, "MemberTreeActivity_Select_Type", "");
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        // -1 means no expand or collapse icons were given.
        this(mTree, context, datas, defaultExpandLevel, -1, -1);
    }

    /**
     * 相应ListView的点击事件 展开或关闭某节点
     *
     * @param position
     */
    public void expandOrCollapse(int position) {
        // The position indexes the visible list mNodes, not mAllNodes.
        Node n = mNodes.get(position);

        if (n != null)// 排除传入参数错误异常
        {
            // Only the flag changes; the visible list is then recomputed from the full tree so the
            // node's descendants appear or disappear.
            n.setExpand(!n.isExpand());
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();// 刷新视图
        }
    }

    public void setSingleCheck(boolean singleCheck) {
        this.singleCheck = singleCheck;
    }

    public ArrayList<String> getSelectIds() {
        return selectIds;
    }

    public void setSelectIds(ArrayList<String> selectIds) {
        this.selectIds = selectIds;
    }

    public ArrayList<String> getCannotSelectIds() {
        return cannotSelectIds;
    }

    public void setCannotSelectIds(ArrayList<String> cannotSelectIds) {
        this.cannotSelectIds = cannotSelectIds;
    }

    public String getCurFn() {
        return curFn;
    }

    public void setCurFn(String curFn) {
        this.curFn = curFn;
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
        // The position serves as the id, so ids shift whenever nodes expand or collapse.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Node node = mNodes.get(position);
        // The left padding adds raw pixels per level on top of 12dp; a level-2 node gets 100px
        // plus 12dp.
        convertView = getConvertView(node, position, convertView, parent);

        // 设置内边距
        convertView.setPadding(node.getLevel() * 50 + SystemUtils.dip2px(mContext, 12),
                SystemUtils.dip2px(mContext, 8),SystemUtils.dip2px(mContext, 12),
                SystemUtils.dip2px(mContext, 8));
        return convertView;
    }

    public List<Node> getAllNodes() {
        if (mAllNodes == null) {
            mAllNodes = new ArrayList<>();
        }
        return mAllNodes;
    }

    public List<Node> getSelectedNode() {
        List<Node> chooseNodes = new ArrayList<>();
        // Both branches collect nodes that are checked and are end nodes, in mAllNodes order.
        if (singleCheck) {
            chooseNodes.addAll(getSelectedChildNode());
        } else {
            for (int i = 0; i < mAllNodes.size(); i++) {
                Node cacheNode = mAllNodes.get(i);
                if (cacheNode.isChecked() && cacheNode.isEndNode()) {
                    chooseNodes.add(cacheNode);
                }
            }
        }
        return chooseNodes;
    }

    public List<Node> getSelectedChildNode() {
        List<Node> chooseNodes = new ArrayList<>();
        for (Node node : mAllNodes) {
            if (node.isChecked() && node.isEndNode()) {
                chooseNodes.add(node);
            }
        }
        return chooseNodes;
    }

    public String getSelectedNodeStr() {
        StringBuffer idStr = new StringBuffer();
        //取出选中的名称
        for (int i = 0; i < mAllNodes.size(); i++) {
            Node cacheNode = mAllNodes.get(i);
            if (cacheNode.isChecked() && cacheNode.isEndNode()) {
                idStr.append(cacheNode.getName() + ",");
            }
        }
        // Drops the trailing comma: names A and B build "A,B," and return "A,B"; no match returns
        // "".
        if (TextUtils.isEmpty(idStr.toString())) {
            return "";
        } else {
            return idStr.toString().substring(0, idStr.toString().length() - 1);
        }
    }

    public String getSelectedNodeId() {
        StringBuffer idStr = new StringBuffer();
        //取出选中的ID
        for (int i = 0; i < mAllNodes.size(); i++) {
            Node cacheNode = mAllNodes.get(i);
            if (cacheNode.isChecked() && cacheNode.isEndNode()) {
                idStr.append(cacheNode.getId() + ",");
            }
        }
        // Same trimming as getSelectedNodeStr, applied to node ids.
        if (TextUtils.isEmpty(idStr.toString())) {
            return "";
        } else {
            return idStr.toString().substring(0, idStr.toString().length() - 1);
        }
    }


    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    public void setAllSelected() {
        for (int i = 0; i < mAllNodes.size(); i++) {
            Node cacheNode = mAllNodes.get(i);
            // Checks every node, not only end nodes, and clears the partial flags.
            cacheNode.setChecked(true);
            cacheNode.setOneChildCheck(false);
        }
        notifyDataSetChanged();//刷新
    }

    public void setAllClear() {
        for (int i = 0; i < mAllNodes.size(); i++) {
            Node cacheNode = mAllNodes.get(i);
            cacheNode.setChecked(false);
            cacheNode.setOneChildCheck(false);
        }
        notifyDataSetChanged();//刷新
    }

    /**
     * 单选/多选处理方法,检查子节点
     *
     * @param node
     * @param checked
     */
    protected void setNodeChecked(Node node, boolean checked) {
        // Single-select clears the checked and partial flags on every node, then checks this one
        // whatever the checked argument says.
        if (singleCheck) {
            for (Node cacheNode : mAllNodes) {
                if (cacheNode.isChecked()) {
                    cacheNode.setChecked(false);
                }
                if (cacheNode.isOneChildCheck()) {
                    cacheNode.setOneChildCheck(false);
                }
            }
            node.setChecked(true);
        } else {
            node.setChecked(checked);
            // Multi-select applies the state to the node and all its descendants.
            setChildChecked(node, checked);
        }
        if (node.getParent() != null) {
            // The parent is told whether all of its children are now checked, and the update
            // climbs from there.
            setNodeParentChecked(node.getParent(), isAllChildChecked(node.getParent()));
        }

        notifyDataSetChanged();//刷新
    }

    /**
     * 选中所有子节点
     *
     * @param node
     * @param checked
     * @param <T>
     */
    public <T> void setChildChecked(Node<T> node, boolean checked) {
        // Walks depth first; each visited node gets the state and has its partial flag cleared.
        if (!node.isLeaf()) {
            node.setChecked(checked);
            for (Node item : node.getChildren()) {
                setChildChecked(item, checked);
            }
        } else {
            node.setChecked(checked);
        }
        node.setOneChildCheck(false);
    }

    /**
     * 衡量 子节点是否全选状态
     *
     * @param node
     * @param <T>
     * @return
     */
    public <T> boolean isAllChildChecked(Node<T> node) {
        // A node with no children counts as all checked and gets its all-child flag set to true.
        for (Node item : node.getChildren()) {
            if (!item.isChecked()) {
                /*默认为全选状态，当出现一个未被选中时，其父为非全选状态*/
                node.setAllChildCheck(false);
                return false;
            }
        }
        node.setAllChildCheck(true);
        return true;
    }

    /**
     * 衡量 子节点是否存在选中状态
     *
     * @param node
     * @param <T>
     */
    public <T> void isPartNodeChecked(Node<T> node) {
        // Used as a flag that becomes 1 once any child is checked.
        int partNodeSize = 0;
        if (node.getChildren().size() == 0) {
            node.setOneChildCheck(false);
            return;
        }
        for (Node item : node.getChildren()) {
            if (item.isChecked()) {
                partNodeSize = 1;
            }
        }
        if (partNodeSize == 0) {
            node.setOneChildCheck(false);
        } else {
            // The partial flag is true only when some, but not all, children are checked.
            if (isAllChildChecked(node)) {
                node.setOneChildCheck(false);
            } else {
                node.setOneChildCheck(true);
            }
        }
    }

    /**
     * 单选/多选处理方法,检查/取消父节点
     *
     * @param node
     * @param checked
     */
    private void setNodeParentChecked(Node node, boolean checked) {
        // When all children are checked, the node is marked checked, and the climb continues while
        // each ancestor's children are also all checked.
        if (checked) {
            node.setChecked(checked);
            node.setOneChildCheck(false);
            if (node.getParent() != null) {
                setNodeParentChecked(node.getParent(), isAllChildChecked(node.getParent()));
            }
        } else {
            /*检测节点是否全选或部分选中*/
            node.setChecked(isAllChildChecked(node));
            isPartNodeChecked(node);

            /*如果父节点处于非全选状态，则其父亦需向上检测*/
            if (node.getParent() != null) {
                if (!isAllChildChecked(node.getParent())) {
                    setNodeParentChecked(node.getParent(), checked);
                }
            }

        }

    }

    /**
     * 清空后添加所有节点数据
     *
     * @param belowRoot
     */
    public void addDataAll(List<Node> belowRoot, int defaultExpandLevel) {
        // Clears the full list, then appends the new nodes through notifyData.
        mAllNodes.clear();
        addData(-1, belowRoot, defaultExpandLevel);
    }

    /**
     * 往该节点添加数据
     *
     * @param parentPosition
     * @param belowRoot
     */
    public void addData(int parentPosition, List<Node> belowRoot, int defaultExpandLevel) {
        this.defaultExpandLevel = defaultExpandLevel;
        notifyData(parentPosition, belowRoot);
    }

    /**
     * 根据根节点Position 添加数据
     *
     * @param position
     * @param data
     */
    public void addData(int position, List<Node> data) {
        notifyData(position, data);
    }

    public void addData(List<Node> data) {
        addData(data, defaultExpandLevel);
    }

    public void addData(List<Node> data, int defaultExpandLevel) {
        this.defaultExpandLevel = defaultExpandLevel;
        notifyData(-1, data);
    }

    public void addData(Node node) {
        addData(node, defaultExpandLevel);
    }

    public void addData(Node node, int defaultExpandLevel) {
        List<Node> data = new ArrayList<>();
        data.add(node);
        this.defaultExpandLevel = defaultExpandLevel;
        notifyData(-1, data);
    }

    /**
     * 更新数据
     *
     * @param position
     * @param belowRoot
     */
    public void notifyData(int position, List<Node> belowRoot) {

        // New nodes get the adapter's icons and empty children lists before the tree is rebuilt.
        for (int i = 0; i < belowRoot.size(); i++) {
            Node node = belowRoot.get(i);
            node.getChildren().clear();
            node.iconExpand = iconExpand;
            node.iconNoExpand = iconNoExpand;
        }
        // Existing nodes lose their children too, so the rebuild does not add children twice.
        for (int i = 0; i < mAllNodes.size(); i++) {
            Node node = mAllNodes.get(i);
            node.getChildren().clear();
        }
        if (position != -1) {
            // The position indexes the flat mAllNodes list, so the nodes are inserted before that
            // entry; -1 appends.
            mAllNodes.addAll(position, belowRoot);
        } else {//position == -1
            mAllNodes.addAll(belowRoot);
        }
        mAllNodes = TreeHelper.getSortedNodes(mAllNodes, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        //选中的处理
        for (int n = 0; n < mAllNodes.size(); n++) {
            Node node = mAllNodes.get(n);

            // With no selectIds, no node is re-checked.
            if (selectIds == null || selectIds.size() == 0) {
                continue;
            }
            for (String thdId : selectIds) {
                if (node.getId().equals(thdId)) {
                    // Each match triggers a refresh, and in single-select each match clears the
                    // previous one, so only the last matching node in mAllNodes order stays
                    // checked.
                    setNodeChecked(node, true);
                }
            }
        }
        notifyDataSetChanged();
    }
}
