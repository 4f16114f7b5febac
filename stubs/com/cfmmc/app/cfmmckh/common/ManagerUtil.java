/*
 * Callbacks run on the new daemon thread, not the caller's. A non-2xx status, an I/O error or bad
 * JSON calls fail, and an empty body reaches success as null.
 */
package com.cfmmc.app.cfmmckh.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the CFMMC account-opening SDK's ManagerUtil: asks the address for the
 * account-opening url on a thread of its own. The system property cfmmc.address, when set,
 * replaces the address the caller gives.
 */
public class ManagerUtil {

    public static void getCfmmcUrl(final String address, final String brokerId, final HttpCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> info;
                try {
                    URL url = new URL(System.getProperty("cfmmc.address", address)
                            + "?brokerId=" + URLEncoder.encode(brokerId, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        callback.fail("HTTP " + code);
                        return;
                    }
                    Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    info = new Gson().fromJson(scanner.hasNext() ? scanner.next() : "",
                            new TypeToken<Map<String, Object>>() { }.getType());
                } catch (IOException | JsonParseException e) {
                    callback.fail(e.toString());
                    return;
                }
                callback.success(info);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
