/*
 * Shows a searchable, category-filtered list of courses from a course endpoint, and loads further
 * pages when the list is scrolled to its end. OkHttp callbacks run on a background thread. They
 * parse each reply into the shared publicClass field and post a message code to the handler. On
 * the main thread the handler dismisses the progress dialog and then either rebuilds the list for
 * a first page or appends to it for a later page. The two-argument postPublicClassHttp resets
 * paging and stores the category and search term, and the three-argument overload reuses them for
 * later pages. Entries whose price string is "0.0" are dropped on both paths.
 */
package com.android.benshijy.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class GoodClassFragment extends Fragment {


    View view;
    ListView listView;
    TextView spinnerTv;
    EditText searchEt;
    ImageView searchIv;
    TextView noSerch;


    /**
     * Filtered items behind the course list. addListData replaces it on each fresh query, and
     * upDataListData appends to it for later pages. It stays null until a first page with data
     * arrives.
     */
    List<PublicClass.Data> dataArrayList;

    AllPublicClass allPublicClass;
    /**
     * Holds only the most recent reply page. A network callback thread writes it, and the handler
     * reads it on the main thread after the matching message arrives.
     */
    PublicClass publicClass;


    AllPublicClassAdapter allPublicClassAdapter;//专业Adapter
    PublicClassAdapter publicClassAdapter;//课程列表Adapter
    List<AllPublicClass> allPublicClasses;


    OkHttpClient okHttpClient;
    Gson gson;
    SharedPreferences sharedPreferences;
    private static final String TAG = "GoodClassFragment";

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    static final int SUCESS_ALL_CALSS = 4;//请求所有课程类型成功
    static final int SUCESS_GOOD_CALSS = 5;
    static final int SUCESS_GOOD_CALSS_UPDATA = 6;


    /**
     * Offset sent as "start" for later pages. It is reset to 0 by a fresh query and grows by 10
     * for each page request.
     */
    int start = 0;

    /**
     * Cleared when a page comes back empty, which stops further paging requests. A fresh query
     * sets it back to true.
     */
    boolean isClassUpdata = true;//是否还有更多课程
    /**
     * Filters of the current query, kept so that page requests fetch more of the same result set.
     */
    String mCategoryId = "0", mSearch = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On recreation, the hidden flag stored by onSaveInstanceState is applied again, so a
        // fragment that was hidden is not shown over its siblings.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();

        }

        view = inflater.inflate(R.layout.fragment_good_class, container, false);

        Log.e("onCreateView: ", "123");

        // init must run before the first request, because the request uses the okHttpClient and
        // gson built there and the handler later touches the views found there.
        init();
        // Initial load uses category "0" and an empty search term.
        postPublicClassHttp("0", "");

        initListener();
        return view;
    }

    private void initListener() {

        spinnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ClassCourseCategoryActivity.class);
                // Request code 1 is the case that onActivityResult handles for the chosen
                // category.
                startActivityForResult(intent, 1);

            }
        });
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mSerach = searchEt.getText().toString();
                // Only exactly empty text is rejected. Text made only of spaces is sent as a
                // search term.
                if ("".equals(mSerach)) {
                    Toast.makeText(MyApplication.getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Searches within the current category. The input box is cleared afterwards,
                    // but mSearch keeps the term so that paging continues the same search.
                    postPublicClassHttp(mCategoryId, mSerach);
                    searchEt.setText("");
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the adapter's filtered list, not the raw reply, so
                // priced-at-"0.0" entries never shift it.
                PublicClass.Data data = (PublicClass.Data) publicClassAdapter.getItem(position);
                sharedPreferences = MyApplication.getContext().
                        getSharedPreferences("config", Context.MODE_PRIVATE);

                // The token is null when none is stored, and it is passed on to the video screen
                // unchanged.
                String token = sharedPreferences.getString("token", null);
                String classId = data.getId();
                Log.e("onItemClick: ", classId);


                Intent intent = new Intent(getActivity(), ClassVideoContentActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("token", token);

                startActivity(intent);


            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    case SCROLL_STATE_IDLE: //空闲

                        // Reaching the bottom is checked only once scrolling stops, so one fling
                        // causes at most one page request.
                        boolean flag = isListViewReachBottomEdge(view);
                        if (flag) {

                            if (isClassUpdata) {
                                // The offset advances before the request. After the first page,
                                // scrolling to the end twice sends start=10 and then start=20.
                                start = start + 10;
                                postPublicClassHttp(mCategoryId, mSearch, start);
                            } else {
                                Toast.makeText(MyApplication.getContext(), "没有更多课程", Toast.LENGTH_SHORT).show();
                            }


                        }

                        break;

                }

            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {
            }
        });

    }


    //判断listview是否到了底部
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        // True only when the last adapter item is the last visible one and its bottom edge lies
        // within the list's height. For example, with 10 items, last visible 9 and first visible
        // 5, it checks child 4.
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

    private void upDataListData() {

        // An empty page marks the end of the data and leaves the displayed list unchanged.
        if (publicClass.getData().size() == 0) {
            isClassUpdata = false;
        } else {

            List<PublicClass.Data> upDataArrayList = new ArrayList<>();

            for (int i = 0; i < publicClass.getData().size(); i++) {
                // The price is compared as the exact string "0.0". Other spellings of zero are
                // kept.
                if ("0.0".equals(publicClass.getData().get(i).getPrice())) {


                } else {
                    upDataArrayList.add(publicClass.getData().get(i));


                }
            }


            // Relies on the list and adapter that addListData created, and hands the grown list
            // back to the adapter before refreshing.
            dataArrayList.addAll(upDataArrayList);
            publicClassAdapter.upData(dataArrayList);
            publicClassAdapter.notifyDataSetChanged();


        }
    }

    /**
     * 添加listData
     */
    private void addListData() {

        // An empty first page hides the list and shows the no-results view.
        if (publicClass.getData().size() == 0) {
            listView.setVisibility(View.GONE);
            noSerch.setVisibility(View.VISIBLE);

        } else {
            noSerch.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A new list and a new adapter are built for each fresh query, so earlier results are
            // dropped. If every entry is priced "0.0", the list is shown empty.
            dataArrayList = new ArrayList<>();


            for (int i = 0; i < publicClass.getData().size(); i++) {
                if ("0.0".equals(publicClass.getData().get(i).getPrice())) {


                } else {
                    dataArrayList.add(publicClass.getData().get(i));


                }
            }
            publicClassAdapter = new PublicClassAdapter(MyApplication.getContext(), dataArrayList);
            listView.setAdapter(publicClassAdapter);
        }
    }

    /**
     * 添加spData
     */
    private void addSpData() {

        // Wraps the accumulated categories from postClassHttp in an adapter.
        allPublicClassAdapter = new AllPublicClassAdapter(MyApplication.getContext(), allPublicClasses);


    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there and can update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case SUCESS_ALL_CALSS://课程分类请求成功


                    SuccinctProgress.dismiss();
                    addSpData();

                    break;

                case SUCESS_GOOD_CALSS://精品课程请求成功

                    SuccinctProgress.dismiss();
                    addListData();

                    break;

                case SUCESS_GOOD_CALSS_UPDATA://精品课程请求成功--更新

                    SuccinctProgress.dismiss();
                    upDataListData();

                    break;


                // Code 400 covers both network failure and a reply that cannot be parsed. Both
                // only dismiss the dialog and show a toast.
                case 400://服务器异常

                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();

                    break;


            }


            super.handleMessage(msg);
        }
    };

    /**
     * Page request. It leaves the stored filters and flags alone, sends the given offset, and its
     * reply is appended through SUCESS_GOOD_CALSS_UPDATA.
     */
    private void postPublicClassHttp(String categoryId, String search, int start) {

        // The dialog is shown before enqueueing. Both the success code and code 400 dismiss it in
        // the handler.
        SuccinctProgress.showSuccinctProgress(
                getActivity(),
                "请求数据中···",
                0,
                false,
                true);


        final RequestBody requestBody = new FormBody.Builder()
                .add("categoryId", categoryId)
                .add("search", search)
                .add("Coursertype", "0")
                .add("start", String.valueOf(start))
                .build();


        Request request = new Request.Builder()
                .url(" https://www.school.example/edu-app/mapi_v2/Course/getCourses")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                handler.sendEmptyMessage(400);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Read on OkHttp's background thread. string() consumes the body, so it can be
                // read only once.
                String result = response.body().string();

                try {
                    Log.e("onResponse: ", result);

                    publicClass = gson.fromJson(result, PublicClass.class);

                    handler.sendEmptyMessage(SUCESS_GOOD_CALSS_UPDATA);


                } catch (Exception e) {
                    handler.sendEmptyMessage(400);

                }
            }
        });
    }


    /**
     * Fresh query. It resets the offset and the more-data flag and stores the filters before
     * sending. No "start" field is sent.
     */
    private void postPublicClassHttp(String categoryId, String search) {
        start = 0;
        isClassUpdata = true;
        mCategoryId = categoryId;
        mSearch = search;

        SuccinctProgress.showSuccinctProgress(
                getActivity(),
                "请求数据中···",
                0,
                false,
                true);


        final RequestBody requestBody = new FormBody.Builder()
                .add("categoryId", categoryId)
                .add("search", search)
                .add("Coursertype", "0")
                .build();


        Request request = new Request.Builder()
                .url(" https://www.school.example/edu-app/mapi_v2/Course/getCourses")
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

                    // SUCESS_GOOD_CALSS makes the handler rebuild the list rather than append to
                    // it.
                    handler.sendEmptyMessage(SUCESS_GOOD_CALSS);


                } catch (Exception e) {
                    handler.sendEmptyMessage(400);

                }
            }
        });
    }


    /**
     * 请求所有的课程类型
     */
    private void postClassHttp() {
        SuccinctProgress.showSuccinctProgress(
                getActivity(),
                "请求数据中···",
                0,
                false,
                true);


        // Empty form body, which still makes the request a POST.
        final RequestBody requestBody = new FormBody.Builder().build();

        Request request = new Request.Builder()
                .url(" https://www.school.example/edu-app/mapi_v2/Category/getAllCategories")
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

                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    // Expects a top-level JSON array. Anything else throws and is reported as code
                    // 400.
                    JsonArray jarray = parser.parse(result).getAsJsonArray();  //创建jsonArray数组，将json的字符串转换为jsonArray数组

                    //遍历Json数组，得到每一个jsonObject对象
                    for (JsonElement obj : jarray) {
                        allPublicClass = gson.fromJson(obj, AllPublicClass.class);
                        // Appends to allPublicClasses without clearing it first, so each call adds
                        // a full copy of the categories.
                        allPublicClasses.add(allPublicClass);
                    }
                    handler.sendEmptyMessage(SUCESS_ALL_CALSS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    private void init() {
        listView = (ListView) view.findViewById(R.id.good_class_fragment_listview);

        spinnerTv = (TextView) view.findViewById(R.id.good_class_fragment_spinner_tv);

        searchEt = (EditText) view.findViewById(R.id.good_class_fragment_searchet);

        searchIv = (ImageView) view.findViewById(R.id.good_class_fragment_searchiv);

        noSerch = (TextView) view.findViewById(R.id.good_class_fragment_noserch);



        //OkHttpClient使用的是  builder 模式
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .build();


        // Non-null defaults, so fields read before any reply arrives are not null.
        allPublicClass = new AllPublicClass();
        gson = new Gson();
        allPublicClasses = new ArrayList<>();
        publicClass = new PublicClass();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the flag that onCreateView reads back to re-hide or re-show the fragment.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1://分类选择返回

                // A cancelled or other result leaves the current category and list unchanged.
                if (getActivity().RESULT_OK == resultCode) {


                    // Expects the category under the extra key "allPublicClass".
                    allPublicClass = (AllPublicClass) data.getSerializableExtra("allPublicClass");

                    spinnerTv.setText(allPublicClass.getName());

                    // Starts a fresh query with the chosen category id and no search term, which
                    // resets paging.
                    postPublicClassHttp(allPublicClass.getId(), "");

                }


                break;


        }
    }

}
