/*
 * Lists the projects the user has bid on and opens a project's detail screen on tap. onCreateView
 * sets up the views, client and token, wires the click listener, then posts the token to the
 * biddings endpoint. The response is a JSON array parsed on the OkHttp thread into a new list.
 * Only after the whole array parses is that list stored in bidList and SUCESS_CLASS posted, and
 * the handler then builds the adapter on the main thread.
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
import com.android.benshijy.activity.MyProjectContenActivity;
import com.android.benshijy.adapter.MyProjectAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.MyProject;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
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

/**
 * 我的投标：列出我投过标的项目，点一行看投标详情
 */
public class MyProjectBidFragment extends Fragment {
    private static final String TAG = "MyProjectBidFragment";

    /**
     * Message code for a fully parsed response; 400 is used for network or parse failure.
     */
    static final int SUCESS_CLASS = 1;
    View view;
    ListView listView;
    TextView noSearchTv;
    MyProjectAdapter myProjectAdapter;
    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    /**
     * Replaced as a whole by the network callback, never changed in place, and read only by
     * initList.
     */
    List<MyProject> bidList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_project_bid, container, false);
        init();
        initListener();
        // The request comes last because the callback and listener use fields that init sets up.
        postClassData();
        return view;
    }

    private void init() {
        listView = (ListView) view.findViewById(R.id.my_project_bid_fragment_listview);
        noSearchTv = (TextView) view.findViewById(R.id.my_project_bid_fragment_nosearch_tv);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // The token is read once per view creation and sent with the request.
        token = MyApplication.getToken();
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyProjectContenActivity.class);
                // The clicked MyProject object itself goes into the intent as an extra for the
                // detail activity.
                intent.putExtra("myProject", (MyProject) myProjectAdapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initList();
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initList() {
        // An empty list shows the no-results text but still sets an empty adapter, which replaces
        // any earlier one.
        noSearchTv.setVisibility(bidList.size() != 0 ? View.GONE : View.VISIBLE);
        myProjectAdapter = new MyProjectAdapter(getActivity(), bidList);
        listView.setAdapter(myProjectAdapter);
    }

    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(getActivity(), "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://api.learning-portal.example/app/mapi_v2/Bidding/getMyBiddings")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    // 解析到新的列表，在主线程里再交给Adapter
                    List<MyProject> list = new ArrayList<>();
                    // The body must be a top-level JSON array. A non-array body or an element Gson
                    // cannot map throws, and the catch sends 400.
                    for (JsonElement obj : new JsonParser().parse(result).getAsJsonArray()) {
                        list.add(gson.fromJson(obj, MyProject.class));
                    }
                    // Assigned only after every element has parsed, so initList never sees a
                    // partly filled list.
                    bidList = list;
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
}
