/*
 * Fetches the courses the user has already studied, lists them and opens a course's video page on
 * tap. onCreateView runs init, which finds views and builds the HTTP client, Gson and token, then
 * attaches the click listener. postClassData then shows a progress dialog and enqueues a POST. The
 * OkHttp callback runs on OkHttp's thread, so it only parses the JSON into publicClass and sends a
 * code to handler. handleMessage dismisses the dialog and either builds the list through initList
 * or shows a toast: code 1 means a parsed response with a non-null data list, and 400 covers
 * network failure, a null result and parse errors.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.activity.ClassVideoContentActivity;
import com.android.benshijy.adapter.MyCourseStudyedFragmentAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.PublicClass;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyCourseStudyedFragment extends Fragment {
    View view;
    String token;
    ListView listView;
    Gson gson;
    OkHttpClient okHttpClient;
    PublicClass publicClass;
    TextView noSearchTv;
    MyCourseStudyedFragmentAdapter myCourseStudyedFragmentAdapter;
    int start = 0;
    /**
     * The list handed to the adapter; clicks read items back from the adapter by position.
     */
    List<PublicClass.Data> dataArrayList;
    boolean isClassUpdata = true;
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_PUBLIC_CALSS_UPDATA = 6;
    private static final String TAG = "MyCourseStudyedFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_course_studyed, container, false);

        //初始化控件
        init();
        initListener();

        postClassData();

        return view;
    }

    private void init() {
        listView = (ListView) view.findViewById(R.id.my_course_studyed_fragment_listview);
        noSearchTv = (TextView) view.findViewById(R.id.my_course_studyed_fragment_noserch);
        // Connect and write give up after 10 seconds and reads after 30; a timeout reaches
        // onFailure and so shows the 400 toast.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // Read once here and sent with every request from getRequest.
        token = MyApplication.getToken();
        // Replaced by the parsed response before initList reads it, since initList only runs on
        // code 1.
        publicClass = new PublicClass();
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's id travels to ClassVideoContentActivity as the "classId"
                // extra.
                PublicClass.Data classItems = (PublicClass.Data) myCourseStudyedFragmentAdapter.getItem(position);
                String classId = classItems.getId();
                Log.e("onItemClick: ", classId);
                Intent intent = new Intent(getActivity(), ClassVideoContentActivity.class);
                intent.putExtra("classId", classId);
                startActivity(intent);
            }
        });

    }

    private void initList() {
        // An empty list shows the no-result text but still sets an adapter with zero rows.
        if (publicClass.getData().size() != 0) {
            noSearchTv.setVisibility(View.GONE);
        } else {
            noSearchTv.setVisibility(View.VISIBLE);
        }
        dataArrayList = publicClass.getData();
        myCourseStudyedFragmentAdapter = new MyCourseStudyedFragmentAdapter(getActivity(), dataArrayList);
        listView.setAdapter(myCourseStudyedFragmentAdapter);
    }

    /**
     * 学过的课程
     */
    private void postClassData() {
        // Each handler case dismisses this dialog.
        SuccinctProgress.showSuccinctProgress(getActivity(), "请求数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Course/getLearnedCourse")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in result for both logging and
                // parsing.
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    publicClass = gson.fromJson(result, PublicClass.class);
                    // Code 1 is sent only when parsing gave an object with a non-null data list,
                    // so initList never reads a null list; anything else sends 400.
                    handler.sendEmptyMessage(publicClass != null && publicClass.getData() != null ? SUCESS_CLASS : 400);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    private Request getRequest(String Url) {
        // Every request carries the stored token and a limit of 100 as form fields, posted to the
        // base address with the given path appended.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("limit", "100")
                .build();
        Request request = new Request.Builder()
                .url(" https://www.edu-portal.example/edu-app/mapi_v2" + Url)
                .post(requestBody)
                .build();
        Log.e(TAG, "getRequest: " + request.toString());
        return request;
    }


    /**
     * A Handler made with no looper argument is bound to the looper of the thread that constructs
     * the fragment, so handleMessage runs there and not on OkHttp's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initList();
                    break;
                case SUCESS_PUBLIC_CALSS_UPDATA:
                    SuccinctProgress.dismiss();
                    break;
                // Every failure the callback reports ends here, and the user sees only a generic
                // server-error toast.
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;

            }
            super.handleMessage(msg);
        }
    };
}
