/*
 * Lets the schedule screens page between fragments with tab titles by passing both lists unchanged
 * to TabViewPagerAdapter. It adds no behaviour of its own.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelnetro.common.adapter.TabViewPagerAdapter;

import java.util.List;

/**
 * 全部日程的分页（个人日程/领导日程）
 */
public class SearchViewPagerAdapter extends TabViewPagerAdapter {

    public SearchViewPagerAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm) {
        super(fragments, titles, fm);
    }
}
