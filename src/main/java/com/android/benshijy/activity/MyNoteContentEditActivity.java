/*
 * Edits one note's text, submits it to the server's add-note endpoint and hands the server's copy
 * back to the caller. init reads the note from the intent, fills the editor and keeps the course
 * and lesson ids; the save button converts the edited text and calls postClassData. The OkHttp
 * callback parses the reply into myNoteResult and posts to handler. On the main thread, handler
 * then either returns that note with RESULT_OK and closes the screen, or shows a server-error
 * toast.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MyNote;
import com.android.benshijy.utils.Utils;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyNoteContentEditActivity extends BaseActivity {

    private static final String TAG = "MyNoteContentEditActivi";
    Intent intent;
    MyNote myNote;
    MyNote myNoteResult;
    EditText contentEt;
    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    String courseId;
    String lessonId;
    /**
     * Set by the save click just before the request is built, so the form carries the text as it
     * was at that click.
     */
    String content;

    /**
     * Success code for handler; failures are sent as 400.
     */
    static final int SUCESS_CLASS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_note_content_edit);
        setTitle("笔 记", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        setSaveText("保存");
        init();
        setSaveOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor's styled text is turned back into HTML with Html.toHtml, then passed
                // through Utils.removeHtml before upload.
                content = Utils.removeHtml(Html.toHtml(contentEt.getText()));
                postClassData();
            }
        });
    }


    /**
     * Runs on the main thread because it is created there; the OkHttp callback only posts messages
     * to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    // myNoteResult starts as an empty MyNote from init, but Gson gives null for an
                    // empty reply body. In that case nothing is returned and the screen stays
                    // open.
                    if (myNoteResult != null) {
                        mToast("提交成功!");
                        intent = new Intent();
                        // Returned under the key that MyNoteContentActivity reads in
                        // onActivityResult.
                        intent.putExtra("myNoteResult",myNoteResult);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        return;
                    }
                    break;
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

    private void init() {
        contentEt = (EditText) findViewById(R.id.my_note_content_edit_activity_content_et);
        intent = getIntent();
        myNote = (MyNote) intent.getSerializableExtra("myNote");
        contentEt.setText(Html.fromHtml(myNote.getContent()));
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        myNoteResult = new MyNote();
        token = MyApplication.getToken();
        courseId = myNote.getCourseId();
        lessonId = myNote.getLessonId();
    }

    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(this, "提交数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Course/AddNote"))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        try {
                            Log.e(TAG, "onResponse: " + Html.fromHtml(result));
                            // The reply is expected to be one note object; malformed JSON throws
                            // and becomes code 400.
                            myNoteResult = gson.fromJson(result,MyNote.class);
                            handler.sendEmptyMessage(SUCESS_CLASS);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(400);
                        }
                    }
                });
    }

    /**
     * Posts the token, course id, lesson id and converted content as form fields to the given path
     * under the API base.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("courseId", courseId)
                .add("lessonId", lessonId)
                .add("content", content)
                .build();
        Request request = new Request.Builder().url(" https://www.app.example/app/mapi_v2" + url).post(requestBody).build();
        return request;
    }
}
