/*
 * Builds an update prompt step by step: from() takes the activity, the setters record the server's
 * version, name, APK address and notes, and update() compares the server version with the
 * installed versionCode. Only when the server version is higher and the activity is still running
 * does it show a dialog. Choosing OK opens the APK address with ACTION_VIEW.
 */
package com.android.benshijy.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Description:   版本更新：服务器版本号比本机新时弹出对话框，确定后下载
 */
public class UpdateAppUtils {

    /** 通过浏览器下载 */
    public static final int DOWNLOAD_BY_BROWSER = 1004;

    private final Activity activity;
    private int serverVersionCode;
    private String serverVersionName;
    private String apkPath;
    private String updateInfo;
    /**
     * Browser download is the default and the only mode update() acts on.
     */
    private int downloadBy = DOWNLOAD_BY_BROWSER;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this is the only way to start a chain.
     */
    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils updateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    public UpdateAppUtils downloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
        return this;
    }

    /**
     * 服务器版本更新时提示
     */
    public void update() {
        int versionCode;
        try {
            // If the app's own package cannot be found, update() returns without showing anything.
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // An equal version, for example 12 on both sides, is not treated as newer. A finishing
        // activity is skipped because a dialog cannot be shown on it.
        if (serverVersionCode <= versionCode || activity.isFinishing()) {
            return;
        }
        final Callback callback = new Callback() {
            @Override
            public void callback(int flag) {
                // Flag 1 comes from OK and flag 0 from Cancel. Only OK combined with browser mode
                // opens the address.
                if (flag == 1 && downloadBy == DOWNLOAD_BY_BROWSER) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath)));
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本:" + serverVersionName)
                .setMessage(updateInfo)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(0);
                    }
                })
                .show();
    }
}
