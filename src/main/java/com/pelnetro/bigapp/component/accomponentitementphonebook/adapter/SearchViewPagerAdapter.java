package com.pelnetro.bigapp.component.accomponentitementphonebook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelnetro.common.adapter.TabViewPagerAdapter;

import java.util.List;

/**
 * The picker's tabs ("预设人员" / "全部人员"): fragment pages with their titles.
 */
public class SearchViewPagerAdapter extends TabViewPagerAdapter {

    public SearchViewPagerAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm) {
        super(fragments, titles, fm);
    }
}
