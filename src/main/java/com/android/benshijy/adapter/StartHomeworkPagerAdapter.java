/*
 * Puts one Fragment per question type into the answer page's ViewPager, in list order.
 */
package com.android.benshijy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 做题页的ViewPager：每种题型一页
 */
public class StartHomeworkPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public StartHomeworkPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only for pages without an existing fragment; later visits reuse the
        // FragmentManager's instance.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
