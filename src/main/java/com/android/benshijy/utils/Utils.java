/*
 * Holds stateless helpers: downscale and recompress an image to a JPEG in the cache directory,
 * convert between "yyyy-MM-dd HH:mm:ss" strings, milliseconds and chat-style labels, decode a raw
 * resource with fewer bytes per pixel, strip HTML, and read the SDK level and screen density.
 */
package com.android.benshijy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Description:   常用工具：图片压缩、聊天时间、去掉html标签
 */
public class Utils {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Sunday is 1 in Calendar.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 把图片缩小到不超过w*h，存成jpg放在缓存目录
     */
    public static File compressImage(File file, Context context, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int inSampleSize = 1;
        // The sample size doubles until both sides fit. For a 4000x3000 image with w=h=1000: size
        // 2 gives 2000x1500, still too big, and size 4 gives 1000x750, so it stops at 4. A zero or
        // negative w or h keeps size 1.
        while (w > 0 && h > 0 && (options.outWidth / inSampleSize > w || options.outHeight / inSampleSize > h)) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // If the file cannot be decoded, the original file is returned unchanged.
        if (bitmap == null) {
            return file;
        }
        // A timestamped name keeps each call from overwriting an earlier result.
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream outputStream = new FileOutputStream(out)) {
            // JPEG at quality 80. A write failure returns the original file instead.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } catch (IOException e) {
            return file;
        }
        return out;
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转成毫秒
     */
    public static long convertMilliSec(String time) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            // A malformed or null string gives 0, which is the epoch.
            return 0;
        }
    }

    /**
     * 日期转成 yyyy-MM-dd HH:mm:ss
     */
    public static String date2string(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
    }

    /**
     * 聊天时间：今天 HH:mm，一周内 星期X HH:mm，更早 yyyy-MM-dd HH:mm
     */
    public static String convertWeekTime(String time) {
        // A string that cannot be parsed becomes 0, so it falls through to the dated format for
        // the epoch.
        long millis = convertMilliSec(time);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
        // Any time at or after today's midnight counts as today.
        if (!then.before(today)) {
            return "今天 " + hourMinute;
        }
        // Moving midnight back six days covers today plus the six days before it. A time from
        // seven days ago gets a full date.
        today.add(Calendar.DAY_OF_MONTH, -6);
        if (!then.before(today)) {
            return WEEK_DAYS[then.get(Calendar.DAY_OF_WEEK) - 1] + " " + hourMinute;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
    }

    /**
     * 去掉html标签，只留文字
     */
    public static String removeHtml(String html) {
        // Html.fromHtml drops the tags and turns entities into text, and trim removes the leading
        // and trailing whitespace left behind.
        return Html.fromHtml(html).toString().trim();
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int screenDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
