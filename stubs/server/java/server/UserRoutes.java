// Stand-in for the app's back end: the calls of the user centre (profile, settings, sign-in, feedback, follows, my
// posts and comments, points, consultations). Tables: "users" (login), "profiles" {uid, identity 1..4, identity_grade,
// user_grade, integral, all_integral, is_shop, agent_type, referrer, province, city, answer_num, duration, upgrade},
// "follows" {users_id, star_id}, "sign_records" {uid, date}, "opinions", "forums" and "forum_comments" (the posts and
// comments of seed/community.json), "cats" {module, cat_name}, "integral_goods" {cat, title, pic, type, price, content},
// "integral_orders", "consults" {users_id, expert_id, content, pic[], create_time}, "consult_answers".
package server;

import static server.StandInServer.delete;
import static server.StandInServer.find;
import static server.StandInServer.insert;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.pl;
import static server.StandInServer.plFail;
import static server.StandInServer.reply;
import static server.StandInServer.route;
import static server.StandInServer.str;
import static server.StandInServer.ty;
import static server.StandInServer.tyFail;
import static server.StandInServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class UserRoutes {
    private UserRoutes() {
    }

    public static void register() {
        // TCUserMgr.fetchUserInfo: the logged-in user as the phonelive API answers it.
        route("User.getBaseInfo", req -> {
            JsonObject user = user(req.p("uid"));
            if (user == null || !str(user, "token").equals(req.p("token"))) {
                return plFail(700, "登录状态失效");
            }
            return pl(LoginRoutes.shown(user));
        });

        // TCEditUseInfoActivity: the nickname and signature, as JSON in "fields".
        route("User.updateFields", req -> {
            JsonObject user = user(req.p("uid"));
            if (user == null || !str(user, "token").equals(req.p("token"))) {
                return plFail(700, "登录状态失效");
            }
            JsonObject fields = JsonParser.parseString(req.p("fields", "{}")).getAsJsonObject();
            if (fields.has("user_nicename") && fields.get("user_nicename").getAsString().trim().isEmpty()) {
                return plFail(1001, "昵称不能为空");
            }
            for (String f : new String[]{"user_nicename", "signature"}) {
                if (fields.has(f)) {
                    user.addProperty(f, fields.get(f).getAsString());
                }
            }
            return pl(obj("msg", "修改成功"));
        });

        // ---------------------------------------------------------------- profile
        route("user_info", req -> {
            String uid = req.p("userid");
            JsonObject info = info(uid);
            if (info == null) {
                return tyFail(700, "请先登录");
            }
            JsonObject p = profile(uid);
            info.addProperty("referral_num", where("profiles", q("referrer", uid), "referrer").size());
            info.addProperty("all_integral", str(p, "all_integral"));
            info.addProperty("integral", str(p, "integral"));
            info.addProperty("sign_status", find2("sign_records", "uid", uid, "date", today()) == null ? 0 : 1);
            info.addProperty("is_shop", str(p, "is_shop"));
            info.addProperty("agent_type", str(p, "agent_type"));
            return ty(info);
        });
        route("people_info", req -> {
            JsonObject info = info(req.p("userid"));
            if (info == null) {
                return tyFail(404, "用户不存在");
            }
            info.addProperty("referral_num", where("profiles", q("referrer", req.p("userid")), "referrer").size());
            info.addProperty("zans_status", find2("follows", "users_id", req.p("my_id"), "star_id", req.p("userid")) == null ? 0 : 1);
            return ty(info);
        });
        route("exam_get_duration", req -> user(req.p("uid")) == null ? tyFail(700, "请先登录")
                : ty(obj("duration", str(profile(req.p("uid")), "duration"))));
        // 农友/高级 with at least 50 answers may ask to become 农技达人; the request then waits for review.
        route("upgrade_intelligent", req -> {
            String uid = req.p("users_id");
            if (user(uid) == null) {
                return tyFail(700, "请先登录");
            }
            if (!grade(profile(uid)).endsWith("待升级")) {
                return tyFail(1001, "达到农友/高级，并且回答问题>=50才能申请升级为农技达人");
            }
            profile(uid).addProperty("upgrade", "1");
            return obj("code", 200, "message", "申请成功，等待审核", "data", new JsonArray());
        });

        // ---------------------------------------------------------------- sign-in
        route("sign_records", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : where("sign_records", q("uid", req.p("uid", "-")), "uid")) {
                if (str(r, "date").startsWith(today().substring(0, 8))) {
                    out.add(obj("date", str(r, "date")));
                }
            }
            return ty(out);
        });
        route("login_sign", req -> {
            String uid = req.p("users_id");
            if (user(uid) == null) {
                return tyFail(700, "请先登录");
            }
            if (find2("sign_records", "uid", uid, "date", today()) != null) {
                return tyFail(1001, "今天已经签到过了");
            }
            insert("sign_records", obj("uid", uid, "date", today()));
            return obj("code", 200, "message", "签到成功", "data", obj("date", today()));
        });

        // ---------------------------------------------------------------- feedback
        route("create_feedback", req -> {
            if (user(req.p("users_id")) == null) {
                return tyFail(700, "请先登录");
            }
            if (req.p("content").trim().isEmpty()) {
                return tyFail(1001, "请输入反馈内容");
            }
            JsonObject row = insert("opinions", obj("users_id", req.p("users_id"), "content", req.p("content"),
                    "time", now(), "state", "1", "reply", "", "reply_time", ""));
            row.addProperty("opinionId", str(row, "id"));
            return obj("code", 200, "message", "反馈成功", "data", row);
        });
        route("my_opinions", req -> user(req.p("uid")) == null ? tyFail(700, "请先登录")
                : ty(page(newest(where("opinions", q("users_id", req.p("uid")), "users_id")), req)));
        route("opinion_info", req -> {
            JsonObject row = find("opinions", "opinionId", req.p("opinionId", "-"));
            return row == null ? tyFail(404, "反馈不存在") : ty(row);
        });

        // ---------------------------------------------------------------- follows
        route("zansstar", req -> {
            String me = req.p("users_id");
            String star = req.p("star_id");
            if (user(me) == null) {
                return tyFail(700, "请先登录");
            }
            if (user(star) == null || me.equals(star)) {
                return tyFail(1001, "不能关注该用户");
            }
            if (find2("follows", "users_id", me, "star_id", star) != null) {
                for (JsonObject r : where("follows", q("users_id", me, "star_id", star), "users_id", "star_id")) {
                    delete("follows", "id", str(r, "id")); // every follows row has an id (seed rows too)
                }
                return obj("code", 200, "message", "取消关注成功", "data", new JsonArray());
            }
            insert("follows", obj("users_id", me, "star_id", star));
            return obj("code", 200, "message", "关注成功", "data", new JsonArray());
        });
        route("myzansstar", req -> follows(req, "users_id", "star_id"));
        route("myfansstar", req -> follows(req, "star_id", "users_id"));
        route("my_extends", req -> {
            if (user(req.p("uid")) == null) {
                return tyFail(700, "请先登录");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : where("profiles", q("referrer", req.p("uid")), "referrer")) {
                JsonObject info = info(str(p, "uid"));
                info.addProperty("userid", str(p, "uid"));
                out.add(info);
            }
            return ty(page(out, req));
        });
        // The promotion page: the QR code picture, the text and the page that explains the rules.
        route("get_code", req -> {
            String uid = req.p("users_id");
            if (user(uid) == null) {
                return tyFail(700, "请先登录");
            }
            return ty(obj("code_url", "http://admin.example/uploads/qrcode_" + uid + ".png",
                    "content", "扫码下载田园采风，注册时填写推荐人ID：" + uid,
                    "shareurl", "http://admin.appsite.example/share.html?uid=" + uid,
                    "intro_url", "http://admin.appsite.example/tuiguang.html"));
        });

        // ---------------------------------------------------------------- my posts and comments
        // (CommunityRoutes keeps the posts, deletes them (del_my_articles) and lists favourites (my_zans).)
        route("my_articles", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : newest(where("forums", q("users_id", req.p("users_id", "-")), "users_id"))) {
                if (module(a).equals(req.p("module"))) {
                    out.add(article(a));
                }
            }
            return ty(page(out, req));
        });
        // My comments: the post each one was written under, showing the comment's text and time.
        route("get_comment_list", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newest(where("forum_comments", q("users_id", req.p("users_id", "-")), "users_id"))) {
                JsonObject a = find("forums", "id", str(c, "articles_id"));
                if (a != null && (req.p("module").isEmpty() || module(a).equals(req.p("module")))) {
                    JsonObject row = article(a);
                    row.addProperty("content", str(c, "content"));
                    row.addProperty("create_time", str(c, "create_time"));
                    out.add(row);
                }
            }
            return ty(page(out, req));
        });

        // ---------------------------------------------------------------- points shop (its tabs: CommunityRoutes' cats)
        route("integral_num", req -> user(req.p("user_id")) == null ? tyFail(700, "请先登录")
                : ty(obj("integral", Integer.parseInt(str(profile(req.p("user_id")), "integral")))));
        route("integral_shops", req -> ty(page(where("integral_goods", q("cat", req.p("cat", "-")), "cat"), req)));
        route("integral_good", req -> {
            JsonObject g = find("integral_goods", "id", req.p("id", "-"));
            if (g == null) {
                return reply(404, obj("code", 404, "message", "商品不存在"));
            }
            return "<html><body><h1>" + str(g, "title") + "</h1><p>" + str(g, "price") + "积分</p><p>"
                    + str(g, "content") + "</p></body></html>";
        });
        route("pay_integral_product", req -> {
            String uid = req.p("userid");
            JsonObject g = find("integral_goods", "id", req.p("integral_id", "-"));
            if (user(uid) == null) {
                return tyFail(700, "请先登录");
            }
            if (g == null) {
                return tyFail(404, "商品不存在");
            }
            JsonObject p = profile(uid);
            boolean expert = "4".equals(str(p, "identity"));
            if ("2".equals(str(g, "type")) != expert) {
                return tyFail(1002, expert ? "您是专家，不能购买积分商品" : "您不是专家，不能购买专家商品");
            }
            int left = Integer.parseInt(str(p, "integral")) - Integer.parseInt(str(g, "price"));
            if (left < 0) {
                return tyFail(1001, "积分不足");
            }
            p.addProperty("integral", String.valueOf(left));
            insert("integral_orders", obj("userid", uid, "integral_id", str(g, "id"), "name", req.p("name"),
                    "tel", req.p("tel"), "address", req.p("address"), "remarks", req.p("remarks")));
            return obj("code", 200, "message", "兑换成功", "data", new JsonArray());
        });

        // ---------------------------------------------------------------- consultations
        route("all_consults", req -> consults(req, q("users_id", req.p("users_id", "-")), "users_id"));
        route("all_answers", req -> consults(req, q("expert_id", req.p("users_id", "-")), "expert_id"));
        route("my_consults", req -> consults(req, q("expert_id", req.p("expert_id", "-"), "users_id", req.p("users_id", "-")),
                "expert_id", "users_id"));
        route("getconsults", req -> {
            JsonObject c = find("consults", "id", req.p("id", "-"));
            return c == null ? tyFail(404, "咨询不存在") : ty(consult(c));
        });
        route("consult", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : where("consult_answers", q("consult_id", req.p("consults_id", "-")), "consult_id")) {
                JsonObject row = info(str(a, "users_id"));
                row.addProperty("content", str(a, "content"));
                row.addProperty("create_time", str(a, "create_time"));
                out.add(row);
            }
            return ty(page(out, req));
        });
        route("create_answers", req -> {
            if (user(req.p("users_id")) == null) {
                return tyFail(700, "请先登录");
            }
            if (find("consults", "id", req.p("consult_id", "-")) == null || req.p("content").isEmpty()) {
                return tyFail(1001, "评论失败");
            }
            insert("consult_answers", obj("consult_id", req.p("consult_id"), "users_id", req.p("users_id"),
                    "content", req.p("content"), "create_time", seconds()));
            return obj("code", 200, "message", "评论成功", "data", new JsonArray());
        });
        route("create_consult", req -> {
            if (user(req.p("users_id")) == null) {
                return tyFail(700, "请先登录");
            }
            if (user(req.p("expert_id")) == null || req.p("content").isEmpty()) {
                return tyFail(1001, "请输入咨询内容");
            }
            JsonArray pics = new JsonArray();
            for (String s : req.p("pic[ ]", req.p("pic[]")).split(",")) {
                if (!s.isEmpty()) {
                    pics.add(s.substring(1));
                }
            }
            insert("consults", obj("users_id", req.p("users_id"), "expert_id", req.p("expert_id"),
                    "content", req.p("content"), "pic", pics, "create_time", seconds()));
            return obj("code", 200, "message", "提交成功", "data", new JsonArray());
        });
        // The diagnosis posts an expert has answered.
        route("expert_answers", req -> {
            List<JsonObject> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject c : newest(where("forum_comments", q("users_id", req.p("expert_id", "-")), "users_id"))) {
                JsonObject a = find("forums", "id", str(c, "articles_id"));
                if (a != null && !seen.contains(str(a, "id"))) {
                    seen.add(str(a, "id"));
                    JsonObject row = article(a);
                    row.addProperty("articles_id", str(a, "id"));
                    row.addProperty("comment_count", str(row, "comment_num"));
                    row.add("user", info(str(a, "users_id")));
                    out.add(row);
                }
            }
            return ty(page(out, req));
        });
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject user(String uid) {
        return uid.isEmpty() ? null : find("users", "id", uid);
    }

    /** The user's profile row; one with the defaults of a new 农友 is made when missing. */
    static JsonObject profile(String uid) {
        JsonObject p = find("profiles", "uid", uid);
        return p != null ? p : insert("profiles", obj("uid", uid, "identity", "1", "identity_grade", "初级",
                "user_grade", "LV1", "integral", "0", "all_integral", "0", "is_shop", "0", "agent_type", "1",
                "referrer", "", "province", "", "city", "", "answer_num", "0", "duration", "0"));
    }

    /** The grade as shown: 农友/高级 with 50 answers may upgrade ("高级待升级"), a request waits ("高级待审核"). */
    static String grade(JsonObject p) {
        String g = str(p, "identity_grade");
        if ("1".equals(str(p, "upgrade"))) {
            return g + "待审核";
        }
        boolean may = "1".equals(str(p, "identity")) && "高级".equals(g) && Integer.parseInt(str(p, "answer_num")) >= 50;
        return may ? g + "待升级" : g;
    }

    /** Who a user is, as the lists show it; null when there is no such user. */
    static JsonObject info(String uid) {
        JsonObject u = user(uid);
        if (u == null) {
            return null;
        }
        JsonObject p = profile(uid);
        return obj("id", Integer.parseInt(uid), "nickname", str(u, "user_nicename"), "avatar", str(u, "avatar"),
                "description", str(u, "signature"), "identity", Integer.parseInt(str(p, "identity")),
                "identity_grade", grade(p), "user_grade", str(p, "user_grade"), "province", str(p, "province"),
                "city", str(p, "city"), "area", str(p, "province") + str(p, "city"),
                "fans_num", where("follows", q("star_id", uid), "star_id").size(),
                "star_num", where("follows", q("users_id", uid), "users_id").size());
    }

    /** A post as the lists show it, with the number of comments it has. */
    static JsonObject article(JsonObject a) {
        JsonObject row = a.deepCopy();
        row.addProperty("comment_num", where("forum_comments", q("articles_id", str(a, "id")), "articles_id").size());
        return row;
    }

    /** A post's module, the module of its category. */
    static String module(JsonObject post) {
        JsonObject cat = find("cats", "id", str(post, "cat"));
        return cat == null ? "" : str(cat, "module");
    }

    static Object follows(Req req, String mine, String other) {
        String uid = req.p("userid");
        if (user(uid) == null) {
            return tyFail(700, "请先登录");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : where("follows", q(mine, uid), mine)) {
            JsonObject info = info(str(f, other));
            if (info != null) {
                out.add(info);
            }
        }
        return ty(page(out, req));
    }

    static Object consults(Req req, Req filter, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newest(where("consults", filter, fields))) {
            out.add(consult(c));
        }
        return ty(page(out, req));
    }

    /** A question with its asker. */
    static JsonObject consult(JsonObject c) {
        JsonObject row = info(str(c, "users_id"));
        row.addProperty("id", Integer.parseInt(str(c, "id")));
        row.addProperty("content", str(c, "content"));
        row.add("pic", c.get("pic") == null ? new JsonArray() : c.get("pic"));
        row.addProperty("create_time", str(c, "create_time"));
        return row;
    }

    /** A request holding just these params, to filter with where(). */
    static Req q(String... kv) {
        java.util.Map<String, String> m = new java.util.HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return new Req("POST", "", m);
    }

    static JsonObject find2(String table, String f1, String v1, String f2, String v2) {
        List<JsonObject> l = where(table, q(f1, v1, f2, v2), f1, f2);
        return v1.isEmpty() || v2.isEmpty() || l.isEmpty() ? null : l.get(0);
    }

    /** Rows by create_time, the newest first (rows without one in reverse order of insertion). */
    static List<JsonObject> newest(List<JsonObject> list) {
        Collections.reverse(list);
        list.sort((a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    static long time(JsonObject row) {
        try {
            return Long.parseLong(str(row, "create_time"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String seconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
