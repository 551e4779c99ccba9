/*
 * Lists the current user's orders. onCreate sets up the views and the client, then requests the
 * order list once with the login token. The reply, a JSON array, is parsed on an OkHttp worker
 * thread into MyShoppingNum items. Those items go to the handler as msg.obj, and the handler binds
 * them on the main thread. A network failure or a bad reply shows the server-error toast instead.
 */
package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.MyShoppingNumAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MyShoppingNum;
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
 * 我的订单: the user's course and deal orders, newest first.
 */
public class MyShoppingNumActivity extends BaseActivity {

    private static final String TAG = "MyShoppingNumActivity";
    /**
     * Message code for a parsed order list; 400 marks a network or parse failure.
     */
    static final int SUCESS_CLASS = 1;
    ListView listView;
    TextView noTv;
    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    MyShoppingNumAdapter myShoppingNumAdapter;

    /**
     * Created with the activity on the main thread, so it may touch views; both cases close the
     * progress dialog opened in postClassData.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    // The cast matches the list built in onResponse for this code.
                    initList((List<MyShoppingNum>) msg.obj);
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_shopping_num);
        setTitle("我的订单", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        listView = (ListView) findViewById(R.id.my_shopping_num_activity_listview);
        noTv = (TextView) findViewById(R.id.my_shopping_num_activity_no_tv);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        token = MyApplication.getToken();
        // The list is loaded only here, once per activity instance, not on resume.
        postClassData();
    }

    private void initList(List<MyShoppingNum> myShoppingNumList) {
        // An empty array shows the "no orders" text and an empty list.
        noTv.setVisibility(myShoppingNumList.size() != 0 ? View.GONE : View.VISIBLE);
        // The adapter is rebuilt on each load and kept in a field.
        myShoppingNumAdapter = new MyShoppingNumAdapter(this, myShoppingNumList);
        listView.setAdapter(myShoppingNumAdapter);
    }

    private void postClassData() {
        // Stays up until the handler receives either result.
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder().url("https://www.app.example/app/mapi_v2/User/getOrderList").post(requestBody).build();
        // The callback runs on an OkHttp worker thread, so the views are updated only through the
        // handler.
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
                    List<MyShoppingNum> myShoppingNumList = new ArrayList<>();
                    // The reply must be a top-level JSON array; a non-array or malformed reply
                    // throws and is reported as 400.
                    for (JsonElement obj : new JsonParser().parse(result).getAsJsonArray()) {
                        myShoppingNumList.add(gson.fromJson(obj, MyShoppingNum.class));
                    }
                    // Items keep the order the server sent them in.
                    handler.obtainMessage(SUCESS_CLASS, myShoppingNumList).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
}
