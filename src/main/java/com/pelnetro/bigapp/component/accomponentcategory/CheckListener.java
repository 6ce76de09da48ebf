package com.pelnetro.bigapp.component.accomponentcategory;

/**
 * 分类选中: 右侧详情滚到某分类时回报其位置 (isChecked 为 false), 左侧点击时为 true
 */
public interface CheckListener {
    void check(int position, boolean isChecked);
}
