/*
 * Shows a searchable, paged list of bidding projects fetched from the server. Startup and each
 * search post the current title to the search endpoint and replace the whole list. Reaching the
 * bottom of the list posts the same title with a growing start offset and appends that page.
 * OkHttp callbacks parse the JSON into the shared makeBigMoney field on a worker thread, then send
 * a message code to handler. handler runs on the main thread, where it updates the list, the
 * no-results label and the progress dialog.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.MakeBigMoneyAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MakeBigMoney;
import com.android.benshijy.view.CircleImageView;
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

public class MakeBigMoneyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_make_big_money);
        setTitle("赚大钱", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        // Views and the HTTP client must exist before listeners are attached and before the first
        // request, so init runs first; the first request sends the empty title and no start
        // offset.
        init();
        initListener();
        postClassData();
    }

    /**
     * Replaces the list with the page just parsed into makeBigMoney: the adapter is rebuilt around
     * that page's own data list, which later pages are appended to, and the no-results label shows
     * only when the page is empty.
     */
    private void setListview() {
        if (makeBigMoney.getData().size() != 0) {
            noTv.setVisibility(View.GONE);
        } else {
            noTv.setVisibility(View.VISIBLE);
        }
        dataArrayList = makeBigMoney.getData();
        makeBigMoneyAdapter = new MakeBigMoneyAdapter(this, dataArrayList);
        listView.setAdapter(makeBigMoneyAdapter);
    }

    private void initListener() {
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query only shows a toast; a non-empty one restarts paging at offset 0
                // and re-enables loading more before the list is replaced.
                projectTitle = searchEt.getText().toString();
                if (projectTitle.length() != 0) {
                    start = 0;
                    isClassUpdata = true;
                    postClassData();
                } else {
                    mToast("请输入搜索内容");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is handed to the detail screen as the "data" extra, so
                // MakeBigMoney.Data must be storable in an Intent.
                MakeBigMoney.Data data = (MakeBigMoney.Data) makeBigMoneyAdapter.getItem(position);
                Intent intent = new Intent(MakeBigMoneyActivity.this, MakeBigMoneyContentActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        boolean flag;
                        // 是否已滑到底部，到底则加载下一页
                        flag = isListViewReachBottomEdge(view);
                        // Paging advances by 10 per bottom hit: the first page is fetched without
                        // an offset, then 10, 20 and so on; once an empty page has cleared
                        // isClassUpdata, each further hit only shows a toast.
                        if (flag) {
                            if (isClassUpdata) {
                                start += 10;
                                postProjectHttp(start);
                            } else {
                                Toast.makeText(MyApplication.getContext(), "没用更多项目", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        addProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MakeBigMoneyActivity.this, MakeBigMoneyAddActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * True only when the adapter's last item is visible and its view ends within the list's
     * height. Example: 25 items shown from position 18 to 24 gives child index 24 - 18 = 6; if
     * that child's bottom is at 1200 and the list is 1280 tall, the result is true.
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = bottomChildView != null && (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

    /**
     * Appends a page fetched by postProjectHttp; an empty page leaves the list unchanged and stops
     * further paging until a new search sets the flag again.
     */
    private void upDataListData() {
        if (makeBigMoney.getData().size() == 0) {
            isClassUpdata = false;
        } else {
            dataArrayList.addAll(makeBigMoney.getData());
            makeBigMoneyAdapter.upData(dataArrayList);
            makeBigMoneyAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        listView = (ListView) findViewById(R.id.make_big_money_avtivity_listview);
        searchEt = (EditText) findViewById(R.id.make_big_money_avtivity_searchet);
        addProject = (CircleImageView) findViewById(R.id.make_big_money_avtivity_add_project);
        searchIv = (ImageView) findViewById(R.id.make_big_money_avtivity_searchiv);
        noTv = (TextView) findViewById(R.id.make_big_money_avtivity_nosearch_tv);
        // Connect and write time out after 10 s and read after 30 s for every request from this
        // screen.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // Empty instance that the first response replaces.
        makeBigMoney = new MakeBigMoney();
        dataArrayList = new ArrayList<>();
    }

    /**
     * Fetches the page at the given offset for the current search title; success sends
     * SUCESS_PUBLIC_CALSS_UPDATA, so the rows are appended rather than replacing the list.
     */
    private void postProjectHttp(int start) {
        SuccinctProgress.showSuccinctProgress(MakeBigMoneyActivity.this, "请求数据中···",
                0, false, true);
        //add 入参
        RequestBody requestBody = new FormBody.Builder()
                .add("start", String.valueOf(start))
                .add("title", projectTitle)
                .build();
        Request request = new Request.Builder().url(" https://www.edu-portal.example/edu-app/mapi_v2/Bidding/searchBidding").post(requestBody).build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread, so no view is touched here; the parsed result
                // goes into the shared field and the main thread is told through handler. A parse
                // failure sends the same 400 code as a network failure.
                String result = response.body().string();
                try {
                    Log.e("onResponse: ", result);
                    makeBigMoney = gson.fromJson(result, MakeBigMoney.class);
                    handler.sendEmptyMessage(SUCESS_PUBLIC_CALSS_UPDATA);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Requests the first page for the current title and sends SUCESS_CLASS, which replaces the
     * list; used at startup and for each search.
     */
    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(MakeBigMoneyActivity.this, "请求数据中···",
                0, false, true);
        okHttpClient.newCall(getRequest("/Bidding/searchBidding")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    makeBigMoney = gson.fromJson(result, MakeBigMoney.class);
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });

    }

    /**
     * Builds a POST to the base API path plus the given suffix, with the title as the only form
     * field.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("title", projectTitle)
                .build();
        Request request = new Request.Builder().url(" https://www.edu-portal.example/edu-app/mapi_v2" + url).post(requestBody).build();
        return request;
    }

    private static final String TAG = "MakeBigMoneyActivity";
    Intent intent;
    OkHttpClient okHttpClient;
    Gson gson;

    CircleImageView addProject;
    ListView listView;
    EditText searchEt;
    ImageView searchIv;
    TextView noTv;

    MakeBigMoney makeBigMoney;
    MakeBigMoneyAdapter makeBigMoneyAdapter;
    List<MakeBigMoney.Data> dataArrayList;

    /**
     * Current search text; empty until a search is made, and sent with every request.
     */
    String projectTitle = "";
    /**
     * Offset of the last requested page; a new search resets it to 0.
     */
    int start = 0;
    /**
     * Cleared when a page comes back empty, which blocks further load-more requests.
     */
    boolean isClassUpdata = true;

    /**
     * Message codes sent from the HTTP callbacks to handler; 400 stands for every failure.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_PUBLIC_CALSS_UPDATA = 6;

    /**
     * Each message first dismisses the progress dialog shown when its request started; 1 replaces
     * the list, 6 appends to it and 400 shows a server-error toast.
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
}
