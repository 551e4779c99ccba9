/*
 * Lists a teacher's classes in a list view, filled from a TeacherContent object sent by local
 * broadcast with action "5", and opens the class video screen for a tapped class. onCreateView
 * inflates the layout, finds the list and its empty-state text, sets the item listener and
 * registers ContentReceiver. Each broadcast stores the content and calls initData, which builds a
 * new adapter from the nested class list. The receiver is unregistered in onDestroy.
 */
package com.android.benshijy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.activity.ClassVideoContentActivity;
import com.android.benshijy.adapter.FocusTeacherContentClassAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.PublicClass;
import com.android.benshijy.entity.TeacherContent;

import java.util.List;

public class FocusTeacherContentClassFragment extends Fragment {

    //广播接收者
    private ContentReceiver contentReceiver;
    private IntentFilter intentFilter;
    View view;
    ListView listView;
    TextView noTv;
    /**
     * Content from the latest broadcast; initData takes the class list out of it through two
     * getData calls.
     */
    TeacherContent teacherContent;
    /**
     * Recreated on each broadcast; taps look up rows through whichever adapter is current.
     */
    FocusTeacherContentClassAdapter focusTeacherContentClassAdapter;

    private SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_focus_teacher_content_class, container,false);
        Log.e("onCreateView: ", "1234");
        init();
        // The listener can be attached before any data exists, because it reads the adapter only
        // when a row is tapped, and rows exist only after initData.
        initListener();
        registerBroadcast();
        return view;
    }

    private void init() {
        listView=(ListView) view.findViewById(R.id.focus_teacher_content_class_fragment_listview);
        noTv=(TextView) view.findViewById(R.id.focus_teacher_content_class_fragment_no_tv);
    }

    private void initData() {
        // The empty-state text shows only for an empty class list: 0 classes makes it visible, and
        // 4 classes hide it and show four rows.
        if(teacherContent.getData().getData().size()!=0){
            noTv.setVisibility(View.GONE);
        }else {
            noTv.setVisibility(View.VISIBLE);
        }
         List<PublicClass.Data> datas=teacherContent.getData().getData();
        // A fresh adapter per broadcast means a later broadcast replaces the list instead of
        // adding to it.
        focusTeacherContentClassAdapter = new FocusTeacherContentClassAdapter(MyApplication.getContext(), datas);
        listView.setAdapter(focusTeacherContentClassAdapter);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items here are PublicClass.Data, the same type initData passes to the adapter,
                // so the cast matches the list contents.
                PublicClass.Data data=(PublicClass.Data) focusTeacherContentClassAdapter.getItem(position);
                   //获取sharedpreferencesss
                sharedPreferences = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
                // The stored token, or null when "config" has none, goes to the video screen along
                // with the class id.
                String token=sharedPreferences.getString("token",null);
                String classId=data.getId();
                Log.e("onItemClick: ",classId );
                Intent intent=new Intent(getActivity(), ClassVideoContentActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("token", token);
                startActivity(intent);

            }
        });
    }

    private void registerBroadcast() {
        //设置接受广播的类型
        intentFilter = new IntentFilter();
        // Shares action "5" with the about fragment, so a single broadcast fills both views.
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
        // Undoes the registration made in onCreateView, so broadcasts stop reaching this fragment
        // once it is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentReceiver);
    }

    class ContentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the "teacherContent" extra; initData then rebuilds the list and the
            // empty-state text from it.
            teacherContent = (TeacherContent) intent.getSerializableExtra("teacherContent");
            initData();
        }
    }
}
