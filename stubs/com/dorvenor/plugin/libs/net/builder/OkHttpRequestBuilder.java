// Small stand-in for an outside OkHttp wrapper library that no registry serves, written from this project's callers.
package com.dorvenor.plugin.libs.net.builder;

import com.dorvenor.plugin.libs.net.request.RequestCall;

import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {
    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public B url(String url) {
        this.url = url;
        return (B) this;
    }

    public B headers(Map<String, String> headers) {
        this.headers = headers;
        return (B) this;
    }

    public B params(Map<String, String> params) {
        this.params = params;
        return (B) this;
    }

    protected abstract Request.Builder request();

    public RequestCall build() {
        Request.Builder builder = request();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        return new RequestCall(builder.build());
    }
}
