/*
 * Inflates a static layout and returns it; no data is loaded and no listeners are set, so any hint
 * text shown comes from the layout itself.
 */
package com.android.benshijy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.benshijy.R;

/**
 * Description:   学校详情的简介页，学校还没有内容时显示提示
 */
public class FocusSchoolContentAboutFragment extends Fragment {
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_focus_school_content_about, container, false);
        return view;
    }
}
