package com.dorvenor.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Returns null when the text is not JSON for the class.
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String beanToJSONString(Object bean) {
        return gson.toJson(bean);
    }
}
