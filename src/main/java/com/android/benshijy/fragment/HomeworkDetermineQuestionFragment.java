/*
 * Shows a homework's true-or-false questions in a list, under a header with the question count and
 * total score. onCreateView inflates the layout and looks up its views. It then takes the
 * HomeworkRoot from the bundle that HomeworkRootHolder.arguments returns or, when that is null,
 * registers a local receiver that reads it from a broadcast's "homeworkRoot" extra. Both paths
 * build the adapter, sum the scores, set the header and attach the scroll listener, or show the
 * hint view when the determine list is null.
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
import com.android.benshijy.adapter.HomeworkDetermineFragmentAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.HomeworkRootHolder;
import com.android.benshijy.entity.Determine;
import com.android.benshijy.entity.HomeworkRoot;

import java.util.List;

public class HomeworkDetermineQuestionFragment extends Fragment {
    View view;
    Bundle bundle;
    ListView listView;
    HomeworkDetermineFragmentAdapter homeworkDetermineFragmentAdapter;

    private IntentFilter intentFilter;
    private ContentReceiver contentReceiver;
    /**
     * Records whether contentReceiver is registered, so registerBroadcast cannot register it twice
     * and onStop only unregisters a receiver that was registered.
     */
    private boolean mReceiverTag = false;   //广播接受者标识
    private HomeworkRoot homeworkRoot;
    TextView determineQuestionTv,hintTv;
    private static final String TAG = "HomeworkDetermineQuesti";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_homework_determine_question, container, false);

        bundle = HomeworkRootHolder.arguments(this);

        //初始化控件
        init();

        // A non-null bundle means the data is already at hand; otherwise the list stays empty
        // until a matching broadcast arrives.
        if (bundle != null) {
            initBundle();
        } else {
            registerBroadcast();
        }

        return view;
    }


    /**
     * Returns null until initBundle or the receiver has built an adapter from a non-null list;
     * each later broadcast replaces it.
     */
    public HomeworkDetermineFragmentAdapter getAdapter() {
        return homeworkDetermineFragmentAdapter;
    }


    private void initBundle() {
        homeworkRoot = ((HomeworkRoot) bundle.getSerializable("homeworkRoot"));

        // Only a null list shows the hint; a non-null empty list still takes the first branch,
        // giving a score total of 0 and leaving the hint hidden.
        List<Determine> determineList = homeworkRoot.getItems().getDetermine();
        if (determineList!= null) {
            //给listview 设置布局
            homeworkDetermineFragmentAdapter = new HomeworkDetermineFragmentAdapter(MyApplication.getContext(), determineList);
            listView.setAdapter(homeworkDetermineFragmentAdapter);

            // Sums every question's score, e.g. three questions worth 2, 2 and 1 give 5, shown
            // after 共 in the header, while the count comes from the adapter's getCount.
            int determinescore=0;
            for(int i=0;i<determineList.size();i++){
                determinescore+=determineList.get(i).getQuestion().getScore();
            }
            //设置判断题 提示 总数  分值
            determineQuestionTv.setText("判断题(" + homeworkDetermineFragmentAdapter.getCount() + "题 共" + determinescore + "分)");
            // Attached only after the adapter exists, because the scroll callback calls the
            // adapter.
            initListener();
        } else {
            hintTv.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        listView = (ListView) view.findViewById(R.id.homework_determine_fragment_listview);
        determineQuestionTv = (TextView) view.findViewById(R.id.homework_determine_fragment_determine_question);
        hintTv = (TextView) view.findViewById(R.id.homework_determine_fragment_hint);


    }

    private void initListener() {
        //设置页面滑动的监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, so the adapter refreshes its rows each time the
                // list moves.
                homeworkDetermineFragmentAdapter.notifyDataSetChanged();
            }
        });
    }


    //注册广播
    private void registerBroadcast() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            intentFilter = new IntentFilter();
            // Only intents with this exact action reach the receiver; the fill and multiple-choice
            // fragments in this package register the same action, so one broadcast reaches all of
            // them that are registered.
            intentFilter.addAction("3");
            contentReceiver = new ContentReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contentReceiver, intentFilter);
        }
    }

    //停止时反注册广播
    @Override
    public void onStop() {
        super.onStop();
        // After onStop, broadcasts are no longer received; registration happens again only when
        // onCreateView runs with a null bundle.
        if (mReceiverTag) {
            mReceiverTag = false;
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentReceiver);
        }
    }


    class ContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats initBundle's steps on the broadcast's HomeworkRoot, replacing the adapter,
            // header and scroll listener each time a matching broadcast arrives.
            homeworkRoot = ((HomeworkRoot) intent.getSerializableExtra("homeworkRoot"));
            List<Determine> determineList = homeworkRoot.getItems().getDetermine();
            if (determineList != null) {
                //给listview 设置布局
                homeworkDetermineFragmentAdapter = new HomeworkDetermineFragmentAdapter(MyApplication.getContext(), determineList);
                listView.setAdapter(homeworkDetermineFragmentAdapter);

                int determinescore=0;
                for(int i=0;i<determineList.size();i++){
                    determinescore+=determineList.get(i).getQuestion().getScore();
                }
                //设置判断题 提示 总数  分值
                determineQuestionTv.setText("判断题(" + homeworkDetermineFragmentAdapter.getCount() + "题 共" + determinescore + "分)");
                initListener();
            } else {
                hintTv.setVisibility(View.VISIBLE);
            }


        }
    }
}
