/*
 * Shows the user's test paper results for this course in a list with an empty-state label.
 * onCreateView only runs init, and onResume sends the request, so results are fetched again each
 * time the fragment resumes. The OkHttp callback parses an ExamRoot on a worker thread and posts 1
 * or 400. The handler then builds the adapter on the main thread or shows a toast.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.ClassVideoContentExamAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.ExamRoot;
import com.android.benshijy.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ClassVideoExamFragment extends Fragment {

    View view;
    ListView listView;
    OkHttpClient okHttpClient;
    Gson gson;
    Intent intent;
    String token;
    String classId;
    ExamRoot examRoot;
    List<ExamRoot.Data.MyTestpaperResults> myTestpaperResultses;
    private static final String TAG = "ClassVideoExamFragment";
    static final int SUCESS_CLASS = 1;
    ClassVideoContentExamAdapter classVideoContentExamAdapter;
    TextView noSearchTv;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    initList();
                    break;
                case 400:
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_class_video_exam, container, false);
        init();
        return view;
    }

    /**
     * Reached only after onResponse has checked that data and its results list are non-null, so
     * this call chain cannot hit null.
     */
    private void initList() {
        if(examRoot.getData().getMyTestpaperResults().size()!=0){
            noSearchTv.setVisibility(View.GONE);
        }else{
            noSearchTv.setVisibility(View.VISIBLE);
        }
        myTestpaperResultses = examRoot.getData().getMyTestpaperResults();
        // Each load builds a new adapter over the server's list. notifyDataSetChanged then asks
        // the list to redraw with it.
        classVideoContentExamAdapter = new ClassVideoContentExamAdapter(MyApplication.getContext(), myTestpaperResultses);
        listView.setAdapter(classVideoContentExamAdapter);
        classVideoContentExamAdapter.notifyDataSetChanged();
    }

    private void init() {
        listView = (ListView) view.findViewById(R.id.fragment_class_video_exam_listview);
        noSearchTv=(TextView) view.findViewById(R.id.fragment_class_video_exam_nofavorite_tv);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        intent = getActivity().getIntent();
        token = MyApplication.getToken();
        classId = intent.getStringExtra("classId");
        // Holds an empty list until initList replaces it with the server's results.
        myTestpaperResultses = new ArrayList<>();

    }

    private void postClassData() {
        okHttpClient.newCall(getRequest("/Testpaper/testpaper")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    examRoot = gson.fromJson(result, ExamRoot.class);
                    LogUtil.e(TAG, examRoot.toString());
                    // A response with no data, or no results list, is handled like a failure and
                    // shows the toast instead of reaching initList. An empty list still counts as
                    // success and shows the empty-state label.
                    handler.sendEmptyMessage(examRoot.getData() == null || examRoot.getData().getMyTestpaperResults() == null ? 400 : SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }

            }
        });
    }

    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("courseId", classId)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.learning.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen sends a fresh request and
        // rebuilds the list.
        postClassData();
    }
}
