/*
 * Shows one course material document inside a BDocView. init reads the Datum passed as the "datum"
 * extra, uses its title for the screen and the document, and keeps its file id. postDoc then posts
 * that id to the online reader endpoint and parses the reply into a DatumDoc on OkHttp's
 * background thread. The handler, bound to the main thread, copies host, document id, extension
 * and token from that DatumDoc into a BDocInfo and loads it into the view. init must run before
 * postDoc, since the request needs fileId and okHttpClient.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.Datum;
import com.android.benshijy.entity.DatumDoc;
import com.android.benshijy.view.SuccinctProgress;
import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//课堂详情   资料
public class ClassVideoContentDatumActivity extends BaseActivity {
    private static final String TAG = "ClassVideoContentDatumA";
    Intent intent;
    Datum datum;
    String fileId;
    DatumDoc datumDoc;
    Gson gson;
    OkHttpClient okHttpClient;
    BDocView mDocView;
    static final int SUCESS_CLASS = 0x01;
    private String docId;
    private String docTitle;
    /**
     * Passed unchanged to setLocalFileDir; totalPage and startPage below are likewise passed as
     * fixed values to setTotalPage and setStartPage.
     */
    private String thisDocDir = "";
    private int totalPage = 24;
    private int startPage = 1;
    private String docType;
    private String host;
    private String token;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS://获取文档信息 成功
                    // datumDoc was assigned by the callback before this message was sent, so it is
                    // already set when this branch runs.
                    docId = datumDoc.getDocumentId();
                    host = datumDoc.getHost();
                    token = datumDoc.getToken();
                    docType = datumDoc.getExt();
                    try {
                        //构建Doc讯信息
                        final BDocInfo docInfo = new BDocInfo(host, docId, docType, token);
                        //设置缓存目录
                        docInfo.setLocalFileDir(thisDocDir)
                                .setTotalPage(totalPage)
                                .setDocTitle(docTitle).setStartPage(startPage);
                        //文档装载状态监听
                        mDocView.setOnDocLoadStateListener(new BDocView.OnDocLoadStateListener() {
                            @Override
                            public void onDocLoadComplete() {
                                SuccinctProgress.dismiss();
                            }

                            @Override
                            public void onDocLoadFailed(String s) {
                                SuccinctProgress.dismiss();
                            }

                            @Override
                            public void onCurrentPageChanged(int i) {
                                SuccinctProgress.dismiss();
                            }
                        });
                        //装载文档
                        mDocView.loadDoc(docInfo);
                    } catch (Exception e) {
                    }
                    break;
                case 400://请求失败
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class_video_content_datum);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        postDoc();
    }

    private void init() {
        mDocView = (BDocView) findViewById(R.id.class_video_content_activity_datum_doc);
        intent = getIntent();

        datum = (Datum) intent.getSerializableExtra("datum");
        // The "datum" extra must be present; if it is missing, getSerializableExtra returns null
        // and this call throws.
        setTitle(datum.getTitle(), Color.WHITE);
        docTitle = datum.getTitle();
        // String.valueOf turns the file id into the text sent as the "fileid" form field.
        fileId = String.valueOf(datum.getFileid());
        okHttpClient = new OkHttpClient();
        gson = new Gson();
    }

    private void postDoc() {
        // Shown before the request starts; it is dismissed either by the 400 branch or by the
        // document load listener.
        SuccinctProgress.showSuccinctProgress(ClassVideoContentDatumActivity.this, "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("fileid", fileId)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.learning.example/mobile-app/mapi_v2/Course/onlineReader")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    // A reply that is not JSON matching DatumDoc throws and is reported as code
                    // 400, and no document is loaded.
                    datumDoc = gson.fromJson(result, DatumDoc.class);
                    handler.sendEmptyMessage(SUCESS_CLASS);

                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }


}
