package com.pelnetro.bigapp.component.accomponentitemimhuanxin.interfaces;

/**
 * Selection and exclusion are separate queries; nothing here stops one id answering true to both.
 */
public interface BISelectModeChecker {
    /**
     * @return 当前的选择模式
     */
    int getSelectMode();

    /**
     * 判断id是不是在已经被选中的列表中
     *
     * @param id
     * @return
     */
    boolean isSelected(String id);

    /**
     * 判断当前用户是否在不被选中的列表中
     *
     * @param id
     * @return
     */
    boolean isInExcludedList(String id);
}
