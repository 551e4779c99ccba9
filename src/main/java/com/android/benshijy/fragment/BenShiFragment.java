/*
 * Builds the home page: three tiles open the learning, earning and job-search screens, and a list
 * shows recommended courses. onCreateView inflates the layout once, binds the views and creates
 * the HTTP client in init, attaches the listeners, then posts an empty form to the recommend
 * endpoint. The OkHttp callback runs on a background thread, parses the JSON array into
 * BenShiClass objects, stores them in benShiClasses and signals the Handler, which on the main
 * thread builds the adapter and sets it on the list. Any failure becomes message 400 and a toast.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.activity.ClassLiveContentActivity;
import com.android.benshijy.activity.ClassVideoContentActivity;
import com.android.benshijy.activity.MakeBigMoneyMainActivity;
import com.android.benshijy.activity.SearchJobActivity;
import com.android.benshijy.activity.XueBenShiActivity;
import com.android.benshijy.adapter.BenShiClassAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.BenShiClass;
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
import okhttp3.Response;

/**
 * 首页"本是"：学本事、赚大钱、找工作三个入口和推荐课程
 */
public class BenShiFragment extends Fragment {
    /**
     * Message code for a successful load; 400 is the failure code used beside it, so any new code
     * must differ from both.
     */
    static final int SUCESS_RECOMMEND_CALSS = 5;
    View view;
    RelativeLayout xueBenShiRl, zhuanDaQianRl, zhaoGongZuoRl;
    ListView listView;
    OkHttpClient okHttpClient;
    Gson gson;
    BenShiClassAdapter benShiClassAdapter;
    List<BenShiClass> benShiClasses;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so a later call reuses the same layout
        // instead of inflating it again; init, the listeners and the request still run every time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_benshi, container, false);
        }
        // init must run before initListener and the request, because both use the views and
        // okHttpClient that init assigns.
        init();
        initListener();
        postRecommendClassHttp();
        return view;
    }

    private void initListener() {
        xueBenShiRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), XueBenShiActivity.class));
            }
        });
        zhuanDaQianRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MakeBigMoneyMainActivity.class));
            }
        });
        zhaoGongZuoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchJobActivity.class));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so position indexes the same list that was last
                // shown.
                BenShiClass benShiClass = (BenShiClass) benShiClassAdapter.getItem(position);
                // 没有直播地址的是录播课程
                Intent intent = new Intent(getActivity(), "".equals(benShiClass.getLiveAddress())
                        ? ClassVideoContentActivity.class : ClassLiveContentActivity.class);
                // Passes the course id under the extra key "classId".
                intent.putExtra("classId", benShiClass.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts an empty form body and expects a top-level JSON array of course objects in reply.
     */
    private void postRecommendClassHttp() {
        Request request = new Request.Builder()
                .url("https://api.learning.example/app/mapi_v2/Course/getRecommendCourses")
                .post(new FormBody.Builder().build())
                .build();
        // enqueue runs the call off the main thread, so the callbacks below never touch views;
        // they only post codes to the handler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body at once, and the body cannot be read a second
                // time.
                String result = response.body().string();
                // Any parse error, including a body that is a JSON object rather than an array, is
                // caught and reported as 400.
                try {
                    // Filled in a local list and assigned only when complete, so the handler never
                    // sees a half-filled list.
                    List<BenShiClass> list = new ArrayList<>();
                    for (JsonElement obj : new JsonParser().parse(result).getAsJsonArray()) {
                        list.add(gson.fromJson(obj, BenShiClass.class));
                    }
                    // Written on the network thread and read on the main thread when the message
                    // arrives; sending the message after the write keeps that order.
                    benShiClasses = list;
                    handler.sendEmptyMessage(SUCESS_RECOMMEND_CALSS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    private void init() {
        xueBenShiRl = (RelativeLayout) view.findViewById(R.id.benshi_fragment_xuebenshi_rl);
        zhuanDaQianRl = (RelativeLayout) view.findViewById(R.id.benshi_fragment_zhuandaqian_rl);
        zhaoGongZuoRl = (RelativeLayout) view.findViewById(R.id.benshi_fragment_zhaogongzuo_rl);
        listView = (ListView) view.findViewById(R.id.benshi_fragment_listview);
        // Connecting gives up after 10 s and reading after 30 s; either timeout ends in onFailure
        // and the 400 toast.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
    }

    /**
     * Built with the no-argument constructor while the fragment is constructed, so it is bound to
     * that thread's Looper and handleMessage runs where views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 400:
                    // Uses the application context from MyApplication rather than getActivity(),
                    // which can be null after the fragment detaches.
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                case SUCESS_RECOMMEND_CALSS:
                    // Each successful load builds a new adapter that replaces the previous one.
                    benShiClassAdapter = new BenShiClassAdapter(MyApplication.getContext(), benShiClasses);
                    listView.setAdapter(benShiClassAdapter);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
