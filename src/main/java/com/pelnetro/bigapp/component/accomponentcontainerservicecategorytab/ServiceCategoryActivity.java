package com.pelnetro.bigapp.component.accomponentcontainerservicecategorytab;

import android.os.Bundle;

import com.pelnetro.bigapp.component.accomponentcategory.fragment.CategoryFragment;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 服务分类页: the category component's page with the "我的服务 / 编辑" row of the position
 * (extras positionId, count).
 */
public class ServiceCategoryActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the page is made anew each time: its position is not kept in a saved fragment
        super.onCreate(null);
        CategoryFragment page = new CategoryFragment();
        page.setArguments(new Bundle());
        page.setPositionId(getIntent().getStringExtra("positionId"), getIntent().getIntExtra("count", 0));
        page.setShowFragmentBar(false);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
    }
}
