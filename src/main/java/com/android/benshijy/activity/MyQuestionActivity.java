/*
 * Lists the user's question threads in pages and opens a thread's reply list on tap. postClassData
 * loads the first page, and initList builds a fresh adapter from it. Scrolling to the bottom while
 * idle raises start by 10, postQuestionHttp fetches that offset, and upDataListData appends the
 * threads it returns. Both callbacks write the shared myQuestion field off the main thread and
 * then post a message code, and the Handler reads it on the main thread. initList must run before
 * any append, because upDataListData uses the list and adapter it creates.
 */
package com.android.benshijy.activity;

import android.annotation.SuppressLint;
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
import com.android.benshijy.adapter.MyQuestionAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MyQuestion;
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
 * 类描述    //问答
 */
public class MyQuestionActivity extends BaseActivity {
    private static final String TAG = "MyQuestionActivity";
    ListView listView;
    TextView noTv;

    MyQuestionAdapter myQuestionAdapter;

    /**
     * The same list object the adapter was built with; later pages are appended into it.
     */
    List<MyQuestion.Threads> threadsList;
    /**
     * Holds only the latest response, whether it is the first page or a later one.
     */
    MyQuestion myQuestion;

    Gson gson;
    OkHttpClient okHttpClient;
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_UPDATA = 2;

    /**
     * Offset of the last requested page; it grows by 10 at each bottom reach, e.g. 0, 10, 20, 30.
     */
    int start = 0;

    /**
     * Turns false once a page comes back with no threads; after that, bottom scrolls only show a
     * toast until onRestart sets it back to true.
     */
    boolean isClassUpdata = true; //判断是否有数据进行更新

    String token;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    // A first-page result replaces the adapter entirely, dropping any pages
                    // appended before.
                    initList();
                    break;

                case SUCESS_UPDATA:
                    SuccinctProgress.dismiss();
                    upDataListData();
                    break;

                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(),
                            "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_question);
        setTitle("问 答", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);

        init();

        initListener();

        postClassData();
    }

    private void initList() {
        threadsList = myQuestion.getThreads();
        // An empty first page shows the noTv placeholder instead of the list.
        if (threadsList.size() != 0) {
            noTv.setVisibility(View.GONE);
        } else {
            noTv.setVisibility(View.VISIBLE);
        }
        myQuestionAdapter = new MyQuestionAdapter(this, threadsList);
        listView.setAdapter(myQuestionAdapter);
    }

    //Item跳转
    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped thread's ids and title go to MyQuestionReturnListActivity under the
                // keys below.
                MyQuestion.Threads threads = (MyQuestion.Threads) myQuestionAdapter.getItem(position);
                Intent intent = new Intent(MyQuestionActivity.this, MyQuestionReturnListActivity.class);
                String courseId = threads.getCourseId();
                String threadId = threads.getId();
                String title = threads.getTitle();
                String lessonId = threads.getLessonId();
                intent.putExtra("courseId", courseId);
                intent.putExtra("threadId", threadId);
                intent.putExtra("lessonId", lessonId);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        //ListView滑到底部加载更多
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // The bottom check runs only when scrolling stops, so one fling sends at most
                    // one page request.
                    case SCROLL_STATE_IDLE:
                        boolean flag = isListViewReachBottomEdge(view);
                        if (flag) {
                            if (isClassUpdata) {
                                // start is raised before the request goes out, so the third bottom
                                // reach asks for start=30.
                                start += 10;
                                postQuestionHttp(start);
                            } else {
                                Toast.makeText(MyApplication.getContext(), "没有更多问答", Toast.LENGTH_SHORT).show();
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

    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        // Bottom counts only when the last visible adapter position is the last item and that
        // row's bottom fits within the list height. getChildAt indexes visible children, so with
        // first visible 5, last visible 12 and 13 items, it checks child 7.
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = bottomChildView != null && (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

    private void init() {
        listView = (ListView) findViewById(R.id.my_question_activity_listview);
        noTv = (TextView) findViewById(R.id.my_question_activity_no_tv);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        token = MyApplication.getToken();
        // An empty object, so myQuestion is never null before the first response arrives.
        myQuestion = new MyQuestion();
    }

    //追加新加载的数据
    private void upDataListData() {
        // An empty page ends paging and leaves the shown list untouched.
        if (myQuestion.getThreads().size() == 0) {
            isClassUpdata = false;
        } else {
            // New threads are added to the existing list, which is then handed back to the adapter
            // before the redraw.
            threadsList.addAll(myQuestion.getThreads());
            myQuestionAdapter.upData(threadsList);
            myQuestionAdapter.notifyDataSetChanged();
        }
    }

    private void postQuestionHttp(int start) {
        // The parameter shadows the field of the same name; the caller passes the already raised
        // field value.
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("start", String.valueOf(start))
                .add("type", "question")
                .build();
        Request request = new Request.Builder()
                .url(" https://www.service.example/study-app/mapi_v2/Course/getCourseThreads")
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
                    myQuestion = gson.fromJson(result, MyQuestion.class);
                    // A body that parses to null, or has no threads field, is treated like a
                    // server error.
                    handler.sendEmptyMessage(myQuestion != null && myQuestion.getThreads() != null ? SUCESS_UPDATA : 400);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Paging is reset before the reload, so scrolling after returning to this screen starts
        // again from offset 10.
        isClassUpdata = true;
        start = 0;
        postClassData();
    }

    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        // The first page is requested with no start field at all.
        okHttpClient.newCall(getRequest("/Course/getCourseThreads")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    myQuestion = gson.fromJson(result, MyQuestion.class);
                    LogUtil.e(TAG, myQuestion.toString());
                    // If the body parses to null, the toString call throws, and the catch sends
                    // 400.
                    handler.sendEmptyMessage(myQuestion.getThreads() != null ? SUCESS_CLASS : 400);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Used only for the first page: the form has token and type but no offset.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("type", "question")
                .build();
        Request request = new Request.Builder()
                .url(" https://www.service.example/study-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }
}
