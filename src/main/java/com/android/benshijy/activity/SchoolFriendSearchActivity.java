/*
 * Lets the user search for schoolmates by keyword. A tap on the search icon posts the typed text
 * and the stored token as a form to the backend. On OkHttp's background thread the reply is parsed
 * as a JSON array of SchoolFriendSearch objects. The parsed list reaches the main thread through
 * the handler, which refills the shared list and rebuilds the adapter, or shows a toast on code
 * 400 for any network or parse failure. A local broadcast with action "999" repeats the search
 * with the current keyword. onCreate must call init before initListener and registerBroadcast,
 * because both use the views and client that init sets up.
 */
package com.android.benshijy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.adapter.SchoolFriendSearchAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.SchoolFriendSearch;
import com.android.benshijy.view.SuccinctProgress;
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

/**
 * 搜索校友
 */
public class SchoolFriendSearchActivity extends BaseActivity {


    private static final String TAG = "SchoolFriendSearchActiv";
    /**
     * 搜索成功
     */
    static final int SUCESS_CLASS = 1;
    /**
     * Replaced with a new instance on every successful search instead of being notified of
     * changes.
     */
    SchoolFriendSearchAdapter schoolFriendSearchAdapter;
    /**
     * 网络框架
     */
    OkHttpClient okHttpClient;
    ListView listView;
    /**
     * 序列化
     */
    Gson gson;
    SchoolFriendSearch schoolFriendSearch;
    /**
     * Read and written only on the main thread by the handler; the adapter is given this same list
     * object.
     */
    List<SchoolFriendSearch> schoolFriendSearchList;
    /**
     * 返回无搜索显示
     */
    TextView noTv;
    ImageView searchIv;
    EditText searchEt;
    /**
     * token
     */
    String token;

    /**
     * 搜索关键字
     */
    String name = "";

    private IntentFilter intentFilter;

    private FollowReceiver followReceiver;
    /**
     * handler更新主线程UI
     */
    Handler handler=new Handler(){
        // The handler is built while the activity's fields initialize on the main thread, so it
        // binds to the main looper and its code may touch views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    schoolFriendSearchList.clear();
                    // The cast is unchecked; msg.obj for this code is always the ArrayList built
                    // in onResponse.
                    schoolFriendSearchList.addAll((List<SchoolFriendSearch>) msg.obj);
                    setListview();
                    break;
                // 400 is this class's own failure code, sent for both IOException and parse
                // errors; the progress dialog is dismissed first so it does not stay on screen.
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_school_friend_search);
        setTitle("搜索校友",Color.WHITE);

        setBackArrow(R.mipmap.write_fanhui);

        init();
        initListener();
        registerBroadcast();
    }



    private void initListener() {
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with "" turns the Editable into a String; only an empty field is
                // rejected, so text of spaces alone is still sent.
                name=searchEt.getText()+"";
                if ("".equals(name)){
                    mToast("请输入内容");
                }else {
                    postClassData();
                }
            }
        });

    }

    private void init() {
        listView = (ListView) findViewById(R.id.school_friend_search_avtivity_listview);
        searchEt = (EditText) findViewById(R.id.school_friend_search_avtivity_searchet);
        searchIv = (ImageView) findViewById(R.id.school_friend_search_avtivity_searchiv);
        noTv = (TextView) findViewById(R.id.school_friend_search_avtivity_nosearch_tv);
        // Connect and write give up after 10 seconds, but reads are allowed 30 seconds for a slow
        // search reply.
        okHttpClient=new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        gson=new Gson();
        // The token is read once here; a token changed later in the application is not seen by
        // this screen.
        token= MyApplication.getToken();
        schoolFriendSearchList = new ArrayList<>();

    }

    /**
     * 广播
     */
    private void registerBroadcast() {
        intentFilter=new IntentFilter();
        intentFilter.addAction("999");
        followReceiver=new FollowReceiver();
        // Registered on the application context's LocalBroadcastManager and unregistered with the
        // same instance in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(followReceiver,intentFilter);
    }

    /**
     * 设置搜索结果显示
     */
    private void setListview() {

        // An empty result shows the "no result" text while the list itself stays visible.
        if (schoolFriendSearchList.size() != 0) {
            noTv.setVisibility(View.GONE);
        } else {
            noTv.setVisibility(View.VISIBLE);
        }
        schoolFriendSearchAdapter = new SchoolFriendSearchAdapter(this, schoolFriendSearchList);
        listView.setAdapter(schoolFriendSearchAdapter);
    }

    /**
     * 访问网络开线程
     */
    private void postClassData() {
        // The dialog is shown before the call is queued; each callback path sends a handler
        // message that dismisses it.
        SuccinctProgress.showSuccinctProgress(SchoolFriendSearchActivity.this,"请求数据中···", 0,false,true);
        okHttpClient.newCall(getRequest("/User/searchFriend"))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read as a string on OkHttp's background thread, never on the
                        // main thread.
                        final String result=response.body().string();
                        Log.e(TAG, "onResponse: "+result );
                        try {
                            List<SchoolFriendSearch> list = new ArrayList<>();

                            JsonParser parser=new JsonParser();
                            // If the top-level JSON is an object rather than an array,
                            // getAsJsonArray throws and the catch reports 400.
                            JsonArray jarray=parser.parse(result).getAsJsonArray();
                            for(JsonElement obj:jarray){
                                // The field is overwritten for each element, so after the loop it
                                // holds only the last parsed item.
                                schoolFriendSearch =gson.fromJson( obj,SchoolFriendSearch.class);
                                list.add(schoolFriendSearch);
                            }

                            handler.sendMessage(handler.obtainMessage(SUCESS_CLASS, list));
                        }catch (Exception e){
                            handler.sendEmptyMessage(400);
                        }

                    }
                });
    }

    /**
     * 创建Request
     */
    private Request getRequest(String url) {
        // The form always carries two fields, name and token, both read from fields at the moment
        // the request is built.
        RequestBody requestBody=new FormBody.Builder()
                .add("name",name)
                .add("token",token)
                .build();
        Request request=new Request.Builder()
                .url(" https://www.jobs-backend.example/app/mapi_v2"+url)
                .post(requestBody)
                .build();
        return request;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(followReceiver);
    }
    class FollowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The search reruns with whatever keyword is stored in name; unlike the click path,
            // there is no empty check here.
            postClassData();
        }
    }

}
