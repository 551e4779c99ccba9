package com.android.benshijy.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BottomTabBaseActivity;
import com.android.benshijy.entity.OneToOnePerson;
import com.android.benshijy.entity.Rong;
import com.android.benshijy.entity.UpdataApp;
import com.android.benshijy.fragment.BenShiFragment;
import com.android.benshijy.fragment.FocusFragment;
import com.android.benshijy.fragment.MyFragment;
import com.android.benshijy.fragment.SchoolFragment;
import com.android.benshijy.utils.UpdateAppUtils;
import com.android.benshijy.view.BottomTabView;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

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

public class StructureActivity extends BottomTabBaseActivity {

    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    OneToOnePerson oneToOnePerson;
    Rong rong;
    String name;
    String pic;
    UpdataApp updataApp;
    UnReadMSg unReadMSg;

    private static final String TAG = "StructureActivity";
    static final int SUCESS_CHECK_CLASS = 1;
    static final int SUCESS_CHECK_RONG = 2;
    static final int SUCESS_CHECK_APP = 3;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        token = MyApplication.getToken();
        postCheckInfo();
        postUpdataApp();
        int checkLocationPermission = ContextCompat.checkSelfPermission(StructureActivity.this,Manifest.permission.ACCESS_FINE_LOCATION);
        if(checkLocationPermission != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(StructureActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
        }
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCESS_CHECK_CLASS:
                    //nickname
                    name = oneToOnePerson.getNickname() == null ? "" : oneToOnePerson.getNickname();
                    //small_avatar
                    pic = oneToOnePerson.getSmallAvatar() == null ? "" : oneToOnePerson.getSmallAvatar();
                    postRongToken(oneToOnePerson.getUser_id(), name, pic);
                    break;
                case SUCESS_CHECK_RONG:
                    connect(rong.getToken());
                    break;
                case SUCESS_CHECK_APP:
                    UpdateAppUtils
                            .from(StructureActivity.this)
                            .serverVersionCode(updataApp.getVersionCode())
                            .serverVersionName(updataApp.getVersionName())
                            .apkPath(updataApp.getDownurl())
                            .updateInfo(updataApp.getUpdateLog())
                            .downloadBy(UpdateAppUtils.DOWNLOAD_BY_BROWSER)
                            .update();
                    break;
                case 400:
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_DENIED){
            //用户拒绝授权时提示去设置中开启
            mToast("请去设置->应用->本是教育开启权限，否则无法定位");
        }
    }

    public class UnReadMSg implements IUnReadMessageObserver {
        @Override
        public void onCountChanged(int unReadmesageCount){
            if (unReadmesageCount == 0){
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("1000").putExtra("type",2));
                Log.e(TAG, "onCountChanged0123: " + unReadmesageCount );
            } else{
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("1000").putExtra("type",1));
                Log.e(TAG, "onCountChanged: "+ unReadmesageCount);

            }
        }
    }

    @Override
    protected List<BottomTabView.TabItemView> getTabViews() {
        List<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();

        tabItemViews.add(new BottomTabView.TabItemView(this, "本是", R.color.bencolorfalse, R.color.bencolortrue, R.mipmap.benshi_false, R.mipmap.benshi_true));
        tabItemViews.add(new BottomTabView.TabItemView(this, "关注", R.color.bencolorfalse, R.color.bencolortrue, R.mipmap.focus_false, R.mipmap.focus_true));
        tabItemViews.add(new BottomTabView.TabItemView(this, "校友", R.color.bencolorfalse, R.color.bencolortrue, R.mipmap.schoolfriend_false, R.mipmap.schoolfriend_true));
        tabItemViews.add(new BottomTabView.TabItemView(this, "我的", R.color.bencolorfalse, R.color.bencolortrue, R.mipmap.my_false, R.mipmap.my_true));
        return tabItemViews;
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        try {
            RongIM.getInstance().logout();
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadMSg);
        }catch (Exception e){}

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart: " );
        try {
            RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadMSg, Conversation.ConversationType.PRIVATE);
        }catch (Exception e){}

    }

    private void connect(String token) {
        try {
            if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {
                RongIM.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {}

                    @Override
                    public void onSuccess(String userid) {
                        Log.e("LoginActivity", "--onSuccess" + userid);
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().setCurrentUserInfo(new UserInfo(userid, name, Uri.parse(pic)));
                            RongIM.getInstance().setMessageAttachedUserInfo(true);

                            unReadMSg = new UnReadMSg();
                            RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadMSg, Conversation.ConversationType.PRIVATE);

                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.e("LoginActivity", "--onSuccess" + errorCode);
                    }
                });
            }
        }catch (Exception e){}
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BenShiFragment());
        fragments.add(new FocusFragment());
        fragments.add(new SchoolFragment());
        fragments.add(new MyFragment());
        return fragments;
    }

    @Override
    protected View getCenterView() {
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int w = (int) (width*0.2);
        int h = (int) (height*0.2);

        ImageView centerView = new ImageView(this);
        centerView.setImageResource(R.mipmap.yivyi);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                w, h);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = 60;
        layoutParams.rightMargin = 60;
        layoutParams.bottomMargin = (int) (h*0.05);
        centerView.setLayoutParams(layoutParams);

        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(StructureActivity.this, OneToOneMainActivity.class);
                startActivity(intent);
            }
        });
        return centerView;
    }

    private long exitTime = 0;
    //按两次退出提示
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            if (event.getAction()==KeyEvent.ACTION_DOWN
                    &&event.getRepeatCount()==0){
                exitApp();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    private void exitApp() {
        if ((System.currentTimeMillis()-exitTime)>2000){
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        }else{
            finish();
        }
    }

    /**
     * 获取用户信息
     */
    private void postCheckInfo() {
        RequestBody body = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app.example/app/mapi_v2/User/getUserInfo")
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                try {
                    Log.e(TAG, "onResponse: " + result);
                    oneToOnePerson = gson.fromJson(result, OneToOnePerson.class);
                    Log.e(TAG, "onResponse: " + oneToOnePerson.toString());
                    // an expired token gets no user (no id) back
                    handler.sendEmptyMessage(oneToOnePerson.getUser_id() == null ? 400 : SUCESS_CHECK_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }

            }
        });
    }

    /**
     * 更新版本
     */
    private void postUpdataApp() {
        RequestBody body = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app.example/app/mapi_v2/User/updateApp")
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                try {
                    Log.e(TAG, "onResponse: " + result);
                    updataApp = gson.fromJson(result, UpdataApp.class);
                    handler.sendEmptyMessage(SUCESS_CHECK_APP);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }

            }
        });
    }

    private void postRongToken(String userid, String username, String smallurl) {
        Log.e(TAG, "postRongToken: " + userid + username + smallurl);
        RequestBody body = new FormBody.Builder()
                .add("userId", userid)
                .add("username", username)
                .add("imgurl", smallurl)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app.example/app/mapi_v2/chat/getToken")
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                try {
                    rong = gson.fromJson(result, Rong.class);

                    handler.sendEmptyMessage(SUCESS_CHECK_RONG);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }

            }
        });
    }
}
