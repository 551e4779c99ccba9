/*
 * Builds the settings screen. It shows the installed version name and the current cache size, and
 * it offers cache clearing, a password-change screen, logout and an update check. init binds the
 * views and fills both labels once; initListener then wires each row and button. Clearing asks for
 * confirmation first. It then empties the internal cache, files, external cache and databases
 * through DataCleanManager. Logout sends a local broadcast, writes a flag to the "config"
 * preferences and moves to the login screen. The update check posts an empty form and passes the
 * parsed UpdataApp fields to UpdateAppUtils on the UI thread.
 */
package com.android.benshijy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.UpdataApp;
import com.android.benshijy.utils.DataCleanManager;
import com.android.benshijy.utils.UpdateAppUtils;
import com.android.benshijy.view.SlipButton;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MySettingActivity extends BaseActivity {
    private static final String TAG = "MySettingActivity";
    RelativeLayout cleanRl, updataRl, changePasswordRl;
    Button exitBtn;
    SlipButton slipButton;
    TextView updataNumtv, cleanDataTv;
    /**
     * Assigned only inside the logout click, when the "config" preferences file is opened.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_setting);
        setTitle("设 置", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initListener();
    }

    private void initListener() {
        slipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
            }
        });
        cleanRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // 创建清空缓存对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(MySettingActivity.this);
                    builder.setTitle("提示");
                    // 设置对话框消息
                    builder.setMessage("是否清空缓存" + DataCleanManager.getCacheSize(getCacheDir()));
                    // 添加选择按钮并注册监听
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Four separate stores are emptied in turn; only getCacheDir was
                            // measured for the size label.
                            DataCleanManager.cleanInternalCache(MySettingActivity.this);
                            DataCleanManager.cleanFiles(MySettingActivity.this);
                            DataCleanManager.cleanExternalCache(MySettingActivity.this);
                            DataCleanManager.cleanDatabases(MySettingActivity.this);
                            // The label is set to a fixed text rather than measured again after
                            // cleaning.
                            cleanDataTv.setText("0 KB");
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // 创建对话框
                    AlertDialog alertDialog = builder.create();
                    // 显示对话框
                    alertDialog.show();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
        changePasswordRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MySettingActivity.this, MySettingChangePasswordActivity.class));

            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发广播
                Intent intent = new Intent("1000");
                // Any receiver registered with LocalBroadcastManager for action "1000" is told
                // about the logout before this screen finishes.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                //实例化sharedPreferences
                sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // commit writes synchronously, so the flag is stored before the login screen
                // starts.
                editor.putBoolean("login", true);
                editor.commit();
                Intent intent1 = new Intent(MySettingActivity.this, LoginRegisteredActivity.class);
                startActivity(intent1);
                // Finishing removes the settings screen, so Back from the login screen does not
                // return here.
                finish();
            }
        });
        updataRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: ");
                postUpdataApp();
            }
        });
    }

    private void init() {
        cleanRl = (RelativeLayout) findViewById(R.id.my_setting_activity_clean_rl);
        updataRl = (RelativeLayout) findViewById(R.id.my_setting_activity_updata_rl);
        changePasswordRl = (RelativeLayout) findViewById(R.id.my_setting_activity_change_password_rl);
        exitBtn = (Button) findViewById(R.id.my_setting_activity_exit_bt);
        slipButton = (SlipButton) findViewById(R.id.my_setting_activity_slipbutton);
        cleanDataTv = (TextView) findViewById(R.id.my_setting_activity_clean_data_tv);
        updataNumtv = (TextView) findViewById(R.id.my_setting_activity_updata_num_tv);
        try {
            // versionName comes from this app's own package, so NameNotFoundException is not
            // expected; if it happens the label keeps its layout text.
            updataNumtv.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // getCacheSize is declared to throw, so on failure the label keeps its layout text.
            cleanDataTv.setText(DataCleanManager.getCacheSize(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查更新，服务器有新版本时弹出更新对话框
     */
    private void postUpdataApp() {
        // The request carries an empty form body; the reply alone decides whether an update is
        // offered.
        Request request = new Request.Builder()
                .url(" https://www.app.example/app/mapi_v2/User/updateApp")
                .post(new FormBody.Builder().build())
                .build();
        // A new default client is built for each check; if the request fails, onFailure does
        // nothing, so the user sees no message.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final UpdataApp updataApp = new Gson().fromJson(response.body().string(), UpdataApp.class);
                // UpdateAppUtils is given this activity and may show UI, so it is called on the
                // main thread instead of the OkHttp worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the server's version code and name, the APK address and the
                        // change log, and asks for any download to go through the browser.
                        UpdateAppUtils
                                .from(MySettingActivity.this)
                                .serverVersionCode(updataApp.getVersionCode())
                                .serverVersionName(updataApp.getVersionName())
                                .apkPath(updataApp.getDownurl())
                                .updateInfo(updataApp.getUpdateLog())
                                .downloadBy(UpdateAppUtils.DOWNLOAD_BY_BROWSER)
                                .update();
                    }
                });
            }
        });
    }
}
