/*
 * Pages a fixed Fragment list in a ViewPager, one page per entry, in list order.
 */
package com.android.benshijy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 校友页的两页：班级、校友
 */
public class SchoolFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public SchoolFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The FragmentManager calls this only for pages it has not created yet.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
