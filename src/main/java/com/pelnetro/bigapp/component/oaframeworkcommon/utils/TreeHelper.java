/*
 * Turns a flat list of Node objects into a tree and back into display order. getSortedNodes links
 * parents and children, then walks depth-first from each root and expands nodes down to
 * defaultExpandLevel; filterVisibleNode then keeps the roots and nodes whose parent is expanded,
 * setting their icons. The two getHasSelectIds overloads convert between a comma-separated id
 * string and a list of ids.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.utils;

import android.text.TextUtils;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * treeView数据帮助类
 */
public class TreeHelper {

    /** 把对象树形结构放到一维的List中 **/
    public static List<Node> getSortedNodes(List<Node> datas, int defaultExpandLevel) {
        List<Node> result = new ArrayList<Node>();
        // 建立Node节点之间的父子关系
        datas = convetData2Node(datas);
        //拿到根节点，查询树结构
        List<Node> rootNodes = getRootNodes(datas);
        //查询每个根节点下的子节点
        for (Node node : rootNodes) {
            // Roots count as level 1, so defaultExpandLevel 0 expands nothing and 2 expands the
            // roots and their children.
            addNode(result, node, defaultExpandLevel, 1);
        }
        return result;
    }

    /** 过滤出所有需要显示的Node **/
    public static List<Node> filterVisibleNode(List<Node> datas) {
        List<Node> result = new ArrayList<Node>();
        for (Node node : datas) {
            // Depends on the expand flags set by getSortedNodes; icons are refreshed only for
            // nodes that pass the filter.
            if (node.isRootNode() || node.isParentExpand()) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 建立节点之间的父子关系
     */
    private static List<Node> convetData2Node(List<Node> datas) {

        // Each pair is compared once, because j starts after i, and the link goes in whichever
        // direction the ids match.
        for (int i = 0; i < datas.size(); i++) {
            Node node = datas.get(i);
            // 比较两组中所有两个Node的关系
            for (int j = i + 1; j < datas.size(); j++) {
                Node n = datas.get(j);
                // String parent ids are compared with equals; all others go through sameId, which
                // also treats two nulls as equal.
                if(n.getPid() instanceof String) {
                    if (n.getPid().equals(node.getId())) {
                        node.getChildren().add(n);
                        n.setParent(node);
                    } else if (n.getId().equals(node.getPid())) {
                        n.getChildren().add(node);
                        node.setParent(n);
                    }
                } else {
                    if (sameId(n.getPid(), node.getId())) {
                        node.getChildren().add(n);
                        n.setParent(node);
                    } else if (sameId(n.getId(), node.getPid())) {
                        n.getChildren().add(node);
                        node.setParent(n);
                    }
                }
            }
        }
        return datas;
    }

    private static boolean sameId(Object a, Object b) {
        // Reference equality covers the case where both are null; otherwise a.equals(b) decides,
        // so Integer 5 and Long 5 count as different.
        return a == b || (a != null && a.equals(b));
    }

    /** 拿到根节点 **/
    private static List<Node> getRootNodes(List<Node> datas) {
        List<Node> rootNodes = new ArrayList<Node>();
        for (Node node : datas) {
            if (node.isRootNode()) {
                rootNodes.add(node);
            }
        }
        return rootNodes;
    }

    /** 遍历每个root child 获取树结构 **/
    private static <T> void addNode(List<Node> nodes, Node<T> node,
                                    int defaultExpandLevel, int currentLevel) {

        // Adding the node before its children gives pre-order: root, child 1, child 1's children,
        // then child 2.
        nodes.add(node);

        // 在默认展开的层级以内 node设置为展开
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }

        for (int i = 0; i < node.getChildren().size(); i++) {
            //not root node
            addNode(nodes, (Node) (node.getChildren().get(i)), defaultExpandLevel,
                    currentLevel + 1);
        }
    }

    /** 设置icon 根据node 获取状态 **/
    private static void setNodeIcon(Node n) {
        // The icon follows the current expand flag, so it has to be set again after the node is
        // expanded or collapsed.
        if (n.isExpand()) {
            n.setIcon(n.iconExpand);
        } else {
            n.setIcon(n.iconNoExpand);
        }
    }

    /**
     * 获取已选中的id
     * @return
     */
    public static ArrayList<String> getHasSelectIds(String ids){
        // Null or empty input gives an empty list, and text without a comma becomes a one-element
        // list, e.g. "a,b" gives [a, b] and "a" gives [a].
        ArrayList<String> selectIds = new ArrayList<>();
        if(!TextUtils.isEmpty(ids)){
            if(ids.contains(",")){
                String[] idArray = ids.split(",");
                selectIds = new ArrayList(Arrays.asList(idArray));
            }else{
                 selectIds.add(ids);
            }
        }
        return selectIds;
    }

    /**
     * 获取已选中的id
     * @return
     */
    public static String getHasSelectIds(ArrayList<String> idList){
        // Joins with commas and no trailing comma; null or an empty list gives "".
        if(idList == null){
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < idList.size(); i++){
            stringBuffer.append(idList.get(i));
            if(i != idList.size()-1){
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

}
