/*
 * Feeds a fixed list of Fragments to a ViewPager, one page per entry in list order.
 */
package com.android.benshijy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Description:   详情页(学校、老师、学员、企业)的分页，每页一个Fragment
 */
public class FocusSchoolContentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public FocusSchoolContentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int i) {
        // The FragmentManager calls this only when it has no fragment for this page yet.
        return fragmentList.get(i);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
