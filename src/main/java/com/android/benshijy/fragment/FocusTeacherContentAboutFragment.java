/*
 * Shows a teacher's about text, taken from a TeacherContent object sent by local broadcast with
 * action "5". onCreateView inflates the layout, finds the text view and registers ContentReceiver,
 * which sets the text each time a broadcast arrives. The receiver stays registered until
 * onDestroy.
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
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.entity.FocusStudentTeacherContent;
import com.android.benshijy.entity.TeacherContent;

/**
 * A simple {@link Fragment} subclass.
 */
public class FocusTeacherContentAboutFragment extends Fragment {
    View view;

    TextView  aboutTv;
    //广播接收者
    private ContentReceiver contentReceiver;
    private IntentFilter intentFilter;
    private TeacherContent teacherContent;
    private FocusStudentTeacherContent focusStudentTeacherContent;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_focus_teacher_content_about, container,false);
        Log.e("onCreateView: ", "1234");
        // The text view has to be found before the receiver is registered, because the receiver
        // writes to aboutTv.
        init();//初始化视图
        registerBroadcast();
        return view;
    }

    private void init() {
        aboutTv=(TextView) view.findViewById(R.id.focus_teacher_content_about_tv);
    }

    private void registerBroadcast() {
        //设置接受广播的类型
        intentFilter = new IntentFilter();
        // The teacher class-list fragment uses the same action "5", so one broadcast updates both
        // the about text and the class list.
        intentFilter.addAction("5");
        //实例化广播接收者
        contentReceiver = new ContentReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contentReceiver,intentFilter);
    }

    /**
     * Called when the fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, ending delivery once the fragment is
        // destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentReceiver);
    }

    class ContentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast replaces the stored content, so the text view always shows the latest
            // about text.
            teacherContent = (TeacherContent) intent.getSerializableExtra("teacherContent");
            aboutTv.setText(teacherContent.getAbout());
        }
    }
}
