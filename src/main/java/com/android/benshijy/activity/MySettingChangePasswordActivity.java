/*
 * Lets the signed-in user change their password. It reads the current, new and confirmation fields
 * and checks them on the device, then posts them with the stored user id and app token to the
 * reset-password endpoint through OkHttp. The reply arrives on an OkHttp worker thread and is
 * parsed into a Status. A message code (200 parsed, 400 failure) then passes it to the main-thread
 * Handler, which dismisses the progress dialog, shows a toast and closes the screen on success.
 * init must run before initListener, because the click handler uses the client, Gson, user id and
 * token that init sets up.
 */
package com.android.benshijy.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.Status;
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

/**
 * 修改密码界面
 */

public class MySettingChangePasswordActivity extends BaseActivity {

    /**
     * Current password, new password and confirmation inputs, in that order.
     */
    EditText passwordEt, newPasswordEt, truePasswordEt;
    Button resetPasswordBt;

    private static final String TAG = "MySettingChangePassword";
    OkHttpClient okHttpClient;
    Gson gson;
    /**
     * Written by the OkHttp callback thread before message 200 is sent, and read by the Handler on
     * the main thread when that message arrives.
     */
    Status status;

    private SharedPreferences sharedPreferences;
    /**
     * Replaced in init by the stored "user_id" preference.
     */
    String userId = "";
    String token ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_setting_change_password);

        setTitle("修改密码", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initListener();
    }

    private void initListener() {
        resetPasswordBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String password = passwordEt.getText().toString();
                final String newpassword = newPasswordEt.getText().toString();
                final String passwordtrue = truePasswordEt.getText().toString();
                Log.e("onClick: ", userId);
                // The dialog is shown before validation, so each rejecting branch below dismisses
                // it again before its toast.
                SuccinctProgress.showSuccinctProgress(MySettingChangePasswordActivity.this, "提交数据中···",
                        0, false, true);
                if (password.length() == 0){
                    SuccinctProgress.dismiss();
                    mToast("原始密码不能为空");
                }else if (newpassword.length()==0&&passwordtrue.length()==0){
                    SuccinctProgress.dismiss();
                    mToast("密码不能为空");
                }else if (!newpassword.equals(passwordtrue)){
                    SuccinctProgress.dismiss();
                    mToast("密码输入不一致");
                }else {
                    RequestBody requestBody = new FormBody.Builder()
                            .add("userId", userId)
                            .add("token",token)
                            .add("currentPassword", password)//密码
                            .add("newPassword",newpassword)
                            .build();
                    Request request = new Request.Builder()
                            .url(" https://www.app-server.example/benshi-app/mapi_v2/User/resetPassword")
                            .post(requestBody)
                            .build();
                    // enqueue returns at once and its callbacks run off the main thread, so they
                    // only store results and signal the Handler.
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handler.sendEmptyMessage(400);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();
                            try {
                                Log.e(TAG, "onResponse: " + result);
                                status = gson.fromJson(result, Status.class);
                                // Gson returns null for an empty body, so that case is sent as 400
                                // and the Handler never reads a null status under code 200.
                                handler.sendEmptyMessage(status == null ? 400 : 200);
                            } catch (Exception E) {
                                handler.sendEmptyMessage(400);
                            }
                        }
                    });

                }
            }
        });
    }

    private void init() {
        passwordEt = (EditText) findViewById(R.id.my_setting_change_password_activity_passwordet);
        newPasswordEt = (EditText) findViewById(R.id.my_setting_change_password_activity_new_passwordet);
        truePasswordEt = (EditText) findViewById(R.id.my_setting_change_password_activity_truepasswordet);
        resetPasswordBt = (Button) findViewById(R.id.my_setting_change_password_activity_resetpasswordbt);

        //初始化OKHTTP
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        //初始化SP
        sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // Falls back to null when no "user_id" has been saved under the "config" preferences.
        userId = sharedPreferences.getString("user_id",null);
        gson = new Gson();
        // The token is read once at creation and is not refreshed while the screen stays open.
        token = MyApplication.getToken();
    }

    /**
     * Created with no explicit Looper, so it binds to the main thread where the activity is
     * constructed, and its messages run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    SuccinctProgress.dismiss();
                    // The screen closes only on success, so after a failure the user can edit the
                    // fields and submit again.
                    if (status.isSuccess()){
                        mToast("修改密码成功");
                        finish();
                    }else {
                        mToast("修改密码失败");
                    }
                    break;
                case 300:
                    SuccinctProgress.dismiss();
                    mToast("服务器异常，稍后重试");
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    mToast("服务器异常");
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
