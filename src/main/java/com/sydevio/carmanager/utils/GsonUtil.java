/*
 * Wraps Gson for JSON conversion, building a new Gson on each call. convertJsonToObj catches any
 * parse exception and returns null instead.
 */
package com.sydevio.carmanager.utils;

import com.google.gson.Gson;

public class GsonUtil {
    public static <T> T convertJsonToObj(String jsonStr, Class<T> clazz) {
        T t = null;
        try {
            t = new Gson().fromJson(jsonStr, clazz);
        } catch (Exception e) {
            t = null;
        }
        return t;
    }

    public static String convertObjToJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
