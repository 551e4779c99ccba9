/*
 * Switches between two tabs, published projects and bids, each backed by a fragment in one
 * container. initView creates both fragments, and the index order of fragmentList matches
 * btnArray: 0 is publish, 1 is bid. onCreate shows the fragment at the index restoreTabs returns
 * and marks its button. After that, MyListener swaps fragments by hiding the current one and
 * showing the chosen one, so both keep their state once added. changeBtnIcon colors the two tab
 * headers to match the selection.
 */
package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.fragment.MyProjectBidFragment;
import com.android.benshijy.fragment.MyProjectPublishFragment;

import java.util.ArrayList;

public class MyProjectActivity extends BaseActivity {

    private static final String TAG = "MyProjectActivity";

    private TextView publishTv;
    private TextView bidTv;
    private View publishView;
    private View bidView;
    /**
     * Index picked by the last click; an unknown view id leaves the previous value.
     */
    int clickButtonIndex;
    MyProjectBidFragment myProjectBidFragment;
    MyProjectPublishFragment myProjectPublishFragment;
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the fragment now shown; the button at this index in btnArray is the selected one.
     */
    int currentFragmentIndex = 0;
    LinearLayout[] btnArray = new LinearLayout[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentLayout(R.layout.activity_my_project);
            setTitle("项 目", Color.WHITE);
            setBackArrow(R.mipmap.write_fanhui);
            initView();
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The value from restoreTabs is used directly as an index into fragmentList and
            // btnArray, so it must be 0 or 1.
            currentFragmentIndex = restoreTabs(fragmentList, currentFragmentIndex);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment showFragment = fragmentList.get(currentFragmentIndex);
            if (!showFragment.isAdded()) {
                // A fragment is added only once, tagged with its index as text; later switches
                // only show or hide it.
                transaction.add(R.id.my_project_fragment_fl, showFragment, String.valueOf(currentFragmentIndex));
            }
            transaction.show(showFragment);
            transaction.commit();
            btnArray[0] = (LinearLayout) findViewById(R.id.my_project_activity_publish_ll);
            btnArray[1] = (LinearLayout) findViewById(R.id.my_project_activity_bid_ll);
            btnArray[currentFragmentIndex].setSelected(true);
            // Recolors the headers for the starting tab, overriding the publish-first colors set
            // in initView.
            changeBtnIcon(btnArray[currentFragmentIndex].getId());
            MyListener myListener = new MyListener();
            for (int i = 0; i < btnArray.length; i++) {
                btnArray[i].setOnClickListener(myListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initView() {
        publishTv = (TextView) findViewById(R.id.my_project_activity_publish_tv);
        bidTv = (TextView) findViewById(R.id.my_project_activity_bid_tv);
        publishView = findViewById(R.id.my_project_activity_publish_view);
        bidView = findViewById(R.id.my_project_activity_bid_view);
        myProjectPublishFragment = new MyProjectPublishFragment();
        myProjectBidFragment = new MyProjectBidFragment();
        fragmentList.add(myProjectPublishFragment);
        fragmentList.add(myProjectBidFragment);

        // The initial colors favor the publish tab; onCreate then applies the colors for the
        // actual starting tab.
        publishTv.setTextColor(Color.parseColor("#244b7e"));
        publishView.setBackgroundColor(Color.parseColor("#244b7e"));
        bidView.setBackgroundColor(Color.parseColor("#c7c7c7"));
    }

    /**
     * Resets both headers to the neutral colors, then highlights the one whose layout id matches;
     * an id matching neither leaves both neutral.
     */
    private void changeBtnIcon(int id) {
        publishView.setBackgroundColor(Color.parseColor("#c7c7c7"));
        bidView.setBackgroundColor(Color.parseColor("#c7c7c7"));
        publishTv.setTextColor(Color.parseColor("#555555"));
        bidTv.setTextColor(Color.parseColor("#555555"));
        if (id == R.id.my_project_activity_publish_ll) {
            publishTv.setTextColor(Color.parseColor("#244b7e"));
            publishView.setBackgroundColor(Color.parseColor("#244b7e"));
        } else if (id == R.id.my_project_activity_bid_ll) {
            bidTv.setTextColor(Color.parseColor("#244b7e"));
            bidView.setBackgroundColor(Color.parseColor("#244b7e"));
        }
    }

    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Headers are recolored before the index check, so clicking the tab already selected
            // only repaints it.
            changeBtnIcon(v.getId());
            try {
                switch (v.getId()) {
                    case R.id.my_project_activity_publish_ll:
                        clickButtonIndex = 0;
                        break;
                    case R.id.my_project_activity_bid_ll:
                        clickButtonIndex = 1;
                        break;
                    default:
                        break;
                }
                // Nothing else changes when the selected tab is clicked again.
                if (currentFragmentIndex != clickButtonIndex) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.hide(fragmentList.get(currentFragmentIndex));
                    Fragment showFragment = fragmentList.get(clickButtonIndex);
                    if (!showFragment.isAdded()) {
                        transaction.add(R.id.my_project_fragment_fl, showFragment, String.valueOf(clickButtonIndex));
                    }
                    transaction.show(showFragment);
                    transaction.commit();
                    btnArray[currentFragmentIndex].setSelected(false);
                    btnArray[clickButtonIndex].setSelected(true);
                    // Updated last so that the hide above targets the fragment that was showing.
                    currentFragmentIndex = clickButtonIndex;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
