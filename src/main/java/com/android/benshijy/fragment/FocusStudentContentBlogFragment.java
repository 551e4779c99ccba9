/*
 * Inflates the blog tab of a student's follow screen and listens for local broadcasts with action
 * "4". The receiver is registered in onCreateView and unregistered in onDestroy. Its onReceive has
 * an empty body, so the inflated layout stays as it is whatever arrives.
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
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.entity.FocusStudentTeacherContent;

public class FocusStudentContentBlogFragment extends Fragment {
    private FocusStudentTeacherContent focusStudentTeacherContent;
    private IntentFilter intentFilter;
    private ContentReceiver contentReceiver;
     View view;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_focus_student_content_blog,container,false);
        Log.e("onCreateView: ","1234" );
        registerBroadcast();
        return view;
    }
    private void registerBroadcast() {
        intentFilter = new IntentFilter();
        // Only broadcasts sent with this exact action string reach the receiver. The teacher-list
        // fragment, for example, listens on "1".
        intentFilter.addAction("4");
        contentReceiver = new ContentReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contentReceiver, intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering uses the same receiver instance that registerBroadcast stored, as
        // LocalBroadcastManager requires.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentReceiver);
    }
    class ContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent){
        }
    }
}
