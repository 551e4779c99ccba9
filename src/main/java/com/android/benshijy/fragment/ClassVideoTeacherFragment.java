/*
 * Lists the teachers of the current course, filled by a local broadcast with action "1" that
 * carries a serialized ClassContent, not by a request of its own. The receiver ignores broadcasts
 * whose course id differs from the host activity's "classId" extra. Tapping a teacher opens
 * FocusTeacherContentActivity with that teacher's user id. The receiver is registered in
 * onCreateView and unregistered in onDestroy.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.activity.FocusTeacherContentActivity;
import com.android.benshijy.adapter.ClassVideoContentTeacherAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.ClassContent;
import com.android.benshijy.entity.Teachers;

import java.util.List;

public class ClassVideoTeacherFragment extends Fragment {
    View view;
    ListView listView;
    private ContentReceiver contentReceiver;
    private IntentFilter intentFilter;
    ClassVideoContentTeacherAdapter classVideoContentTeacherAdapter;
    private ClassContent classContent;
    private static final String TAG = "ClassVideoTeacherFragme";
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_class_video_teacher, container, false);
        init();
        initListener();
        registerBroadcast();
        return view;
    }

    /**
     * Clicks read rows from the adapter, which exists only after a matching broadcast has arrived.
     * Before that, the list has no rows to tap.
     */
    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Teachers teachers= (Teachers) classVideoContentTeacherAdapter.getItem(position);
                String teacherId=teachers.getUserId();
                Intent intent=new Intent(getActivity(),FocusTeacherContentActivity.class);
                // The teacher's user id is passed under "userId".
                intent.putExtra("userId",teacherId);
                Log.e(TAG, "onItemClick: "+teacherId );
                startActivity(intent);
            }
        });
    }

    private void init() {
        listView=(ListView) view.findViewById(R.id.class_video_teacher_fragment_listview);

    }
    private void registerBroadcast() {
        intentFilter = new IntentFilter();
        // Senders must broadcast with exactly this action string for the receiver to be called.
        intentFilter.addAction("1");
        contentReceiver = new ContentReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contentReceiver, intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentReceiver);
    }
    class ContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent){
            // Senders must put a ClassContent under "classContent", because the id check below
            // dereferences it straight away.
            classContent= (ClassContent) intent.getSerializableExtra("classContent");
            // For example, a broadcast for course "12" while the intent carries classId "12" fills
            // the list. One for course "13" returns without touching the list.
            if (!classContent.getCourse().getId().equals(getActivity().getIntent().getStringExtra("classId"))) {
                return;
            }
            List<Teachers> teachers=classContent.getCourse().getTeachers();

            // Each matching broadcast replaces the adapter, so the list shows the teachers from
            // the latest ClassContent.
            classVideoContentTeacherAdapter=new ClassVideoContentTeacherAdapter(MyApplication.getContext(),teachers);
            listView.setAdapter(classVideoContentTeacherAdapter);
        }
    }
}
