/*
 * Lists a homework's single-choice questions under a header that gives the question count and
 * total score. The HomeworkRoot comes from the bundle returned by HomeworkRootHolder.arguments.
 * When that is null, the fragment registers a local broadcast receiver for action "3" and builds
 * the list when a homework arrives. Both paths create the adapter, sum the scores and install a
 * scroll listener that refreshes the adapter on every scroll callback. getAdapter exposes that
 * adapter, which is null until data has been set.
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
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.adapter.HomeworkChoiceFragmentAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.HomeworkRootHolder;
import com.android.benshijy.entity.HomeworkRoot;
import com.android.benshijy.entity.Single_choice;

import java.util.List;

public class HomeworkChoiceQuestionFragment extends Fragment {
    private static final String TAG = "HomeworkChoiceQuestionF";
    View view;
    Bundle bundle;
    TextView choiceQuestionTv;
    ListView listView;
    TextView hintTv;
    HomeworkChoiceFragmentAdapter homeworkChoiceFragmentAdapter;
    private HomeworkRoot homeworkRoot;
    private IntentFilter intentFilter;
    private ContentReceiver contentReceiver;
    /**
     * Records whether contentReceiver is registered, so that registerBroadcast and onStop each act
     * at most once per registration.
     */
    private boolean mReceiverTag = false;   //广播接受者标识



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_homework_choice_question, container, false);
        bundle = HomeworkRootHolder.arguments(this);

        init();
        // Either the bundle fills the list now, or a later broadcast on action "3" fills it.
        if (bundle != null) {


            initBundle();


        } else {

            registerBroadcast();


        }
        return view;
    }

    /**
     * 初始化传入参数
     */
    private void initBundle() {
        // Expects the homework under the key "homeworkRoot".
        homeworkRoot = (HomeworkRoot) bundle.getSerializable("homeworkRoot");
        List<Single_choice> single_choiceList = homeworkRoot.getItems().getSingle_choice();


        // A null list shows the hint. An empty list shows the header with 0 questions and 0
        // points.
        if (single_choiceList != null) {

            homeworkChoiceFragmentAdapter = new HomeworkChoiceFragmentAdapter(MyApplication.getContext(), single_choiceList);

            listView.setAdapter(homeworkChoiceFragmentAdapter);

            int sum = 0;

            for (int i = 0; i < single_choiceList.size(); i++) {
                // For example, three questions scored 2, 2 and 4 give a header of 3 questions and
                // 8 points.
                sum = sum + single_choiceList.get(i).getQuestion().getScore();
            }

            choiceQuestionTv.setText("选择题(" + homeworkChoiceFragmentAdapter.getCount() + "题 共" + sum + "分)");
            initListener();


        } else {

            hintTv.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 初始化监听器
     */
    private void initListener() {


        // setOnScrollListener replaces any earlier listener, so installing it again on each data
        // update leaves only one listener.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // Runs on every scroll step and asks the list to rebind its visible rows from the
                // current adapter.
                homeworkChoiceFragmentAdapter.notifyDataSetChanged();


            }
        });


    }

    /**
     * 拿到adapter
     */
    public HomeworkChoiceFragmentAdapter getAdapter() {
        // Returns null until initBundle or the receiver has created the adapter.
        return homeworkChoiceFragmentAdapter;
    }


    /**
     * 初始化view
     */
    private void init() {

        listView = (ListView) view.findViewById(R.id.homework_choice_fragment_listview);
        choiceQuestionTv = (TextView) view.findViewById(R.id.homework_choice_fragment_choice_question);
        hintTv = (TextView) view.findViewById(R.id.homework_choice_fragment_hint);
    }

    private void registerBroadcast() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            intentFilter = new IntentFilter();
            intentFilter.addAction("3"); //按指定Action过滤
            contentReceiver = new ContentReceiver();
            // Registered through the activity's LocalBroadcastManager. onStop must use the same
            // manager to unregister.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contentReceiver, intentFilter);
        }
    }

    /**
     * 注销广播
     */
    @Override
    public void onStop() {
        super.onStop();
        // Unregisters only if registered. Later broadcasts are then ignored until onCreateView
        // registers the receiver again.
        if (mReceiverTag) {
            mReceiverTag = false;
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentReceiver);
        }
    }

    /**
     * 接收广播
     */
    class ContentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            // Expects the homework under "homeworkRoot". Each broadcast replaces the adapter and
            // recomputes the header.
            homeworkRoot = (HomeworkRoot) intent.getSerializableExtra("homeworkRoot");
            List<Single_choice> single_choiceList = homeworkRoot.getItems().getSingle_choice();

            if (single_choiceList != null) {

                homeworkChoiceFragmentAdapter = new HomeworkChoiceFragmentAdapter(MyApplication.getContext(), single_choiceList);

                listView.setAdapter(homeworkChoiceFragmentAdapter);

                int sum = 0;

                for (int i = 0; i < single_choiceList.size(); i++) {
                    sum = sum + single_choiceList.get(i).getQuestion().getScore();
                }

                // The count comes from the adapter and the sum from the loop above, both over the
                // same list.
                choiceQuestionTv.setText("选择题(" + homeworkChoiceFragmentAdapter.getCount() + "题 共" + sum + "分)");
                initListener();


            } else {

                hintTv.setVisibility(View.VISIBLE);

            }

        }
    }
}
