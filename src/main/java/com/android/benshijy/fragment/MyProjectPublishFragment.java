/*
 * Lists the projects the user has published and opens either a details screen or a payment screen
 * for a tapped project. The list loads once when the view is created, and again whenever a screen
 * opened from the list returns RESULT_OK. postClassData posts the token to the projects endpoint,
 * and the OkHttp callback parses a JSON array into a fresh list. The callback hands that list to
 * the handler in the message, and the handler copies it into publishList and rebuilds the adapter.
 * A failed request or a failed parse reaches the handler as code 400 and shows a toast.
 */
package com.android.benshijy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.activity.MyProjectPublishContentActivity;
import com.android.benshijy.activity.MyProjectPublishPayActivity;
import com.android.benshijy.adapter.MyProjectPublishAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.MyProjectPublish;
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

public class MyProjectPublishFragment extends Fragment{
    private static final String TAG = "MyProjectPublishFragmen";

    static final int SUCESS_CLASS = 1;
    static final int SUCESS_PUBLIC_CALSS_UPDATA = 6;
    View view;
    ListView listView;
    TextView noSearchTv;
    MyProjectPublishAdapter myProjectPublishAdapter;
    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    /**
     * The single list the adapter shows; it is only changed on the handler's thread.
     */
    List<MyProjectPublish> publishList;
    /**
     * Overwritten for each parsed array element, so after a load it holds the last element.
     */
    MyProjectPublish myProjectPublish;
    int start = 0;
    boolean isClassUpdata = true;

    public MyProjectPublishFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_project_publish, container, false);
        init();
        initListener();
        // Loading here rather than in onResume means that coming back from a child screen reloads
        // only through onActivityResult.
        postClassData();
        return view;
    }

    private void init() {
        listView = (ListView) view.findViewById(R.id.my_project_publish_fragment_listview);
        noSearchTv = (TextView) view.findViewById(R.id.my_project_publish_fragment_nosearch_tv);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        token = MyApplication.getToken();
        publishList = new ArrayList<>();
        Log.e(TAG, "init: ");
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyProjectPublish myProjectPublish = (MyProjectPublish) myProjectPublishAdapter.getItem(position);
                // Projects with a non-zero budget in money-making model "1" go to the payment screen
                if ("".equals(myProjectPublish.getDudget()) || Double.parseDouble(myProjectPublish.getDudget()) == 0 || !"1".equals(myProjectPublish.getMakeMoneyModel())) {
                    Intent intent = new Intent(getActivity(), MyProjectPublishContentActivity.class);
                    // The project object goes across as an extra, so MyProjectPublish must be
                    // Serializable or Parcelable; both branches use request code 1, which
                    // onActivityResult handles.
                    intent.putExtra("myProjectPublish", myProjectPublish);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), MyProjectPublishPayActivity.class);
                    intent.putExtra("myProjectPublish", myProjectPublish);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    publishList.clear();
                    // msg.obj is the list built in onResponse; copying it in keeps publishList the
                    // same instance the adapter wraps.
                    publishList.addAll((List<MyProjectPublish>) msg.obj);
                    initList();
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                case SUCESS_PUBLIC_CALSS_UPDATA:
                    SuccinctProgress.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * The adapter wraps the same list instance that the handler clears and refills.
     */
    private void initList() {
        if (publishList.size() != 0) {
            noSearchTv.setVisibility(View.GONE);

        } else {
            noSearchTv.setVisibility(View.VISIBLE);
        }
        myProjectPublishAdapter = new MyProjectPublishAdapter(getActivity(), publishList);
        listView.setAdapter(myProjectPublishAdapter);

    }


    /**
     * The progress dialog is shown before the request, and each handler case dismisses it.
     */
    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(getActivity(), "请求数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Bidding/getMyProjects")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
                Log.e(TAG, "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    // Parsed into a new list here; the handler clears and refills the shown list
                    // on the main thread before it rebuilds the adapter.
                    List<MyProjectPublish> list = new ArrayList<>();
                    JsonParser parser = new JsonParser();
                    // The body must be a top-level JSON array; an object or malformed text throws
                    // here and ends in code 400, while an empty array yields an empty list and the
                    // no-results text.
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    for (JsonElement obj : jarray) {
                        myProjectPublish = gson.fromJson(obj, MyProjectPublish.class);
                        list.add(myProjectPublish);
                    }
                    // obtainMessage carries the list as msg.obj, so the handler's thread, not this
                    // callback, is the one that changes publishList.
                    handler.obtainMessage(SUCESS_CLASS, list).sendToTarget();
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: " + e.toString());
                    handler.sendEmptyMessage(400);
                }

            }
        });
    }


    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://api.learning-portal.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 together with RESULT_OK reloads; a cancelled child screen leaves the
        // list as it is.
        switch (requestCode) {
            case 1:
                if (Activity.RESULT_OK == resultCode) {
                    postClassData();
                }

                break;
            default:
                break;
        }
    }
}
