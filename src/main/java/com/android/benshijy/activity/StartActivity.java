/*
 * First-launch guide: a ViewPager of text pages with an enter button that shows only on the last
 * page. The button opens the login screen and closes the guide. Each page is a centred TextView
 * built in code from PAGES, so adding a string adds a page.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;

/**
 * Description:   第一次启动的引导页，最后一页进入登录
 */
public class StartActivity extends BaseActivity {

    /**
     * One pager page per string, in this order.
     */
    private static final String[] PAGES = {"海量课程，随时学习", "作业考试，检验成果", "求职匹配，一对一成长"};

    ViewPager viewPager;
    Button enterBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        viewPager = (ViewPager) findViewById(R.id.start_activity_vp);
        enterBt = (Button) findViewById(R.id.start_activity_enter_bt);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so plain identity is
                // the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(StartActivity.this);
                page.setText(PAGES[position]);
                page.setTextSize(22);
                page.setGravity(Gravity.CENTER);
                // The pager expects the view to be added to the container here and removed again
                // in destroyItem.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, only position 2 shows the button. This fires only on a page
                // change, so before the first swipe the button keeps its layout visibility.
                enterBt.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        enterBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, LoginRegisteredActivity.class));
                // Finishing removes the guide from the back stack, so Back from login does not
                // return here.
                finish();
            }
        });
    }
}
