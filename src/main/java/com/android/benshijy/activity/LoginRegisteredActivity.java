/*
 * Runs a combined login and registration screen in which two panels of one layout are swapped by
 * visibility. Each form posts to the server through one shared OkHttp client. The background
 * callbacks store the parsed reply in a field and post an integer code to the main-thread handler,
 * which shows the outcome. Registration depends on call order: the verification-code request must
 * fill registerUserCode before the register button's comparison can match. A successful login
 * copies the user's details into MyApplication and the "config" preferences, then opens
 * StructureActivity and closes this screen.
 */
package com.android.benshijy.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.LoginUser;
import com.android.benshijy.entity.RegisterUserCode;
import com.android.benshijy.entity.Status;
import com.android.benshijy.utils.CountDownTimerUtils;
import com.android.benshijy.view.ChuckWaveView;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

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

/**
 * 登录注册页面
 */
public class LoginRegisteredActivity extends AppCompatActivity {
    /**
     * Driven only through the "waveShiftRatio" and "waterLevelRatio" properties animated in
     * loadWaveData.
     */
    ChuckWaveView chuckWaveView;

    PercentRelativeLayout LoginRl;
    TextView LoginTv;//切换到注册
    EditText LoginPhoneNumberEt;//登录手机号码
    EditText LoginPasswordEt;//登录密码
    TextView ForgotPasswordTv;//忘记密码
    Button LoginBt;//登录


    PercentRelativeLayout RegisterRl;
    TextView RegisterTv;//切换到登录
    EditText RegisterPhoneNumberEt;//注册号码
    EditText RegisterCodeEt;//注册验证码
    EditText RegisterPasswordEt;//注册密码
    TextView RegisterGetCode;//获取验证码
    Button RegisterBt;//注册按钮
    SharedPreferences sharedPreferences;

    /**
     * Water level the previous wave animation ended at, so the next call rises from there; it is 0
     * before the first call.
     */
    private float mCurrentHeight = 0f;
    private static final String TAG = "LoginRegisteredActivity";


    /**
     * Built once in init with fixed timeouts and reused for the code, register and login requests.
     */
    OkHttpClient okHttpClient;
    Gson gson;
    /**
     * These three reply fields are written on OkHttp's background threads and read by the handler
     * after the matching message arrives. Each holds only the latest reply of its kind.
     */
    RegisterUserCode registerUserCode;
    Status status;
    LoginUser loginUser;

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may touch views. Codes: 100 is the code-request reply, 200 the registration reply, 400 a
     * network or parse failure, 500 rejected credentials and 600 a successful login.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    SuccinctProgress.dismiss();
                    // The server's message field picks the toast. Any other value shows nothing,
                    // and the code received stays in registerUserCode for the register button to
                    // compare against.
                    if ("100".equals(registerUserCode.getMessage())) {
                        Toast.makeText(LoginRegisteredActivity.this, "手机号码已经注册", Toast.LENGTH_SHORT).show();
                    } else if ("300".equals(registerUserCode.getMessage())) {
                        Toast.makeText(LoginRegisteredActivity.this, "服务器异常，注册失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 200:
                    SuccinctProgress.dismiss();
                    // On success the login panel replaces the registration panel, so the new
                    // account can sign in straight away.
                    if (status.isSuccess()) {
                        Toast.makeText(LoginRegisteredActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        RegisterRl.setVisibility(View.GONE);
                        LoginRl.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(LoginRegisteredActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(LoginRegisteredActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    SuccinctProgress.dismiss();
                    Toast.makeText(LoginRegisteredActivity.this, "请检查账号和密码", Toast.LENGTH_SHORT).show();
                    break;
                case 600:
                    SuccinctProgress.dismiss();
                    Toast.makeText(LoginRegisteredActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                    // The token and user fields come from the loginUser that the login callback
                    // parsed just before posting 600.
                    sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                    String token=loginUser.getToken();//登录的token
                    String userName = loginUser.getUser().getNickname();//登录的用户用户名
                    String sex = String.valueOf(loginUser.getUser().getUserSex());//登录用户的性别
                    String mobile=loginUser.getUser().getVerifiedMobile();//绑定的手机号码
                    String email =loginUser.getUser().getEmail();//绑定的邮箱
                    String secrectType=String.valueOf(loginUser.getUser().getSecrectType());//是否保密
                    String pic=loginUser.getUser().getMediumAvatar();//登录用户的头像URL
                    String id =loginUser.getUser().getId();//用户的id
                    String user_id=loginUser.getUser().getUser_id();//用户的userId


                    // Sets the session values on MyApplication's static setters for the running
                    // process.
                    MyApplication.setToken(token);
                    MyApplication.setId(id);
                    MyApplication.setUser_id(user_id);
                    MyApplication.setPic(pic);
                    MyApplication.setUserName(userName);
                    MyApplication.setSex(sex);
                    MyApplication.setMobile(mobile);
                    MyApplication.setEmail(email);
                    MyApplication.setSecrectType(secrectType);
                    // The same values go into the private "config" file so they outlast the
                    // process. commit writes synchronously, before the next screen starts.
                    editor.putBoolean("login", false);
                    editor.putString("token", token);
                    editor.putString("userName", userName);
                    editor.putString("pic", pic);
                    editor.putString("id", id);
                    editor.putString("user_id", user_id);
                    editor.putString("sex", sex);
                    editor.putString("mobile", mobile);
                    editor.putString("email", email);
                    editor.putString("secrectType", secrectType);
                    editor.commit();
                    // finish removes this screen from the back stack, so pressing back from
                    // StructureActivity does not return to the login form.
                    Intent intent=new Intent(LoginRegisteredActivity.this,StructureActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * init must run before initListener, because the listeners are attached to the views that init
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginregistered);
        init();
        initListener();
    }

    /**
     * Wires the panel toggles, the code request, registration, forgotten password and login. The
     * three network handlers reply only through handler messages, never by touching views from the
     * callback thread.
     */
    private void initListener() {
        LoginTv.setOnClickListener(new View.OnClickListener() {//切换到注册
            @Override
            public void onClick(View v) {
                LoginRl.setVisibility(View.GONE);
                RegisterRl.setVisibility(View.VISIBLE);
            }
        });

        RegisterTv.setOnClickListener(new View.OnClickListener() {//切换到登录
            @Override
            public void onClick(View v) {
                LoginRl.setVisibility(View.VISIBLE);
                RegisterRl.setVisibility(View.GONE);
            }
        });
        RegisterGetCode.setOnClickListener(new View.OnClickListener() {//获取验证码
            @Override
            public void onClick(View v) {
                String phoneNumber = RegisterPhoneNumberEt.getText().toString();
                // Only the length is checked. A 10-character entry is rejected, while any 11
                // characters, letters included, are sent.
                if (phoneNumber.length() != 11) {
                    Toast.makeText(LoginRegisteredActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // Given the get-code view, a total of 60000 and a step of 1000, and started
                    // right after the request is queued, whatever the request's outcome.
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(RegisterGetCode, 60000, 1000);
                    RequestBody requestBody = new FormBody.Builder()
                            .add("phoneNumber", phoneNumber).build();
                    Request request = new Request.Builder()
                            .url(" https://www.app-server.example/edu-app/mapi_v2/User/smsSend")
                            .post(requestBody)
                            .build();
                    // enqueue runs the call off the main thread. A connection failure or timeout
                    // reaches onFailure and becomes code 400.
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handler.sendEmptyMessage(400);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();
                            try {
                                // A reply Gson cannot parse throws into the catch and becomes 400
                                // instead of 100.
                                registerUserCode = gson.fromJson(result, RegisterUserCode.class);
                                handler.sendEmptyMessage(100);
                            } catch (Exception e) {
                                handler.sendEmptyMessage(400);
                            }
                        }

                    });
                    countDownTimerUtils.start();
                }
            }
        });

        RegisterBt.setOnClickListener(new View.OnClickListener() {//注册
            @Override
            public void onClick(View v) {
                String registeCode = RegisterCodeEt.getText().toString();
                String phoneNumber = RegisterPhoneNumberEt.getText().toString();
                String registePassword = RegisterPasswordEt.getText().toString();
                // Compares the typed code with the one from the last code-request reply. Before
                // any reply, registerUserCode is the fresh object from init, so the comparison is
                // against whatever getCode returns for it.
                if (registeCode.equals(registerUserCode.getCode())) {
                    // The progress dialog shown here is dismissed by the handler on 200 or 400.
                    SuccinctProgress.showSuccinctProgress(LoginRegisteredActivity.this, "提交数据中···", 0, false, true);
                    RequestBody requestBody = new FormBody.Builder()
                            .add("phone", phoneNumber)
                            .add("password", registePassword)
                            .add("code", registeCode)
                            .build();
                    Request request = new Request.Builder()
                            .url(" https://www.app-server.example/edu-app/mapi_v2/User/regist")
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
                            Log.e(TAG, "onResponse: " + result);
                            try {
                                status = gson.fromJson(result, Status.class);
                                // Gson returns null for an empty body, which is routed to 400
                                // rather than 200, so the handler's status.isSuccess() call always
                                // has an object.
                                handler.sendEmptyMessage(status == null ? 400 : 200);
                            } catch (Exception e) {
                                handler.sendEmptyMessage(400);
                            }
                        }
                    });
                } else {
                    Toast.makeText(LoginRegisteredActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Opens the reset screen without finishing this one, so back returns to the login form.
        ForgotPasswordTv.setOnClickListener(new View.OnClickListener() {//忘记密码
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginRegisteredActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        LoginBt.setOnClickListener(new View.OnClickListener() {//登录按钮
            @Override
            public void onClick(View v) {
                String userName = LoginPhoneNumberEt.getText().toString();
                String userPassword = LoginPasswordEt.getText().toString();
                // Shown before the request. Every code this request can post (400, 500 or 600)
                // dismisses it in the handler.
                SuccinctProgress.showSuccinctProgress(LoginRegisteredActivity.this, "提交数据中···", 0, false, true);
                RequestBody requestBody = new FormBody.Builder()
                        .add("_username", userName)
                        .add("_password", userPassword)
                        .build();
                Request request = new Request.Builder()
                        .url(" https://www.app-server.example/edu-app/mapi_v2/User/login")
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
                            loginUser = gson.fromJson(result, LoginUser.class);
                            // Only a token exactly equal to the empty string is treated as
                            // rejected credentials. Any other parsed token goes to 600, and an
                            // exception from parsing or reading the token goes to 400.
                            if("".equals(loginUser.getToken())){
                                handler.sendEmptyMessage(500);
                            }else{
                                handler.sendEmptyMessage(600);
                            }

                        } catch (Exception e) {
                            handler.sendEmptyMessage(400);
                        }


                    }
                });
            }
        });

    }

    private void init() {
        chuckWaveView = (ChuckWaveView) findViewById(R.id.loginregister_activity_cwv);
        LoginRl = (PercentRelativeLayout) findViewById(R.id.loginregister_activity_login_rl);
        LoginTv = (TextView) findViewById(R.id.loginregister_activity_logintv);
        LoginPhoneNumberEt = (EditText) findViewById(R.id.loginregister_activity_useret);
        LoginPasswordEt = (EditText) findViewById(R.id.loginregister_activity_passwordet);
        ForgotPasswordTv = (TextView) findViewById(R.id.loginregister_activity_forgotpasswordtv);
        LoginBt = (Button) findViewById(R.id.loginregister_activity_login_buttonbt);
        RegisterRl = (PercentRelativeLayout) findViewById(R.id.loginregister_activity_register_rl);
        RegisterTv = (TextView) findViewById(R.id.loginregister_activity_registertv);
        RegisterPhoneNumberEt = (EditText) findViewById(R.id.loginregister_activity_registeruseret);
        RegisterCodeEt = (EditText) findViewById(R.id.loginregister_activity_codeet);
        RegisterPasswordEt = (EditText) findViewById(R.id.loginregister_activity_registerpasswordet);
        RegisterGetCode = (TextView) findViewById(R.id.loginregister_activity_registergetcodetv);
        RegisterBt = (Button) findViewById(R.id.loginregister_activity_register_button);

        LoginTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        RegisterTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        LoginRl.setVisibility(View.VISIBLE);
        RegisterRl.setVisibility(View.GONE);

        // Connecting and writing give up after 10 seconds and reading after 30. Each timeout ends
        // in onFailure and code 400.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // Gives the register button a non-null object to compare against if it is pressed before
        // any code request has replied.
        registerUserCode = new RegisterUserCode();
        // The first call animates the water level from 0 to half height.
        loadWaveData(0.5f);
    }

    /**
     * Builds and starts two animations on the wave view, then records the target height so a later
     * call continues from it. Example: after this first call with 0.5, a call with 0.8 would rise
     * from 0.5 to 0.8.
     */
    private void loadWaveData(float height) {
        List<Animator> mAnimators = new ArrayList<>();
        // Repeats forever, sweeping the shift ratio from 0 to 1 every 2000 ms at constant speed,
        // which keeps the wave moving.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(
                chuckWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(2000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        mAnimators.add(waveShiftAnim);
        // Runs once over 6000 ms from the stored height to the target, slowing down as it
        // approaches.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(
                chuckWaveView, "waterLevelRatio", mCurrentHeight, height);
        waterLevelAnim.setDuration(6000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        mAnimators.add(waterLevelAnim);
        chuckWaveView.invalidate();

        AnimatorSet mAnimatorSet = new AnimatorSet();
        // playTogether starts both animators at once, so the level rises while the wave keeps
        // shifting.
        mAnimatorSet.playTogether(mAnimators);
        mAnimatorSet.start();

        // Updated as soon as the animation starts, not when it ends, so a call made mid-animation
        // starts from the target rather than from the level currently drawn.
        mCurrentHeight = height;
    }

}
