/*
 * Shows a paged list of job postings. onCreate loads the first page, and each time the list is
 * scrolled to its bottom, the start offset grows by 10 and the next page is requested. Responses
 * are parsed by Gson on OkHttp's background thread into the shared searchJob field. The
 * main-thread handler then either rebuilds the adapter from it (SUCESS_CLASS) or appends its jobs
 * to dataList (SUCESS_PUBLIC_CALSS_UPDATA), and code 400 shows an error toast. The title-bar
 * button opens a search screen whose result replaces the list and stops paging. Tapping a job
 * opens a detail screen; when it returns OK, the list reloads from offset 0 and scrolls back to
 * the returned position.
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
import com.android.benshijy.adapter.SearchJobAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.SearchJob;
import com.android.benshijy.utils.LogUtil;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;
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
 * 找工作
 */
public class SearchJobActivity extends BaseActivity {


    private static final String TAG = "SearchJobActivity";
    /**
     * 加载职位成功
     */
    static final int SUCESS_CLASS = 1;
    /**
     * 上拉加载更多职位
     */
    static final int SUCESS_PUBLIC_CALSS_UPDATA = 6;
    /**
     * 职位数据适配器
     */
    SearchJobAdapter searchJobAdapter;
    /**
     * 网络框架
     */
    OkHttpClient okHttpClient;
    ListView listView;
    /**
     * 序列化
     */
    Gson gson;
    /**
     * 职位数据
     */
    SearchJob searchJob;
    /**
     * 职位数据
     */
    List<SearchJob.Data> dataList;
    /**
     * 返回无数据显示
     */
    TextView noSearchTv;
    /**
     * token
     */
    String token;

    /**
     * 搜索关键字
     */
    String jobTitle = "";

    /**
     * The item index to scroll to after a reload; it comes from the detail screen and is applied
     * by setListview.
     */
    int position = 0;
    /**
     * 是否还有更多职位
     */
    boolean isClassUpdata = true;
    /**
     *起始位置
     */
    int start = 0;

    /**
     * handler更新主线程UI
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // searchJob was assigned on the background thread before this message was sent, so
                // the handler reads the new response.
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    setListview();
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                    break;
                // A later page: its jobs are appended rather than replacing the list.
                case SUCESS_PUBLIC_CALSS_UPDATA:
                    SuccinctProgress.dismiss();
                    upDataListData();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_search_job);
        setTitle("找工作",Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        setSaveText("职位搜索");

        init();
        initListener();
        postClassData();
    }

    /**
     * 设置职位列表显示
     */
    private void setListview() {
        // dataList becomes the very list inside this response, so pages appended later also grow
        // that response's data list.
        dataList = searchJob.getData();

        searchJobAdapter = new SearchJobAdapter(this, dataList);
        listView.setAdapter(searchJobAdapter);
        // Position is 0 on first load; after a detail screen returns, it brings the tapped job
        // back into view.
        listView.setSelection(position);

    }

    private void initListener() {
        setSaveOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchJobActivity.this, SearchJobSearchActivity.class);
                // Request code 1 marks the search screen in onActivityResult.
                startActivityForResult(intent,1);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long itemId) {
                SearchJob.Data data = (SearchJob.Data) searchJobAdapter.getItem(itemPosition);
                Intent intent = new Intent(SearchJobActivity.this, SearchJobContentActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("position", itemPosition);
                // Request code 2 marks the detail screen; the tapped index travels with it so it
                // can be returned.
                startActivityForResult(intent, 2);
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // The bottom check runs only when scrolling stops, not on every scroll
                        // frame.
                        boolean flag =isListViewReachBottomEdge(absListView);
                        if (flag){
                            if (isClassUpdata) {
                                // The offset grows before the call. For example, the first scroll
                                // to the bottom requests start 10, and the next requests 20.
                                start += 10;
                                postJobHttp(start);
                            } else {
                                Toast.makeText(MyApplication.getContext(), "没用更多工作", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }
        });

    }
    /**
     * 这个方法是判断是否到了底部。
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        // True only when the last item is visible and its bottom edge fits within the list's
        // height. For an empty list both sides are -1, but getChildAt(-1) returns null, so the
        // result stays false.
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // getChildAt indexes the views on screen, so the adapter position is shifted by the
            // first visible position. For example, last 14 and first 10 give child 4.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = bottomChildView != null && (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

    private void upDataListData() {
        // An empty page marks the end; isClassUpdata then stays false until a reload resets it.
        if (searchJob.getData().size()==0){
            isClassUpdata= false;
        }else {
            dataList.addAll(searchJob.getData());
            // The adapter is handed the grown list and then told to redraw.
            searchJobAdapter.upData(dataList);
            searchJobAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        listView = (ListView) findViewById(R.id.search_job_avtivity_listview);
        noSearchTv = (TextView) findViewById(R.id.search_job_avtivity_nosearch_tv);
        okHttpClient=new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        // An empty object so the field is not null before the first response arrives.
        searchJob = new SearchJob();
        gson=new Gson();
        token= MyApplication.getToken();


    }

    /**
     * Unlike getRequest, this body carries only the offset and the token, without a job name.
     */
    private void postJobHttp(int start) {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("start",String.valueOf(start))
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.jobs-backend.example/app/mapi_v2/Job/findJobInfo")
                .post(requestBody).build();


        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            Log.e("onResponse: ", result);
                            searchJob = gson.fromJson(result, SearchJob.class);
                            // Gson returns null for an empty body, which is reported as 400
                            // instead of reaching the handler.
                            handler.sendEmptyMessage(searchJob == null ? 400 : SUCESS_PUBLIC_CALSS_UPDATA);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(400);
                        }
                    }
                });

    }

    /**
     * 访问网络开线程
     */
    private void postClassData() {
        // Loads page one. jobTitle is never reassigned in this class, so jobName is always sent
        // empty.
        SuccinctProgress.showSuccinctProgress(SearchJobActivity.this,"请求数据中···", 0,false,true);
        okHttpClient.newCall(getRequest("/Job/findJobInfo"))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result=response.body().string();
                        try {
                            searchJob = gson.fromJson(result, SearchJob.class);
                            LogUtil.e(TAG, "onResponse: " + result);
                            // If Gson returned null, this toString call throws, and the catch
                            // turns it into 400.
                            LogUtil.e(TAG, "onResponse: " + searchJob.toString());
                            handler.sendEmptyMessage(SUCESS_CLASS);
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
        RequestBody requestBody=new FormBody.Builder()
                .add("jobName",jobTitle)
                .add("token",token)
                .build();
        Request request=new Request.Builder()
                .url(" https://www.jobs-backend.example/app/mapi_v2"+url)
                .post(requestBody)
                .build();
        return request;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1:
                if (resultCode == RESULT_OK){
                    // This local variable shadows the field, so the field keeps the last page
                    // response.
                    SearchJob searchJob = (SearchJob) data.getSerializableExtra("searchJob");
                    dataList = searchJob.getData();
                    //搜索已取回全部结果，不再分页
                    isClassUpdata = false;
                    // The adapter is still null if the first load has not finished or has failed.
                    if (searchJobAdapter == null) {
                        searchJobAdapter = new SearchJobAdapter(this, dataList);
                        listView.setAdapter(searchJobAdapter);
                    }
                    searchJobAdapter.upData(dataList);
                    searchJobAdapter.notifyDataSetChanged();
                    // Shows the "no result" text when the search returned no jobs.
                    if (dataList.size()!=0){
                        noSearchTv.setVisibility(View.GONE);
                    }else {
                        noSearchTv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK){
                    position = data.getIntExtra("position",0);
                    Log.e(TAG, "onActivityResult: "+position );
                    // Paging restarts from the first page, since the reload replaces the whole
                    // list.
                    start = 0;
                    isClassUpdata = true;
                    // The reloaded list is rebuilt by setListview, which then scrolls to the
                    // returned position.
                    postClassData();
                }
                break;
        }

    }
}
