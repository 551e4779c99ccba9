/*
 * Shows the replies of one question thread as a list, loaded page by page from the getThreadPost
 * endpoint. onCreate reads the course, thread and lesson ids from the intent and requests the
 * first page through postClassData. When the list is idle at its bottom, postReturnListHttp asks
 * for the next page with a start offset, and each step of 10 means one more page. Both OkHttp
 * callbacks store the parsed reply in the shared myQuestionReturnList field and post a code to the
 * handler. The handler then either builds a new adapter or appends the page to the list. Tapping a
 * row opens that post's content screen, and the save button opens the add-reply screen.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.MyQuestionReturnListeAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MyQuestionReturnList;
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
 * 评论回复列表界面
 */
public class MyQuestionReturnListActivity extends BaseActivity {
    /**
     * Offset of the last page asked for; 0 means the first page. Each bottom hit adds 10, so after
     * two hits the request carries start=20. onRestart resets it.
     */
    int start = 0;

    private static final String TAG = "MyQuestionReturnListAct";
    ListView listView;
    TextView noTv, titleTv;
    MyQuestionReturnListeAdapter myQuestionReturnListeAdapter;
    OkHttpClient okHttpClient;
    /**
     * Overwritten by every reply, first page and later pages alike; the handler reads it right
     * after the matching message is posted.
     */
    MyQuestionReturnList myQuestionReturnList;
    Gson gson;
    /**
     * After initList this is the same List object the first reply's getData returned, so later
     * pages are appended straight into it.
     */
    List<MyQuestionReturnList.Data> dataList;
    String lessonId;

    Intent intent;
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_UPDATA = 2;
    /**
     * Stays true until a page comes back empty. After that, reaching the bottom only shows the "no
     * more" toast, until onRestart sets it back.
     */
    boolean isClassUpdata=true;
    String token;
    String courseId;
    String title, threadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_question_return_list);
        setBackArrow(R.mipmap.write_fanhui);
        setSaveText("添加回复");
        setTitle("问题回复列表", Color.WHITE);
        setSaveOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids are forwarded so the new reply is attached to this thread; when this screen
                // comes back, onRestart reloads the list.
                Intent intent = new Intent(MyQuestionReturnListActivity.this, MyQuestionAddReturnActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("threadId", threadId);
                intent.putExtra("lessonId", lessonId);
                startActivity(intent);
            }
        });
        init();
        initListener();
        postClassData();
    }

    private void initList() {
        dataList = myQuestionReturnList.getData();
        if (dataList.size() != 0) {
            noTv.setVisibility(View.GONE);
        } else {
            noTv.setVisibility(View.VISIBLE);
        }
        myQuestionReturnListeAdapter = new MyQuestionReturnListeAdapter(this, dataList);
        listView.setAdapter(myQuestionReturnListeAdapter);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter supplies the row's Data object; its id becomes the postId, and the
                // object itself goes along as the "data" extra.
                MyQuestionReturnList.Data data = (MyQuestionReturnList.Data) myQuestionReturnListeAdapter.getItem(position);
                String postId = data.getId();
                Intent intent = new Intent(MyQuestionReturnListActivity.this, MyQuestionContentActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("threadId", threadId);
                intent.putExtra("lessonId", lessonId);
                intent.putExtra("title", title);
                intent.putExtra("data", data);
                intent.putExtra("postId", postId);
                startActivity(intent);

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:

                        break;
                    // Only the idle state triggers paging, so one fling that ends at the bottom
                    // sends one request rather than one per scroll frame.
                    case SCROLL_STATE_IDLE:
                        boolean flag = isListViewReachBottomEdge(absListView);
                        if (flag) {
                            if (isClassUpdata) {
                                // start is raised before the request is sent, so the next bottom
                                // hit asks for the page after this one.
                                start = start + 10;
                                postReturnListHttp(start);
                            }else{
                                Toast.makeText(MyApplication.getContext(), "没有更多回答", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    /**
     * Returns true only when the last adapter item is visible and its view's bottom is inside the
     * list's height. Example: with 15 rows, last visible 14 and first visible 8, child 6 is
     * checked. For an empty list both positions are -1, getChildAt(-1) returns null, and the
     * result is false.
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = bottomChildView != null && (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }
    private void init() {
        listView = (ListView) findViewById(R.id.my_question_return_list_activity_listview);
        noTv = (TextView) findViewById(R.id.my_question_return_list_activity_no_tv);
        titleTv = (TextView) findViewById(R.id.my_question_return_list_activity_title_tv);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        token = MyApplication.getToken();
        intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        threadId = intent.getStringExtra("threadId");
        title = intent.getStringExtra("title");
        lessonId = intent.getStringExtra("lessonId");
        titleTv.setText(title);


    }
    private void upDataListData() {

        // An empty page means there is nothing more to load, so paging is switched off. A
        // non-empty page is appended to dataList and the adapter is refreshed with it.
        if(myQuestionReturnList.getData().size()==0){
            isClassUpdata=false;
        }else{
            dataList.addAll(myQuestionReturnList.getData());
            myQuestionReturnListeAdapter.upData(dataList);
            myQuestionReturnListeAdapter.notifyDataSetChanged();
        }
    }

    private void postReturnListHttp(int start) {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···",
                0, false, true);
        // Same form as getRequest plus the start offset; the first-page request sends no start
        // field at all.
        RequestBody body = new FormBody.Builder().add("token", token).add("start", String.valueOf(start))
                .add("threadId", threadId).add("courseId", courseId).build();
        Request request = new Request.Builder().url(" https://www.app-host.example/learn-app/mapi_v2/Course/getThreadPost").post(body).build();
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
                    myQuestionReturnList = gson.fromJson(result, MyQuestionReturnList.class);
                    // A null reply or a null data list goes to the 400 path, so upDataListData can
                    // call getData().size() without a null check.
                    handler.sendEmptyMessage(myQuestionReturnList != null && myQuestionReturnList.getData() != null ? SUCESS_UPDATA : 400);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isClassUpdata=true;
        start=0;
        postClassData();
    }

    private void postClassData() {

        SuccinctProgress.showSuccinctProgress(this, "请求数据中···",
                0, false, true);
        Call call = okHttpClient.newCall(getRequest("/Course/getThreadPost"));
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    myQuestionReturnList = gson.fromJson(result, MyQuestionReturnList.class);
                    // SUCESS_CLASS makes the handler rebuild the adapter from scratch, unlike
                    // SUCESS_UPDATA, which appends.
                    handler.sendEmptyMessage(myQuestionReturnList != null && myQuestionReturnList.getData() != null ? SUCESS_CLASS : 400);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });


    }

    /**
     * Base form for the first page: token, threadId and courseId, with url appended to the fixed
     * API base.
     */
    private Request getRequest(String url) {
        RequestBody body = new FormBody.Builder().add("token", token).add("threadId", threadId).
                add("courseId", courseId).build();
        Request request = new Request.Builder().url(" https://www.app-host.example/learn-app/mapi_v2" + url).post(body).build();
        return request;
    }

    /**
     * Constructed on the main thread, so it runs on the main looper; network callbacks use it to
     * reach the list views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    // initList replaces dataList and the adapter, dropping any pages appended
                    // earlier.
                    initList();
                    break;
                case SUCESS_UPDATA:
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

        ;
    };

}
