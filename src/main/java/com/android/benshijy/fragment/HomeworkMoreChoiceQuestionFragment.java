/*
 * Shows a homework's multiple-choice questions from the Uncertain_choice list, under a header with
 * the question count and total score. onCreateView inflates the layout and finds its views. It
 * then either loads the HomeworkRoot from the bundle given by HomeworkRootHolder.arguments or,
 * when that is null, registers a local receiver that takes it from the broadcast's "homeworkRoot"
 * extra. Both paths build the adapter, sum the scores, set the header and attach a scroll listener
 * that refreshes the adapter, or show the hint view when the list is null.
 */
package com.android.benshijy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.adapter.HomeworkMoreChoiceFragmentAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.HomeworkRootHolder;
import com.android.benshijy.entity.HomeworkRoot;
import com.android.benshijy.entity.Uncertain_choice;

import java.util.List;

public class HomeworkMoreChoiceQuestionFragment extends Fragment {
    View view;
    Bundle bundle;
    ListView listView;
    HomeworkMoreChoiceFragmentAdapter homeworkMoreChoiceFragmentAdapter;
    TextView moreChoiceQuestionTv,hintTv;

    private IntentFilter intentFilter;
    private ContentReceiver contentReceiver;
    /**
     * Records whether contentReceiver is registered, so registerBroadcast registers it at most
     * once and onStop only unregisters a registered receiver.
     */
    private boolean mReceiverTag = false;   //广播接受者标识
    private HomeworkRoot homeworkRoot;
    private static final String TAG = "HomeworkMoreChoiceQuest";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_homework_more_choice_question,container,false);
        bundle = HomeworkRootHolder.arguments(this);

        init();

        // With no bundle the list stays empty until a matching broadcast arrives.
        if(bundle!=null){
            initBundle();
        }else {
            registerBroadcast();
        }
        return view;
    }

    private void initBundle() {
        homeworkRoot = ((HomeworkRoot) bundle.getSerializable("homeworkRoot"));

        // Only a null list shows the hint; a non-null empty list builds an adapter with no rows,
        // gives a score total of 0 and leaves the hint hidden.
        List<Uncertain_choice> uncertainChoicesList = homeworkRoot.getItems().getUncertain_choice();
        if(null!=uncertainChoicesList){
            //给listview 设置布局
            homeworkMoreChoiceFragmentAdapter =new HomeworkMoreChoiceFragmentAdapter(MyApplication.getContext(),uncertainChoicesList);
            listView.setAdapter(homeworkMoreChoiceFragmentAdapter);

            // Totals every question's score, e.g. two questions worth 4 and 6 give 10, shown after
            // 共 in the header next to the adapter's item count.
            int moreChoicescore=0;
            for(int i=0;i<uncertainChoicesList.size();i++){
                moreChoicescore+=uncertainChoicesList.get(i).getQuestion().getScore();
            }
            //设置多选题 提示 总数  分值
            moreChoiceQuestionTv.setText("多选题(" + homeworkMoreChoiceFragmentAdapter.getCount()  + "题" + " 共" + moreChoicescore + "分)");
            // Set only after the adapter exists, since the scroll callback calls it.
            initListener();
        }else {
            hintTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns null until data has been loaded; after each broadcast it returns the newest adapter.
     */
    public HomeworkMoreChoiceFragmentAdapter getAdapter() {
        return homeworkMoreChoiceFragmentAdapter;
    }

    private void init() {
        listView= (ListView) view.findViewById(R.id.homework_more_choice_fragment_listview);
        moreChoiceQuestionTv= (TextView) view.findViewById(R.id.homework_more_choice_fragment_choice_question);
        hintTv= (TextView) view.findViewById(R.id.homework_more_choice_fragment_hint);


    }

    private void initListener() {
        //设置页面滑动的监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, so the rows are refreshed each time the list
                // moves.
                homeworkMoreChoiceFragmentAdapter.notifyDataSetChanged();
            }
        });
    }



    //注册广播
    private void registerBroadcast() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            intentFilter = new IntentFilter();
            // Shares this action with the true-or-false and fill fragments, so one broadcast
            // updates every one of them that is registered.
            intentFilter.addAction("3");
            contentReceiver = new ContentReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contentReceiver, intentFilter);
        }
    }

    //停止时反注册广播
    @Override
    public void onStop() {
        super.onStop();
        // After onStop, broadcasts are missed until onCreateView registers again with a null
        // bundle.
        if (mReceiverTag) {
            mReceiverTag = false;
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentReceiver);
        }
    }



    class ContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive: ");
            // Same steps as initBundle, applied to the broadcast's HomeworkRoot; each matching
            // broadcast replaces the adapter, header and scroll listener.
            homeworkRoot = ((HomeworkRoot) intent.getSerializableExtra("homeworkRoot"));
            List<Uncertain_choice> uncertainChoicesList = homeworkRoot.getItems().getUncertain_choice();
            if(null!=uncertainChoicesList){
                //给listview 设置布局
                homeworkMoreChoiceFragmentAdapter =new HomeworkMoreChoiceFragmentAdapter(MyApplication.getContext(),uncertainChoicesList);
                listView.setAdapter(homeworkMoreChoiceFragmentAdapter);

                int moreChoicescore=0;
                for(int i=0;i<uncertainChoicesList.size();i++){
                    moreChoicescore+=uncertainChoicesList.get(i).getQuestion().getScore();
                }
                //设置多选题 提示 总数  分值
                moreChoiceQuestionTv.setText("多选题(" + homeworkMoreChoiceFragmentAdapter.getCount()  + "题" + " 共" + moreChoicescore + "分)");
                initListener();
            }else {
                hintTv.setVisibility(View.VISIBLE);
            }
        }
    }
}
