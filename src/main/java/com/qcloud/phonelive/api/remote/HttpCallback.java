/*
 * Hands on a raw phonelive answer as onSuccess(0, "", data.info) only when ApiUtils.checkIsSuccess
 * accepts it; a refused or unreadable answer has been toasted there and never reaches onSuccess.
 */
package com.qcloud.phonelive.api.remote;

import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;

import okhttp3.Call;

/**
 * A callback that hands on only successful phonelive answers, as data.info.
 */
public abstract class HttpCallback extends StringCallback {

    public abstract void onSuccess(int code, String msg, JSONArray info) throws JSONException;

    @Override
    public void onError(Call call, Exception e, int id) {
    }

    @Override
    public void onResponse(String response, int id) {
        JSONArray info = ApiUtils.checkIsSuccess(response);
        if (info != null) {
            try {
                // code and msg are always 0 and "" here; a JSONException thrown by the subclass is
                // printed, not passed on.
                onSuccess(0, "", info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
