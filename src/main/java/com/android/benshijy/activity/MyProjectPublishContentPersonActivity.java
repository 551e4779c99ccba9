/*
 * Loads and lists the bidders for one published project, identified by the makeMoneyId of the
 * MyProjectPublish passed in the intent. onCreate runs init, which binds the views and builds the
 * HTTP client and Gson. It then wires item clicks and calls postClassData, which posts makeMoneyId
 * as a form field and parses the JSON array reply on OkHttp's worker thread. Results reach the UI
 * through handler messages: SUCESS_CLASS builds the adapter from the filled list, 400 shows an
 * error toast, and both close the progress dialog. Tapping a bidder opens their details for
 * result, and RESULT_OK is passed up before this screen closes.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.MyProjectPublishContentPersonAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MyProjectPublish;
import com.android.benshijy.entity.MyProjectPublishContentPerson;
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
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 竞标详情中的竞标人列表
 */
public class MyProjectPublishContentPersonActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_project_publish_content_person);
        setTitle("投标人",Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initListeners();
        postClassData();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are cast back from the adapter, which is built over
                // myProjectPublishContentPersonList. The tapped entry is passed whole to the
                // details screen.
                MyProjectPublishContentPerson myProjectPublishContentPerson = (MyProjectPublishContentPerson) myProjectPublishContentPersonAdapter.getItem(position);
                Intent intent = new Intent(MyProjectPublishContentPersonActivity.this,MyProjectPublishPersonContentActivity.class);
                intent.putExtra("myProjectPublishContentPerson",myProjectPublishContentPerson);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void init() {
       listView = (ListView) findViewById(R.id.my_project_publish_content_person_listview);
       noTv = (TextView) findViewById(R.id.my_project_publish_content_person_nosearch_tv);
        token = MyApplication.getToken();
        // Connect and write time out after 10 seconds and reads after 30. A timeout reaches
        // onFailure and sends the 400 message.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        myProjectPublishContentPersonList = new ArrayList<>();
        intent = getIntent();
        myProjectPublish = (MyProjectPublish) intent.getSerializableExtra("myProjectPublish");
        // Copied into a field because getRequest reads it when it builds the form body.
        makeMoneyId = myProjectPublish.getMakeMoneyId();
    }
    private void setListview(){
        // The empty label shows only when the request succeeded with zero bidders. The adapter is
        // still set, so the list shows no rows.
        if(myProjectPublishContentPersonList.size()!=0){
          noTv.setVisibility(View.GONE);
        }else{
          noTv.setVisibility(View.VISIBLE);
        }
        // Each call builds a new adapter over the same list object instead of notifying an
        // existing one.
        myProjectPublishContentPersonAdapter = new MyProjectPublishContentPersonAdapter(MyApplication.getContext(),myProjectPublishContentPersonList);
        listView.setAdapter(myProjectPublishContentPersonAdapter);
    }


    private void postClassData() {
        // Both handler branches dismiss this dialog, for success and for failure.
        SuccinctProgress.showSuccinctProgress(MyProjectPublishContentPersonActivity.this, "请求数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Bidding/getBiddingInformationList")).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before parsing. The try below turns any parse failure,
                // such as a reply that is an object rather than an array, into the same 400
                // message as a network failure.
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: "+result );
                    JsonParser parser = new JsonParser();
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    for (JsonElement obj : jarray) {
                        // Each array element becomes one bidder appended to the shared list. An
                        // empty array [] still sends SUCESS_CLASS and leads to the empty label.
                        myProjectPublishContentPerson = gson.fromJson(obj, MyProjectPublishContentPerson.class);
                        myProjectPublishContentPersonList.add(myProjectPublishContentPerson);
                    }
                    handler.sendEmptyMessage(SUCESS_CLASS);
                }catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
    /**
     * Created in a field initializer, so it handles messages on the thread that built the
     * activity. That lets the OkHttp callback hand results from its worker thread to code that
     * touches views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    setListview();
                    break;
                // 400 is this class's own code for any failure, not an HTTP status returned by the
                // server.
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private okhttp3.Request getRequest(String url) {
            // makeMoneyId is the only form field, sent as its decimal string, so an id of 42 is
            // sent as "42".
            RequestBody requestBody = new FormBody.Builder()
                    .add("makeMoneyId",makeMoneyId+"").build();
            // The path argument is appended to the fixed base address, as with
            // /Bidding/getBiddingInformationList above.
            okhttp3.Request request = new okhttp3.Request.Builder().url(" https://api.example/app/mapi_v2" + url).post(requestBody).build();
            return request;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the bidder details screen. RESULT_OK is forwarded and this
        // list closes, which in turn closes MyProjectPublishContentActivity through its own code-1
        // handler.
        switch (requestCode){
            case 1:
                if(resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
    MyProjectPublish myProjectPublish;
    TextView noTv;
    int makeMoneyId;
    String token;
    ListView listView;
    /**
     * Holds only the most recently parsed bidder, because each pass of the parse loop overwrites
     * it.
     */
    MyProjectPublishContentPerson myProjectPublishContentPerson;
    List<MyProjectPublishContentPerson> myProjectPublishContentPersonList;
    MyProjectPublishContentPersonAdapter myProjectPublishContentPersonAdapter;
    OkHttpClient okHttpClient;
    static final int SUCESS_CLASS = 1;
    private static final String TAG = "MyProjectPublishContent";
    Gson gson;
    Intent intent;
}
