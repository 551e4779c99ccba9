/*
 * Hosts two fragments, a class list and an about page, in a paged view, and lets two buttons
 * switch between them. onCreate must look up the views before the pager and listeners are set up,
 * because both steps use those fields. A button press moves the pager to its page and restyles
 * both buttons so the chosen one is shown as selected.
 */
package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.android.benshijy.R;
import com.android.benshijy.adapter.FocusSchoolContentPagerAdapter;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.fragment.FocusSchoolContentAboutFragment;
import com.android.benshijy.fragment.FocusSchoolContentClassFragment;
import com.android.benshijy.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/* 关注的学校详情*/
public class FocusSchoolContentActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tab buttons: classBt selects page 0 and aboutBt selects page 1.
     */
    Button classBt,aboutBt;
    NoScrollViewPager viewPager;
    List<Fragment>fragmentList;
    FocusSchoolContentAboutFragment focusSchoolContentAboutFragment;
    FocusSchoolContentClassFragment focusSchoolContentClassFragment;
    FocusSchoolContentPagerAdapter focusSchoolContentPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_focus_school_content);
        setTitle("学校详情", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initViewpager();
        initListener();
    }

    private void initListener() {
        classBt .setOnClickListener(this);
        aboutBt .setOnClickListener(this);
    }

    /**
     * Fragments are added in list order, so the class fragment sits at index 0 and the about
     * fragment at index 1; onClick relies on these indices.
     */
    private void initViewpager() {
        fragmentList = new ArrayList<>();
        focusSchoolContentClassFragment = new FocusSchoolContentClassFragment();
        focusSchoolContentAboutFragment = new FocusSchoolContentAboutFragment();
        fragmentList .add(focusSchoolContentClassFragment);
        fragmentList .add(focusSchoolContentAboutFragment);
        // The adapter uses the support fragment manager so the pager can attach these
        // support-library fragments.
        focusSchoolContentPagerAdapter = new FocusSchoolContentPagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager .setAdapter(focusSchoolContentPagerAdapter);
    }

    /**
     * Runs first in onCreate, so later setup steps find these fields already set.
     */
    private void init() {
        classBt = (Button) findViewById(R.id.focus_school_content_class_bt);
        aboutBt = (Button) findViewById(R.id.focus_school_content_about_bt);
        viewPager = (NoScrollViewPager) findViewById(R.id.focus_school_content_viewpager);
    }

    @Override
    public void onClick(View v) {
        // Each case sets both buttons, so the styling never depends on the previous selection. The
        // chosen button gets white text on the light blue background, and the other button gets
        // the reverse.
        switch (v.getId()){
            case R.id.focus_school_content_class_bt:
                viewPager .setCurrentItem(0);
                classBt .setTextColor(Color.parseColor("#ffffff"));
                classBt .setBackgroundColor(Color.parseColor("#9FCCF5"));
                aboutBt .setTextColor(Color.parseColor("#9FCCF5"));
                aboutBt .setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            case R.id.focus_school_content_about_bt:
                viewPager .setCurrentItem(1);
                aboutBt .setTextColor(Color.parseColor("#ffffff"));
                aboutBt .setBackgroundColor(Color.parseColor("#9FCCF5"));
                classBt .setTextColor(Color.parseColor("#9FCCF5"));
                classBt .setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            default:break;
        }
    }
}
