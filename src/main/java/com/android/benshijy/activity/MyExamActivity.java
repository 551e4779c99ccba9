/*
 * Shows the user's exam paper results in a paged list fetched over HTTP. onCreate finds the views
 * and builds the client, installs the scroll listener, then posts the first request with only the
 * token. Network callbacks run off the main thread: they parse the body into the shared examRoot
 * field, then post a code to handler, which updates the list on the main thread. An idle stop at
 * the bottom asks for the next page at offset start. Once a page comes back empty, isClassUpdata
 * is cleared and later bottom stops only show a toast.
 */
package com.android.benshijy.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.ClassVideoContentExamAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.ExamRoot;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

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

public class MyExamActivity extends BaseActivity {
    private static final String TAG = "MyExamActivity";
    SharedPreferences sharedPreferences;
    ListView listView;
    ExamRoot examRoot;
    Gson gson;
    String token;
    TextView noTv;
    /**
     * Rows backing the adapter. initList replaces this empty list with the first response's list,
     * and later pages are appended to that same object.
     */
    List<ExamRoot.Data.MyTestpaperResults> myTestpaperResultses;
    OkHttpClient okHttpClient;
    ClassVideoContentExamAdapter classVideoContentExamAdapter;
    /**
     * Offset sent as the start form field. It grows by 10 per page, so the pages requested are 10,
     * 20, 30 and so on after the first load.
     */
    int start = 0;
    /**
     * Message codes for handler; 400 is used alongside them as the shared failure code.
     */
    static final int SUCESS_CLASS = 0X001;
    static final int SUCESS_UPDATA = 0X002;
    static final int SUCESS_UPDATA_FLAG = 0X003;
    /**
     * Cleared once a page comes back empty. After that, reaching the bottom shows a toast instead
     * of sending a request, for the life of this activity.
     */
    boolean isClassUpdata = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_exam);
        setTitle("考 试", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        // init must run first, because the listener and the request use the list view, client and
        // token it sets.
        init();
        initListener();
        postClassData();
    }

    /**
     * Runs on the main thread after the first response. A result count of zero shows the no-exam
     * text instead of hiding it.
     */
    private void initList() {
        if (examRoot.getData().getMyTestpaperResults().size() != 0) {
            noTv.setVisibility(View.GONE);
        } else {
            noTv.setVisibility(View.VISIBLE);
        }
        // The adapter is built on this same list object, and upDataListData later appends to this
        // field and passes it back through upData.
        myTestpaperResultses = examRoot.getData().getMyTestpaperResults();
        classVideoContentExamAdapter = new ClassVideoContentExamAdapter(this, myTestpaperResultses);
        listView.setAdapter(classVideoContentExamAdapter);
    }

    private void initListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Only a scroll that comes to rest at the very bottom loads more; the list
                        // must settle first.
                        boolean flag = isListViewReachBottomEdge(view);
                        if (flag) {
                            if(isClassUpdata){
                                // The offset advances before the request is sent, so after the
                                // first page the first bottom stop asks for start 10.
                                start += 10;
                                postExamHttp(start);
                            }else {
                                Toast.makeText(MyApplication.getContext(), "没有更多考试", Toast.LENGTH_SHORT).show();
                            }


                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    // True when the last item is shown and its bottom lies within the list
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition()
                == (listView.getCount() - 1)) {
            // getChildAt counts only the views on screen, so the adapter position is converted by
            // subtracting the first visible position. With positions 5 to 12 shown, the last row
            // is child 7.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition()
                    - listView.getFirstVisiblePosition()
            );
            // If that row's bottom edge lies within the list's height, it is fully shown.
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

    private void init() {
        listView = findViewById(R.id.my_exam_activity_listview);
        noTv = findViewById(R.id.my_exam_activity_no_tv);
        // One client serves every request here, with 10-second connect and write timeouts and a
        // 30-second read timeout.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // The token is read once here and reused in every form body.
        token = MyApplication.getToken();
        myTestpaperResultses = new ArrayList<>();
    }

    private void upDataListData() {
        // An empty page marks the end of the results and leaves the list unchanged. Otherwise its
        // rows are appended and the adapter is redrawn.
        if (examRoot.getData().getMyTestpaperResults().size() == 0) {
            isClassUpdata=false;
        } else {
            myTestpaperResultses.addAll(examRoot.getData().getMyTestpaperResults());
            classVideoContentExamAdapter.upData(myTestpaperResultses);
            classVideoContentExamAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Requests one later page. The callback parses the reply and sends handler SUCESS_UPDATA, or
     * SUCESS_UPDATA_FLAG for a bare [] body, or 400 on failure.
     */
    private void postExamHttp(int start) {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("start", String.valueOf(start))
                .build();
        Request request = new Request.Builder()
                .url(" https://www.course-app.example/mobile-app/mapi_v2/Testpaper/myTestpaper")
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
                Log.e("onResponse: ", result);
                try {
                    // A bare empty JSON array is checked as text before parsing, and it means
                    // there are no more results.
                    if ("[]".equals(result)) {
                        handler.sendEmptyMessage(SUCESS_UPDATA_FLAG);
                    } else {
                        // examRoot is assigned before the message is sent, so the handler reads
                        // this response. A null root, data object or results list counts as
                        // failure.
                        examRoot = gson.fromJson(result, ExamRoot.class);
                        handler.sendEmptyMessage(examRoot == null || examRoot.getData() == null || examRoot.getData().getMyTestpaperResults() == null ? 400 : SUCESS_UPDATA);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Created without a looper argument on the thread that builds the activity, so handleMessage
     * runs on the main thread, where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every case dismisses the progress spinner opened by the request that led here.
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initList();
                    break;
                case SUCESS_UPDATA:
                    SuccinctProgress.dismiss();
                    upDataListData();
                    break;
                case SUCESS_UPDATA_FLAG:
                    SuccinctProgress.dismiss();
                    isClassUpdata=false;
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads the first page with the token and no start field. Success reaches initList through
     * SUCESS_CLASS.
     */
    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Testpaper/myTestpaper")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                // A bare [] body only dismisses the spinner and sends no message, so initList does
                // not run.
                if ("[]".equals(result)) {
                    SuccinctProgress.dismiss();
                } else {
                    try {
                        examRoot = gson.fromJson(result, ExamRoot.class);
                        handler.sendEmptyMessage(examRoot == null || examRoot.getData() == null || examRoot.getData().getMyTestpaperResults() == null ? 400 : SUCESS_CLASS);
                    } catch (Exception e) {
                        handler.sendEmptyMessage(400);
                    }
                }
            }
        });
    }

    /**
     * Builds a POST to the API base plus the given path, with the token as the only form field.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.course-app.example/mobile-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

}
