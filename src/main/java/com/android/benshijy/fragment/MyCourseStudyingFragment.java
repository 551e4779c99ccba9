/*
 * Shows the signed-in user's in-progress courses in a list and opens a course screen when a row is
 * tapped. Each time the fragment resumes, postClassData shows a progress dialog and posts the
 * saved token to the course endpoint through OkHttp. The callback runs on OkHttp's thread, parses
 * the reply into the shared publicClass field and sends a message code to the handler. The handler
 * dismisses the dialog and either rebuilds the list from publicClass or shows an error toast. init
 * must run before initListener and before any request, because it creates the client, the Gson
 * instance and the views they use.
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
import com.android.benshijy.activity.ClassLiveContentActivity;
import com.android.benshijy.activity.ClassVideoContentActivity;
import com.android.benshijy.adapter.MyCourseStudyingFragmentAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.PublicClass;
import com.android.benshijy.utils.LogUtil;
import com.android.benshijy.view.SuccinctProgress;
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

public class MyCourseStudyingFragment extends Fragment {
    private static final String TAG = "MyCourseStudyingFragmen";

    /**
     * Message codes for the handler; SUCESS_CLASS means publicClass now holds a reply whose data
     * list is non-null.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_PUBLIC_CALSS_UPDATA = 6;
    View view;
    ListView listView;
    TextView noSearchTv;
    MyCourseStudyingFragmentAdapter myCourseStudyingFragmentAdapter;
    /**
     * Written by the network callback and read by initList on the handler's thread; the message
     * sent after the write is what orders the write before the read.
     */
    PublicClass publicClass;
    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    /**
     * Replaced in initList by the parsed list, so the field and the adapter share the list from
     * the latest reply.
     */
    List<PublicClass.Data> dataArrayList;
    int start = 0;
    boolean isClassUpdata = true;

    public MyCourseStudyingFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_course_studying, container, false);
        init();
        initListener();
        return view;
    }

    private void init() {
        listView = (ListView) view.findViewById(R.id.my_course_studying_fragment_listview);
        noSearchTv = (TextView) view.findViewById(R.id.my_course_studying_fragment_noserch);
        publicClass = new PublicClass();
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // The token is read once per view creation, so a token changed later is not sent until the
        // view is rebuilt.
        token = MyApplication.getToken();
        dataArrayList = new ArrayList<>();
        Log.e(TAG, "init: ");
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null live address fails the empty-string test below and opens the live screen,
                // the same as a non-empty address.
                PublicClass.Data data = (PublicClass.Data) myCourseStudyingFragmentAdapter.getItem(position);
                // Courses without a live address are recorded videos
                if ("".equals(data.getLiveAddress())) {
                    String classId = data.getId();
                    Log.e(TAG, "onItemClick: "+classId );

                    Intent intent = new Intent(getActivity(), ClassVideoContentActivity.class);
                    intent.putExtra("classId", classId);
                    startActivity(intent);
                }else {
                    String classId = data.getId();

                    Intent intent = new Intent(getActivity(),ClassLiveContentActivity.class);
                    intent.putExtra("classId",classId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a course screen reloads the list and shows the
        // progress dialog again.
        postClassData();
    }

    /**
     * Handler() binds to the looper of the thread that builds the fragment, so handleMessage runs
     * there and may touch views; the OkHttp callbacks only send codes to it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initList();
                    break;
                // 400 is this class's code for a network failure, a response that could not be
                // parsed and one without a data list.
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(),"服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                // Only closes the progress dialog; the list is left as it is.
                case SUCESS_PUBLIC_CALSS_UPDATA:
                    SuccinctProgress.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private void initList() {
        // getData() is non-null here because the callback sends SUCESS_CLASS only in that case; an
        // empty list shows the no-results text instead of rows.
        if (publicClass.getData().size() != 0){
            noSearchTv.setVisibility(View.GONE);
        }else {
            noSearchTv.setVisibility(View.VISIBLE);
        }
        dataArrayList = publicClass.getData();
        // A new adapter is built on each successful load, so the rows always come from the latest
        // reply.
        myCourseStudyingFragmentAdapter = new MyCourseStudyingFragmentAdapter(getActivity(),dataArrayList);
        listView.setAdapter(myCourseStudyingFragmentAdapter);
        myCourseStudyingFragmentAdapter.notifyDataSetChanged();


    }


    private void postClassData(){
        SuccinctProgress.showSuccinctProgress(getActivity(), "请求数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Course/getLearningCourse")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
                Log.e(TAG, "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    LogUtil.e(TAG, "onResponse: " +result);
                    publicClass = gson.fromJson(result,PublicClass.class);
                    LogUtil.e(TAG, "onResponse: "+publicClass.toString() );
                    // For example, a reply whose data field is missing parses with getData() null
                    // and yields code 400, so initList is never reached with a null list.
                    handler.sendEmptyMessage(publicClass.getData() != null ? SUCESS_CLASS : 400);
                }catch (Exception e){
                    Log.e(TAG, "onResponse: "+e.toString());
                    handler.sendEmptyMessage(400);
                }

            }
        });
    }

    private Request getRequest(String url){
        // The form carries the token and a fixed limit of 100 courses per request.
        RequestBody requestBody = new FormBody.Builder()
                .add("token",token)
                .add("limit","100")
                .build();
        Request request = new Request.Builder()
                .url(" https://api.learning-portal.example/app/mapi_v2"+url)
                .post(requestBody)
                .build();
        return request;
    }

}
