/*
 * Lists the user's job entries returned for the stored token, loading a first page on creation and
 * further pages when the list is scrolled to its end. Network calls are enqueued on OkHttp worker
 * threads, parse the JSON into the shared myJobAll field and post a message; the Handler then
 * builds or extends the adapter on the main thread. The first load sets up the adapter and later
 * pages append to dataList. An empty page stops further loading for the rest of the activity's
 * life. Tapping a row opens the job detail screen with that row's data.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.MyJobAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MyJobAll;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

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

public class MyJobActivity extends BaseActivity {

    private static final String TAG = "MyJobActivity";

    /**
     * Message code for the first page, which sets up the adapter; SUCESS_PUBLIC_CALSS_UPDATA marks
     * a later page, which is appended. 400 is the failure code.
     */
    static final int SUCESS_CLASS = 0x01;//成功
    static final int SUCESS_PUBLIC_CALSS_UPDATA = 0x06;//成功

    ListView listView;

    OkHttpClient okHttpClient;

    /**
     * Holds the latest parsed reply; each callback overwrites it before posting its message, and
     * the Handler then reads it on the main thread.
     */
    MyJobAll myJobAll;

    Gson gson;
    String token;

    MyJobAdapter myJobAdapter;

    List<MyJobAll.Data> dataList;

    TextView noSearchTv;
    /**
     * Offset of the last page requested; it grows by 10 before each scroll-triggered request, so
     * the first extra page asks for start 10 and the next for 20.
     */
    int start = 0;
    /**
     * Stays true until a page comes back empty; after that, reaching the bottom only shows a toast
     * instead of sending a request.
     */
    boolean isClassUpdata = true;

    /**
     * Created during activity construction, so it runs on the main thread and receives results
     * from the worker-thread callbacks. Each listed branch dismisses the progress dialog first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    setListview();
                    break;
                case SUCESS_PUBLIC_CALSS_UPDATA:
                    SuccinctProgress.dismiss();
                    upDataListData();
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
        setContentLayout(R.layout.activity_my_job);
        setTitle("职 位", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);

        init();
        initListener();

        //进来的时候请求的界面
        postClassData();
    }

    /**
     * 上拉了之后复用
     */
    private void upDataListData() {
        // An empty page marks the end of the data; nothing is appended, and nothing in this class
        // sets the flag back to true.
        if (myJobAll.getData().size() == 0) {
            isClassUpdata = false;
        } else {
            // dataList is the list object taken from the first reply, so new rows are appended to
            // it and the adapter is given the grown list.
            dataList.addAll(myJobAll.getData());
            myJobAdapter.upData(dataList);
            myJobAdapter.notifyDataSetChanged();//刷新数据
        }
    }

    private void setListview() {
        //初始化
        dataList = myJobAll.getData();
        if (dataList.size() != 0) {
            noSearchTv.setVisibility(View.GONE);
        } else {
            noSearchTv.setVisibility(View.VISIBLE);
        }


        // upDataListData works on this adapter, so the first page must be handled before any later
        // page.
        myJobAdapter = new MyJobAdapter(MyJobActivity.this, dataList);
        listView.setAdapter(myJobAdapter);


    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyJobAll.Data data = (MyJobAll.Data) myJobAdapter.getItem(position);
                Intent intent = new Intent(MyJobActivity.this, SearchJobContentActivity.class);
                // The tapped row's data is passed to the detail screen under the key myjobdata.
                intent.putExtra("myjobdata", data);
                startActivity(intent);

            }
        });


        //监听listview滑动到底部
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // The check runs only when scrolling stops, so one fling to the end triggers
                    // at most one request.
                    case SCROLL_STATE_IDLE:
                        // 当不滚动时

                        // 判断滚动到底部
                        boolean flag = isListViewReachBottomEdge(view);
                        if (flag) {
                            if (isClassUpdata) {//判断有数据采取加载
                                // The offset is advanced before the request. For example, after
                                // the first page start goes from 0 to 10, and the request sends
                                // start=10.
                                start += 10;
                                postJobHttp(start);//返回数据
                            } else {
                                Toast.makeText(MyApplication.getContext(), "没用更多申请工作", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;

                    default:
                        break;


                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }

    /**
     * Returns true only when the adapter's last item is visible and its bottom edge fits inside
     * the list's height, meaning the item is fully shown.
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        /**
         * getLastVisiblePosition() 获取当前可见的列表项的最大索引
         * getFirstVisiblePosition()
         * getChildAt(int index) 获取指定索引的view
         * 列表项的索引是从0开始算起的 就是position
         */
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // getChildAt indexes visible children from the first visible one, so the last item's
            // child index is last minus first; for example, 20 items with positions 14 to 19
            // visible give child 5. For an empty list both sides of the check above are -1, and
            // getChildAt(-1) returns null, so the result stays false.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = bottomChildView != null && (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

    private void init() {
        listView = findViewById(R.id.my_job_activity_listview);
        noSearchTv = findViewById(R.id.my_job_activity_nojob_tv);
        // 创建OKHTTPClient对象
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//连接超时
                .writeTimeout(10, TimeUnit.SECONDS)//写入
                .readTimeout(30, TimeUnit.SECONDS)//读取
                .build();
        myJobAll = new MyJobAll();
        gson = new Gson();
        token = MyApplication.getToken();
        Log.e(TAG, "init");

    }


    /**
     * Requests a later page from the same endpoint as postClassData and adds the start offset; the
     * reply is appended rather than replacing the list.
     */
    private void postJobHttp(int start) {

        SuccinctProgress.showSuccinctProgress(MyJobActivity.this, "请求数据中···", 0, false, true);

        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("start", String.valueOf(start))
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app-server.example/server-app/mapi_v2/Job/findMyjobApplyFocus")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败的时候
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("onResponse: ", result);
                //对请求返回数据进行解析
                try {
                    // The parsed page replaces myJobAll, whose data list upDataListData then
                    // appends; a parse error becomes the 400 message.
                    myJobAll = gson.fromJson(result, MyJobAll.class);
                    Log.e(TAG, "onResponse: " + myJobAll.toString());
                    handler.sendEmptyMessage(SUCESS_PUBLIC_CALSS_UPDATA);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }


            }
        });

    }

    /**
     * 我的职位的接口
     */
    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(MyJobActivity.this, "请求数据中···", 0, false, true);


        okHttpClient.newCall(getRequest("/Job/findMyjobApplyFocus")).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败的时候
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                //对请求返回数据进行解析
                try {
                    // A bare empty JSON array is handled separately because Gson cannot map an
                    // array onto the MyJobAll object. The existing object gets an empty list
                    // instead, and setListview then shows the no-job text.
                    if ("[]".equals(result)) {//没有数据的时候
                        myJobAll.setData(new ArrayList<MyJobAll.Data>());
                        handler.sendEmptyMessage(SUCESS_CLASS);
                    } else {
                        myJobAll = gson.fromJson(result, MyJobAll.class);
                        Log.e(TAG, "onResponse: " + myJobAll.toString());
                        handler.sendEmptyMessage(SUCESS_CLASS);
                    }

                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }


            }
        });

    }

    /**
     * Builds the first-page request: only the token is sent, with no start field.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app-server.example/server-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

}
