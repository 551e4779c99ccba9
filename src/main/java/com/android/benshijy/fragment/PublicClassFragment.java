/*
 * Shows a paged, searchable list of courses fetched by HTTP POST, filtered by a category and a
 * search text. onCreateView restores the saved hidden state, inflates the layout and runs init,
 * then requests the first page, so init must come before any request. The two-argument
 * postPublicClassHttp loads a first page, which addListData uses to replace the list. The
 * three-argument overload loads the page at the offset in start, which upDataListData appends. The
 * OkHttp callbacks only store the parsed PublicClass in the shared publicClass field and post a
 * message code; the handler then dismisses the progress dialog and updates the views.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.activity.ClassCourseCategoryActivity;
import com.android.benshijy.activity.ClassVideoContentActivity;
import com.android.benshijy.adapter.AllPublicClassAdapter;
import com.android.benshijy.adapter.PublicClassAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.AllPublicClass;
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

public class PublicClassFragment extends Fragment {
    /**
     * Bundle key for the value of isHidden(); onCreateView reads it back to re-apply hide or show
     * on a recreated fragment.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    static final int SUCESS_ALL_CALSS = 4;
    /**
     * Message code for a first page that replaces the list.
     */
    static final int SUCESS_PUBLIC_CALSS = 5;
    /**
     * Message code for a later page that is appended. Failures from either request use code 400.
     */
    static final int SUCESS_PUBLIC_CALSS_UPDATA = 6;
    private static final String TAG = "PublicClassFragment";
    /**
     * Offset sent as "start" for later pages. A first-page request resets it to 0, and each scroll
     * to the bottom adds 10, so the second page is requested with start=10 and the third with
     * start=20.
     */
    int start = 0;
    /**
     * Stays true until an appended page comes back empty; after that, reaching the bottom only
     * shows the no-more-courses toast. A first-page request sets it back to true.
     */
    boolean isClassUpdata = true;
    /**
     * Category and search text of the list on screen, recorded by the first-page request so that
     * later pages use the same filter; "0" is the category of the initial load.
     */
    String mCategoryId = "0", mSearch = "";
    View view;
    ListView listView;
    TextView spinnerTv, noSerch;
    EditText searchEt;
    ImageView searchIv;
    OkHttpClient okHttpClient;
    AllPublicClassAdapter allPublicClassAdapter;
    Gson gson;
    PublicClassAdapter publicClassAdapter;
    AllPublicClass allPublicClass;
    PublicClass publicClass;
    /**
     * Set to the list parsed from a first page and handed to the adapter; later pages are added
     * into this same list.
     */
    List<PublicClass.Data> dataArrayList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only a recreated fragment has a saved state, and it commits a hide or show so its
        // visibility matches what onSaveInstanceState stored.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        view = inflater.inflate(R.layout.fragment_public_class, container, false);
        init();
        // Initial load with category "0" and no search text; it needs okHttpClient and the views
        // that init sets up.
        postPublicClassHttp("0", "");
        initListener();
        return view;
    }

    private void initListener() {
        spinnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ClassCourseCategoryActivity.class);
                // Request code 1 is the one onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mSerach = searchEt.getText().toString();
                // An empty box only shows a toast. Otherwise the search runs within the current
                // category as a new first page, which also resets paging.
                if ("".equals(mSerach)) {
                    Toast.makeText(MyApplication.getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    postPublicClassHttp(mCategoryId, mSerach);
                    // Clearing the box does not affect paging, because the two-argument request
                    // has already stored the text in mSearch.
                    searchEt.setText("");
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from publicClassAdapter, which addListData creates only after a
                // non-empty first page.
                PublicClass.Data data = (PublicClass.Data) publicClassAdapter.getItem(i);
                String classId = data.getId();
                Log.e("onItemClick: ", classId);
                Intent intent = new Intent(getActivity(), ClassVideoContentActivity.class);
                intent.putExtra("classId", classId);
                startActivity(intent);
            }
        });
        // Loads the next page of 10 courses once scrolling stops at the bottom of the list
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                         @Override
                                         public void onScrollStateChanged(AbsListView view, int i) {
                                             switch (i) {
                                                 case SCROLL_STATE_IDLE:
                                                     boolean flag = isListViewReachBottomEdge(view);
                                                     if (flag) {
                                                         // The offset grows before the request is sent, so
                                                         // the page at start=10 follows the first 10 results,
                                                         // and so on.
                                                         if (isClassUpdata) {
                                                             start += 10;
                                                             postPublicClassHttp(mCategoryId, mSearch, start);
                                                         } else {
                                                             Toast.makeText(MyApplication.getContext(), "没有更多课程", Toast.LENGTH_SHORT).show();

                                                         }

                                                     }
                                                     break;
                                             }

                                         }

                                         @Override
                                         public void onScroll(AbsListView view, int i, int i1, int i2) {

                                         }
                                     }

        );
    }

    /**
     * Returns true only when the last adapter item is on screen and its bottom edge lies within
     * the list's height, i.e. it is fully shown. For example, with 25 items, last visible 24 and
     * first visible 18, child 6 is checked against the list height.
     */
    public boolean isListViewReachBottomEdge(AbsListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() ==
                (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() -
                    listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

    /**
     * An empty page marks the end of the results. Any other page is added to dataArrayList, and
     * the adapter is refreshed with it.
     */
    private void upDataListData() {
        if (publicClass.getData().size() == 0) {
            isClassUpdata = false;
        } else {
            dataArrayList.addAll(publicClass.getData());

            publicClassAdapter.upData(dataArrayList);
            publicClassAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty first page hides the list and shows the no-results text. Otherwise dataArrayList is
     * replaced and a new adapter is built, which drops any appended pages.
     */
    private void addListData() {
        if (publicClass.getData().size() == 0) {
            listView.setVisibility(View.GONE);
            noSerch.setVisibility(View.VISIBLE);
        } else {
            noSerch.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            dataArrayList = publicClass.getData();
            publicClassAdapter = new PublicClassAdapter(MyApplication.getContext(), dataArrayList);
            listView.setAdapter(publicClassAdapter);
        }

    }

    private void addSpData() {

    }

    /**
     * Same form as the first-page request plus the "start" offset. It leaves mCategoryId, mSearch
     * and isClassUpdata unchanged, so paging continues with the current filter.
     */
    private void postPublicClassHttp(String categoryId, String search, int start) {

        SuccinctProgress.showSuccinctProgress(getActivity(), "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("categoryId", categoryId)
                .add("search", search)
                .add("Coursertype", "1")
                .add("start", String.valueOf(start))
                .build();
        Request request = new Request.Builder()
                .url(" https://api.learning.example/app/mapi_v2/Course/getCourses")
                .post(requestBody)
                .build();

        // The callbacks run on an OkHttp worker thread, so they touch no views and only post a
        // code to the handler. A network error or a parse exception posts 400.
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e("onResponse: ", result);
                    publicClass = gson.fromJson(result, PublicClass.class);
                    handler.sendEmptyMessage(SUCESS_PUBLIC_CALSS_UPDATA);

                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Starts a new listing: it resets the offset and end flag and records the filter before
     * sending. No "start" field is sent.
     */
    private void postPublicClassHttp(String categoryId, String search) {
        start = 0;
        isClassUpdata = true;
        mCategoryId = categoryId;
        mSearch = search;
        SuccinctProgress.showSuccinctProgress(getActivity(), "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("categoryId", categoryId)
                .add("search", search)
                .add("Coursertype", "1")
                .build();
        Request request = new Request.Builder()
                .url(" https://api.learning.example/app/mapi_v2/Course/getCourses")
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
                    Log.e("onResponse: ", result);
                    publicClass = gson.fromJson(result, PublicClass.class);
                    handler.sendEmptyMessage(SUCESS_PUBLIC_CALSS);

                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Must run before any request. It finds the views, builds the client with 10 s connect and
     * write timeouts and a 30 s read timeout, and sets empty entity objects so publicClass is not
     * null before the first response.
     */
    private void init() {
        listView = (ListView) view.findViewById(R.id.public_class_fragment_listview);
        spinnerTv = (TextView) view.findViewById(R.id.public_class_fragment_spinner_tv);
        searchEt = (EditText) view.findViewById(R.id.public_class_fragment_searchet);
        searchIv = (ImageView) view.findViewById(R.id.public_class_fragment_searchiv);
        noSerch = (TextView) view.findViewById(R.id.public_class_fragment_noserch);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        allPublicClass = new AllPublicClass();
        publicClass = new PublicClass();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Only RESULT_OK is handled. The returned category supplies the label text and the
                // id for a new first-page load with no search text.
                if (resultCode == getActivity().RESULT_OK) {
                    allPublicClass = (AllPublicClass) data.getSerializableExtra("allPublicClass");
                    spinnerTv.setText(allPublicClass.getName());
                    postPublicClassHttp(allPublicClass.getId(), "");
                }
                break;

        }
    }

    /**
     * Runs on the thread that created the fragment and is the only place the list views change
     * after loading. Every handled code dismisses the progress dialog first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();

                    break;
                case SUCESS_ALL_CALSS:
                    SuccinctProgress.dismiss();
                    addSpData();
                    break;
                case SUCESS_PUBLIC_CALSS:
                    SuccinctProgress.dismiss();
                    addListData();
                    break;
                case SUCESS_PUBLIC_CALSS_UPDATA:
                    SuccinctProgress.dismiss();
                    upDataListData();
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
