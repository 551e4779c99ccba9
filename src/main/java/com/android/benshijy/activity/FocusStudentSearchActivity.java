/*
 * Lists students in offset steps of ten. The first page loads on open with an empty name, the
 * search button restarts from offset 0 with the typed name, and scrolling to the bottom requests
 * the next offset. Each request passes its offset back in the message's arg1, so the main-thread
 * handler replaces the list and adapter for offset 0 and appends otherwise. An empty later page
 * clears the more-pages flag, after which reaching the bottom shows a toast instead of requesting.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.FocusStudentSearchAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.Data;
import com.android.benshijy.entity.FocusUserData;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/* 查找学员：按名字搜索，滚到底部加载下一页，点击进入学员主页 */
public class FocusStudentSearchActivity extends BaseActivity {
    ListView listView;
    EditText searchEt;
    ImageView searchIv;
    FocusStudentSearchAdapter focusStudentSearchAdapter;
    List<Data> dataList = new ArrayList<Data>();
    Gson gson = new Gson();
    OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Sent with every page request and changed only by the search button, so later pages keep the
     * current search.
     */
    String searchName = "";
    /**
     * Offset of the last requested page, stepped by 10.
     */
    int start = 0;
    //是否还有下一页
    boolean isClassUpdata = true;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SuccinctProgress.dismiss();
            if (msg.what == 400) {
                Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                return;
            }
            // msg.obj is the parsed reply and arg1 the offset it was requested with.
            List<Data> page = ((FocusUserData) msg.obj).getData();
            if (msg.arg1 == 0) {
                // Offset 0 means a new search, so a fresh list and adapter replace the old ones
                // before the page is added.
                dataList = new ArrayList<Data>();
                focusStudentSearchAdapter = new FocusStudentSearchAdapter(FocusStudentSearchActivity.this, dataList);
                listView.setAdapter(focusStudentSearchAdapter);
            } else if (page.size() == 0) {
                // Only a later page can end paging; an empty first page just leaves the list
                // empty.
                isClassUpdata = false;
            }
            dataList.addAll(page);
            focusStudentSearchAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_focus_student_search);
        setTitle("学 员", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        listView = (ListView) findViewById(R.id.focus_student_search_activity_listview);
        searchEt = (EditText) findViewById(R.id.focus_student_search_activity_searchet);
        searchIv = (ImageView) findViewById(R.id.focus_student_search_activity_searchiv);
        initListener();
        postStudentData(0);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FocusStudentSearchActivity.this, FocusStudentContentActivity.class);
                intent.putExtra("userId", dataList.get(position).getUserId());
                startActivity(intent);
            }
        });
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the name, offset and more-pages flag before asking for the first page.
                searchName = searchEt.getText().toString();
                start = 0;
                isClassUpdata = true;
                postStudentData(start);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Child views are indexed from the first visible row, so this is the view of the
                // last visible row; with an empty list there is no such child and it is null. A
                // load starts only when scrolling stops, the last row is the list's last item and
                // its bottom fits within the list's height.
                View last = view.getChildAt(view.getLastVisiblePosition() - view.getFirstVisiblePosition());
                //滚动到底部时加载下一页
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        && last != null && view.getHeight() >= last.getBottom()) {
                    if (isClassUpdata) {
                        // For example, after the first page start goes from 0 to 10, then to 20 at
                        // the next bottom reach.
                        start = start + 10;
                        postStudentData(start);
                    } else {
                        Toast.makeText(MyApplication.getContext(), "没有更多学员", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * The parameter, not the field, is captured by the callback and echoed as arg1, so later
     * changes to the field do not affect this reply.
     */
    private void postStudentData(final int start) {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        Request request = new Request.Builder()
                .url(" https://www.edu-api.example/app/mapi_v2/Follow/studentQuery")
                .post(new FormBody.Builder().add("token", MyApplication.getToken()).add("name", searchName)
                        .add("start", String.valueOf(start)).build())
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
                    FocusUserData focusUserData = gson.fromJson(result, FocusUserData.class);
                    // A reply without data is sent as 400; otherwise the message carries what 1,
                    // the offset in arg1 and the reply as obj.
                    handler.obtainMessage(focusUserData.getData() == null ? 400 : 1, start, 0, focusUserData).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
}
