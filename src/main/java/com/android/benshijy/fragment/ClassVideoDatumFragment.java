/*
 * Fetches the course's material entries as a JSON array, lists them with an empty-state label, and
 * opens ClassVideoContentDatumActivity with the tapped Datum. onCreateView runs init, starts the
 * POST, then sets the click listener. The OkHttp callback parses each array element into datumList
 * on a worker thread, then posts message 1, and the handler builds the adapter on the main thread.
 * A network error or a parse failure posts 400 instead, which shows a toast.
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
import com.android.benshijy.activity.ClassVideoContentDatumActivity;
import com.android.benshijy.adapter.ClassVideoContentDatumAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.Datum;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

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

public class ClassVideoDatumFragment extends Fragment {

    View view;
    ListView listView;
    Gson gson;
    OkHttpClient okHttpClient;
    Intent intent;
    String token;
    String classId;
    Datum datum;
    List<Datum> datumList;
    static final int SUCESS_CLASS = 1;
    private static final String TAG = "ClassVideoDatumFragment";
    ClassVideoContentDatumAdapter classVideoContentDatumAdapter;
    TextView noSearchTv;
    /**
     * Moves the network result onto the thread that created the fragment, so initListview can
     * touch views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    initListview();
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
        view = inflater.inflate(R.layout.fragment_class_video_datum, container, false);
        init();
        postClassData();
        initListener();
        return view;
    }

    private void initListview() {
        // The empty-state label shows only when no entries were parsed. The adapter is installed
        // either way.
        if(datumList.size()!=0){
            noSearchTv.setVisibility(View.GONE);
        }else{
            noSearchTv.setVisibility(View.VISIBLE);
        }
        classVideoContentDatumAdapter = new ClassVideoContentDatumAdapter(MyApplication.getContext(), datumList);
        listView.setAdapter(classVideoContentDatumAdapter);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The Datum sent as the "datum" extra is the adapter's item at the tapped index.
                Datum datum = (Datum) classVideoContentDatumAdapter.getItem(i);
                Intent intent = new Intent(getActivity(), ClassVideoContentDatumActivity.class);
                intent.putExtra("datum", datum);
                startActivity(intent);

            }
        });
    }

    private void init() {
        noSearchTv=(TextView) view.findViewById(R.id.fragment_class_video_datum_nofavorite_tv);
        listView = (ListView) view.findViewById(R.id.fragment_class_video_datum_listview);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // Created here so it is non-null before any response. onResponse appends to it and the
        // adapter reads it.
        datumList = new ArrayList<>();
        datum = new Datum();
        intent = getActivity().getIntent();
        token = MyApplication.getToken();
        classId = intent.getStringExtra("classId");

    }

    private void postClassData() {
        okHttpClient.newCall(getRequest("/Course/material")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    JsonParser parser = new JsonParser();
                    // The body must be a top-level JSON array; an object or invalid text throws
                    // and is reported as 400. Each element maps to its own Datum, so an array of
                    // three objects adds three entries.
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    for (JsonElement obj : jarray) {
                        datum = gson.fromJson(obj, Datum.class);
                        datumList.add(datum);
                    }
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Uses the token and classId fields that init sets, so init must run before postClassData.
     */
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
}
