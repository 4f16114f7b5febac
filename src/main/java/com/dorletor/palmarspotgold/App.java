/*
 * Keeps the running Application in a static field so the static helpers can reach a Context, and
 * stores the login token and user JSON in the private "user_info" preferences file. Every helper
 * needs onCreate to have run first.
 */
package com.dorletor.palmarspotgold;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's token and user-info JSON in SharedPreferences.
 */
public class App extends Application {

    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static Context getContext() {
        return app;
    }

    private static SharedPreferences getUserPreferences() {
        return app.getSharedPreferences("user_info", MODE_PRIVATE);
    }

    public static String getLoginToken() {
        // A key never saved, or cleared by delUserInfo, reads as the empty string.
        return getUserPreferences().getString("token", "");
    }

    public static String getLoginUser() {
        return getUserPreferences().getString("user", "");
    }

    public static void saveUserInfo(String token, String user) {
        // commit writes before it returns, so both values are stored together and can be read at
        // once.
        getUserPreferences().edit().putString("token", token).putString("user", user).commit();
    }

    public static void delUserInfo() {
        getUserPreferences().edit().clear().commit();
    }
}
