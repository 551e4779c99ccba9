/*
 * Shows online live courses in a list fetched ten at a time from the course endpoint, and opens a
 * course's detail screen on tap. onCreateView finds the views, builds the HTTP client and requests
 * the first page. The OkHttp callback runs off the main thread, so it only stores the parsed
 * LiveClass and posts a message. The handler then builds the list for the first page or appends
 * later pages. The start offset and the isClassUpdata flag carry the paging state between scroll
 * events.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.activity.ClassLiveContentActivity;
import com.android.benshijy.adapter.LiveClassAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.LiveClass;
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
 * 在线直播课程列表，每页10个，滑到底部加载下一页
 */
public class LiveClassFragment extends Fragment {
    /**
     * Bundle key for the hidden flag that onSaveInstanceState writes and onCreateView reads back.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    static final int SUCESS_LIVE_CALSS = 5;
    static final int SUCESS_LIVE_CALSS_UPDATA = 6;
    /**
     * Offset of the last requested page, raised by 10 for each bottom scroll: 0, 10, 20 and so on.
     */
    int start = 0;
    /**
     * Cleared when a later page comes back empty; after that, reaching the bottom shows a toast
     * and sends no request.
     */
    boolean isClassUpdata = true;
    View view;
    ListView listView;
    TextView noSerch;
    OkHttpClient okHttpClient;
    Gson gson;
    LiveClassAdapter liveClassAdapter;
    LiveClass liveClass;
    /**
     * The list held by the adapter; later pages are appended into this same list.
     */
    List<LiveClass.Data> dataArrayList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null bundle means the fragment is being recreated, so the saved hidden state is
        // applied again through a transaction.
        if (savedInstanceState != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN)) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        view = inflater.inflate(R.layout.fragment_live_class, container, false);
        init();
        // The first page always uses offset 0, which the callback maps to SUCESS_LIVE_CALSS so the
        // adapter gets built.
        postLiveClassHttp(0);
        initListener();
        return view;
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter item at the clicked position supplies the id sent to the detail
                // activity as "classId".
                LiveClass.Data data = (LiveClass.Data) liveClassAdapter.getItem(i);
                Intent intent = new Intent(getActivity(), ClassLiveContentActivity.class);
                intent.putExtra("classId", data.getId());
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only once scrolling stops with the last row visible; getCount() - 1 is the
                // index of the last row.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (isClassUpdata) {
                        // The offset is raised before the request, so the second page asks for
                        // start=10.
                        start += 10;
                        postLiveClassHttp(start);
                    } else {
                        Toast.makeText(MyApplication.getContext(), "没有更多课程", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Handles pages after the first. An empty page marks the end of the list; otherwise the new
     * rows are appended and the adapter is refreshed.
     */
    private void upDataListData() {
        if (liveClass.getData().size() == 0) {
            isClassUpdata = false;
        } else {
            dataArrayList.addAll(liveClass.getData());
            liveClassAdapter.upData(dataArrayList);
            liveClassAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the first page. An empty result shows the no-results text, and a non-empty one
     * builds a new adapter over the returned list.
     */
    private void addListData() {
        if (liveClass.getData().size() == 0) {
            listView.setVisibility(View.GONE);
            noSerch.setVisibility(View.VISIBLE);
        } else {
            noSerch.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            dataArrayList = liveClass.getData();
            liveClassAdapter = new LiveClassAdapter(MyApplication.getContext(), dataArrayList);
            listView.setAdapter(liveClassAdapter);
        }
    }

    /**
     * Each call shows a progress dialog that every handler branch dismisses. The parameter shadows
     * the field, so the callback sees the offset as it was when the request was made.
     */
    private void postLiveClassHttp(final int start) {
        SuccinctProgress.showSuccinctProgress(getActivity(), "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("categoryId", "0")
                .add("search", "")
                .add("Coursertype", "2")
                .add("start", String.valueOf(start))
                .build();
        Request request = new Request.Builder()
                .url("https://api.learning.example/app/mapi_v2/Course/getCourses")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as a string on the OkHttp thread. Parse errors below are
                // caught and turned into the 400 message.
                String result = response.body().string();
                try {
                    // Written on the network thread and read by the handler on the main thread
                    // after the message arrives.
                    liveClass = gson.fromJson(result, LiveClass.class);
                    // A zero offset picks the first-page path; any other offset picks the append
                    // path.
                    handler.sendEmptyMessage(start == 0 ? SUCESS_LIVE_CALSS : SUCESS_LIVE_CALSS_UPDATA);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    private void init() {
        listView = (ListView) view.findViewById(R.id.live_class_fragment_listview);
        noSerch = (TextView) view.findViewById(R.id.live_class_fragment_noserch);
        // Connect and write time out after 10 s, read after 30 s.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only the hidden flag, which onCreateView uses on recreation.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    /**
     * A Handler created as a field uses the looper of the thread that builds the fragment, so its
     * branches touch the views there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                case SUCESS_LIVE_CALSS:
                    SuccinctProgress.dismiss();
                    addListData();
                    break;
                case SUCESS_LIVE_CALSS_UPDATA:
                    SuccinctProgress.dismiss();
                    upDataListData();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
