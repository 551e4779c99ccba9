/*
 * Lists a homework's essay questions under a header that gives the question count and total score.
 * The HomeworkRoot comes from the bundle returned by HomeworkRootHolder.arguments. When that is
 * null, the fragment registers a local broadcast receiver for action "3" and fills the list when a
 * homework arrives. initBundle and the receiver both run the same build steps. getAdapter exposes
 * the adapter, which is null until one of these steps has run.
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
import com.android.benshijy.adapter.HomeworkAnswerFragmentAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.HomeworkRootHolder;
import com.android.benshijy.entity.Essay;
import com.android.benshijy.entity.HomeworkRoot;

import java.util.List;

public class HomeworkAnswerQuestionFragment extends Fragment {


    View view;
    Bundle bundle;
    TextView answerQuestionTv;
    TextView hintTv;
    ListView listView;
    HomeworkAnswerFragmentAdapter homeworkAnswerFragmentAdapter;
    private HomeworkRoot homeworkRoot;

    private IntentFilter intentFilter;
    private ContentReceiver contentReceiver;
    /**
     * Records whether contentReceiver is registered, so the receiver is neither registered twice
     * nor unregistered when absent.
     */
    private boolean mReceiverTag = false;   //广播接受者标识


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_homework_answer_question, container, false);
        bundle = HomeworkRootHolder.arguments(this);
        init();
        // Data comes from exactly one source: the bundle when present, otherwise a later
        // broadcast.
        if (bundle != null) {

            initBundle();

        } else {
            registerBroadcast();
        }
        return view;
    }


    public HomeworkAnswerFragmentAdapter getAdapter() {


        // Returns null until initBundle or the receiver has built the adapter.
        return homeworkAnswerFragmentAdapter;
    }

    /**
     * 初始化view
     */
    private void init() {
        listView = (ListView) view.findViewById(R.id.homework_answer_fragment_listview);
        hintTv = (TextView) view.findViewById(R.id.homework_answer_fragment_hint);
        answerQuestionTv = (TextView) view.findViewById(R.id.homework_answer_fragment_answer_question);
    }


    /**
     * 初始化传入参数
     */
    private void initBundle() {

        // Expects the homework under the key "homeworkRoot".
        homeworkRoot = (HomeworkRoot) bundle.getSerializable("homeworkRoot");
        List<Essay> essayList = homeworkRoot.getItems().getEssay();

        // A null essay list shows the hint instead. An empty non-null list still shows the header,
        // with 0 questions and 0 points.
        if (essayList != null) {

            homeworkAnswerFragmentAdapter = new HomeworkAnswerFragmentAdapter(MyApplication.getContext(), essayList);
            listView.setAdapter(homeworkAnswerFragmentAdapter);

            int sum = 0;

            for (int i = 0; i < essayList.size(); i++) {
                // Scores add up per question. For example, essays scored 10, 10 and 20 give a
                // header of 3 questions and 40 points.
                sum = sum + essayList.get(i).getQuestion().getScore();
            }

            answerQuestionTv.setText("三、问答题(" + homeworkAnswerFragmentAdapter.getCount() + "题 共" + sum + "分)");


            initListener();


        } else {
            hintTv.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 初始化监听器
     */
    private void initListener() {


    }


    /**
     * 广播接收者，接收activity发过来的消息
     */

    class ContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so this can set the adapter and
            // text directly. Each broadcast replaces the adapter and recomputes the header.
            homeworkRoot = (HomeworkRoot) intent.getSerializableExtra("homeworkRoot");
            List<Essay> essayList = homeworkRoot.getItems().getEssay();

            if (essayList != null) {

                homeworkAnswerFragmentAdapter = new HomeworkAnswerFragmentAdapter(MyApplication.getContext(), essayList);

                listView.setAdapter(homeworkAnswerFragmentAdapter);

                int sum = 0;

                for (int i = 0; i < essayList.size(); i++) {
                    sum = sum + essayList.get(i).getQuestion().getScore();

                }

                answerQuestionTv.setText("三、问答题(" + homeworkAnswerFragmentAdapter.getCount() + "题 共" + sum + "分)");


                initListener();


            } else {
                hintTv.setVisibility(View.VISIBLE);

            }

        }
    }

    /**
     * 注册广播
     */

    private void registerBroadcast() {
        // Registers only once, and only from onCreateView when no bundle was given.
        if (!mReceiverTag) {
            mReceiverTag = true;
            intentFilter = new IntentFilter();
            intentFilter.addAction("3"); //按指定Action过滤
            contentReceiver = new ContentReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contentReceiver, intentFilter);
        }
    }

    /**
     * 注销广播
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mReceiverTag) {
            mReceiverTag = false;
            // Once onStop unregisters the receiver, nothing here registers it again until
            // onCreateView runs once more.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentReceiver);
        }
    }


}
