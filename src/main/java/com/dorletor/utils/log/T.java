package com.dorletor.utils.log;

import android.widget.Toast;

import com.dorletor.palmarspotgold.App;

/**
 * Toasts with the application's context, from any thread that has a Looper.
 */
public class T {

    public static void showS(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showL(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
