/*
 * Sends GET, form POST and multipart requests through the application-wide Volley queue. It first
 * cancels any queued request with the same tag, so only the newest request per tag is pending, and
 * it gives each request a long timeout with one retry.
 */
package com.qcloud.phonelive.tianyuan.common;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.qcloud.phonelive.TCApplication;

import java.util.Map;

public class VolleyRequestUtil {
    /**
     * Shared by both request methods and overwritten on every call, so it holds only the most
     * recently built string request.
     */
    public static StringRequest stringRequest;
    public static Context context;
    public static int sTimeOut=1000*30;

    public static void RequestGet(Context context, String url, String tag, VolleyListenerInterface volleyListenerInterface,boolean time){
        // Volley rejects a null tag in cancelAll, so the tag must be non-null.
        TCApplication.getQueue().cancelAll(tag);
        stringRequest = new StringRequest(Request.Method.GET, url,
                volleyListenerInterface.responseListener(),
                volleyListenerInterface.errorListener());
        stringRequest.setTag(tag);
        // A 500000 ms first timeout, one retry, and backoff 1.0, which doubles the timeout to
        // 1000000 ms for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));

        TCApplication.getQueue().add(stringRequest);

    }
    public static void RequestPost(Context context, String url, String tag, final Map<String ,String> params, VolleyListenerInterface volleyListenerInterface){
        TCApplication.getQueue().cancelAll(tag);

        stringRequest = new StringRequest(Request.Method.POST, url,
                volleyListenerInterface.responseListener(),
                volleyListenerInterface.errorListener()){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        stringRequest.setTag(tag);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        TCApplication.getQueue().add(stringRequest);

    }
    public static void AddMultipartRequest(MultipartRequest multipartRequest, String tag){
        TCApplication.getQueue().cancelAll(tag);
        multipartRequest.setTag(tag);
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        TCApplication.getQueue().add(multipartRequest);
    }
}
