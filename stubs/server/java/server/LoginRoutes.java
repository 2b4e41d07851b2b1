// Stand-in for the app's back end: the phonelive API's login, registration and account calls
// (PhoneLiveApi: getMessageCode, userLoginreg, userLogins, login, reg, findPass, requestOtherLoginStatus,
// otherLogin, cancelAccount). Tables: "users", "sms_codes" {phone, code}, "config" {name: "login_type", value}.
package server;

import static server.StandInServer.delete;
import static server.StandInServer.find;
import static server.StandInServer.insert;
import static server.StandInServer.obj;
import static server.StandInServer.pl;
import static server.StandInServer.plFail;
import static server.StandInServer.route;
import static server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.Random;
import java.util.UUID;

public final class LoginRoutes {
    private static final Random RANDOM = new Random();

    private LoginRoutes() {
    }

    public static void register() {
        route("Login.getCode", req -> {
            String mobile = req.p("mobile");
            if (!isPhone(mobile)) {
                return plFail(1001, "手机号码不正确");
            }
            delete("sms_codes", "phone", mobile);
            insert("sms_codes", obj("phone", mobile, "code", String.valueOf(100000 + RANDOM.nextInt(900000))));
            return pl(obj("msg", "发送成功"));
        });
        // For tests only: the last code sent to ?mobile=.
        route("sms_code", req -> obj("code", code(req.p("mobile"))));

        route("Login.userLoginreg", req -> {
            String phone = req.p("user_login");
            if (!isPhone(phone)) {
                return plFail(1001, "手机号码不正确");
            }
            if (req.p("code").isEmpty() || !req.p("code").equals(code(phone))) {
                return plFail(1002, "验证码错误");
            }
            JsonObject user = find("users", "user_login", phone);
            if (user == null) {
                user = newUser(phone, "手机用户" + phone.substring(7), "", req.p("upper"));
            }
            user.addProperty("token", token());
            return pl(obj("msg", "ok"));
        });

        route("Login.userLogins", req -> {
            JsonObject user = req.p("user_login").isEmpty() ? null : find("users", "user_login", req.p("user_login"));
            return user == null ? plFail(1003, "用户不存在") : pl(shown(user));
        });

        route("Login.userLogin", req -> {
            JsonObject user = req.p("user_login").isEmpty() ? null : find("users", "user_login", req.p("user_login"));
            if (user == null || str(user, "user_pass").isEmpty() || !str(user, "user_pass").equals(pass(req, "user_pass"))) {
                return plFail(1001, "账号或密码错误");
            }
            user.addProperty("token", token());
            return pl(shown(user));
        });

        route("Login.userReg", req -> {
            String phone = req.p("user_login");
            if (!isPhone(phone)) {
                return plFail(1001, "手机号码不正确");
            }
            if (pass(req, "user_pass").isEmpty() || !pass(req, "user_pass").equals(pass(req, "user_pass2"))) {
                return plFail(1004, "两次密码不一致");
            }
            if (req.p("code").isEmpty() || !req.p("code").equals(code(phone))) {
                return plFail(1002, "验证码错误");
            }
            if (find("users", "user_login", phone) != null) {
                return plFail(1005, "该手机号已注册");
            }
            JsonObject user = newUser(phone, req.p("user_nicename", "手机用户" + phone.substring(7)), pass(req, "user_pass"), req.p("upper"));
            return pl(obj("id", str(user, "id")));
        });

        // PhoneLiveApi.findPass sends the SMS code as "code".
        route("Login.userFindPass", req -> {
            JsonObject user = req.p("user_login").isEmpty() ? null : find("users", "user_login", req.p("user_login"));
            if (user == null) {
                return plFail(1003, "用户不存在");
            }
            if (pass(req, "user_pass").isEmpty() || !pass(req, "user_pass").equals(pass(req, "user_pass2"))) {
                return plFail(1004, "两次密码不一致");
            }
            if (req.p("code").isEmpty() || !req.p("code").equals(code(str(user, "user_login")))) {
                return plFail(1002, "验证码错误");
            }
            user.addProperty("user_pass", pass(req, "user_pass"));
            return pl(obj("msg", "修改成功"));
        });

        route("Home.getLogin", req -> {
            JsonObject config = find("config", "name", "login_type");
            return pl(obj("login_type", config == null ? new JsonArray() : config.get("value")));
        });

        // WeChat / QQ sign-in is not rebuilt.
        route("Login.userLoginByThird", req -> plFail(1006, "第三方登录不可用"));

        // Closing the account: the user goes away when the token is right.
        route("Login.updateInfoStatus", req -> {
            JsonObject user = req.p("uid").isEmpty() ? null : find("users", "id", req.p("uid"));
            if (user == null || str(user, "token").isEmpty() || !str(user, "token").equals(req.p("token"))) {
                return plFail(700, "登录状态失效");
            }
            delete("users", "id", req.p("uid"));
            return pl(obj("msg", "ok"));
        });
    }

    static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    /** The last code sent to phone, or "". */
    static String code(String phone) {
        JsonObject row = find("sms_codes", "phone", phone);
        return row == null ? "" : str(row, "code");
    }

    /** The app URL-encodes passwords itself, so they arrive encoded twice: decode the second layer. */
    static String pass(Req req, String name) throws Exception {
        String v = req.p(name);
        return v.indexOf('%') >= 0 || v.indexOf('+') >= 0 ? URLDecoder.decode(v, "UTF-8") : v;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A new user; upper names the referrer, whose 我的推广 then lists them. */
    static JsonObject newUser(String phone, String nick, String pass, String upper) {
        JsonObject user = insert("users", obj("user_login", phone, "user_pass", pass, "user_nicename", nick,
                "avatar", "", "avatar_thumb", "", "sex", "0", "signature", "这家伙很懒，什么都没说",
                "coin", "0", "level", "1", "token", token(), "city", "", "identity", "0", "bandPhoneStatus", "1"));
        UserRoutes.profile(str(user, "id")).addProperty("referrer", upper);
        return user;
    }

    /** The user as the app receives it: without the password. */
    static JsonObject shown(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("user_pass");
        return copy;
    }
}
