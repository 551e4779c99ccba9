/*
 * Hosts two pages, the class chat rooms and school friends, in a NoScrollViewPager and switches
 * between them only through two tab labels. Each tab click swaps the two labels' colors and
 * selects page 0 or 1. The search icon opens the school-friend search activity. The view is
 * inflated once, but every onCreateView call restyles the tabs, re-attaches listeners and builds a
 * new pager adapter with new page fragments.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.activity.SchoolFriendSearchActivity;
import com.android.benshijy.adapter.SchoolFragmentPagerAdapter;
import com.android.benshijy.view.NoScrollViewPager;

import java.util.ArrayList;

public class SchoolFragment extends Fragment {

    View view;
    NoScrollViewPager viewPager;
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    TextView classTv, schoolFriendTv;
    ImageView searchIv;
    SchoolClassFragment schoolClassFragment;
    SchoolFriendFragment schoolFriendFragment;
    SchoolFragmentPagerAdapter schoolFragmentPagerAdapter;
    Intent intent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_school, container, false);
        }
        initView();
        initListeners();
        initViewPager();
        return view;
    }

    private void initListeners() {
        classTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab shows white text on light blue and the other tab the reverse;
                // page 0 is the class list.
                classTv.setTextColor(Color.parseColor("#ffffff"));
                classTv.setBackgroundColor(Color.parseColor("#9eccf5"));
                schoolFriendTv.setTextColor(Color.parseColor("#9eccf5"));
                schoolFriendTv.setBackgroundColor(Color.parseColor("#ffffff"));
                viewPager.setCurrentItem(0);
            }
        });
        schoolFriendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classTv.setTextColor(Color.parseColor("#9eccf5"));
                classTv.setBackgroundColor(Color.parseColor("#ffffff"));
                schoolFriendTv.setTextColor(Color.parseColor("#ffffff"));
                schoolFriendTv.setBackgroundColor(Color.parseColor("#9eccf5"));
                viewPager.setCurrentItem(1);
            }
        });
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), SchoolFriendSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        viewPager = (NoScrollViewPager) view.findViewById(R.id.school_fragment_viewpager);
        classTv = (TextView) view.findViewById(R.id.school_fragment_class_tv);
        schoolFriendTv = (TextView) view.findViewById(R.id.school_fragment_school_friend_tv);
        searchIv = (ImageView) view.findViewById(R.id.school_fragment_search_iv);
        // Default styling marks the class tab as selected, matching page 0 shown by initViewPager.
        classTv.setTextColor(Color.parseColor("#ffffff"));
        classTv.setBackgroundColor(Color.parseColor("#9eccf5"));
        schoolFriendTv.setTextColor(Color.parseColor("#9eccf5"));
        schoolFriendTv.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    private void initViewPager() {
        schoolClassFragment = new SchoolClassFragment();
        schoolFriendFragment = new SchoolFriendFragment();
        // a view made again starts the two pages over
        fragmentList.clear();
        fragmentList.add(schoolClassFragment);
        fragmentList.add(schoolFriendFragment);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        schoolFragmentPagerAdapter = new SchoolFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(schoolFragmentPagerAdapter);

    }
}
