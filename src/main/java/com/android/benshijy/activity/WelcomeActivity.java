package com.android.benshijy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;

/**
 * Description:   欢迎页面
 */
public class WelcomeActivity extends BaseActivity {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        //处理是不是第一次进来的问题
        sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);

        //1.5秒后跳转   第一次 -- 启动页面       不是第一次 -- 判断是否需要登录 --- 不需要--主页面    需要--登录界面
        Handler handler = new Handler() {

        };
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isFirstLaunch = sharedPreferences.getBoolean("b", true);
                boolean login = sharedPreferences.getBoolean("login", true);

                if (isFirstLaunch) {
                    editor = sharedPreferences.edit();
                    editor.putBoolean("b", false);
                    //提交
                    editor.commit();

                    Intent intent = new Intent(WelcomeActivity.this, StartActivity.class);
                    startActivity(intent);
                } else if (login){
                    Intent intent = new Intent(WelcomeActivity.this, LoginRegisteredActivity.class);
                    startActivity(intent);
                } else {
                    //跳转到主页面
                    Intent intent = new Intent(WelcomeActivity.this, StructureActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }, 1500);


    }

}
