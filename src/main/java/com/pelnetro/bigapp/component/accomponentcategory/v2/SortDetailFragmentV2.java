package com.pelnetro.bigapp.component.accomponentcategory.v2;

import com.pelnetro.bigapp.component.accomponentcategory.fragment.SortDetailFragment;

/**
 * 横向分类条下的分类详情: 与分类详情相同
 */
public class SortDetailFragmentV2 extends SortDetailFragment {
}
