/*
 * Parses JSON into cls with a new Gson on each call; empty input gives null.
 */
package com.dorletor.utils.parser;

import com.google.gson.Gson;

public class GsonUtil {

    public static <T> T getObject(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
