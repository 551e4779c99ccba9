/*
 * Lets a user reset a forgotten password by phone number. One control requests a verification
 * code, and a button validates the form and posts the new password. The code request starts a
 * countdown on the get-code text and stores the parsed reply in registerUserCode. The reset step
 * later compares that reply's code field with the typed code before anything is sent. Both
 * requests run asynchronously: their callbacks parse JSON into shared fields and post 200, 300 or
 * 400, which the handler turns into toasts or closing the screen on the UI thread.
 */
package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.RegisterUserCode;
import com.android.benshijy.entity.Status;
import com.android.benshijy.utils.CountDownTimerUtils;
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

public class ForgotPasswordActivity extends BaseActivity {

    private static final String TAG = "ForgotPasswordActivity";
    EditText userPhoneNumberEt;
    EditText codeEt;
    EditText passworEt;
    EditText passwordTrueEt;
    TextView getCodeTv;
    Button resetBt;
    Status status;
    RegisterUserCode registerUserCode;
    OkHttpClient okHttpClient;
    Gson gson;
    /**
     * ARGB toolbar colour; the leading ff byte makes it fully opaque.
     */
    static final int TOOLBAR_BACKGROUND_COLOR=0xffe9fcf4;
    /**
     * Compared with the message field of the code reply. A match posts message 300, which shows a
     * retry toast.
     */
    static final String CODE="300";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_forgot_password);
        setTitle("找回密码",Color.BLACK);
        setBackground(TOOLBAR_BACKGROUND_COLOR);
        setBackArrow(R.mipmap.fanhui);
        init();
        initListener();
    }

    private void initListener() {
        //获取验证码
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is validated only by length. Exactly 11 characters proceeds; anything
                // else shows a toast and sends nothing.
                String phoneNumber= userPhoneNumberEt.getText().toString();
                //验证手机号码
                if (phoneNumber.length()!=11){
                    Toast.makeText(ForgotPasswordActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                }else {
                    //设置获取验证码的监听
                    CountDownTimerUtils countDownTimerUtils = new
                            CountDownTimerUtils(getCodeTv, 60000, 1000);



                    RequestBody requestBody = new FormBody.Builder()
                            .add("phoneNumber", phoneNumber)
                            .build();
                    Request request = new Request.Builder()
                            .url(" https://www.edu-api.example/app/mapi_v2/User/smsTell")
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
                                // The parsed reply replaces registerUserCode, so the reset button
                                // checks the code from the latest reply. When the message differs
                                // from CODE, no message is posted and the screen stays as it is.
                                registerUserCode = gson.fromJson(result, RegisterUserCode.class);
                                Log.e("onResponse: ", registerUserCode.toString());
                                Log.e("onResponsecode: ", result);
                                if (CODE.equals(registerUserCode.getMessage())) {
                                    handler.sendEmptyMessage(300);
                                }
                            } catch (Exception e) {
                                handler.sendEmptyMessage(400);
                            }
                        }
                    });
                    // The countdown starts right after enqueueing, so it runs whatever the
                    // request's result is. The timer is constructed with 60000 and 1000.
                    countDownTimerUtils.start();
                }



            }
        });

        //重置密码
        resetBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String inputCode=codeEt.getText().toString();
                String phoneNumber=userPhoneNumberEt.getText().toString();
                String password=passworEt.getText().toString();
                String passwordtrue=passwordTrueEt.getText().toString();
                Log.e("onClick: ",inputCode );
                Log.e("onClick: ",phoneNumber );
                // The progress dialog opens before validation, so each rejecting branch below has
                // to dismiss it itself.
                SuccinctProgress.showSuccinctProgress(ForgotPasswordActivity.this, "提交数据中···",0, false, true);
                // The typed code is checked locally against the code from the last reply before
                // any reset request. Until a reply arrives, the placeholder set in init is used.
                if (!inputCode.equals(registerUserCode.getCode())){
                    SuccinctProgress.dismiss();
                    Toast.makeText(ForgotPasswordActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }else if (password.length() == 0&&passwordtrue.length() == 0){
                    SuccinctProgress.dismiss();
                    Toast.makeText(ForgotPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                }else if (!password.equals(passwordtrue)){
                    SuccinctProgress.dismiss();
                    Toast.makeText(ForgotPasswordActivity.this, "密码输入不一致", Toast.LENGTH_SHORT).show();
                }else {
                    //向服务器端提交数据
                    RequestBody requestBody = new FormBody.Builder()
                            .add("phoneNumber", phoneNumber)
                            .add("newPassword",password)
                            .add("code", inputCode)
                            .build();
                    Request request = new Request.Builder()
                            .url(" https://www.edu-api.example/app/mapi_v2/User/resetPassword")
                            .post(requestBody)
                            .build();
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handler.sendEmptyMessage(400);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // A null parse result, such as from an empty body for which Gson
                            // returns null, is posted as 400. This way the handler never reads a
                            // null status.
                            String result = response.body().string();
                            try {
                                Log.e(TAG, "onResponse: " + result);
                                status = gson.fromJson(result, Status.class);

                                //通知handler根据status改变UI界面
                                handler.sendEmptyMessage(status == null ? 400 : 200);
                            } catch (Exception e) {
                                handler.sendEmptyMessage(400);
                            }
                        }
                    });

                }


            }
        });

    }

    private void init() {
        userPhoneNumberEt=(EditText)findViewById(R.id.forgot_password_activity_phonenumberet);
        codeEt=(EditText)findViewById(R.id.forgot_password_activity_codeet);
        passworEt=(EditText)findViewById(R.id.forgot_password_activity_passwordet);
        passwordTrueEt=(EditText)findViewById(R.id.forgot_password_activity_truepasswordet);
        getCodeTv=(TextView)findViewById(R.id.forgot_password_activity_getcodeet);
        resetBt=(Button)findViewById(R.id.forgot_password_activity_resetpassword);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Non-null placeholder, so the reset button can call getCode before any code has been
        // requested.
        registerUserCode=new RegisterUserCode();
        gson=new Gson();
    }

    /**
     * Created on the main thread, so these cases run there. Every case dismisses the progress
     * dialog first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //服务器异常
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(ForgotPasswordActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                case 200:
                    SuccinctProgress.dismiss();
                    // status is the field the reset callback sets just before posting 200, so it
                    // reflects that reply. On success the screen closes; on failure a message goes
                    // to mToast and the form stays open.
                    if (status.isSuccess()){
                        Toast.makeText(ForgotPasswordActivity.this,"重置密码成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        mToast("重置密码失败");
                        
                    }

                    break;
                case 300:
                    SuccinctProgress.dismiss();
                    Toast.makeText(ForgotPasswordActivity.this, "服务器异常，稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }

            super.handleMessage(msg);
        }
    };
}
