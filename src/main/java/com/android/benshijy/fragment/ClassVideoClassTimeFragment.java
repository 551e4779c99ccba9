/*
 * Loads a course's lessons from the server, shows the lesson count and the summed video length,
 * and broadcasts the chosen lesson when a row is tapped. onCreateView runs init first (HTTP
 * client, token, the activity's "classId" extra, views), then starts the POST, then attaches the
 * click listener. The OkHttp callback runs on a worker thread, stores the parsed ClassTimeContent
 * in a field and posts a message. The handler then builds the duration text and the adapter on the
 * main thread. The click listener reads rows from that adapter.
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
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.adapter.ClassVideoContentClassTimeAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.ClassTimeContent;
import com.android.benshijy.entity.Lessons;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ClassVideoClassTimeFragment extends Fragment {


    View view;
    ListView listView;
    OkHttpClient okHttpClient;
    Gson gson;
    Intent intent;
    String token;
    String classId;
    ClassTimeContent classTimeContent;
    List<Lessons> lessonses;
    TextView durationTv;
    ClassVideoContentClassTimeAdapter classVideoContentClassTimeAdapter;
    private static final String TAG = "ClassVideoClassTimeFrag";
    static final int SUCESS_CLASS = 1;
    /**
     * Built on the thread that creates the fragment, so the network callback's messages are
     * handled where views may be touched. Message 1 means the lessons were parsed, and 400 means
     * the request or the parsing failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    lessonses = classTimeContent.getLessons();
                    // An empty lesson list skips the duration text, but an adapter is still
                    // installed below.
                    if(lessonses.size() != 0){
                        Integer min= 0, sec= 0;
                        // lesson lengths are "mm:ss"; sum minutes and seconds separately, skipping lessons without one
                            for (int j = 0; j < lessonses.size(); j++) {
                                // String.valueOf turns a null length into "null", which fails the
                                // pattern. A length like "1:02:03" also fails, because matches
                                // needs the whole string to match. Such lessons add nothing to the
                                // time but still count in the lesson total shown.
                                if (!String.valueOf(lessonses.get(j).getLength()).matches("\\d+:\\d+")) {
                                    continue;
                                }
                                String[] str = lessonses.get(j).getLength().split(":");
                                min = min + Integer.parseInt(str[0]);
                                sec = sec + Integer.parseInt(str[1]);
                            }
                            // Whole minutes are carried out of the seconds total. For example,
                            // "12:40" and "3:35" give min 15 and sec 75, so x is 1, y is 15 and
                            // the text reads 16分15秒. Below 60 seconds the sums are shown as they
                            // are.
                            if (sec >= 60) {
                                int x = sec / 60;
                                int y = sec % 60;
                                int sum = min + x;
                                durationTv.setText("共" + lessonses.size() + "个课时,视频课时总时长为" + sum + "分" + y + "秒");
                            }else{
                                durationTv.setText("共" + lessonses.size() + "个课时,视频课时总时长为" + min + "分" + sec + "秒");
                            }
                    }
                    classVideoContentClassTimeAdapter = new ClassVideoContentClassTimeAdapter(MyApplication.getContext(), lessonses);
                    listView.setAdapter(classVideoContentClassTimeAdapter);
                    break;
                case 400:
                    Toast.makeText(MyApplication.getContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_class_video_class_time,container,false);
        init();
        postClassData();
        initListener();
        return view;
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped lesson, the full lesson list (cast to Serializable for putExtra) and
                // its index go out together in one local broadcast with action "2".
                Lessons lessons= (Lessons) classVideoContentClassTimeAdapter.getItem(i);
                Intent intent = new Intent("2");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent.putExtra("lessons",lessons).putExtra("lessonses", (Serializable) lessonses).putExtra("position",i));
            }
        });
    }

    private void init() {
        // The client allows 10 seconds to connect or write and 30 seconds to read; past those
        // limits the call ends in onFailure.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30,TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // This empty placeholder stays until onResponse replaces it with the parsed content.
        classTimeContent = new ClassTimeContent();
        intent = getActivity().getIntent();
        token = MyApplication.getToken();
        classId = intent.getStringExtra("classId");
        listView = (ListView) view.findViewById(R.id.class_video_class_time_fragment_listview);
        durationTv = (TextView) view.findViewById(R.id.class_video_class_time_fragment_durationtv);

    }

    private void postClassData() {
        okHttpClient.newCall(getRequest(token,classId,"/Lesson/getCourseLessons")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's worker thread. Any exception from Gson, such as malformed JSON,
                // becomes message 400 instead of reaching the UI.
                String result = response.body().string();
                try {

                    classTimeContent = gson.fromJson(result, ClassTimeContent.class);
                    Log.e(TAG, "onResponse: "+result );
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }


            }
        });
    }

    /**
     * Builds a form POST carrying the token and course id, with the endpoint path appended to the
     * API base URL.
     */
    private Request getRequest(String token, String classId,String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("courseId", classId)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.learning.example/app/mapi_v2"+url)
                .post(requestBody)
                .build();
        return request;
    }
}
