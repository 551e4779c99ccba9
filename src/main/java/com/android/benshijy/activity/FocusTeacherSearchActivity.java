/*
 * Shows a searchable, paged list of teachers fetched by form POST, and opens a detail screen for a
 * tapped row. onCreate binds the views and builds the HTTP client, then the first request fills
 * the list. Tapping the search icon reruns that request with the typed name, and scrolling to the
 * bottom requests more rows by an offset that grows by ten. Network callbacks run off the main
 * thread, so they only parse JSON into the shared focusUserData field and post a message code. The
 * handler then builds or extends the adapter on the UI thread, while start and isClassUpdata carry
 * the paging state between scroll events.
 */
package com.android.benshijy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.FocusTeacherAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.Data;
import com.android.benshijy.entity.FocusUserData;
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

public class FocusTeacherSearchActivity extends BaseActivity {

    private static final String TAG = "FocusTeacherSearchActiv";
    ListView listView;
    EditText searchEt;
    ImageView searchIv;
    /**
     * Holds the latest parsed response. Each successful callback replaces it, and initData or
     * upDataListData then reads it on the UI thread, so it is assigned before the handler message
     * is posted.
     */
    FocusUserData focusUserData;
    /**
     * Holds the rows currently shown. initData points it at the first response's list, and later
     * pages are appended to it.
     */
    List<Data> dataList;
    Gson gson;
    OkHttpClient okHttpClient;
    SharedPreferences sharedPreferences;
    String token;
    FocusTeacherAdapter focusTeacherAdapter;
    /**
     * Name filter sent with every request. It stays an empty string until the search icon is
     * tapped, so the first load sends an empty name.
     */
    String searchName = "";
    /**
     * Offset for the next page request. It is reset to 0 by a search and grows by 10 on each
     * bottom scroll (10, 20, 30 …).
     */
    int start = 0;
    //是否加载新的数据
    boolean isClassUpdata = true;
    /**
     * Handler message codes: 1 means the first result replaces the list and 6 means the next page
     * is appended. Failures are posted as the literal 400.
     */
    static final int SUCESS_CLASS = 1;

    static final int SUCESS_PUBLIC_CALSS_UPDATA = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_focus_teacher_search);
        setTitle("教 师", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initListener();
        postClassData();
    }

    /**
     * Rebuilds the adapter from the newest response and discards earlier rows. It runs for the
     * initial load and for each new search.
     */
    private void initData() {
        dataList = focusUserData.getData();
        focusTeacherAdapter = new FocusTeacherAdapter(this, dataList);
        listView.setAdapter(focusTeacherAdapter);
    }
    private void initListener() {
        //listview设置点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's row object supplies the user id, which is passed to the detail
                // activity under the key userId.
                Data data = (Data) focusTeacherAdapter.getItem(position);
                String userId = data.getUserId();
                Intent intent = new Intent(FocusTeacherSearchActivity.this, FocusTeacherContentActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);

            }
        });
        //搜索监听
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchName = searchEt.getText().toString();
                // Paging is reset before the new query, so later scrolls continue from offset 10
                // of the new result and a no-more flag left by an earlier search is cleared.
                start = 0;
                isClassUpdata = true;
                postClassData();
            }
        });

        //listview的滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:

                        // 判断滚动到底部
                        boolean scrollEnd = isListViewReachBottomEdge(view);
                        // Loading is checked only when scrolling comes to rest, not on every
                        // onScroll frame.
                        if (scrollEnd) {
                            //如果有更多的数据加载
                            if (isClassUpdata) {
                                // The offset grows before the request is sent. After the first
                                // load start becomes 10, then 20 on the next bottom scroll, and so
                                // on.
                                start = start + 10;
                                postTeacherHttp(start);
                            } else {
                                // isClassUpdata turns false once a page comes back empty. After
                                // that, scrolling to the bottom only shows this toast until a new
                                // search resets the flag.
                                Toast.makeText(MyApplication.getContext(), "没有更多老师", Toast.LENGTH_SHORT).show();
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
    //判断listview是否滚动到底部
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        // Returns true only when the adapter's last item is on screen and its bottom edge lies
        // within the list's height, that is, the row is fully visible.
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // getChildAt takes an index among the visible children, so the adapter position is
            // converted by subtracting the first visible position. For example, first 5 and last 9
            // gives child 4.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }
    //把加载的下一页数据追加到列表
    private void upDataListData() {

        // An empty page ends paging. A non-empty page is appended to the existing rows, and the
        // adapter is told to redraw.
        if (focusUserData.getData().size() == 0) {
            isClassUpdata = false;
        } else {
            dataList.addAll(focusUserData.getData());
            focusTeacherAdapter.upData(dataList);
            focusTeacherAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        listView=(ListView)findViewById(R.id.focus_teacher_search_activity_listview);
        searchEt=(EditText)findViewById(R.id.focus_teacher_search_activity_searchet);
        searchIv=(ImageView)findViewById(R.id.focus_teacher_search_activity_searchiv);

        // The token stored under the key token in the config preferences is sent with every
        // request. getString yields null if no token is stored.
        sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
        // One client serves every request, with 10 s to connect or write and 30 s to read.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();

        token = sharedPreferences.getString("token",null);
        // Empty placeholder that keeps the field non-null before the first response arrives.
        focusUserData=new FocusUserData();
    }
    private void postTeacherHttp(int start){
        // The handler dismisses this progress dialog on each of its message codes, whether the
        // request succeeds or fails.
        SuccinctProgress.showSuccinctProgress(FocusTeacherSearchActivity.this, "请求数据中···",
                0, false, true);
        // Uses the same form as getRequest plus the start offset, so paging stays within the
        // current name filter.
        RequestBody requestBody=new FormBody.Builder()
                .add("token",token)
                .add("name",searchName)
                .add("start",String.valueOf(start))
                .build();
        Request request= new Request.Builder()
                .url(" https://www.edu-api.example/app/mapi_v2/Follow/teacherQuery")
                .post(requestBody)
                .build();

        // enqueue runs these callbacks on an OkHttp worker thread, so no view is touched here.
        // Results reach the UI only through handler messages.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //告诉handler给通知说数据请求失败
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string. A parse failure falls into the catch and is
                // reported the same way as a network failure.
                String result=response.body().string();
                Log.e("onResponse: ",result );
                try {
                    //解析返回的数据

                    focusUserData=gson.fromJson(result,FocusUserData.class);
                    Log.e(TAG, "onResponse: "+focusUserData.toString() );

                    //通知handler追加数据并刷新列表
                    handler.sendEmptyMessage(SUCESS_PUBLIC_CALSS_UPDATA);
                }catch (Exception e){
                    //告诉handler给通知说数据请求失败
                    handler.sendEmptyMessage(400);
                }

            }
        });
    }
    /**
     * Requests the first result set for searchName without a start field. Its success code makes
     * the handler replace the list rather than append to it.
     */
    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(FocusTeacherSearchActivity.this, "请求数据中···",
                0, false, true);
        Request request = getRequest(token, "/Follow/teacherQuery");
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //告诉handler给通知说数据请求失败
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    focusUserData = gson.fromJson(result, FocusUserData.class);
                    Log.e(TAG, "onResponse: " + focusUserData.toString());

                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    //告诉handler给通知说数据请求失败
                    handler.sendEmptyMessage(400);
                }

            }
        });
    }
    /**
     * Created on the main thread in a field initializer, so handleMessage runs there and may
     * update views.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                //请求数据成功
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initData();
                    break;
                //请求数据失败
                case 400:
                    //请求数据失败
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                case SUCESS_PUBLIC_CALSS_UPDATA:
                    SuccinctProgress.dismiss();
                    upDataListData();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Builds a POST form with the token and name fields, sent to the base API path joined with the
     * given suffix.
     */
    private Request getRequest(String token,String url) {

        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("name",searchName)
                .build();

        Request request = new Request.Builder()
                .url(" https://www.edu-api.example/app/mapi_v2"+url)
                .post(requestBody)
                .build();
        return request;
    }

}
