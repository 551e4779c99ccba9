/*
 * Shows a homework's fill-in-the-blank questions in a list, under a header with the question count
 * and total score. onCreateView inflates the layout and finds its views. It then reads the
 * HomeworkRoot from the bundle returned by HomeworkRootHolder.arguments or, when that is null,
 * registers a local receiver that reads it from the broadcast's "homeworkRoot" extra. Both paths
 * build the adapter from the fill list, sum the scores and set the header, or show the hint view
 * when the list is null.
 */
package com.android.benshijy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.adapter.HomeworkFillFragmentAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.HomeworkRootHolder;
import com.android.benshijy.entity.Fill;
import com.android.benshijy.entity.HomeworkRoot;

import java.util.List;

public class HomeworkFillQuestionFragment extends Fragment {
    View view;
    Bundle bundle;
    ListView listView;
    HomeworkFillFragmentAdapter homeworkFillFragmentAdapter;
    TextView fillTv, hintTv;

    private IntentFilter intentFilter;
    private ContentReceiver contentReceiver;
    /**
     * Records whether contentReceiver is registered, so it is registered at most once and onStop
     * only unregisters a registered receiver.
     */
    private boolean mReceiverTag = false;   //广播接受者标识
    private HomeworkRoot homeworkRoot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homework_fill_question, container, false);
        bundle = HomeworkRootHolder.arguments(this);

        init();

        // Without a bundle the list stays empty until a broadcast with the matching action
        // arrives.
        if (bundle != null) {
            initBundle();
        } else {
            registerBroadcast();
        }
        return view;
    }

    /**
     * Returns null until a non-null fill list has been loaded from the bundle or a broadcast.
     */
    public HomeworkFillFragmentAdapter getAdapter() {
        return homeworkFillFragmentAdapter;
    }


    private void initBundle() {
        homeworkRoot = ((HomeworkRoot) bundle.getSerializable("homeworkRoot"));

        // Only a null list shows the hint; an empty list builds an adapter with no rows and a
        // score total of 0.
        List<Fill> fillList = homeworkRoot.getItems().getFill();
        if (null != fillList) {
            //给listview 设置布局
            homeworkFillFragmentAdapter = new HomeworkFillFragmentAdapter(MyApplication.getContext(), fillList);
            listView.setAdapter(homeworkFillFragmentAdapter);

            // Sums each question's score, e.g. four questions worth 3 give 12, shown after 共 in a
            // header that starts with 二、; the count comes from the adapter.
            int fillscore = 0;
            for (int i = 0; i < fillList.size(); i++) {
                fillscore += fillList.get(i).getQuestion().getScore();
            }

            //设置填空题 提示 总数  分值
            fillTv.setText("二、填空题(" + homeworkFillFragmentAdapter.getCount() + "题" + " 共" + fillscore + "分)");
            initListener();
        } else {
            hintTv.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        listView = (ListView) view.findViewById(R.id.homework_fill_fragment_listview);
        hintTv = (TextView) view.findViewById(R.id.homework_fill_fragment_hint);
        fillTv = (TextView) view.findViewById(R.id.homework_fill_fragment_fill_question);


    }

    private void initListener() {

    }


    /**
     * 注册广播
     */
    private void registerBroadcast() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            intentFilter = new IntentFilter();
            // The same action is registered by the true-or-false and multiple-choice fragments, so
            // a single broadcast reaches every one of them that is registered.
            intentFilter.addAction("3");
            contentReceiver = new ContentReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contentReceiver, intentFilter);
        }
    }

    /**
     * 停止时反注册广播
     */
    @Override
    public void onStop() {
        super.onStop();
        // Once stopped, the fragment misses broadcasts until onCreateView registers again with a
        // null bundle.
        if (mReceiverTag) {
            mReceiverTag = false;
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentReceiver);
        }
    }


    class ContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats initBundle's steps on the broadcast's HomeworkRoot, replacing the adapter
            // and header on each matching broadcast.
            homeworkRoot = ((HomeworkRoot) intent.getSerializableExtra("homeworkRoot"));
            List<Fill> fillList = homeworkRoot.getItems().getFill();
            if (null != fillList) {
                //给listview 设置布局
                homeworkFillFragmentAdapter = new HomeworkFillFragmentAdapter(MyApplication.getContext(), fillList);
                listView.setAdapter(homeworkFillFragmentAdapter);

                int fillscore = 0;
                for (int i = 0; i < fillList.size(); i++) {
                    fillscore += fillList.get(i).getQuestion().getScore();
                }

                //设置填空题 提示 总数  分值
                fillTv.setText("二、填空题(" + homeworkFillFragmentAdapter.getCount() + "题" + " 共" + fillscore + "分)");
                initListener();
            } else {
                hintTv.setVisibility(View.VISIBLE);
            }
        }
    }
}
