/*
 * Keeps one static tag for the whole process, starting at "0".
 */
package com.pelnetro.bigapp.component.accomponentcategory.custom;

/**
 * 分类详情列表的当前分类标记 (左侧分类的位置)
 */
public class ItemHeaderDecoration {
    private static String currentTag = "0";

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }
}
