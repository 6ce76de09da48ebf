package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import com.pelnetro.common.activity.CommonActivity;

/**
 * 聊天模块页面的基类
 */
public class BaseActivity extends CommonActivity {
}
