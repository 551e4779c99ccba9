/*
 * Shows a course's goals, audience and HTML about text in three text views once a local broadcast
 * delivers the course content. The views are bound before the receiver is registered, so a
 * broadcast can always reach them. The receiver is unregistered in onDestroy.
 */
package com.android.benshijy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.entity.ClassContent;

public class ClassLiveAboutFragment extends Fragment {

    View view;
    TextView expectTv;
    TextView crowdTv;
    TextView aboutTv;
    ClassContent classContent;
    private IntentFilter intentFilter;
    private ContentReceiver contentReceiver;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_class_live_about,container,false);
        init();
        registerBroadcast();
        return view;
    }

    private void init() {
        expectTv = (TextView) view.findViewById(R.id.class_live_about_fragment_expecttv);
        crowdTv = (TextView) view.findViewById(R.id.class_live_about_fragment_crowdtv);
        aboutTv = (TextView) view.findViewById(R.id.class_live_about_fragment_abouttv);
        // Lets the about text scroll inside its own view when it is longer than the view's height.
        aboutTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void registerBroadcast() {
        intentFilter=new IntentFilter();
        // Listens for the action string "1", the same action ClassLiveTeacherFragment registers,
        // so one broadcast updates both fragments.
        intentFilter.addAction("1");
        contentReceiver=new ContentReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contentReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentReceiver);
    }

    class ContentReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            classContent = (ClassContent) intent.getSerializableExtra("classContent");
            // Ignores content for any course other than the one whose classId started the host
            // activity.
            if (!classContent.getCourse().getId().equals(getActivity().getIntent().getStringExtra("classId"))) {
                return;
            }
            // Appending "" turns a null value into the text "null" instead of passing null to
            // setText.
            expectTv.setText(classContent.getCourse().getGoals()+"");
            crowdTv.setText(classContent.getCourse().getAudiences()+"");
            // The HTML is parsed and then turned back into a String by the concatenation, so tags
            // are removed but spans such as bold or links are lost.
            aboutTv.setText(Html.fromHtml(classContent.getCourse().getAbout())+"");

        }
    }

}
