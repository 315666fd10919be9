// Small stand-in for an outside OkHttp wrapper library that no registry serves, written from this project's callers.
package com.dorvenor.plugin.libs.net;

import com.dorvenor.plugin.libs.net.builder.GetBuilder;
import com.dorvenor.plugin.libs.net.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
