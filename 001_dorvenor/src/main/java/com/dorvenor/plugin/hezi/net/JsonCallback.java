/*
 * Turns an OkHttp response body into the callback's result type and routes the outcome to two
 * abstract methods. With a code field and standardParse on, code 0 yields the data field and other
 * codes throw exceptions; without a code, the whole body is parsed. The target type comes from the
 * subclass's generic superclass, so String gets text and other types go through Gson.
 */
package com.dorvenor.plugin.hezi.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorvenor.plugin.libs.net.callback.Callback;
import com.dorvenor.plugin.libs.net.exception.ResultException;
import com.dorvenor.plugin.libs.net.exception.TokenException;
import com.dorvenor.plugin.libs.net.utils.Unicode2UTF;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import com.dorvenor.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class JsonCallback<T> extends Callback<T> {
    public static final String TAG = "JsonCallback";

    /**
     * 是否按照标准返回
     */
    private boolean standardParse = true;

    /**
     * Passing false makes parseNetworkResponse skip the code checks and parse the whole body, so
     * it must be set before the response arrives.
     */
    public void setStandardParse(boolean standardParse) {
        this.standardParse = standardParse;
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();

        // A body that is not a JSON object throws JSONException here, before any code check.
        JSONObject jsonObject = new JSONObject(string);
        Gson gson = new Gson();
        // Needs a subclass with a concrete type argument, such as new JsonCallback<String>(){...};
        // otherwise the cast to ParameterizedType fails.
        Type genType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        T result = null;
        if (jsonObject.has("code") && standardParse) {
            int code = jsonObject.getInt("code");
            String msg = null;
            // msg is taken from msg first, then from message, and Unicode escapes are turned into
            // native characters only when it is non-empty.
            if (jsonObject.has("msg")) {
                msg = jsonObject.getString("msg");
            } else if (jsonObject.has("message")) {
                msg = jsonObject.getString("message");
            }
            if (!TextUtils.isEmpty(msg)) {
                msg = Unicode2UTF.ascii2Native(msg);
            }
            String data = null;
            if (jsonObject.has("data")) {
                data = jsonObject.getString("data");
                LogUtils.d(data);
            }
            // For {"code":0,"data":"abc"} with T as String, the result is "abc"; a missing data
            // field or a Gson failure leaves the result null rather than throwing.
            if (code == 0) {
                try {
                    if (!TextUtils.isEmpty(data)) {
                        if(type == String.class){
                            result = (T) data;
                        }else {
                            result = gson.fromJson(data, type);
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时返回null
                }
            } else if(code == 100 || code == 101 || code == 102 || code == 103 || code == 104 || code == 105 || code == 106 || code == 107) {
                // Codes 100 to 107 throw ResultException and 500 throws TokenException. Any other
                // code, such as 3 with msg x, throws a plain Exception reading "code:3 msg:x".
                throw new ResultException(code, msg);
            } else if(code == 500){
                throw new TokenException(code, msg);
            } else {
                throw new Exception("code:" + code + " msg:" + msg);
            }
        } else {
            // Reached when there is no code field or standardParse is off, and parse errors here
            // again leave the result null.
            try {
                if (!TextUtils.isEmpty(string)) {
                    if(type == String.class){
                        result = (T) string;
                    }else {
                        result = gson.fromJson(string, type);
                    }
                }
            } catch (Exception e) {
                // 解析失败时返回null
            }
        }
        return result;
    }

    /**
     * 请求失败回调，可以在其中处理toast与ui显示
     *
     * @param call
     * @param e
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        // Every exception type ends at the single-argument onError once the stack trace has been
        // printed.
        e.printStackTrace();
        if (e instanceof ResultException) {
            onError(e);
        } else if (e instanceof TokenException) {
            onError(e);
        } else {
            onError(e);
        }
    }

    /**
     * 转发到单参数的成功回调
     *
     * @param response
     */
    @Override
    public void onResponse(T response, int id) {
        onResponse(response);
    }

    /**
     * 不适用Ui部分的成功回调
     *
     * @param data
     */
    public abstract void onResponse(T data);

    public abstract void onError(Exception e);
}
