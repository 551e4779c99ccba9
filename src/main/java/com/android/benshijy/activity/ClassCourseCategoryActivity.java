/*
 * Lets the user pick a course category and returns it to the caller. init builds the HTTP client
 * and an empty list, then postClassHttp posts an empty form to the category endpoint. The OkHttp
 * callback runs off the main thread, fills allPublicClasses from the JSON array reply and signals
 * the handler, which calls initData to show the items in a three-column grid. Tapping a cell sets
 * RESULT_OK with the chosen item and finishes, so the screen is meant to be started for a result.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.AllPublicClassAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.AllPublicClass;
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
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//课程分类
public class ClassCourseCategoryActivity extends BaseActivity {
    RecyclerView recyclerView;
    AllPublicClassAdapter allPublicClassAdapter;
    List<AllPublicClass> allPublicClasses;
    AllPublicClass allPublicClass;

    OkHttpClient okHttpClient;
    Gson gson;

    private static final String TAG = "ClassCourseCategoryActi";
    /**
     * Message code for a successful load; 400 is the failure code, so the two values must stay
     * distinct.
     */
    static final int SUCESS_ALL_CALSS = 0x04;


    /**
     * Created on the main thread while the activity is constructed, so the no-argument Handler
     * binds to the main Looper and handleMessage may touch views that the background callback must
     * not.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_ALL_CALSS://获取全部课程分类  成功
                    SuccinctProgress.dismiss();
                    // The list is already filled here, because the callback appends every item
                    // before it sends this message.
                    initData();
                    break;
                case 400://请求失败
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter reads the same list the request filled, so the grid shows exactly what the
        // callback added.
        allPublicClassAdapter = new AllPublicClassAdapter(this, allPublicClasses);
        recyclerView.setAdapter(allPublicClassAdapter);
        allPublicClassAdapter.setListeren(new AllPublicClassAdapter.onClickListeren() {
            @Override
            public void onClick(RecyclerView parent, View view, int position, AllPublicClass mData) {
                Intent intent = new Intent();
                intent.putExtra("allPublicClass", mData);
                // The caller reads the chosen category from the "allPublicClass" extra of this
                // result Intent.
                setResult(RESULT_OK,intent);
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class_course_category);
        setTitle("课程分类", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.class_course_category_activity_recy);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // Created before the request starts so the callback has a list to append to.
        allPublicClasses = new ArrayList<>();

        postClassHttp();
    }

    private void postClassHttp() {

        RequestBody requestBody = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .url(" https://www.learning.example/mobile-app/mapi_v2/Category/getAllCategories")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    JsonParser parser = new JsonParser();
                    // The reply must be a top-level JSON array; an object or malformed text throws
                    // here and is reported as code 400. An empty array still counts as success and
                    // shows an empty grid.
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    for (JsonElement obj : jarray) {
                        allPublicClass = gson.fromJson(obj, AllPublicClass.class);
                        allPublicClasses.add(allPublicClass);
                    }
                    handler.sendEmptyMessage(SUCESS_ALL_CALSS);

                } catch (Exception e) {
                    // If parsing fails partway, items already appended stay in the list, but
                    // initData is not called, so they are not shown.
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }


}
