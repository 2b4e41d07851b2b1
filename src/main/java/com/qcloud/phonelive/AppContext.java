/*
 * Keeps the logged-in user in the private "user_info" preferences, as the whole user in JSON plus
 * its uid and token under their own keys. It also holds in-memory state that screens read and
 * write directly: location strings, flags, a string map and points. onCreate stores the one
 * instance so getInstance() and the static toast helpers can reach the application. Any of them
 * called before onCreate runs finds that instance null.
 */
package com.qcloud.phonelive;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qcloud.phonelive.bean.UserBean;
import com.siberiadante.toastutils.ToastApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: login state kept in shared preferences, location and a few flags shared by
 * the screens, and the toast helpers.
 */
public class AppContext extends TCApplication {
    private static final String PREF = "user_info";
    private static AppContext instance;

    public static String city = "";
    public static String province = "";
    public static String district = "";
    public static String lat = "";
    public static String lng = "";
    public static String addressInfo = "";
    public static String shareCommonTxt = "田园农业资讯";
    public static int mNeedRefreashVideo = 0;

    public int I_Am_Admin = 0;
    public int mainFragmentInit = 0;
    public int mainFirstloadlunbo = 0;
    public String jumpType = "";
    public int enterShop = 0;
    public String enterShop_goodsid = "";
    public int showPingXuanInMain = 0;
    public int showPingXuanInMainCount = 0;
    public int showPingXuanInSub = 0;
    public int showPingXuanInSubCount = 0;
    public String showPingXuanID = "";
    public int apTime = 0;
    public int adTime = 0;

    /**
     * Kept only in memory: entries put with SetStrMap are gone when the process ends.
     */
    private final Map<String, String> strMap = new HashMap<>();
    private int jifen;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any static toast helper runs, since they all use this instance as
        // their context.
        instance = this;
        ToastApp.initToastUtils(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /**
     * Writes uid and token beside the JSON so getLoginUid and getToken read them without parsing
     * the user. apply() writes to disk in the background, but reads in this process see the new
     * values at once.
     */
    public void saveUserInfo(UserBean user) {
        prefs().edit().putString("user", new Gson().toJson(user))
                .putString("uid", user.id).putString("token", user.token).apply();
    }

    public UserBean getLoginUser() {
        String json = prefs().getString("user", null);
        // Null when no user has been saved, or after cleanLoginInfo.
        return json == null ? null : new Gson().fromJson(json, UserBean.class);
    }

    public void cleanLoginInfo() {
        // Clearing every key puts getLoginUid back on its default "0", so isLogin turns false and
        // getToken gives "".
        prefs().edit().clear().apply();
    }

    public boolean isLogin() {
        return !"0".equals(getLoginUid());
    }

    /** "0" when nobody is logged in. */
    public String getLoginUid() {
        return prefs().getString("uid", "0");
    }

    public String getToken() {
        return prefs().getString("token", "");
    }

    /** The points last read from the server (points shop). */
    public int getJifen() {
        // In memory only, not stored in the preferences; 0 until setJifen is called.
        return jifen;
    }

    public void setJifen(int jifen) {
        this.jifen = jifen;
    }

    /** The link a user shares to bring in new users: the app's share page with the user's id. */
    public String getShareURL() {
        // When logged out, the uid part is "0".
        return "http://admin.appsite.example/share.html?uid=" + getLoginUid();
    }

    public void SetStrMap(String key, String value) {
        strMap.put(key, value);
    }

    public String GetStrMap(String key) {
        String value = strMap.get(key);
        // A missing key gives "" rather than null, so callers need no null check.
        return value == null ? "" : value;
    }

    public static void showToast(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String msg) {
        showToast(msg);
    }

    public static void showToastAppMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastCenter(String msg) {
        // Uses the application, not an activity, as context, so it shows from any screen; the 0, 0
        // offsets keep it exactly centred.
        Toast toast = Toast.makeText(instance, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
