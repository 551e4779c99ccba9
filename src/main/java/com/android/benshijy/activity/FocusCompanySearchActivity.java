/*
 * Searches companies by name. A tap on the search icon posts the typed text with the user's token,
 * and the OkHttp callback parses the reply off the main thread as a JSON array into a fresh list.
 * The main-thread handler then rebuilds the adapter on that list and shows or hides the no-result
 * text. A tap on a row opens the company screen with that row's company as an extra. A progress
 * dialog opens for each request, and the handler dismisses it on success and failure alike.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.FocusCompanySearchAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.FocusCompanyList;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/* 搜索企业：按名字搜索，点击进入企业详情 */
public class FocusCompanySearchActivity extends BaseActivity {
    /**
     * Success code; any other value, here 400, is shown as a server error.
     */
    static final int SUCESS_CLASS = 1;
    ListView listView;
    EditText searchEt;
    ImageView searchIv;
    TextView noTv;
    List<FocusCompanyList> focusCompanyLists = new ArrayList<>();
    Gson gson = new Gson();
    OkHttpClient okHttpClient = new OkHttpClient();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SuccinctProgress.dismiss();
            if (msg.what == SUCESS_CLASS) {
                // The no-result text is visible only when the new list has no entries.
                noTv.setVisibility(focusCompanyLists.size() != 0 ? View.GONE : View.VISIBLE);
                // A new adapter is built for each result because the list field was replaced, not
                // modified.
                listView.setAdapter(new FocusCompanySearchAdapter(FocusCompanySearchActivity.this, focusCompanyLists));
            } else {
                Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_focus_company_search);
        setTitle("搜索企业", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        listView = (ListView) findViewById(R.id.focus_company_search_activity_listview);
        searchEt = (EditText) findViewById(R.id.focus_company_search_activity_searchet);
        searchIv = (ImageView) findViewById(R.id.focus_company_search_activity_searchiv);
        noTv = (TextView) findViewById(R.id.focus_company_search_activity_nosearch_tv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FocusCompanySearchActivity.this, FocusCompanyContentActivity.class);
                // Passes the company object itself; the detail screen reads it back with
                // getSerializableExtra.
                intent.putExtra("focusCompanyList", focusCompanyLists.get(position));
                startActivity(intent);
            }
        });
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty text is rejected; whitespace is sent as typed.
                if ("".equals(searchEt.getText().toString())) {
                    mToast("请输入内容");
                } else {
                    postCompanyData(searchEt.getText().toString());
                }
            }
        });
    }

    private void postCompanyData(String name) {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        Request request = new Request.Builder()
                .url(" https://api.service.example/app/mapi_v2/User/searchCompany")
                .post(new FormBody.Builder().add("token", MyApplication.getToken()).add("name", name).build())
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
                    List<FocusCompanyList> companies = new ArrayList<>();
                    // getAsJsonArray throws when the reply is not an array, and the catch turns
                    // that into the error message.
                    for (JsonElement obj : new JsonParser().parse(result).getAsJsonArray()) {
                        companies.add(gson.fromJson(obj, FocusCompanyList.class));
                    }
                    // The field is replaced only after every element has parsed, so a failed reply
                    // leaves the previous results in place.
                    focusCompanyLists = companies;
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
}
