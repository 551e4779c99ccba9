/*
 * Shows a course's goals, audience, description, title, price, student count and rating, but only
 * after a local broadcast with action "1" delivers a serialized ClassContent. onCreateView runs
 * init to look up the views before registerBroadcast, because the receiver writes to those views
 * as soon as a broadcast arrives. onDestroy unregisters the receiver.
 */
package com.android.benshijy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.entity.ClassContent;
import com.android.benshijy.view.StarBar;

public class ClassVideoAboutFragment extends Fragment {
    View view;
    TextView expectTv, crowdTv, aboutTv, addStudyTv, exitStudyTv, titleTv, personCountTv, starBarNumTv, priceTv;
    StarBar starBar;
    private static final String TAG = "ClassVideoAboutFragment";
    private IntentFilter intentFilter;
    private ContentReceiver contentReceiver;
    ClassContent classContent;
    Intent intent;

    /**
     * Local broadcasts are delivered on the main thread, so the views can be set directly. Content
     * whose course id differs from the activity's "classId" extra is dropped, so content for
     * another course never replaces this page.
     */
    class ContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            classContent = (ClassContent) intent.getSerializableExtra("classContent");
            if (!classContent.getCourse().getId().equals(getActivity().getIntent().getStringExtra("classId"))) {
                return;
            }
            expectTv.setText("" + classContent.getCourse().getGoals() + "");
            crowdTv.setText("" + classContent.getCourse().getAudiences() + "");
            // Html.fromHtml turns the markup into styled text, but joining it with "" calls
            // toString, so only the plain text reaches the view.
            aboutTv.setText("" + Html.fromHtml(classContent.getCourse().getAbout()) + "");
            titleTv.setText(classContent.getCourse().getTitle());
            // A price that parses above zero replaces the layout's price text and turns it orange.
            // "0" or "0.00" leaves priceTv as inflated, and a non-numeric price throws
            // NumberFormatException.
            if (Double.parseDouble(classContent.getCourse().getPrice()) > 0) {
                priceTv.setText("￥" + classContent.getCourse().getPrice());
                priceTv.setTextColor(Color.parseColor("#ff590d"));
            }
            personCountTv.setText(classContent.getCourse().getStudentNum());
            // One parsed value drives both the star bar and its label, e.g. "4.5" shows "4.5分".
            float rating = Float.parseFloat(classContent.getCourse().getRating());
            starBar.setStarMark(rating);
            starBarNumTv.setText(rating + "分");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_class_video_about, container, false);
        init();
        registerBroadcast();
        return view;
    }

    private void init() {
        expectTv = (TextView) view.findViewById(R.id.class_video_about_fragment_expecttv);
        crowdTv = (TextView) view.findViewById(R.id.class_video_about_fragment_crowdtv);
        aboutTv = (TextView) view.findViewById(R.id.class_video_about_fragment_abouttv);
        starBar = (StarBar) view.findViewById(R.id.class_video_about_fragment_starBar);
        titleTv = (TextView) view.findViewById(R.id.class_video_about_fragment_titletv);
        personCountTv = (TextView) view.findViewById(R.id.class_video_about_fragment_counttv);
        starBarNumTv = (TextView) view.findViewById(R.id.class_video_about_fragment_starbartv);
        priceTv = (TextView) view.findViewById(R.id.class_video_about_fragment_pricetv);
        starBar.setMove(true);
    }

    private void registerBroadcast() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("1");
        contentReceiver = new ContentReceiver();
        // The receiver stays inside the app process, and getActivity is non-null here because
        // onCreateView runs while the fragment is attached.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contentReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same receiver instance created in registerBroadcast.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentReceiver);
    }
}
