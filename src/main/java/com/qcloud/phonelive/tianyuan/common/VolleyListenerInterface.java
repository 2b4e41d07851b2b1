/*
 * Adapts Volley's two callbacks to the abstract onMySuccess and onMyError. Each call to
 * responseListener or errorListener builds a new listener that forwards to this instance.
 */
package com.qcloud.phonelive.tianyuan.common;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley listener pair for one request: the answer goes to onMySuccess, a failure to onMyError.
 */
public abstract class VolleyListenerInterface {
    public Context mContext;
    /**
     * mListener and mErrorListener are static, so all instances share them. Each call to
     * responseListener or errorListener overwrites the stored listener with one bound to its own
     * instance.
     */
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;

    public VolleyListenerInterface(Context context, Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {
        this.mContext = context;
    }

    public abstract void onMySuccess(String result);

    public abstract void onMyError(VolleyError error);

    public Response.Listener<String> responseListener() {
        mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onMySuccess(s);
            }
        };
        return mListener;
    }

    public Response.ErrorListener errorListener() {
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onMyError(volleyError);
            }
        };
        return mErrorListener;
    }
}
