/*
 * Keeps one shared TCUserMgr that reads the login user from AppContext. fetchUserInfo first checks
 * the login, then requests the user's info with the stored uid and token. On success, the first
 * entry of the server's info array is saved as the login user through Gson and then passed raw to
 * the callback. Every failure reports code -1 with a message.
 */
package com.qcloud.phonelive.tianyuan.login;

import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.bean.UserBean;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * The logged-in user's account: fetchUserInfo asks the server for it again (User.getBaseInfo) and
 * keeps the answer as the login user.
 */
public class TCUserMgr {
    private static final TCUserMgr instance = new TCUserMgr();

    public interface Callback {
        void onSuccess(JSONObject data);

        void onFailure(int code, String msg);
    }

    public static TCUserMgr getInstance() {
        return instance;
    }

    /** The login user's nickname, or "" when nobody is logged in. */
    public String getNickname() {
        UserBean user = AppContext.getInstance().getLoginUser();
        return user == null || user.user_nicename == null ? "" : user.user_nicename;
    }

    public void fetchUserInfo(final Callback callback) {
        if (!AppContext.getInstance().isLogin()) {
            // Reported before any network call, so the callback runs on the caller's thread inside
            // this call.
            callback.onFailure(-1, "未登录");
            return;
        }
        PhoneLiveApi.getMyUserInfo(AppContext.getInstance().getLoginUid(), AppContext.getInstance().getToken(),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onFailure(-1, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // checkIsSuccess yields the info array, or null when the reply is not a
                        // success; both null and an empty array end in failure.
                        JSONArray info = ApiUtils.checkIsSuccess(response);
                        try {
                            if (info == null || info.length() == 0) {
                                callback.onFailure(-1, "获取用户信息失败");
                                return;
                            }
                            JSONObject data = info.getJSONObject(0);
                            // The user is saved before onSuccess, so the callback already sees the
                            // refreshed user in AppContext.
                            AppContext.getInstance().saveUserInfo(new Gson().fromJson(data.toString(), UserBean.class));
                            callback.onSuccess(data);
                        } catch (JSONException e) {
                            // getJSONObject(0) throws when the first entry is not a JSON object,
                            // and that exception's message becomes the failure message.
                            callback.onFailure(-1, e.getMessage());
                        }
                    }
                });
    }
}
