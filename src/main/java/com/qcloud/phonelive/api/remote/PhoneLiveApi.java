/*
 * Builds and sends the app's HTTP requests through OkHttpUtils, one static method per server call,
 * and hands each response to the caller's callback. Most methods target ROOT_PATH and put a
 * "service" parameter such as "Live.enterRoom" on the request, so the server picks its handler
 * from that value. Other methods post forms to paths on a second host, or fetch a full URL the
 * caller supplies. No method keeps state between calls; several read the login uid, the token and
 * the static location fields of AppContext at the moment they run. The one exception to plain
 * pass-through is showFollow, which reads the follow result itself, broadcasts it on EventBus and
 * then calls an AttentionCallback.
 */
package com.qcloud.phonelive.api.remote;

import android.util.Log;

import cn.sharesdk.framework.PlatformDb;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.bean.GiftBean;
import com.qcloud.phonelive.bean.UserBean;
import com.qcloud.phonelive.event.AttentEvent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every member is static and the class has no mutable fields. Two calls never affect each other
 * through this class. Ordering, retries and cancelling are left to the callers and to OkHttpUtils,
 * using the tags set below.
 */
public class PhoneLiveApi {

    /**
     * This is the shared endpoint for every method that sends a "service" parameter. Changing it
     * moves all of those calls at once. Methods that use a hard-coded host or a caller-supplied
     * URL are not affected by it.
     */
    private final static String ROOT_PATH = "http://www.liveapp.example//api/public/";

    /**
     * Sends a login-or-register request. The phone or login text goes in user_login, and code and
     * upper pass through unchanged.
     */
    public static void userLoginreg(String stext, String code, String upper, StringCallback callback) {
        // This catch covers any Exception raised while the request is built or handed to the
        // library. Network failures and bad HTTP responses are not thrown here; they reach the
        // callback.
        try {
            OkHttpUtils
                    .get()
                    .url(ROOT_PATH)
                    .addParams("service", "Login.userLoginreg")
                    .addParams("user_login", stext)
                    .addParams("code", code)
                    .addParams("upper",upper)
                    .build()
                    .execute(callback);

        } catch (Exception e) {
            // A failure here is only printed. The callback is never invoked, so a caller waiting
            // on it gets no answer.
            e.printStackTrace();
        }
    }

    /**
     * Sends the single identifier as user_login to Login.userLogins. It uses the same broad catch
     * as userLoginreg.
     */
    public static void userLogins(String text, StringCallback callback) {
        try {
            OkHttpUtils
                    .get()
                    .url(ROOT_PATH)
                    .addParams("service", "Login.userLogins")
                    .addParams("user_login", text)
                    .build()
                    .execute(callback);

        } catch (Exception e) {
            // As above, the exception is swallowed and the callback never fires.
            e.printStackTrace();
        }
    }
    /**
     * Password login. Only UnsupportedEncodingException is caught, so a null password makes
     * URLEncoder.encode throw NullPointerException out to the caller before any request is sent.
     */
    public static void login(String useId, String password, StringCallback callback) {

        try {
            // The password is percent-encoded as UTF-8 here, before the builder adds it as a
            // parameter. The server receives that already-encoded form as the value of user_pass.
            OkHttpUtils
                    .get()
                    .url(ROOT_PATH)
                    .addParams("service", "Login.userLogin")
                    .addParams("user_login", useId)
                    .addParams("user_pass", URLEncoder.encode(password, "UTF-8"))
                    .build()
                    .execute(callback);

        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform. This catch exists because encode
            // declares a checked exception.
            e.printStackTrace();
        }
    }
    /**
     * Arguments map by position: stext becomes id, from becomes mobile, fcode becomes code, and
     * upper is sent as is. Nothing here is wrapped in try, so any exception while building reaches
     * the caller.
     */
    public static void band(String stext, String from, String upper,
                            String fcode, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Login.bandPhone")
                            .addParams("id", stext)
                            .addParams("mobile", from)
                            .addParams("code", fcode)
                            .addParams("upper", upper)
                            .build()
                            .execute(callback);

    }

    /**
     * Registration sends both password fields separately, each URL-encoded. The server compares
     * them. The phone argument is sent as upper, not as a mobile field.
     */
    public static void reg(String useId, String nickName, String password, String passwordRpt,
                           String code, String phone, StringCallback callback) {

        try {
            // A null password or passwordRpt throws NullPointerException from URLEncoder, which is
            // not caught here.
            OkHttpUtils
                    .get()
                    .url(ROOT_PATH)
                    .addParams("service", "Login.userReg")
                    .addParams("user_login", useId)
                    .addParams("user_nicename", nickName)
                    .addParams("user_pass", URLEncoder.encode(password, "UTF-8"))
                    .addParams("user_pass2", URLEncoder.encode(passwordRpt, "UTF-8"))
                    .addParams("code", code)
                    .addParams("upper", phone)
                    .build()
                    .execute(callback);
        } catch (UnsupportedEncodingException e) {
            // Only the checked encoding exception ends up here.
            e.printStackTrace();
        }
    }

    /**
     * The phone argument is sent as code, alongside the two encoded password fields. The tag
     * "findPass" lets a screen cancel this call through OkHttpUtils while it is pending.
     */
    public static void findPass(String useId, String password, String passwordRpt, String phone, StringCallback callback) {
        try {
            OkHttpUtils
                    .get()
                    .url(ROOT_PATH)
                    .addParams("service", "Login.userFindPass")
                    .addParams("user_login", useId)
                    .addParams("user_pass", URLEncoder.encode(password, "UTF-8"))
                    .addParams("user_pass2", URLEncoder.encode(passwordRpt, "UTF-8"))
                    .addParams("code", phone)
                    .tag("findPass")
                    .build()
                    .execute(callback);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches the signed-in user's profile. uid and token must belong together, or the server will
     * reject the request.
     */
    public static void getMyUserInfo(String uid,String token,StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.getBaseInfo")
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("getMyUserInfo")
                .build()
                .execute(callback);
    }

    /**
     * Takes the uid as an int and converts it to its decimal string; for example, 1024 is sent as
     * "1024".
     */
    public static void getOtherUserInfo(int uid,StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.getUserInfo")
                .addParams("uid",String.valueOf(uid))
                .tag("getOtherUserInfo")
                .build()
                .execute(callback);
    }

    /**
     * The live uid goes in a parameter named uid, not liveuid.
     */
    public static void getGuaPaiInfo(String liveuid,StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.GetHonor")
                .addParams("uid",liveuid)
                .tag("getGuaPaiInfo")
                .build()
                .execute(callback);
    }

    /**
     * The model string is sent untouched as fields. The caller must serialise it in the form the
     * server expects.
     */
    public static void saveInfo(String model,String uid,String token,StringCallback callback){
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "User.updateFields")
                .addParams("fields", model)
                .addParams("uid", uid)
                .addParams("token", token)
                .tag("saveInfo")
                .build()
                .execute(callback);
    }

    /**
     * The roomnum argument becomes liveuid. City and stream are passed through, and the tag
     * "enterRoom" lets a room screen cancel the call.
     */
    public static void enterRoom(String uid, String roomnum, String token, String city,String stream,StringCallback callback) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Live.enterRoom")
                .addParams("uid", uid)
                .addParams("liveuid", roomnum)
                .addParams("token", token)
                .addParams("city", city)
                .addParams("stream", stream)
                .tag("enterRoom")
                .build()
                .execute(callback);
    }


    /**
     * Creates a live room through a POST form. Location comes from the static AppContext fields
     * rather than from parameters, so those fields must be filled in before this call. The cover
     * file is optional.
     */
    public static void createLive(String uid, String avatar, String avatarThumb, String title, String token,
                                  String user_nicename, File file,String type,String typeVal,
                                   String islearn,StringCallback callback){
        // Writes every room parameter, including the AppContext location values, to the info log
        // before the request is built.
        Log.i("直播参数","uid---"+uid+"---avatar--"+avatar+"----avatar_thumb---"+avatarThumb+
                "----title---"+title+"----user_nicename----"+user_nicename+
                "---type---"+type+"----type_val---"+typeVal+"----city---"+AppContext.city+
                "----province---"+AppContext.province+"-----lat---"+AppContext.lat+"-----lng----"+AppContext.lng);
        try {
            // Only the title is URL-encoded here. The other values are added exactly as given.
            // String.valueOf(uid) leaves a String unchanged.
            PostFormBuilder builder = OkHttpUtils
                    .post()
                    .url(ROOT_PATH)
                    .addParams("service", "Live.createRoom")
                    .addParams("uid", String.valueOf(uid))
                    .addParams("title", URLEncoder.encode(title, "UTF-8"))
                    .addParams("user_nicename", user_nicename)
                    .addParams("avatar", avatar)
                    .addParams("avatar_thumb", avatarThumb)
                    .addParams("city", AppContext.city)
                    .addParams("province", AppContext.province)
                    .addParams("lat", AppContext.lat)
                    .addParams("lng", AppContext.lng)
                    .addParams("token", token)
                    .addParams("type", type)
                    .addParams("type_val", typeVal)
                    .addParams("islearn",islearn);

            // With a file the request is sent as multipart and the file is attached under "file"
            // with its own name. Without one, the same form is sent without an attachment.
            if (file != null) {
                builder.addFile("file", file.getName(), file)
                        .tag("createLive")
                        .build()
                        .execute(callback);
            } else {
                // Both branches set the same tag "createLive", so one cancel covers either path.
                builder.tag("createLive").build().execute(callback);
            }


        } catch (UnsupportedEncodingException e) {
            // Reached only if UTF-8 encoding of the title fails. In that case no request is sent.
            e.printStackTrace();
        }
    }


    /**
     * Ends a game by sending the service "Game.endGame". This method and the three that follow
     * share the same parameter layout and differ only in service name and tag. In all four, the
     * uid argument is sent as liveuid.
     */
    public static void closeGameJinhua(String stream, String uid,String token, String gameid, String type,StringCallback callback){
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Game.endGame")
                .addParams("stream", stream)
                .addParams("liveuid", uid)
                .addParams("token", token)
                .addParams("gameid", gameid)
                .addParams("type", type)
                .tag("closeGameJinhua")
                .build()
                .execute(callback);
    }

    /**
     * Same as closeGameJinhua, but sends "Game.Dial_end" with its own tag.
     */
    public static void closeGamePan(String stream, String uid,String token, String gameid, String type,StringCallback callback){
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Game.Dial_end")
                .addParams("stream", stream)
                .addParams("liveuid", uid)
                .addParams("token", token)
                .addParams("gameid", gameid)
                .addParams("type", type)
                .tag("closeGamePan")
                .build()
                .execute(callback);
    }

    /**
     * Same layout, but sends "Game.Taurus_end".
     */
    public static void closeGameHaiDao(String stream, String uid,String token, String gameid, String type,StringCallback callback){
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Game.Taurus_end")
                .addParams("stream", stream)
                .addParams("liveuid", uid)
                .addParams("token", token)
                .addParams("gameid", gameid)
                .addParams("type", type)
                .tag("closeGameHaiDao")
                .build()
                .execute(callback);
    }

    /**
     * Same layout, but sends "Game.Cowboy_end".
     */
    public static void closeGameNiuZai(String stream, String uid,String token, String gameid, String type,StringCallback callback){
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Game.Cowboy_end")
                .addParams("stream", stream)
                .addParams("liveuid", uid)
                .addParams("token", token)
                .addParams("gameid", gameid)
                .addParams("type", type)
                .tag("closeGameNiuZai")
                .build()
                .execute(callback);
    }


    /**
     * Stops the room identified by stream. The token authenticates the host uid.
     */
    public static void closeLive(String uid,String token,String stream,StringCallback callback){
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Live.stopRoom")
                .addParams("uid", uid)
                .addParams("token", token)
                .addParams("stream", stream)
                .tag("closeLive")
                .build()
                .execute(callback);
    }

    /**
     * Fetches the gift catalogue for the authenticated user.
     */
    public static void getGiftList(String uid,String token,StringCallback callback){
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Live.getGiftList")
                .addParams("uid", uid)
                .addParams("token", token)
                .tag("getGiftList")
                .build()
                .execute(callback);
    }

    /**
     * Fetches the default gift choice using the same uid and token pair.
     */
    public static void getGiftDefault(String uid,String token,StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.getDefaultGift")
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("getGiftDefault")
                .build()
                .execute(callback);
    }

    /**
     * Sends one gift per call, because giftcount is fixed at "1". Sender uid and token come from
     * the UserBean; the gift id comes from the GiftBean.
     */
    public static void sendGift(UserBean self, GiftBean giftBean,String liveuid,String stream,StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.sendGift")
                .addParams("token",self.token)
                .addParams("uid",String.valueOf(self.id))
                .addParams("liveuid",String.valueOf(liveuid))
                .addParams("giftid",String.valueOf(giftBean.getId()))
                .addParams("giftcount","1")
                .addParams("stream",stream)
                .tag("sendGift")
                .build()
                .execute(callback);
    }

    /**
     * Sends a barrage message. giftid and giftcount are always sent as "1", whatever the content,
     * and the sender's id and token come from bean.
     */
    public static void sendBarrage(UserBean bean,String content,String liveuid,
                                    String stream,StringCallback callback){
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Live.sendBarrage")
                .addParams("token", bean.token)
                .addParams("uid", bean.id)
                .addParams("liveuid", liveuid)
                .addParams("content", content)
                .addParams("stream", stream)
                .addParams("giftid", "1")
                .addParams("giftcount", "1")
                .tag("sendBarrage")
                .build()
                .execute(callback);
    }

    /**
     * The argument named stream is sent as liveuid. self becomes uid and touid is the user whose
     * card is requested.
     */
    public static void getUserInfo(String self, String touid, String stream,StringCallback callback) {
            OkHttpUtils
                    .get()
                    .url(ROOT_PATH)
                    .addParams("service", "Live.getPop")
                    .addParams("uid", self)
                    .addParams("touid", touid)
                    .addParams("liveuid", stream)
                    .tag("getUserInfo")
                    .build()
                    .execute(callback);
    }


    /**
     * Asks whether uid follows touid. The answer comes back raw through the callback, unlike
     * showFollow.
     */
    public static void getIsFollow(String uid,String touid,StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.isAttent")
                .addParams("uid",uid)
                .addParams("touid",touid)
                .tag("getIsFollow")
                .build()
                .execute(callback);
    }

    /**
     * Toggles the follow state and handles the reply itself instead of passing a StringCallback.
     * The callback argument may be null. touid is captured by the anonymous class.
     */
    public static  void showFollow(String uid, String touid, String token, final AttentionCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service", "User.setAttent")
                .addParams("uid", uid)
                .addParams("touid", touid)
                .addParams("token", token)
                .tag("showFollow")
                .build()
                .execute(new HttpCallback() {
                    // Called by HttpCallback with the reply's data array. It throws JSONException
                    // if data is empty or its first entry has no isattent field.
                    @Override
                    public void onSuccess(int code, String message, JSONArray data) throws JSONException {
                        // The string "1" means following; any other value counts as not following.
                        boolean isFollow = data.getJSONObject(0).getString("isattent").equals("1");
                        // The event goes out on EventBus before the optional callback, so every
                        // subscriber sees the new state for touid even when callback is null.
                        EventBus.getDefault().post(new AttentEvent(touid, isFollow));
                        // Callers that only rely on the EventBus event can pass null here.
                        if (callback != null){
                            callback.callback(isFollow);
                        }
                    }
                });
    }

    /**
     * Fetches touid's home page data as seen by uid.
     */
    public static void getHomePageUInfo(String uid,String touid,StringCallback callback) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "User.getUserHome")
                .addParams("uid", uid)
                .addParams("touid", touid)
                .tag("getHomePageUInfo")
                .build()
                .execute(callback);

    }

    /**
     * Fan list of touid, requested on behalf of uid.
     */
    public static void getFansList(String uid,String touid, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "User.getFansList")
                .addParams("uid", uid)
                .addParams("touid", touid)
                .tag("getFansList")
                .build()
                .execute(callback);
    }

    /**
     * Follow list of touid, requested on behalf of uid.
     */
    public static void getAttentionList(String uid,String touid, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "User.getFollowsList")
                .addParams("uid", uid)
                .addParams("touid", touid)
                .tag("getAttentionList")
                .build()
                .execute(callback);
    }


    /**
     * Coin record for an int uid, sent as its decimal string.
     */
    public static void getYpOrder(int uid, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "User.getCoinRecord")
                .addParams("uid", String.valueOf(uid))
                .tag("getYpOrder")
                .build()
                .execute(callback);
    }

    /**
     * Profit summary, which needs uid and token.
     */
    public static void getWithdraw(String uid,String token, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "User.getProfit")
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("getWithdraw")
                .build()
                .execute(callback);
    }

    /**
     * Reads the static AppContext.lng and AppContext.lat when called, so the server gets whatever
     * location was last stored there.
     */
    public static void getNewestUserList(StringCallback callback) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Home.getNew")
                .addParams("lng",AppContext.lng)
                .addParams("lat",AppContext.lat)
                .tag("getNewestUserList")
                .build()
                .execute(callback);
    }

    /**
     * pn is the page number, sent as p. uid comes from the current login in AppContext, so the
     * result depends on who is signed in when the call runs.
     */
    public static void getVideo(int pn,StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.getVideoList")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("p",String.valueOf(pn))
                .tag("getVideoList")
                .build()
                .execute(callback);
    }

    /**
     * Needs no user or paging parameters.
     */
    public static void getRecommendVideo(StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.getRecommendVideo")
                .tag("getRecommendVideo")
                .build()
                .execute(callback);
    }

    /**
     * The tag "getGameLive" differs from the method name. Cancel using that string.
     */
    public static void getGameUserList(StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Home.getGameLive")
                .tag("getGameLive")
                .build()
                .execute(callback);
    }

    /**
     * Uploads the avatar as multipart. The file part is always named "wp.png", whatever the file's
     * real name. The tag "phonelive" is shared with getAddress and getLevelLimit.
     */
    public static void updatePortrait(String uid, String token,File file,StringCallback callback) {
        OkHttpUtils
                .post()
                .url(ROOT_PATH)
                .addParams("service", "User.updateAvatar")
                .addFile("file", "wp.png", file)
                .addParams("uid", uid)
                .addParams("token", token)
                .tag("phonelive")
                .build()
                .execute(callback);
    }

    /**
     * The cash amount goes as money, exactly as the caller formats it.
     */
    public static void requestCash(String uid, String token, String cashMoney, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "User.setCash")
                .addParams("uid", String.valueOf(uid))
                .addParams("token",token)
                .addParams("money", cashMoney)
                .tag("requestCash")
                .build()
                .execute(callback);

    }

    /**
     * Sends the same uid as both uid and touid, so it asks for the caller's own live records.
     */
    public static void getLiveRecord(String uid, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "User.getLiverecord")
                .addParams("uid", uid)
                .addParams("touid", uid)
                .tag("getLiveRecord")
                .build()
                .execute(callback);
    }

    /**
     * charge_gaid is sent as changeid and charge_type as coin, along with money. The server builds
     * the payment order from these values.
     */
    public static void getAliPayOrderNum(String uid,String charge_gaid,
                                         String charge_type,String money,StringCallback callback) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Charge.getAliOrder")
                .addParams("uid",uid)
                .addParams("money", money)
                .addParams("changeid",charge_gaid)
                .addParams("coin",charge_type)
                .tag("getAliPayOrderNum")
                .build()
                .execute(callback);
    }

    /**
     * Calls an external IP-location lookup service instead of ROOT_PATH. It shares the tag
     * "phonelive" with updatePortrait and getLevelLimit, so cancelling that tag stops all three.
     */
    public static void getAddress(StringCallback callback){
        OkHttpUtils
                .get()
                .url("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json")
                .tag("phonelive")
                .build()
                .execute(callback);
    }

    /**
     * Note the argument order: the callback comes before uid. The search text goes as key.
     */
    public static void search(String text, StringCallback callback,String uid){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Home.search")
                .addParams("key",text)
                .addParams("uid",uid)
                .tag("search")
                .build()
                .execute(callback);
    }

    /**
     * Fetches the area list and needs no parameters.
     */
    public static void getAreaList(StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.getArea")
                .tag("getAreaList")
                .build()
                .execute(callback);
    }

    /**
     * sex is an int sent as its decimal string, and key filters the area search.
     */
    public static void selectTermsScreen(final int sex,String key, StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service", "User.searchArea")
                .addParams("sex", String.valueOf(sex))
                .addParams("key", key)
                .tag("selectTermsScreen")
                .build()
                .execute(callback);
    }

    /**=====================聊天======================*/

    public static void getMultiBaseInfo(String touids,String uidList, StringCallback callback) {
        // Logs both lists before sending. touids is sent as type and uidList as uids, with the
        // current login uid added.
        Log.i("列表","type--"+touids+"---uidlist---"+uidList);
        OkHttpUtils.get()
                .url(ROOT_PATH)
                .addParams("service","User.getMultiInfo")
                .addParams("uids",uidList)
                .addParams("type",touids)
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .tag("getMultiBaseInfo")
                .build()
                .execute(callback);
    }

    /**
     * String.valueOf on a String returns the same value, so uid is sent unchanged.
     */
    public static void getAttentionLive(String uid,StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Home.getFollow")
                .addParams("uid",String.valueOf(uid))
                .tag("getAttentionLive")
                .build()
                .execute(callback);
    }

    /**
     * Sends the current login uid together with the given touids.
     */
    public static void getPmUserInfo(String touids, StringCallback callback) {
        OkHttpUtils.get()
                .url(ROOT_PATH)
                .addParams("service","User.getPmUserInfo")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("touid",touids)
                .tag("getPmUserInfo")
                .build()
                .execute(callback);
    }

    /**
     * Same field names as getAliPayOrderNum but a different service. It sets no tag, so this call
     * cannot be cancelled by tag.
     */
    public static void wxPay(String uid,String changegid,String money,String chargeType,StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Charge.getWxOrder")
                .addParams("uid",uid)
                .addParams("changeid",changegid)
                .addParams("coin",chargeType)
                .addParams("money",money)
                .build()
                .execute(callback);
    }


    /*第三方登录*/
    public static void otherLogin(String text, PlatformDb db, StringCallback callback){
        // Builds the third-party login from the PlatformDb record. openid, name and icon come from
        // it, the platform type comes from text, and upper is always sent blank.
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Login.userLoginByThird")
                .addParams("openid", db.getUserId())
                .addParams("nicename", db.getUserName())
                .addParams("type", text)
                .addParams("avatar", db.getUserIcon())
                .addParams("upper", "")
                .tag("otherLogin")
                .build()
                .execute(callback);
    }

    /**
     * liveuid is the room owner, touid the user being made admin, and uid with token the acting
     * user.
     */
    public static void setManage(String liveuid,String touid,String token,String uid,StringCallback callback) {
        OkHttpUtils.get()
                .url(ROOT_PATH)
                .addParams("service","Live.setAdmin")
                .addParams("liveuid",liveuid)
                .addParams("touid",touid)
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("setManage")
                .build()
                .execute(callback);
    }
    /**
     * Asks whether uid is an admin in liveuid's room. No token is sent.
     */
    public static void isManage(String liveuid,String uid,StringCallback callback) {
        OkHttpUtils.get()
                .url(ROOT_PATH)
                .addParams("service","User.getIsAdmin")
                .addParams("liveuid",liveuid)
                .addParams("uid",uid)
                .tag("isManage")
                .build()
                .execute(callback);
    }
    /**
     * Mutes touid in liveuid's room. It uses the same actor fields as setManage.
     */
    public static void setShutUp(String liveuid,String touid,String uid,String token,StringCallback callback){
        OkHttpUtils.get()
                .url(ROOT_PATH)
                .addParams("service","Live.setShutUp")
                .addParams("liveuid",liveuid)
                .addParams("touid",touid)
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("setShutUp")
                .build()
                .execute(callback);
    }

    /**
     * Both ids are ints converted to decimal strings. Note the argument order: uid comes first,
     * then liveuid.
     */
    public static void isShutUp(int uid, int liveuid, StringCallback callback) {
        OkHttpUtils.get()
                .url(ROOT_PATH)
                .addParams("service","User.isShutUp")
                .addParams("liveuid",String.valueOf(liveuid))
                .addParams("uid",String.valueOf(uid))
                .tag("isShutUp")
                .build()
                .execute(callback);
    }

    /**
     * Checks whether the token is still accepted for uid. The result comes back through the
     * callback.
     */
    public static void tokenIsOutTime(String uid,String token,StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.iftoken")
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("tokenIsOutTime")
                .build()
                .execute(callback);
    }


    /**
     * Adds touid to uid's block list, with the token as proof.
     */
    public static void pullTheBlack(String uid, String touid, String token, StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.setBlack")
                .addParams("uid",uid)
                .addParams("touid",touid)
                .addParams("token",token)
                .tag("pullTheBlack")
                .build()
                .execute(callback);
    }

    /**
     * Sends the caller's uid as both uid and touid, so it fetches the caller's own block list.
     */
    public static void getBlackList(String uid,StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.getBlackList")
                .addParams("uid",uid)
                .addParams("touid",uid)
                .tag("getBlackList")
                .build()
                .execute(callback);
    }

    /**
     * The second argument is the service name itself, so the caller picks which verification-code
     * handler the server runs. The phone goes as mobile.
     */
    public static void getMessageCode(String phone,String code, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", code)
                .addParams("mobile",phone)
                .tag("getMessageCode")
                .build()
                .execute(callback);
    }
    /**
     * Private account data such as balances, requested with uid and token.
     */
    public static void getUserDiamondsNum(String uid,String token,StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.getUserPrivateInfo")
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("getUserDiamondsNum")
                .build()
                .execute(callback);
    }

    /**
     * Sends a light-up action and passes no callback to execute, so no code here receives the
     * response.
     */
    public static void showLit(String uid, String token, String showid) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.setLight")
                .addParams("uid",uid)
                .addParams("token",token)
                .addParams("showid",showid)
                .tag("showLit")
                .build()
                .execute(null);
    }

    /**
     * The service name uses a lower-case module, "live.searchMusic". It is passed to the server
     * exactly as written.
     */
    public static void searchMusic(String key, StringCallback callback) {

        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","live.searchMusic")
                .addParams("key",key)
                .tag("searchMusic")
                .build()
                .execute(callback);
    }

    /**
     * Resolves an audio id to a download URL. The URL is then fetched with downloadMusic.
     */
    public static void getMusicFileUrl(String id,StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.getDownurl")
                .addParams("audio_id",id)
                .tag("getMusicFileUrl")
                .build()
                .execute(callback);
    }

    /**
     * Fetches any given URL. The FileCallBack instance decides where the body is written.
     */
    public static void downloadMusic(String url,FileCallBack callBack) {
        OkHttpUtils.get().url(url)
                .tag("downloadMusic")
                .build()
                .execute(callBack);

    }

    /**
     * Shares the tag "phonelive" with updatePortrait and getAddress.
     */
    public static void getLevelLimit(String uid, StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.getLevelLimit")
                .addParams("uid",String.valueOf(uid))
                .tag("phonelive")
                .build()
                .execute(callback);
    }



    /**请求版本更新*/
    public static void checkUpdate(StringCallback callback){
        // Version check with no parameters. Its reply supplies the path that getNewVersionApk
        // downloads.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.getVersion")
                .tag("checkUpdate")
                .build()
                .execute(callback);
    }

    /**
     * Plain download of a lyric file. Its destination is decided by the FileCallBack.
     */
    public static void downloadLrc(String url,FileCallBack callBack) {
        OkHttpUtils.get().url(url).tag("downloadLrc").build().execute(callBack);
    }
    /**
     * Downloads the update package from the path given. The FileCallBack controls where it is
     * saved and reports progress.
     */
    public static void getNewVersionApk(String downloadPath,FileCallBack callBack) {
        OkHttpUtils.get().url(downloadPath).tag("getNewVersionApk").build().execute(callBack);
    }
    /*获取管理员列表*/
    public static void getManageList(String liveuid, StringCallback callback) {
        // Fetches the admin list for the room owner liveuid.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.getAdminList")
                .addParams("liveuid",String.valueOf(liveuid))
                .tag("getManageList")
                .build()
                .execute(callback);
    }
    /**
     * pn is sent as size and count as showid, not under their own names.
     */
    public static void loadMoreUserList(int pn, final String count, StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.getRedislist")
                .addParams("size",String.valueOf(pn))
                .addParams("showid",count)
                .tag("loadMoreUserList")
                .build()
                .execute(callback);
    }

    /**
     * Charge options for uid.
     */
    public static void getCharge(String uid,StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.getCharge")
                .addParams("uid",String.valueOf(uid))
                .tag("getCharge")
                .build()
                .execute(callback);
    }

    /**
     * Reports touid with a fixed content text and no callback. The caller cannot tell whether it
     * succeeded.
     */
    public static void report(String uid, String token,String touid) {
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Live.setReport")
                .addParams("uid", uid)
                .addParams("touid", touid)
                .addParams("token", token)
                .addParams("content", "涉嫌违规")
                .tag("report")
                .build()
                .execute(null);
    }

    /**
     * Sends the record id to User.GetTenRecord.
     */
    public static void getLiveRecordById(String id,StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.GetTenRecord")
                .addParams("id",id)
                .tag("getLiveRecordById")
                .build()
                .execute(callback);
    }

    /**
     * Fetches app configuration with no parameters.
     */
    public static void getConfig(StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Home.getConfig")
                .tag("getConfig")
                .build()
                .execute(callback);
    }

    /**
     * voteNum is sent as votes, unchanged.
     */
    public static void exchangVote(String uid, String voteNum, StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.exchange")
                .addParams("uid",String.valueOf(uid))
                .addParams("votes",voteNum)
                .tag("exchangVote")
                .build()
                .execute(callback);
    }

    /**
     * All three passwords are URL-encoded before being added. A null in any of them throws
     * NullPointerException, which is not caught.
     */
    public static void getChangePass(String uid, String token,String oldPass
            ,String newPass,String confirmPass, StringCallback callback) {
        try {
            OkHttpUtils.get().url(ROOT_PATH)
                    .addParams("service","User.updatePass")
                    .addParams("uid",uid)
                    .addParams("token",token)
                    .addParams("oldpass",URLEncoder.encode(oldPass, "UTF-8"))
                    .addParams("pass",URLEncoder.encode(newPass, "UTF-8"))
                    .addParams("pass2",URLEncoder.encode(confirmPass, "UTF-8"))
                    .tag("getChangePass")
                    .build()
                    .execute(callback);
        } catch (UnsupportedEncodingException e) {
            // Only the checked encoding exception is caught here.
            e.printStackTrace();
        }
    }

    /**
     * The popularity argument is sent as status.
     */
    public static void changeLiveState(String uid, String token, String stream, String popularity, StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.changeLive")
                .addParams("uid",uid)
                .addParams("token",token)
                .addParams("stream",stream)
                .addParams("status",popularity)
                .build()
                .execute(callback);
    }

    /**检查直播间*/
    public static void checkoutRoom(String uid,String token,String stream,
                                    String liveuid,StringCallback callback){
        // uid and token identify the viewer, while liveuid and stream identify the room being
        // checked.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.checkLive")
                .addParams("uid",uid)
                .addParams("token",token)
                .addParams("stream",stream)
                .addParams("liveuid",liveuid)
                .build()
                .execute(callback);
    }

    /**请求首页热门直播*/
    public static void requestHotData(StringCallback callback){
        // The home-page hot list needs no parameters.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Home.getHot")
                .tag("requestHotData").build().execute(callback);
    }

    /**请求商城直播*/
    public static void requestShopData(StringCallback callback){
        // The shop live list needs no parameters.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Home.getLiveShop")
                .tag("requestShopData").build().execute(callback);
    }

    /**请求所有直播*/
    public static void requestAllZhiBo(StringCallback callback){
        // Uses the tag "requestNongyeData", shared with requestNongyeData and requestKeTangData,
        // so cancelling that tag stops all three.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Home.getAlllives")
                .tag("requestNongyeData").build().execute(callback);
    }

    /**请求农业直播*/
    public static void requestNongyeData(StringCallback callback){
        // Shares its tag with requestAllZhiBo and requestKeTangData.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Home.getNongYe")
                .tag("requestNongyeData").build().execute(callback);
    }
    /**请求科堂直播*/
    public static void requestKeTangData(String name,StringCallback callback){
        // name is sent as search. The tag is shared with the two methods above.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Home.getClassroom")
                .addParams("search",name)
                .tag("requestNongyeData").build().execute(callback);
    }
    /**请求美女直播*/
    public static void requesBefautData(StringCallback callback){
        // Sends no parameters, only the service name.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Home.getMeiNv")
                .tag("requesBefautData").build().execute(callback);
    }

    /**请求用户当前直播*/
    public static void requesUserLiveData(String type,StringCallback callback){
        // The type argument is sent as uid.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Home.getNowLive")
                .addParams("uid",type)
                .tag("requesUserLiveData").build().execute(callback);
    }

    /**请求分类*/
    public static void requestHotIMGData(StringCallback callback){
        // Sets no tag, so this call cannot be cancelled by tag.
        OkHttpUtils.get().url(ROOT_PATH).addParams("service","Category.GetCategory")
                .build().execute(callback);

    }
    /**请求用户余额*/
    public static void requestBalance(String uid,String token,StringCallback callback){
        // The balance needs both uid and token.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.getBalance")
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("requestBalance")
                .build().execute(callback);
    }

    /**请求第三方登录状态*/
    public static void requestOtherLoginStatus(StringCallback callback){
        // Returns which third-party login options are enabled. otherLogin sends the login for
        // whichever option is chosen.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Home.getLogin")
                .tag("requestOtherLoginStatus").build().execute(callback);
    }

    /**
     * Removes touid from liveuid's room. uid and token identify the acting user.
     */
    public static void setKick(String liveuid, String touid, String uid, String token, StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.kicking")
                .addParams("liveuid",liveuid)
                .addParams("touid",touid)
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("setKick")
                .build()
                .execute(callback);
    }

    public static void setCloseLive(String uid, String token, String liveuid,
                                    String isban, StringCallback callback) {
        // isban is sent as type alongside the target liveuid.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.superStopRoom")
                .addParams("liveuid",liveuid)
                .addParams("token",token)
                .addParams("uid",uid)
                .addParams("type",isban)
                .tag("setCloseLive")
                .build()
                .execute(callback);
    }

    public static void requestCharging(String phone,String token,String uid,String stream,StringCallback callback) {
        // phone is sent as uid and uid is sent as liveuid, so callers must pass the viewer first
        // and the room owner third.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.roomCharge")
                .addParams("liveuid",uid)
                .addParams("token",token)
                .addParams("uid",phone)
                .addParams("stream",stream)
                .tag("requestCharging")
                .build()
                .execute(callback);
    }
    /*获取直播结束后弹框数据*/
    public static void getLiveEndInfo(String stream, StringCallback callback) {
        // Fetches the stats shown after a stream ends, keyed by stream.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.stopInfo")
                .addParams("stream",stream)
                .tag("getLiveEndInfo")
                .build()
                .execute(callback);
    }
    //进行游戏-金花

    /**
     * Dial								转盘
     * Taurus								海盗船长
     * Cowboy								牛仔闯金沙
     * Jinhua								金花
     */
    public static void requestStartGame(String uid,String stream,String token,StringCallback callback) {
        // Starts the Jinhua game. The four start methods share the tag "requestStartGame", so one
        // cancel stops whichever start is pending. uid is sent as liveuid.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Game.Jinhua")
                .addParams("liveuid",uid)
                .addParams("stream",stream)
                .addParams("token",token)
                .tag("requestStartGame")
                .build()
                .execute(callback);
    }


    //转盘
    public static void requestStartPanGame(String uid,String stream,String token,StringCallback callback) {
        // Same as requestStartGame but sends "Game.Dial".
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Game.Dial")
                .addParams("liveuid",uid)
                .addParams("stream",stream)
                .addParams("token",token)
                .tag("requestStartGame")
                .build()
                .execute(callback);
    }

    //海盗船长
    public static void requestStartHaidaoGame(String uid,String stream,String token,StringCallback callback) {
        // Same layout, sending "Game.Taurus".
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Game.Taurus")
                .addParams("liveuid",uid)
                .addParams("stream",stream)
                .addParams("token",token)
                .tag("requestStartGame")
                .build()
                .execute(callback);
    }

    //牛仔闯金沙
    public static void requestStartNiuZaiGame(String uid,String stream,String token,StringCallback callback) {
        // Same layout, sending "Game.Cowboy".
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Game.Cowboy")
                .addParams("liveuid",uid)
                .addParams("stream",stream)
                .addParams("token",token)
                .tag("requestStartGame")
                .build()
                .execute(callback);
    }


    /**
     *
     金花游戏下注
     * @param gameid  游戏id
     * @param coin   下注金额
     * @param grade  下注类型
     */
    public static void requestBetting(String gameid,int coin,int grade,String uid,String token,StringCallback callback) {
        // coin and grade are ints sent as decimal strings; for example, coin 100 and grade 2
        // become "100" and "2". All four betting methods share the tag "requestBetting".
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Game.JinhuaBet")
                .addParams("gameid",gameid)
                .addParams("coin",String.valueOf(coin))
                .addParams("grade",String.valueOf(grade))
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("requestBetting")
                .build()
                .execute(callback);
    }

    /**
     *
     转盘游戏下注
     * @param gameid  游戏id
     * @param coin   下注金额
     * @param grade  类型
     */
    public static void requestPanBetting(String gameid,int coin,int grade,String uid,String token,StringCallback callback) {
        // Same fields as requestBetting, sent to "Game.Dial_Bet".
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Game.Dial_Bet")
                .addParams("gameid",gameid)
                .addParams("coin",String.valueOf(coin))
                .addParams("grade",String.valueOf(grade))
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("requestBetting")
                .build()
                .execute(callback);
    }

    /**
     *
     海盗船长游戏下注
     * @param gameid 游戏id
     * @param grade  下注类型
     */
    public static void requestHaiDaoBetting(String gameid,int coin,int grade,String uid,String token,StringCallback callback) {
        // Same fields, sent to "Game.Taurus_Bet".
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Game.Taurus_Bet")
                .addParams("gameid",gameid)
                .addParams("coin",String.valueOf(coin))
                .addParams("grade",String.valueOf(grade))
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("requestBetting")
                .build()
                .execute(callback);
    }


    /**
     *
     牛仔闯金沙游戏下注
     * @param gameid 游戏id
     * @param grade  下注类型
     */
    public static void requestNiuZaiBetting(String gameid,int coin,int grade,String uid,String token,StringCallback callback) {
        // Same fields, sent to "Game.Cowboy_Bet".
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Game.Cowboy_Bet")
                .addParams("gameid",gameid)
                .addParams("coin",String.valueOf(coin))
                .addParams("grade",String.valueOf(grade))
                .addParams("uid",uid)
                .addParams("token",token)
                .tag("requestBetting")
                .build()
                .execute(callback);
    }

    /**请求开奖结果*/
    public static void requestBettingResult(String uid,String gameId,StringCallback callback) {
        // Requests the result for gameId. No token and no tag are sent.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Game.settleGame")
                .addParams("gameid",gameId)
                .addParams("uid",uid)
                .build()
                .execute(callback);
    }

    /**获取奖励*/
    public static void getBonus(String uid,String token,StringCallback callback) {
        // Claims the bonus for uid with its token.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.Bonus")
                .addParams("uid",uid)
                .addParams("token",token)
                .build()
                .execute(callback);
    }

    /*获取连麦地址*/

    public static void requestLVBAddrForLinkMic(String liveuid,StringCallback callback) {
        // The room owner's id is sent as uid.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Linkmic.RequestLVBAddrForLinkMic")
                .addParams("uid",liveuid)
                .build()
                .execute(callback);
    }

    public static void mergeVideoStream(String uid,String mergeparams,StringCallback callback) {
        // mergeparams is passed through as given. The caller must build it in the format the
        // server expects.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Linkmic.MergeVideoStream")
                .addParams("uid",uid)
                .addParams("mergeparams",mergeparams)
                .build()
                .execute(callback);
    }

    public static void requestPlayUrlWithSignForLinkMic(String uid,String originStreamUrl,StringCallback callback) {
        // Passes originStreamUrl unchanged and expects a signed play URL back.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Linkmic.RequestPlayUrlWithSignForLinkMic")
                .addParams("uid",uid)
                .addParams("originStreamUrl",originStreamUrl)
                .build()
                .execute(callback);
    }
    /**
     * 获取直播间用户列表
     */

    public static boolean getUserLists(String liveuid,String stream,StringCallback callback) {
        // Starts the request and returns at once.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.getUserLists")
                .addParams("liveuid",liveuid)
                .addParams("stream",stream)
                .build()
                .execute(callback);
        // Always returns true, before any reply has arrived. The value says nothing about the
        // result; that comes only through the callback.
        return true;
    }
    /**
     * 检测是否被拉黑
     */
    public static void checkBlack(String touid,StringCallback callback) {
        // Checks the current login user against touid.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.checkBlack")
                .addParams("uid", AppContext.getInstance().getLoginUid())
                .addParams("touid",touid)
                .build()
                .execute(callback);
    }
    /**
     * 计时收费
     */
    public static void timeCharge(String uid,String token,String liveuid,String stream,StringCallback callback) {
        // Per-period charge, with uid and token for the viewer and liveuid and stream for the
        // room.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.timeCharge")
                .addParams("uid",uid)
                .addParams("token",token)
                .addParams("stream",stream)
                .addParams("liveuid",liveuid)
                .build()
                .execute(callback);
    }

    public static void changeLiveType(String uid,String token,String stream,String type,String type_val,StringCallback callback){
        // Changes the room type and type_val for a running stream.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.changeLiveType")
                .addParams("uid",uid)
                .addParams("token",token)
                .addParams("stream",stream)
                .addParams("type",type)
                .addParams("type_val",type_val)
                .build()
                .execute(callback);
    }

    public static void getCoin(String uid, String token, StringCallback callback) {
        // Coin balance, requested with uid and token.
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Live.getCoin")
                .addParams("uid", uid)
                .addParams("token", token)
                .tag("getCoin")
                .build()
                .execute(callback);
    }

    /**
     * Fetches an upload token with no parameters. uploadVideo is then called with the resulting
     * href and thumb.
     */
    public static void getQiniuToken(StringCallback callback){
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Video.getQiniuToken")
                .build()
                .execute(callback);
    }
    public static void uploadVideo(String title, String href, String thumb, String issend, StringCallback callback) {
        // Registers an uploaded video. uid and token come from the current login, and lat and lng
        // come from the static AppContext fields when called.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.setVideo")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("token",AppContext.getInstance().getToken())
                .addParams("title",title)
                .addParams("thumb",thumb)
                .addParams("href",href)
                .addParams("lat",AppContext.lat)
                .addParams("lng",AppContext.lng)
                .addParams("issend",issend)
                .build()
                .execute(callback);
    }

    public static void getExpertsLabel(StringCallback callback) {
        // Sends a POST with no fields to a fixed admin-host path.
        OkHttpUtils.post().url("http://admin.liveapp.example/get_experts_label").build()
                .execute(callback);
    }

    public static void addLike(String uid,String videoid,
                               StringCallback callback){
        // Likes videoid on behalf of uid.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.addLike")
                .addParams("uid",uid)
                .addParams("videoid",videoid)
                .build()
                .execute(callback);
    }

    public static void getComments(String videoid, String p, StringCallback callback) {
        // p is the page, passed as a string. The login uid is added.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.getComments")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("videoid",videoid)
                .addParams("p",p)
                .build()
                .execute(callback);
    }

    public static void setComment(String touid, String videoid, String content,
                                  String commentid, String parentid, StringCallback callback) {
        // Posts a comment or reply. commentid and parentid place it in a thread, and uid and token
        // come from the current login.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.setComment")
                .addParams("videoid",videoid)
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("token",AppContext.getInstance().getToken())
                .addParams("touid",touid)
                .addParams("content",content)
                .addParams("commentid",commentid)
                .addParams("parentid",parentid)
                .build()
                .execute(callback);
    }

    public static void getMyVideo(int p,String uid,String token,StringCallback callback) {
        // p is an int page sent as its decimal string.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.getMyVideo")
                .addParams("uid",uid)
                .addParams("token",token)
                .addParams("p",String.valueOf(p))
                .build()
                .execute(callback);
    }

    /**
     * The report content text is passed through unchanged.
     */
    public static void setVideoReport(String uid, String token, String videoid, String content, StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.report")
                .addParams("uid",uid)
                .addParams("token",token)
                .addParams("videoid",videoid)
                .addParams("content",content)
                .build()
                .execute(callback);
    }

    /**
     * Deletes videoid for uid with its token.
     */
    public static void setVideoDel(String uid,String token,String videoid,StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.del")
                .addParams("uid",uid)
                .addParams("token",token)
                .addParams("videoid",videoid)
                .build()
                .execute(callback);
    }

    /**
     * code is sent with uid and token to User.setDistribut.
     */
    public static void setDistribut(String uid,String token,String code,StringCallback callback){
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","User.setDistribut")
                .addParams("uid",uid)
                .addParams("token",token)
                .addParams("code",code)
                .build()
                .execute(callback);
    }

    public static void getDataFuJin(int p, String lat, String lng, StringCallback callback) {
        // Writes the parameters to the error log before sending.
        Log.e("接口类:附近的人","参数打印: p"+p+"lat"+lat+"lng"+lng);
        // Uses the lat and lng arguments instead of the AppContext fields. p is sent as a decimal
        // string.
        OkHttpUtils
                .get()
                .url(ROOT_PATH)
                .addParams("service", "Home.getNearby")
                .addParams("lat", lat)
                .addParams("lng", lng)
                .addParams("uid", AppContext.getInstance().getLoginUid())
                .addParams("p", String.valueOf(p))
                .build()
                .execute(callback);
    }

    public static void getAttentionVideo(int p, StringCallback callback) {
        // The service module is lower case, "video". Pages are ints.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","video.getAttentionVideo")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("p",String.valueOf(p))
                .build()
                .execute(callback);
    }

    public static void getReplys(String commentid,String p,StringCallback callback) {
        // Replies under commentid, one page at a time.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.getReplys")
                .addParams("commentid",commentid)
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("p",p)
                .build()
                .execute(callback);
    }

    /**
     * Records a share of videoid for the current login.
     */
    public static void addShare(String videoid, StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.addShare")
                .addParams("videoid",videoid)
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .build()
                .execute(callback);
    }

    /**
     * Likes one comment for the current login.
     */
    public static void addCommentLike(String commentid, StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.addCommentLike")
                .addParams("commentid",commentid)
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .build()
                .execute(callback);
    }

    /**
     * Hides videoid for the current login user.
     */
    public static void setVideoBlack(String videoid,StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.setBlack")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("videoid",videoid)
                .build()
                .execute(callback);
    }

    /**
     * Records a step on videoid for the current login.
     */
    public static void addVideoStep(String videoid,StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.addStep")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("videoid",videoid)
                .build()
                .execute(callback);
    }

    /**
     * Fetches one video as seen by the current login.
     */
    public static void getVideoInfo(String videoid, StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.getVideo")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("videoid",videoid)
                .build()
                .execute(callback);
    }

    /**
     * The videoid argument is sent as touid, so it picks whose home videos to page through.
     */
    public static void getHomeVideoInfo(String videoid, int p, StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Video.getHomeVideo")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("touid",videoid)
                .addParams("p",String.valueOf(p))
                .build()
                .execute(callback);
    }

    /**获取私有直播数据*/
    public static void getprivatelive(StringCallback callback){
        // The service module is lower case, "home". No parameters are sent.
        OkHttpUtils.get().url(ROOT_PATH).addParams("service","home.getprivatelive")
                .build().execute(callback);
    }

    /**上传商品信息*/
    public static void uplodshop(String usersId, String goodName, String goodPrice
            , String goodDescription, String keyword, File file, String specs
            , String is_show, String inventory, StringCallback callback){
        // Posts to the admin host as multipart. file.getName() is read without a null check, so
        // file must not be null.
        OkHttpUtils.post().url("http://admin.liveapp.example//create_lives_good")
                .addParams("users_id", usersId)
                .addParams("good_name", goodName)
                .addParams("good_price", goodPrice)
                .addParams("good_description", goodDescription)
                .addParams("keyword", keyword)
                .addParams("specs", specs)
                .addFile("good_pic", file.getName(), file)
                .addParams("is_show", is_show)
                .addParams("inventory",inventory)
                .build().execute(callback);
    }

    /**上下架*/
    public static void showhideproduct(String id,String state,StringCallback callback){
        // Toggles visibility of good_id to state for the current login user.
        OkHttpUtils.post().url("http://admin.liveapp.example//good_editshow")
                .addParams("users_id", AppContext.getInstance().getLoginUid())
                .addParams("good_id", id)
                .addParams("state", state)
                .build().execute(callback);
    }

    /**获取商品列表*/
    public static void shoplist(int p, StringCallback callback){
        // The page comes from p, and num is fixed at "10" per page.
        OkHttpUtils.post().url("http://admin.liveapp.example//lives_goods")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .addParams("page",p+"")
                .addParams("num","10")
                .build().execute(callback);
    }

    /**获取商品列表*/
    public static void heshoplist(String uid, StringCallback callback){
        // Lists the goods of the given uid. No page or count is sent.
        OkHttpUtils.post().url("http://admin.liveapp.example//lives_goods")
                .addParams("users_id",uid)
                .build().execute(callback);
    }

    /**返回商品详情*/
    public static void shopdetails(String id, StringCallback callback){
        // Single product lookup by good_id.
        OkHttpUtils.post().url("http://admin.liveapp.example/lives_good")
                .addParams("good_id",id)
                .build().execute(callback);
    }

    /**判断是否可以开启直播*/
    public static void checkpen(StringCallback callback){
        // Sends only the login uid and expects the reply to say whether live is allowed.
        OkHttpUtils.post().url("http://admin.liveapp.example/check_live")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .build().execute(callback);
    }
    /**判断是否可以开启科堂直播*/
    public static void checkKeTangLive(StringCallback callback){
        // Sends only the login uid.
        OkHttpUtils.post().url("http://admin.liveapp.example/get_api_user_info")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .build().execute(callback);
    }

    /**获取用户信息*/
    public static void newuser(StringCallback callback){
        // Same path and field as message below.
        OkHttpUtils.post().url("http://admin.liveapp.example/user_info")
                .addParams("userid",AppContext.getInstance().getLoginUid())
                .build().execute(callback);
    }

    /**上传位置信息*/
    public static void uplodplace(String province,String city,String lng,String lat,String address,StringCallback callback){
        // Posts the given location for the current login. Unlike other methods, it does not read
        // the AppContext location fields.
        OkHttpUtils.post().url("http://admin.liveapp.example/up_location")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .addParams("province",province)
                .addParams("city",city)
                .addParams("lng",lng)
                .addParams("lat",lat)
                .addParams("address",address)
                .build().execute(callback);
    }

    /**拉取视频评论*/
    public static void shipin(String id,String p,StringCallback callback){
        // Pages comments ten at a time, with num fixed at "10".
        OkHttpUtils.post().url("http://admin.liveapp.example/get_video_comment")
                .addParams("id",id)
                .addParams("page",p)
                .addParams("num","10")
                .build().execute(callback);
    }
    /**获取电话*/
    public static void phone(String type,String id,StringCallback callback){
        // type and id pick which phone number to look up.
        OkHttpUtils.post().url("http://admin.liveapp.example/shop_phone")
                .addParams("type",type)
                .addParams("id",id)
                .build().execute(callback);
    }
    /**拉去购买商品的地址*/
    public static void lives_order_getAddressInfo(StringCallback callback){
        // Fetches the default shipping address for the login uid.
        OkHttpUtils.post().url("http://admin.liveapp.example/wxpay_defaultaddress")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .build().execute(callback);
    }
    /**拉去订单详情*/
    public static void lives_order_detail(String id,String p,StringCallback callback){
        // Sends the order id with the current login uid.
        OkHttpUtils.post().url("http://admin.liveapp.example/lives_order_detail")
                .addParams("id",id)
                .addParams("user_id",AppContext.getInstance().getLoginUid())
                .build().execute(callback);
    }
    /**购买商品*/
    public static void buyshop(String order,String phone,String id,String goodone,String usersId,StringCallback callback){
        // Fields map by position, not by name: order becomes order, phone becomes lives_order_id,
        // id becomes users_id, goodone becomes phone and usersId becomes address.
        OkHttpUtils.post().url("http://admin.liveapp.example/wxpay_lives_order")
                .addParams("order",order)
                .addParams("lives_order_id",phone)
                .addParams("users_id",id)
                .addParams("phone",goodone)
                .addParams("address",usersId)
                .build().execute(callback);
    }
    /**购买商品*/
    public static void buyshop2(String order,String id,StringCallback callback){
        // order is sent as good_id and id as num. The buyer is the current login.
        OkHttpUtils.post().url("http://admin.liveapp.example/create_lives_order")
                .addParams("good_id",order)
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .addParams("num",id)
                .build().execute(callback);
    }

    //拼团商品支付
    public static void buyshopwebgroup(String orderId, String paytype, StringCallback callback) {
        // Sends the order id and pay type for a group order.
        OkHttpUtils.post().url("http://admin.liveapp.example/group_order_pay")
                .addParams("orderId",orderId)
                .addParams("payType",paytype)
                .build().execute(callback);
    }

    /**购买考试商品*/
    public static void buyshopwebclass(String order,StringCallback callback){
        // Sends the order number as orderno.
        OkHttpUtils.post().url("http://admin.liveapp.example/exam_apply_pay")
                .addParams("orderno",order)
                .build().execute(callback);
    }

    /**
     * 返回红包设置
     */
    public static void getred_set(StringCallback callback){
        // Red packet settings for the login uid.
        OkHttpUtils.post().url("http://admin.liveapp.example/get_red_packet_config")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .build().execute(callback);

    }
    /**
     * 返回红包数据
     */
    public static void getredbag(StringCallback callback){
        // Red packet data for the login uid.
        OkHttpUtils.post().url("http://admin.liveapp.example/get_red_packet")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .build().execute(callback);
    }
    /**
     * 返回农业医生信息
     *
     */
    public static void getpingqing(String id,StringCallback callback){
        // Looks up one record by id.
        OkHttpUtils.post().url("http://admin.liveapp.example/technicians_one")
                .addParams("id",id)
                .build().execute(callback);
    }
    /**
     * 删除我的文章
     */
    public static void delete_mess(String id,StringCallback callback){
        // Deletes the article with this id, scoped to the login uid.
        OkHttpUtils.post().url("http://admin.liveapp.example/del_my_articles")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .addParams("id",id)
                .build().execute(callback);
    }

    /**
     * 删除评论
     */

    public static void delete_messPL(String comments_id,StringCallback callback){
        // Deletes a comment by id for the login uid.
        OkHttpUtils.post().url("http://admin.liveapp.example/del_forum_comment")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .addParams("comments_id",comments_id)
                .build().execute(callback);
    }
    /**
     * 删除子评论
     */
    public static void delete_messPL_hf(String comments_id,StringCallback callback){
        // Deletes a reply by id for the login uid.
        OkHttpUtils.post().url("http://admin.liveapp.example/del_comment_reply")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .addParams("comments_id",comments_id)
                .build().execute(callback);
    }



    /**
     * 删除代理商品
     */
    public static void delete_daili_product(String id,StringCallback callback){
        // Here the uid field is named "uid", not "users_id", and the good's id is sent as goodsId.
        OkHttpUtils.post().url("http://admin.liveapp.example/agent_goodsdel")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("goodsId",id)
                .build().execute(callback);
    }

    /**
     * 删除标题评论
     */
    public static void delete_messPricePL(String id,StringCallback callback){
        // Sends the comment id as commentId.
        OkHttpUtils.post().url("http://admin.liveapp.example/comments_dete")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("commentId",id)
                .build().execute(callback);
    }


    /**
     * 直播收益
     */
    public static void zhibo_shouyi(StringCallback callback){
        // The field name here is "userid", with no underscore.
        OkHttpUtils.post().url("http://admin.liveapp.example/money")
                .addParams("userid",AppContext.getInstance().getLoginUid())
                .build().execute(callback);
    }
    /**
     * 获取积分(分享)
     */
    public static void get_jifen(StringCallback callback){
        // type is fixed as "share", so this call always grants the points for sharing.
        OkHttpUtils.post().url("http://admin.liveapp.example/gain_integral")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .addParams("type","share")
                .build().execute(callback);
    }
    /**
     * 拉取关于我们
     */
    public static void get_guanyu(StringCallback callback){
        // Fetches a fixed page with no fields.
        OkHttpUtils.post().url("http://admin.liveapp.example/get_about")
                .build().execute(callback);
    }
    /**
     * 意见反馈
     */
    public static void fankui(String content,StringCallback callback){
        // Sends the feedback text exactly as given.
        OkHttpUtils.post().url("http://admin.liveapp.example/create_feedback")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .addParams("content",content)
                .build().execute(callback);

    }
    /**
     * 提现
     */
    public static void tixian(StringCallback callback){
        // Sends only the login uid. Any amount is not part of this request.
        OkHttpUtils.post().url("http://admin.liveapp.example/withdraw_money")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .build().execute(callback);
    }
    /**
     * 个人信息
     */
    public static void message(StringCallback callback){
        // Same request as newuser.
        OkHttpUtils.post().url("http://admin.liveapp.example/user_info")
                .addParams("userid",AppContext.getInstance().getLoginUid())
                .build().execute(callback);
    }
    /**
     * 进入业务员中心
     */
    public static void enterYewuCheck(StringCallback callback){
        // Checks access for the login uid.
        OkHttpUtils.post().url("http://admin.liveapp.example/art_business_power")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .build().execute(callback);
    }


    /**获取助手电话*/
    public static void getzhongmiaophone(String id,StringCallback callback){
        // Looks up a phone number by id.
        OkHttpUtils.post().url("http://admin.liveapp.example/store_phone")
                .addParams("id",id)
                .build().execute(callback);
    }



    /**
     * 拍卖价格的设置
     */
    public static void setPrice(String goodId, String type, String auctionGoodPrice, StringCallback callback) {
        // type and auction_good_price are passed through unchanged.
        OkHttpUtils.post().url("http://admin.liveapp.example/auction_lives_shops")
                .addParams("good_id", goodId)
                .addParams("type", type)
                .addParams("auction_good_price", auctionGoodPrice)
                .tag("setPrice")
                .build().execute(callback);
    }

    /**
     * 用户价格的设置
     */
    public static void setPriceUser(String goodId, String userId, String auctionOffer, String total, StringCallback callback) {
        // Places a bid. auction_offer and total are strings formatted by the caller.
        OkHttpUtils.post().url("http://admin.liveapp.example/create_auction_offer")
                .addParams("good_id", goodId)
                .addParams("user_id", userId)
                .addParams("auction_offer", auctionOffer)
                .addParams("total", total)
                .tag("setPriceUser")
                .build().execute(callback);
    }

    /**
     * 获取拍卖商品出价用户列表
     */
    public static void getPriceList(String goodId, String userId, String page, String num, StringCallback callback) {
        // Reuses the tag "setPriceUser", so cancelling that tag also stops a pending bid.
        OkHttpUtils.post().url("http://admin.liveapp.example/auction_offer_list")
                .addParams("good_id", goodId)
                .addParams("user_id", userId)
                .addParams("page", page)
                .addParams("num", num)
                .tag("setPriceUser")
                .build().execute(callback);
    }

    /**
     * 直播间用户拍的确认订单
     */
    public static void create_auction_lives_order(String auctionOfferId, String userId, StringCallback callback) {
        // This and the next three admin-host calls use GET, not POST.
        OkHttpUtils.get().url("http://admin.liveapp.example/create_auction_lives_order")
                .addParams("auction_offer_id", auctionOfferId)
                .addParams("user_id", userId)
                .tag("create_auction_lives_order")
                .build().execute(callback);
    }

    /**
     * 拍卖结拍或者流拍
     */
    public static void del_lives_good(String goodId, String userId, StringCallback callback) {
        // Sends good_id and user_id to end the auction on that good.
        OkHttpUtils.get().url("http://admin.liveapp.example/del_lives_good")
                .addParams("good_id", goodId)
                .addParams("user_id", userId)
                .tag("del_lives_good")
                .build().execute(callback);
    }

    /**
     * 修改商品库存量
     */
    public static void edit_lives_good(String goodId, String userId, String inventory, StringCallback callback) {
        // Sets inventory for good_id.
        OkHttpUtils.get().url("http://admin.liveapp.example/live_edit_good")
                .addParams("good_id", goodId)
                .addParams("user_id", userId)
                .addParams("inventory", inventory)
                .tag("edit_lives_good")
                .build().execute(callback);
    }

    /**
     * 创建商城订单
     */
    public static void create_shop_buy_order(String goodId, String userId, String inventory, String oid, StringCallback callback) {
        // Fields map by position: goodId becomes goodsId, userId becomes price, inventory becomes
        // count and oid becomes uid.
        OkHttpUtils.get().url("http://admin.liveapp.example/for_user_liveorder")
                .addParams("goodsId", goodId)
                .addParams("price", userId)
                .addParams("count", inventory)
                .addParams("uid", oid)
                .tag("for_user_liveorder")
                .build().execute(callback);
    }

    /**
     * 获取音乐列表
     */
    public static void getMusicList(String serch, String page, String num, StringCallback callback) {
        // The search field name is "serch", which must match the server.
        OkHttpUtils.get().url("http://admin.liveapp.example/get_music_list")
                .addParams("serch", serch)
                .addParams("page", page)
                .addParams("num", num)
                .tag("getMusicList")
                .build().execute(callback);
    }

    public static void getList(String uid, String token, String i, String mageNum, StringCallback callback) {
        // The service module is lower case. i is the page and mageNum the page size.
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service", "user.getCashlist")
                .addParams("uid", uid)
                .addParams("token", token)
                .addParams("page", i)
                .addParams("num", mageNum)
                .build().execute(callback);
    }

    public static void getMoneyList(String users_id, String token, String i, String mageNum, StringCallback callback) {
        // Same paging fields as getList, sent to the admin host with a token.
        OkHttpUtils.get().url("http://admin.liveapp.example/getwithdraw_money_list")
                .addParams("users_id", users_id)
                .addParams("token", token)
                .addParams("page", i)
                .addParams("num", mageNum)
                .build().execute(callback);
    }

    public static void getMoneyList2(String users_id, String i, String mageNum, StringCallback callback) {
        // Same paging as getMoneyList, but without a token.
        OkHttpUtils.get().url("http://admin.liveapp.example/money_detail")
                .addParams("users_id", users_id)
                .addParams("page", i)
                .addParams("num", mageNum)
                .build().execute(callback);
    }

    public static void getPayResultList(String stream, StringCallback callback) {
        // The stream argument is sent as roomid.
        OkHttpUtils.get().url("http://admin.liveapp.example/getPayResultlist")
                .addParams("roomid", stream)
                .build().execute(callback);
    }


    /**
     * 发红包
     */
    public static void RedPackAdd(String uid, String token, String roomId, String allTotal, String count,
                                  String start, String end, StringCallback callback) {
        // Every amount and time field is passed as a string, exactly as the caller formats it.
        OkHttpUtils.get()
                .url(ROOT_PATH)
                .addParams("service", "User.releaseRedbag")
                .addParams("uid", uid)
                .addParams("token", token)
                .addParams("roomId", roomId)
                .addParams("allTotal", allTotal)
                .addParams("count", count)
                .addParams("start", start)
                .addParams("end", end)
                .tag("releaseRedbag")
                .build().execute(callback);
    }

    /**
     * 根据红包的ID来查看红包信息
     */
    public static void RedPackInfo(String uid, String redbagId, StringCallback callback) {
        // Reads one red packet's details by redbagId.
        OkHttpUtils.get()
                .url(ROOT_PATH)
                .addParams("service", "User.redbagInfo")
                .addParams("uid", uid)
                .addParams("redbagId", redbagId)
                .tag("redbagInfo")
                .build().execute(callback);
    }

    /**
     * 抢红包
     */
    public static void RedPackGet(String uid, String token, String redbagId, StringCallback callback) {
        // Claims from redbagId for uid with its token.
        OkHttpUtils.get()
                .url(ROOT_PATH)
                .addParams("service", "User.robRedbag")
                .addParams("uid", uid)
                .addParams("token", token)
                .addParams("redbagId", redbagId)
                .tag("robRedbag")
                .build().execute(callback);
    }

    /**
     * 查看直播间的红包列表
     */
    public static void getRedPackList(String uid, String roomId, StringCallback callback) {
        // Lists the red packets in roomId.
        OkHttpUtils.get()
                .url(ROOT_PATH)
                .addParams("service", "User.redbagList")
                .addParams("uid", uid)
                .addParams("roomId", roomId)
                .tag("redbagList")
                .build().execute(callback);
    }

    /**
     * 请求给定地址以标记通知已读
     */
    public static void sendTongZhiRead(String url, StringCallback callback) {
        // GETs the full URL the caller passes. No ROOT_PATH and no parameters are added.
        OkHttpUtils.get().url(url).tag("sendTongZhiRead").build().execute(callback);
    }

    /**
     * 删除我的诊断报告
     */
    public static void delete_miaozhao(String id,StringCallback callback){
        // Deletes the record with this id, scoped to the login uid.
        OkHttpUtils.post().url("http://admin.liveapp.example/del_illness_list_math")
                .addParams("users_id",AppContext.getInstance().getLoginUid())
                .addParams("id",id)
                .build().execute(callback);
    }

    /**
     * Receives the follow state that showFollow read from the reply, after the EventBus event has
     * been posted.
     */
    public interface AttentionCallback{
        void callback(boolean isAttent);
    }

    /**
     * Sends uid and stream to Live.staticNum.
     */
    public static void closeZhiboCalNum(String uid, String stream, StringCallback callback) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service","Live.staticNum")
                .addParams("uid",uid)
                .addParams("stream",stream)
                .tag("closeZhiboCalNum")
                .build()
                .execute(callback);
    }

    /**
     * Sends no callback, so nothing here sees the result. It reuses the tag "getChangePass", so
     * cancelling that tag also stops a pending password change.
     */
    public static void cancelAccount(String uid, String token) {
        OkHttpUtils.get().url(ROOT_PATH)
                .addParams("service", "Login.updateInfoStatus")
                .addParams("uid", uid)
                .addParams("token", token)
                .tag("getChangePass")
                .build()
                .execute(null);
    }
}
