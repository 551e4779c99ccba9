/*
 * Shows one company, passed in the intent as a serialized extra: its name becomes the title, a
 * follow button is wired through FocusContentPage with the company endpoints, and a pager holds a
 * jobs page and an about page. The two buttons switch pages and recolour themselves through the
 * shared selectTab helper.
 */
package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.adapter.FocusSchoolContentPagerAdapter;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.FocusCompanyList;
import com.android.benshijy.fragment.FocusCompanyContentAboutFragment;
import com.android.benshijy.fragment.FocusCompanyContentJobFragment;
import com.android.benshijy.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/* 企业详情：职位和简介两页，右上角关注/取消关注 */
public class FocusCompanyContentActivity extends BaseActivity implements View.OnClickListener {
    Button jobBt, aboutBt;
    NoScrollViewPager viewPager;
    List<Fragment> fragmentList;
    FocusCompanyList focusCompanyList;
    FocusContentPage focusContentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_focus_company_content);
        focusCompanyList = (FocusCompanyList) getIntent().getSerializableExtra("focusCompanyList");
        setTitle(focusCompanyList.getCompanyName(), Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        setSaveText("关注");
        // The follow helper posts the company id under the key companyId; the id becomes a string
        // by concatenation, and the starting follow state comes from the passed-in company.
        focusContentPage = new FocusContentPage((TextView) findViewById(R.id.base_activity_save_tv),
                "/User/addCompany", "/User/delCompany", "companyId", focusCompanyList.getId() + "");
        focusContentPage.setFollow(focusCompanyList.isFollow());
        jobBt = (Button) findViewById(R.id.focus_company_content_job_bt);
        aboutBt = (Button) findViewById(R.id.focus_company_content_about_bt);
        viewPager = (NoScrollViewPager) findViewById(R.id.focus_company_content_viewpager);
        jobBt.setOnClickListener(this);
        aboutBt.setOnClickListener(this);
        initViewpager();
    }

    private void initViewpager() {
        // Both pages get the same arguments bundle holding the same company object.
        Bundle bundle = new Bundle();
        bundle.putSerializable("focusCompanyList", focusCompanyList);
        fragmentList = new ArrayList<>();
        fragmentList.add(new FocusCompanyContentJobFragment());
        fragmentList.add(new FocusCompanyContentAboutFragment());
        for (Fragment fragment : fragmentList) {
            fragment.setArguments(bundle);
        }
        // With two pages the limit is 1, so neither page is destroyed when switching.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.setAdapter(new FocusSchoolContentPagerAdapter(getSupportFragmentManager(), fragmentList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_company_content_job_bt:
                // Buttons are passed job first, so index 0 is the jobs page and index 1 the about
                // page, matching the order in fragmentList.
                FocusContentPage.selectTab(viewPager, 0, jobBt, aboutBt);
                break;
            case R.id.focus_company_content_about_bt:
                FocusContentPage.selectTab(viewPager, 1, jobBt, aboutBt);
                break;
            default:
                break;
        }
    }
}
