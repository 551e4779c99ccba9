/*
 * Fetches the homework list for the current course and shows it in a list, with an empty-state
 * text when the result is empty. Each onResume posts the token and the host activity's "classId"
 * extra to "/Course/homework" on an OkHttp background thread. The callback parses the body as a
 * JSON array of Homework and passes the list to the main-thread Handler, which refills homeworks
 * and rebuilds the adapter, or shows a toast on network or parse failure (message 400). init runs
 * in onCreateView, before onResume, because the request reads the token and classId it sets.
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
import com.android.benshijy.adapter.ClassVideoContentHomeworkAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.Homework;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ClassVideoHomeworkFragment extends Fragment {

    View view;
    ListView listView;
    private final static String TAG="ClassVideoHomeworkFragm";
    OkHttpClient okHttpClient;
    Gson gson;
    Intent intent;
    String token,classId;
    /**
     * Backing list for the adapter. The Handler refills this same instance, and each new adapter
     * is given it.
     */
    ArrayList<Homework> homeworks;
    Homework homework;
    ClassVideoContentHomeworkAdapter classVideoContentHomeworkAdapter;
    TextView noSearchTv;
   /**
    * Message code for a parsed list. Failures use the literal 400 instead.
    */
   static final int SUCESS_CLASS=1;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_class_video_homework,container,false);
        init();
        return view;
    }
    private void init() {
        listView=(ListView) view.findViewById(R.id.fragment_class_video_homework_listview);
        noSearchTv=(TextView)view.findViewById(R.id.fragment_class_video_homework_nofavorite_tv);
        okHttpClient=new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson=new Gson();
        // The course id comes from the launching Intent of the host activity, not from fragment
        // arguments. If that extra is absent, getStringExtra returns null.
        intent=getActivity().getIntent();
        token= MyApplication.getToken();
        classId=intent.getStringExtra("classId");
        homeworks=new ArrayList<>();
    }
    /**
     * The Handler is created on the fragment's thread, the main thread, so list and toast updates
     * from network results happen here and not on OkHttp's callback thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCESS_CLASS:
                    // Clearing and refilling keeps the same list object, so the adapter built in
                    // initList sees the new rows.
                    homeworks.clear();
                    homeworks.addAll((ArrayList<Homework>) msg.obj);
                    initList();
                    break;
                case 400:
                    Toast.makeText(MyApplication.getContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A fresh adapter is built on every successful load instead of reusing the previous one. An
     * empty result still installs an empty adapter and shows noSearchTv.
     */
    private void initList() {

        if(homeworks.size()!=0){
            noSearchTv.setVisibility(View.GONE);
        }else {
            noSearchTv.setVisibility(View.VISIBLE);
        }

        classVideoContentHomeworkAdapter =new ClassVideoContentHomeworkAdapter(MyApplication.getContext(),homeworks);
        listView.setAdapter(classVideoContentHomeworkAdapter);
        classVideoContentHomeworkAdapter.notifyDataSetChanged();
    }

    private void postClassData() {
        okHttpClient.newCall(getRequest("/Course/homework"))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // This read sits outside the try block, so an IOException thrown while
                        // reading the body leaves onResponse without sending message 400.
                        String result=response.body().string();
                        try {
                            Log.e(TAG, "onResponse: "+result);
                            ArrayList<Homework> list=new ArrayList<>();

                            JsonParser parser = new JsonParser();
                            // The top-level JSON must be an array. An object or malformed text
                            // throws, and the catch turns that into message 400.
                            JsonArray jarray = parser.parse(result).getAsJsonArray();
                            for ( JsonElement jb :jarray) {
                                // The homework field only serves as a temporary for each parsed
                                // element.
                                homework=gson.fromJson(jb,Homework.class);
                                list.add(homework);
                            }
                            handler.obtainMessage(SUCESS_CLASS,list).sendToTarget();
                        }catch (Exception e){
                            handler.sendEmptyMessage(400);
                        }
                    }
                });
    }
    /**
     * Builds a form POST with token and courseId. The given path is appended to the fixed base, so
     * "/Course/homework" gives the base followed by "/Course/homework".
     */
    private Request getRequest(String url) {
        RequestBody requestBody=new FormBody.Builder()
                .add("token",token)
                .add("courseId",classId)
                .build();
        Request request=new Request.Builder()
                .url(" https://api.service.example/app/mapi_v2"+url)
                .post(requestBody)
                .build();
        return request;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded every time the fragment resumes, so returning to this screen
        // refreshes it.
        postClassData();
    }
}
