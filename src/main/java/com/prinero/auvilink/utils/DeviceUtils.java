/*
 * Reads facts about the device and the platform (API level, model, screen size and density, free
 * storage, CPU name) and changes window and keyboard state for a given Context or Activity. Each
 * method queries Build, Configuration, system services or /proc on every call and keeps no state.
 * calcFitSizeByContext reads the screen size and applies the same aspect-ratio fit as calcFitSize.
 */
package com.prinero.auvilink.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 设备工具
 */
public class DeviceUtils {
    /**
     * Returned by getAvailableStorageBytes when querying the file system throws a
     * RuntimeException.
     */
    private static final long UNKNOWN_SIZE = -2L;

    /**
     * 判断当前版本
     */
    public static boolean isApi8OrLater() {
        return android.os.Build.VERSION.SDK_INT >= 8;
    }

    public static boolean isApi9OrLater() {
        return android.os.Build.VERSION.SDK_INT >= 9;
    }

    public static boolean isApi11OrLater() {
        return android.os.Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isApi12OrLater() {
        return android.os.Build.VERSION.SDK_INT >= 12;
    }

    public static boolean isApi14OrLater() {
        return android.os.Build.VERSION.SDK_INT >= 14;
    }

    public static int getSdkInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getSdkVersionName() {
        return android.os.Build.VERSION.SDK;
    }

    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout. Because the test is >=, extra-large screens
        // count as large too.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * 返回API版本高于10的大屏幕
     */
    public static boolean isLargeTablet(Context context) {
        return isApi11OrLater() && isLargeScreen(context);
    }

    public static String getModel() {
        return StringTools.clean(android.os.Build.MODEL);
    }

    public static boolean isMeizu() {
        // Case-insensitive substring test on the model string; isHtc and isXiaomi use the same
        // test.
        return getModel().toLowerCase().indexOf("meizu") != -1;
    }

    public static boolean isHtc() {
        return getModel().toLowerCase().indexOf("htc") != -1;
    }

    public static boolean isXiaomi() {
        return getModel().toLowerCase().indexOf("xiaomi") != -1;
    }

    public static String getManufacturer() {
        return StringTools.clean(android.os.Build.MANUFACTURER);
    }
    public static int getScreenHeight(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getHeight();
    }

    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
    }

    public static float getDensity(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 根据 width 和 height 计算安全尺寸，适应设备屏幕的宽高
     */
    public static int[] calcFitSizeByContext(int width, int height, Context context) {
        int screenWidth = getScreenWidth(context);
        int screenHeight = getScreenHeight(context);
        // Compares aspect ratios by cross-multiplying, with no division. A 1920×1080 source on a
        // 1080×1920 screen is wider, so the height becomes 1080×1080/1920 = 607 and the result is
        // {1080, 607}. Equal ratios return the screen size unchanged.
        if (width * screenHeight > screenWidth * height) {
            screenHeight = screenWidth * height / width;// 按照宽度适配
        } else if (width * screenHeight < screenWidth * height) {
            screenWidth = screenHeight * width / height;
        }
        return new int[] {
                screenWidth, screenHeight
        };
    }

    public static int[] calcFitSize(int width, int height, int screenWidth, int screenHeight) {
        if (width * screenHeight > screenWidth * height) {
            screenHeight = screenWidth * height / width;// 按照宽度适配
        } else if (width * screenHeight < screenWidth * height) {
            screenWidth = screenHeight * width / height;
        }
        return new int[] {
                screenWidth, screenHeight
        };
    }
    /**
     * 设置屏幕的亮度
     *
     * @param activity
     * @param brightness 是屏幕亮度值
     */
    public static void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.screenBrightness = brightness;
        // Clamps the brightness to 0.01–1. A negative value, including -1, the value that means
        // "no override" in LayoutParams, ends up as 0.01, never as -1.
        if (layoutParams.screenBrightness > 1) {
            layoutParams.screenBrightness = 1f;
        } else if (layoutParams.screenBrightness < 0.01f) {
            layoutParams.screenBrightness = 0.01f;
        }
        // The changed attributes only take effect once they are set back on the window.
        activity.getWindow().setAttributes(layoutParams);
    }

    public static long getAvailableStorageBytes() {
        long availableSize = UNKNOWN_SIZE;

        try {
            // Measures external storage only. Available blocks times block size gives the free
            // bytes for the app.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().toString());
            long availableBlocks = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            availableSize = availableBlocks * blockSize;
        } catch (RuntimeException e) {

        }
        return availableSize;
    }

    /**
     * 隐藏软键盘
     *
     * @param editText
     */
    public static void hideSoftInput(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS skips hiding if the keyboard was shown explicitly by the user. The token
        // comes from the given view's window.
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 呼出软键盘
     */
    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Shows the keyboard when it is hidden and hides it when it is shown.
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * An instance method, unlike the rest of the class, so calling it needs an object.
     */
    protected boolean isHardKeyboardExposed(Context ctx) {
        return ctx.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    /**
     * 获取CPU其它信息
     *
     * @return
     */
    public static String getCpuInfo() {
        String path = "/proc/cpuinfo";
        String info = "";
        try {
            if (new File(path).exists()) {
                FileReader fileReader = new FileReader(path);
                BufferedReader reader = new BufferedReader(
                        fileReader, 8192);
                // Only the first line of /proc/cpuinfo is read.
                info = reader.readLine();
                reader.close();
                if (info != null) {
                    // Keeps the first word after the first colon: "Processor : ARMv7 rev 1" gives
                    // "ARMv7". A line without a colon throws at parts[1], which is caught, and the
                    // whole raw line is returned. An empty file gives null; a missing file gives
                    // "".
                    String[] parts = info.split(":");
                    info = parts[1].trim();
                    parts = info.split(" ");
                    info = parts[0];

                }
            }
        } catch (IOException e) {
        } catch (Exception e) {
        }
        return info;
    }

    public static void launchApp(Context context, String packageName) {
        PackageManager pManager = context.getPackageManager();
        try {
            // Throws NameNotFoundException when the package is not installed; that exception is
            // only logged.
            PackageInfo packageInfo = pManager.getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageInfo.packageName);

            List<ResolveInfo> resolveinfoList = pManager
                    .queryIntentActivities(resolveIntent, 0);

            // Takes the first launcher activity found in the package. When there is none, nothing
            // is started.
            ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
                String activityName = resolveinfo.activityInfo.name;
                // 设置ComponentName参数1:packagename参数2:MainActivity路径
                ComponentName cn = new ComponentName(packageName, activityName);
                resolveIntent.setComponent(cn);
                context.startActivity(resolveIntent);
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Log.d("xm",ex+"");
        }

    }
}
