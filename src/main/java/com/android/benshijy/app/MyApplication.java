/*
 * Keeps the logged-in user's session in static fields for the whole process. onCreate restores the
 * token, ids, avatar, name, sex, mobile, email and secrectType from the private config
 * preferences, then starts the RongIM client. Static getters let any code read them, such as the
 * token sent with requests. The setters write no preferences, so a value set only through them is
 * lost when the process ends.
 */
package com.android.benshijy.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import io.rong.imkit.RongIM;

/**
 * Description:   应用入口，保存登录用户的会话信息
 */
public class MyApplication extends Application {

    /**
     * Application context, set in onCreate and alive as long as the process, so holding it
     * statically keeps no screen alive.
     */
    private static Context context;
    private static String token;
    private static String id;
    private static String user_id;
    private static String pic;
    private static String userName;
    private static String sex;
    private static String mobile;
    private static String email;
    private static String secrectType;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        //登录时保存在config里的用户信息，重启后恢复
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // A missing key reads as null; for example, before any login is saved the token is null.
        token = sharedPreferences.getString("token", null);
        id = sharedPreferences.getString("id", null);
        user_id = sharedPreferences.getString("user_id", null);
        pic = sharedPreferences.getString("pic", null);
        userName = sharedPreferences.getString("userName", null);
        sex = sharedPreferences.getString("sex", null);
        mobile = sharedPreferences.getString("mobile", null);
        email = sharedPreferences.getString("email", null);
        secrectType = sharedPreferences.getString("secrectType", null);
        // Application.onCreate runs once in each app process, and so does this init.
        RongIM.init(this);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 当前进程名
     */
    public static String getCurProcessName(Context context) {
        // Finds this process's entry among the running app processes by pid. If the service or
        // list is missing, or no entry matches, it falls back to the package name, which is the
        // main process's default name.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        MyApplication.token = token;
    }

    public static String getId() {
        return id;
    }

    public static void setId(String id) {
        MyApplication.id = id;
    }

    public static String getUser_id() {
        return user_id;
    }

    public static void setUser_id(String user_id) {
        MyApplication.user_id = user_id;
    }

    public static String getPic() {
        return pic;
    }

    public static void setPic(String pic) {
        MyApplication.pic = pic;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        MyApplication.userName = userName;
    }

    public static String getSex() {
        return sex;
    }

    public static void setSex(String sex) {
        MyApplication.sex = sex;
    }

    public static String getMobile() {
        return mobile;
    }

    public static void setMobile(String mobile) {
        MyApplication.mobile = mobile;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        MyApplication.email = email;
    }

    public static String getSecrectType() {
        return secrectType;
    }

    public static void setSecrectType(String secrectType) {
        MyApplication.secrectType = secrectType;
    }
}
