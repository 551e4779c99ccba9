/*
 * Lists the user's notes from the server page by page and opens a tapped note in
 * MyNoteContentActivity. onCreate must call init first, because the HTTP client, token and list
 * that postClassData and the listeners use are created there. postClassData loads the first page,
 * and the SUCESS_CLASS message rebuilds the adapter. Each idle scroll to the bottom asks
 * postNoteHttp for the next page; its notes are appended through SUCESS_UPDATA until an empty
 * array arrives and SUCESS_UPDATA_FLAG stops paging. OkHttp callbacks run off the main thread, so
 * they only post messages to handler, which does all view work.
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
import com.android.benshijy.adapter.MyNoteAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MyNote;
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
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyNoteActivity extends BaseActivity {

    private static final String TAG = "MyNoteActivity";
    ListView listView;
    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    List<MyNote> myNoteList;
    MyNote myNote;
    MyNote myNoteResult;
    /**
     * Offset of the last requested page, raised by 10 before each paging request: the second page
     * is requested with 10, the third with 20.
     */
    int start = 0;
    MyNoteAdapter myNoteAdapter;
    /**
     * Cleared when a paging request returns an empty array; while it is false, reaching the bottom
     * only shows a toast. onRestart sets it back to true.
     */
    boolean isClassUpdata = true;
    TextView noTv;

    /**
     * Message codes for handler; failures use the literal code 400 instead.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_UPDATA = 2;
    static final int SUCESS_UPDATA_FLAG = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_note);
        setTitle("笔 记", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initListener();
        postClassData();
    }

    /**
     * Runs after the first page arrives. It shows the empty-list text when there are no notes and
     * installs a new adapter over the current list, so a reload from onRestart replaces the
     * earlier adapter.
     */
    private void initList() {
        if (myNoteList.size() != 0) {
            noTv.setVisibility(View.GONE);
        } else {
            noTv.setVisibility(View.VISIBLE);
        }
        myNoteAdapter = new MyNoteAdapter(this, myNoteList);
        listView.setAdapter(myNoteAdapter);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The note is read from the adapter, not from myNoteList, and passed as a
                // Serializable extra under the key MyNoteContentActivity reads.
                MyNote myNote = (MyNote) myNoteAdapter.getItem(position);
                Intent intent = new Intent(MyNoteActivity.this, MyNoteContentActivity.class);
                intent.putExtra("myNote", myNote);
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListview, int scrollState) {
                // 当不滚动时
                switch (scrollState) {
                    // 滚动停止
                    case SCROLL_STATE_IDLE:
                        // Paging starts only when scrolling stops with the last row fully in view,
                        // so one fling sends at most one request.
                        boolean flag = isListViewReachBottomEdge(absListview);
                        if (flag) {
                            if (isClassUpdata) {
                                start += 10;
                                postNoteHttp(start);
                            } else {
                                Toast.makeText(MyApplication.getContext(), "没有更多笔记", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * True only when the last adapter row is the last visible row and its bottom edge lies within
     * the list's height. Example: with 20 rows, first visible 12 and last visible 19, the child at
     * index 7 is checked; if its bottom is below the list's bottom, the row is cut off and false
     * is returned. A missing child view also yields false.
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
     * Created on the main thread, so messages sent from OkHttp callback threads are handled there,
     * where views and myNoteList may be touched. Each listed case dismisses the progress dialog
     * the request method showed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    // The first page replaces the whole list, including notes appended before
                    // onRestart.
                    myNoteList = (List<MyNote>) msg.obj;
                    initList();
                    break;
                case SUCESS_UPDATA:
                    SuccinctProgress.dismiss();
                    // Appends in place to the list the adapter was built with, then upDataListData
                    // refreshes the rows.
                    myNoteList.addAll((List<MyNote>) msg.obj);
                    upDataListData();
                    break;
                case SUCESS_UPDATA_FLAG:
                    SuccinctProgress.dismiss();
                    isClassUpdata = false;
                    break;
                // Sent both for network failures and for responses that are not a JSON array of
                // notes.
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the shared client with 10 s connect and write timeouts and a 30 s read timeout. The
     * token is read once here and used by every request this screen makes.
     */
    private void init() {
        listView = (ListView) findViewById(R.id.my_note_activity_listview);
        noTv = (TextView) findViewById(R.id.my_note_activity_no_tv);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        token = MyApplication.getToken();
        myNoteList = new ArrayList<>();
        myNote = new MyNote();
        myNoteResult = new MyNote();
    }

    /**
     * Hands the grown list to the adapter and redraws; used only for appended pages.
     */
    private void upDataListData() {
        myNoteAdapter.upData(myNoteList);
        myNoteAdapter.notifyDataSetChanged();
    }

    /**
     * Requests one further page with a form that carries the token and the offset. The reply is
     * either the literal text [] (no more notes) or a JSON array parsed element by element into
     * MyNote objects.
     */
    private void postNoteHttp(int start) {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("start", String.valueOf(start))
                .build();
        Request request = new Request.Builder().url(" https://www.app.example/app/mapi_v2/Course/getNoteList").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                try {
                    Log.e("onResponse: ", result);
                    // Only the exact text [] ends paging; any other body goes through the parser.
                    if ("[]".equals(result)) {
                        handler.sendEmptyMessage(SUCESS_UPDATA_FLAG);
                    } else {
                        JsonParser parser = new JsonParser();
                        // getAsJsonArray throws if the body is not an array, and the catch turns
                        // that into code 400.
                        JsonArray jarray = parser.parse(result).getAsJsonArray();
                        List<MyNote> notes = new ArrayList<>();
                        for (JsonElement obj : jarray) {
                            notes.add(gson.fromJson(obj, MyNote.class));
                        }
                        handler.obtainMessage(SUCESS_UPDATA, notes).sendToTarget();
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen, for example after editing a note, paging is reset and the
        // first page reloaded so changes show up.
        isClassUpdata = true;
        start =0;
        postClassData();
    }

    /**
     * Requests the first page with the token alone and no offset. The parsed list is delivered as
     * SUCESS_CLASS, so the handler rebuilds the adapter rather than appending.
     */
    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Course/getNoteList"))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        try {
                            Log.e(TAG, "onResponse: " + result);
                            JsonParser parser = new JsonParser();
                            JsonArray jarray = parser.parse(result).getAsJsonArray();
                            List<MyNote> notes = new ArrayList<>();
                            for (JsonElement obj : jarray) {
                                notes.add(gson.fromJson(obj, MyNote.class));
                            }
                            handler.obtainMessage(SUCESS_CLASS, notes).sendToTarget();
                        } catch (Exception e) {
                            handler.sendEmptyMessage(400);
                        }
                    }
                });
    }

    /**
     * Posts a form holding only the token to the given path under the API base. postNoteHttp
     * builds its own request because it also sends an offset.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder().url(" https://www.app.example/app/mapi_v2" + url).post(requestBody).build();
        return request;
    }
}
