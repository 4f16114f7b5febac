package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's analytics service: it logs each event.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("MobclickAgent", eventId + ": " + label);
    }
}
