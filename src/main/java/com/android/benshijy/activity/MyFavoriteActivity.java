/*
 * Lists the user's favourite courses, paged from the server, and opens a course's video screen
 * when a row is tapped. onCreate sets up the views, client and token, installs click and scroll
 * listeners, then fetches the first page through postClassData. Callbacks parse the body into the
 * shared publicClass field and post a code to handler. On the main thread, handler builds the
 * adapter from the first page or appends later pages. An idle stop at the bottom fetches the next
 * page at offset start, until a bare [] reply clears isClassUpdata.
 */
package com.android.benshijy.activity;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.MyFavoriteAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.PublicClass;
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

public class MyFavoriteActivity extends BaseActivity {

    private static final String TAG = "MyFavoriteActivity";
    ListView listView;
    MyFavoriteAdapter myFavoriteAdapter;
    SharedPreferences sharedPreferences;
    String token;
    Gson gson;
    OkHttpClient okHttpClient;
    PublicClass publicClass;
    /**
     * The first page's data list. The adapter is built on it, and later pages are appended to it.
     */
    List<PublicClass.Data> dataArrayList;
    static final int SUCESS_CLASS = 0X001;
    static final int SUCESS_UPDATA = 0X002;
    static final int SUCESS_UPDATA_FLAG = 0X003;
    /**
     * Page offset sent as start. It steps by 10, so the first extra page asks for 10.
     */
    int start = 0;
    /**
     * Cleared by SUCESS_UPDATA_FLAG. Afterwards, scrolling to the bottom only shows a toast.
     */
    boolean isClassUpdata = true;
    TextView noFavoriteTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_favorite);
        setTitle("收 藏", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initListener();
        // init has to run before this, because both listeners and the request use the views,
        // client and token it sets.
        postClassData();
    }

    private void initListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's PublicClass.Data supplies the id that is passed on as classId.
                PublicClass.Data data = (PublicClass.Data) myFavoriteAdapter.getItem(position);
                // The token is read again from the config preferences here, not from the field,
                // and is passed along with the id.
                sharedPreferences = MyApplication.getContext().getSharedPreferences("config", MODE_PRIVATE);
                String token = sharedPreferences.getString("token", null);
                String classId = data.getId();
                Log.e("onItemClick: ", classId);
                Intent intent = new Intent(MyFavoriteActivity.this, ClassVideoContentActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("token", token);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Loads more only when scrolling comes to rest with the last row fully on
                        // screen.
                        boolean flag = isListViewReachBottomEdge(view);
                        if (flag) {
                            if(isClassUpdata){
                                // The offset advances before the request: 0 for the first load,
                                // then 10, 20 and so on.
                                start += 10;
                                postFavoriteHttp(start);
                            }else {
                                Toast.makeText(MyApplication.getContext(), "没有更多收藏", Toast.LENGTH_SHORT).show();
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
            // Visible children are indexed from the first visible row, so with positions 3 to 9 on
            // screen, the last row is child 6.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition()
                    - listView.getFirstVisiblePosition()
            );
            // A missing child view gives false. Otherwise the row must end within the list's
            // height.
            result = bottomChildView != null && (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }


    /**
     * Appends the latest page to the list the adapter was built on and redraws. An empty data list
     * appends nothing and leaves paging on.
     */
    private void upDataListData() {

        dataArrayList.addAll(publicClass.getData());
        myFavoriteAdapter.upData(dataArrayList);
        myFavoriteAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the adapter from the first response. An empty data list shows the no-favourite text.
     */
    private void initList() {
        if (publicClass.getData().size() != 0) {
            noFavoriteTv.setVisibility(View.GONE);
        } else {
            noFavoriteTv.setVisibility(View.VISIBLE);
        }
        dataArrayList = publicClass.getData();

        myFavoriteAdapter = new MyFavoriteAdapter(MyFavoriteActivity.this, dataArrayList);
        listView.setAdapter(myFavoriteAdapter);
    }

    private void init() {
        listView = findViewById(R.id.my_favorite_activity_listview);
        noFavoriteTv = findViewById(R.id.my_favorite_activity_nofavorite_tv);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // The token comes from the config preferences under the key token, and is null if absent.
        sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        // Placeholder until the first response replaces it.
        publicClass = new PublicClass();
    }

    /**
     * First page request, sending only the token. Success reaches initList through SUCESS_CLASS.
     */
    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Course/getFavoriteCoruse")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                if ("[]".equals(result)) {
                    // no favourites: shown as an empty list
                    result = "{\"data\":[]}";
                }
                // A null root, a null data list or any parse exception becomes code 400 and a
                // server-error toast.
                try {
                    publicClass = gson.fromJson(result, PublicClass.class);
                    handler.sendEmptyMessage(publicClass != null && publicClass.getData() != null ? SUCESS_CLASS : 400);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Token-only POST to the API base plus the given path, used for the first page.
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

    /**
     * Built on the activity's creating thread with no looper argument, so its cases run on the
     * main thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
     * Fetches the page at the given offset. A bare [] reply stops paging through
     * SUCESS_UPDATA_FLAG; other parsed data goes to upDataListData through SUCESS_UPDATA.
     */
    private void postFavoriteHttp(int start) {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        okHttpClient.newCall(getRequest(start, "/Course/getFavoriteCoruse")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    if ("[]".equals(result)) {
                        SuccinctProgress.dismiss();
                        handler.sendEmptyMessage(SUCESS_UPDATA_FLAG);
                    } else {
                        // publicClass is replaced before the message goes out, so upDataListData
                        // appends exactly this page.
                        publicClass = gson.fromJson(result, PublicClass.class);
                        handler.sendEmptyMessage(publicClass != null && publicClass.getData() != null ? SUCESS_UPDATA : 400);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Same POST as the one-argument getRequest, with the offset added as the start field.
     */
    private Request getRequest(int start, String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("start", String.valueOf(start))
                .build();
        Request request = new Request.Builder()
                .url(" https://www.course-app.example/mobile-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

}
