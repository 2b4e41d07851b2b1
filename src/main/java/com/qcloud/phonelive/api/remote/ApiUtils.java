package com.qcloud.phonelive.api.remote;

import com.qcloud.phonelive.AppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the phonelive API's answer {"ret":200,"data":{"code":0,"msg":"","info":[...]}}.
 */
public class ApiUtils {

    /** data.info when ret is 200 and data.code is 0; else shows the message and gives null. */
    public static JSONArray checkIsSuccess(String res) {
        try {
            JSONObject resJson = new JSONObject(res);
            if (resJson.getInt("ret") != 200) {
                AppContext.toast(resJson.optString("msg", "服务器错误"));
                return null;
            }
            JSONObject data = resJson.getJSONObject("data");
            if (data.getInt("code") != 0) {
                AppContext.toast(data.optString("msg"));
                return null;
            }
            return data.getJSONArray("info");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The admin API's answer {"code":...,"message":...,"data":...} as it came when code is 200; else shows the message and gives null. */
    public static String newchecksuccess(String res) {
        try {
            JSONObject json = new JSONObject(res);
            if (json.getInt("code") != 200) {
                AppContext.toast(json.optString("message"));
                return null;
            }
            return res;
        } catch (JSONException e) {
            AppContext.toast("服务器返回错误");
            return null;
        }
    }
}
