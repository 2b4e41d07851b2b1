/*
 * Wraps a MultipartEntity in a Volley POST. Callers fill parts through getMultiPartEntity and
 * headers through addHeader before queueing. Volley then reads the body type and bytes from the
 * entity, decodes the reply bytes into a string and hands that string to the listener given at
 * construction.
 */
package com.qcloud.phonelive.tianyuan.common;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley POST whose body is a MultipartEntity; answers as a string.
 */
public class MultipartRequest extends Request<String> {
    private final MultipartEntity entity = new MultipartEntity();
    private final Map<String, String> headers = new HashMap<>();
    private final Response.Listener<String> listener;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
    }

    public MultipartEntity getMultiPartEntity() {
        return entity;
    }

    /**
     * A later call with the same name replaces the earlier value.
     */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return entity.getContentType();
    }

    @Override
    public byte[] getBody() {
        return entity.getContent();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response's Content-Type, or UTF-8 when none is given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset.
            parsed = new String(response.data);
        }
        // parseCacheHeaders builds the cache entry from the response headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
