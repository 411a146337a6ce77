/*
 * Stand-in for the analytics SDK's MobclickAgent: the four calls the app makes; each only logs.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static void log(String call, Context context) {
        Log.d("MobclickAgent", call + " " + context.getClass().getName());
    }

    public static void updateOnlineConfig(Context context) {
        log("updateOnlineConfig", context);
    }

    public static void onError(Context context) {
        log("onError", context);
    }

    public static void onResume(Context context) {
        log("onResume", context);
    }

    public static void onPause(Context context) {
        log("onPause", context);
    }
}
