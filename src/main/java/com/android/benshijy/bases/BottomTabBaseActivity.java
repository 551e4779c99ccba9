/*
 * Base for the main screen with bottom tabs. Subclasses supply the tab views, a centre view and
 * one Fragment per tab; tapping a tab shows its fragment and hides the rest. A local broadcast
 * with action 1000 carries a type: 1 shows the school-friend tab's unread badge, 2 hides it, and
 * anything else finishes the activity. The receiver is registered at the end of onCreate and
 * removed in onDestroy.
 */
package com.android.benshijy.bases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.view.BottomTabView;

import java.util.List;

/**
 * Description:   底部标签页的基类：标签切换碎片，"1000"广播显示校友未读红点，或在退出登录时关闭
 */
public abstract class BottomTabBaseActivity extends BaseActivity {

    /** 校友标签，未读消息的红点显示在这里 */
    private static final int SCHOOL_FRIEND_TAB = 2;

    private BottomTabView bottomTabView;
    private List<Fragment> fragments;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type reads as 0 and so falls to the finish branch.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                bottomTabView.setBadge(SCHOOL_FRIEND_TAB, true);
            } else if (type == 2) {
                bottomTabView.setBadge(SCHOOL_FRIEND_TAB, false);
            } else {
                //退出登录
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_tab);
        bottomTabView = (BottomTabView) findViewById(R.id.bottom_tab_activity_btv);
        fragments = getFragments();
        // All fragments are added up front with only the first left visible, so switching tabs
        // only shows and hides them and keeps each one's state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(R.id.bottom_tab_activity_fl, fragments.get(i));
            if (i > 0) {
                transaction.hide(fragments.get(i));
            }
        }
        // commitNow applies the adds at once, so the fragments are in the manager before the tab
        // views are set.
        transaction.commitNow();
        bottomTabView.setOnTabItemSelectListener(new BottomTabView.OnTabItemSelectListener() {
            @Override
            public void onTabItemSelect(int position) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The tab position is used directly as a fragment index, so tabs and fragments
                // must be in the same order.
                for (int i = 0; i < fragments.size(); i++) {
                    if (i == position) {
                        transaction.show(fragments.get(i));
                    } else {
                        transaction.hide(fragments.get(i));
                    }
                }
                transaction.commit();
            }
        });
        bottomTabView.setTabItemViews(getTabViews(), getCenterView());
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter("1000"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    protected abstract List<BottomTabView.TabItemView> getTabViews();

    protected abstract List<Fragment> getFragments();

    protected abstract View getCenterView();
}
