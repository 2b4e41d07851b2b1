// Stand-in for the app's back end: the calls of the questions and diagnosis, farmers' circle, notifications, posting,
// business centre (get_module_banners is DashujuRoutes', on its table "module_banners"). Tables (seed/community.json):
// "cats" {id, module, cat_name}, "banners" (carousel) {interface, url, module},
// "forums" (posts) {id, module, cat, users_id, content, pic[], area, address, times, top_status, create_time, demand,
// price, name, mobile, adept, category}, "forum_comments" {id, articles_id, users_id, content, create_time},
// "comment_replies" {id, comments_id, articles_id, users_id, content, create_time}, "forum_zans" {users_id,
// articles_id}, "videos" {id, cat, title, pic, type (3: a web page at URL), URL, video, description, create_time,
// read_num} (also in seed/dashuju.json and seed/tese.json, one shape), "msgs" {id, users_id, type (dynamic|system),
// title, content, status (1 unread), create_time, datas, msg_type}, "business" {uid, upload (1 none, 2 passed, 3 in
// review), img}, "pages" (type-3 videos' web pages, served by CommonRoutes). Authors: "users" (seed/login.json).
package server;

import static server.StandInServer.delete;
import static server.StandInServer.find;
import static server.StandInServer.insert;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.route;
import static server.StandInServer.rows;
import static server.StandInServer.str;
import static server.StandInServer.ty;
import static server.StandInServer.tyFail;
import static server.StandInServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CommunityRoutes {
    /** List categories that stand for every post of their module: 全部 (38), 热门 (42), 附近 (43), and 商品供应 (159),
     *  which the supply/second-hand list and the home page ask for. */
    private static final Set<String> WHOLE = new HashSet<>(Arrays.asList("38", "42", "43", "159"));
    /** Categories whose posts come through create_other, with their module (the request names none). */
    private static final String[][] OTHER_CATS = {{"159", "22"}, {"160", "22"}, {"162", "22"}, {"161", "24"}};

    /** The module of the business centre's posts (art_business_business names none). */
    private static final String BUSINESS = "25";

    private CommunityRoutes() {
    }

    public static void register() {
        route("cats", req -> ty(strip(where("cats", req, "module"), "module")));
        route("carousel", req -> ty(banners(req.p("interface"))));

        // Posts of a module; the list's cat, the search word (serch); 热门 by comments, 附近 by distance to lat/lon.
        route("forums", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : posts(req.p("module"))) {
                if ((WHOLE.contains(req.p("cat")) || req.p("cat").isEmpty() || req.p("cat").equals(str(p, "cat")))
                        && str(p, "content").contains(req.p("serch"))) {
                    out.add(p);
                }
            }
            if ("42".equals(req.p("cat"))) {
                out.sort(Comparator.comparingInt(p -> -comments(str(p, "id")).size()));
            } else if ("43".equals(req.p("cat")) && !req.p("lat").isEmpty()) {
                out.sort(Comparator.comparingDouble(p -> distance(p, req)));
            }
            return ty(shown(page(out, req), req.p("users_id", req.p("uid"))));
        });
        route("art_business_business", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : posts(BUSINESS)) {
                if ((req.p("cat").isEmpty() || req.p("cat").equals(str(p, "cat"))) && str(p, "content").contains(req.p("serch"))) {
                    out.add(p);
                }
            }
            return ty(shown(page(out, req), req.p("uid")));
        });
        // The user's favourite posts of a module (module=12 questions, 22 supply, 24 labour ...).
        route("my_zans", req -> {
            if (user(req.p("users_id")) == null) {
                return tyFail(400, "请先登录");
            }
            List<JsonObject> out = new ArrayList<>();
            // The favourites' 技术文章 (module 2) and 技术视频 (module 6) tabs: TeseRoutes' article and video favourites.
            String kind = "2".equals(req.p("module")) ? "article" : "6".equals(req.p("module")) ? "video" : "";
            for (JsonObject z : rows("tese_zans")) {
                if (kind.equals(str(z, "kind")) && str(z, "users_id").equals(req.p("users_id"))) {
                    JsonObject t = find(kind + "s", "id", str(z, "target"));
                    if (t != null) {
                        out.add(t);
                    }
                }
            }
            for (JsonObject z : where("forum_zans", req, "users_id")) {
                JsonObject p = find("forums", "id", str(z, "articles_id"));
                if (p != null && moduleOf(str(p, "cat")).equals(req.p("module"))) {
                    out.add(p);
                }
            }
            return ty(shown(page(out, req), req.p("users_id")));
        });

        route("forum", req -> {
            JsonObject p = find("forums", "id", req.p("id"));
            if (p == null) {
                return tyFail(404, "帖子不存在");
            }
            JsonObject d = shown(Arrays.asList(p), req.p("users_id")).get(0);
            JsonObject c = find("cats", "id", str(p, "cat"));
            d.addProperty("cat", c == null ? "" : str(c, "cat_name"));
            d.addProperty("zans_status", d.get("like_status").getAsInt());
            return ty(d);
        });
        route("forums_zan", req -> {
            if (user(req.p("users_id")) == null || find("forums", "id", req.p("id")) == null) {
                return tyFail(400, user(req.p("users_id")) == null ? "请先登录" : "帖子不存在");
            }
            if (!zanned(req.p("users_id"), req.p("id"))) {
                insert("forum_zans", obj("users_id", req.p("users_id"), "articles_id", req.p("id")));
            } else {
                for (JsonObject z : where("forum_zans", req, "users_id")) {
                    if (str(z, "articles_id").equals(req.p("id"))) {
                        delete("forum_zans", "id", str(z, "id"));
                    }
                }
            }
            return ty(obj("zans_status", zanned(req.p("users_id"), req.p("id")) ? 1 : 0));
        });

        // Comments of a post, newest first, each with its replies.
        route("get_forum_comment", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : page(comments(req.p("id")), req)) {
                JsonObject row = author(c);
                JsonArray replies = new JsonArray();
                for (JsonObject r : rows("comment_replies")) {
                    if (str(r, "comments_id").equals(str(c, "id"))) {
                        replies.add(author(r));
                    }
                }
                row.add("comments", replies);
                out.add(row);
            }
            return ty(out);
        });
        route("create_forum_comment", req -> {
            String err = checkComment(req, find("forums", "id", req.p("articles_id")));
            return err != null ? tyFail(400, err) : ty(insert("forum_comments", obj("articles_id", req.p("articles_id"),
                    "users_id", req.p("users_id"), "content", req.p("content"), "msg_type", req.p("msg_type"), "create_time", now())));
        });
        route("create_comment_comment", req -> {
            String err = checkComment(req, find("forum_comments", "id", req.p("comments_id")));
            return err != null ? tyFail(400, err) : ty(insert("comment_replies", obj("comments_id", req.p("comments_id"),
                    "articles_id", req.p("articles_id"), "users_id", req.p("users_id"), "content", req.p("content"),
                    "create_time", now())));
        });
        route("del_forum_comment", req -> {
            JsonObject c = find("forum_comments", "id", req.p("comments_id"));
            if (c == null || !str(c, "users_id").equals(req.p("users_id"))) {
                return tyFail(403, "只能删除自己的评论");
            }
            delete("forum_comments", "id", req.p("comments_id"));
            delete("comment_replies", "comments_id", req.p("comments_id"));
            return ty(new JsonArray());
        });
        route("del_comment_reply", req -> {
            JsonObject r = find("comment_replies", "id", req.p("comments_id"));
            if (r == null || !str(r, "users_id").equals(req.p("users_id"))) {
                return tyFail(403, "只能删除自己的回复");
            }
            delete("comment_replies", "id", req.p("comments_id"));
            return ty(new JsonArray());
        });
        route("del_my_articles", req -> {
            JsonObject p = find("forums", "id", req.p("id"));
            if (p == null || !str(p, "users_id").equals(req.p("users_id"))) {
                return tyFail(403, "只能删除自己的帖子");
            }
            delete("forums", "id", req.p("id"));
            return ty(new JsonArray());
        });

        // Asking (TyTiwenActivity) and chat posts (TyFatieActivity): the module is the category's.
        route("create_article", req -> post(req, moduleOf(req.p("cat"))));
        // Supply / second-hand (demand, price) and labour (name, adept, mobile, category) posts.
        route("create_other", req -> {
            for (String[] c : OTHER_CATS) {
                if (c[0].equals(req.p("cat"))) {
                    return post(req, c[1]);
                }
            }
            return tyFail(400, "分类不存在");
        });

        route("videos", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : rows("videos")) {
                String cat = req.p("cat");
                boolean in = cat.isEmpty() || "all".equals(cat) || cat.equals(str(v, "cat"))
                        || "allyule".equals(cat) && "6".equals(moduleOf(str(v, "cat")));
                if (in && str(v, "title").contains(req.p("serch"))) {
                    out.add(v);
                }
            }
            return ty(page(out, req));
        });

        // Notifications: the user's messages of a type, newest first; reading one; deleting one or all.
        route("get_msgs", req -> {
            if (user(req.p("users_id")) == null) {
                return tyFail(400, "请先登录");
            }
            List<JsonObject> out = where("msgs", req, "users_id", "type");
            out.sort(Comparator.comparingLong(m -> -Long.parseLong(str(m, "create_time"))));
            // a message about a post (datas = its id) carries the post's author, pictures, category and stage
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject m : page(out, req)) {
                JsonObject row = m.deepCopy();
                JsonObject p = "video".equals(str(m, "msg_type")) ? null : find("forums", "id", str(m, "datas"));
                JsonObject post = p == null ? obj("pic", new JsonArray()) : shown(Arrays.asList(p), req.p("users_id")).get(0);
                for (String f : new String[] {"avatar", "nickname", "identity", "identity_grade", "area", "pic", "cat_name",
                        "times", "comment_num"}) {
                    if (post.has(f)) {
                        row.add(f, post.get(f));
                    }
                }
                shown.add(row);
            }
            return ty(shown);
        });
        route("lookmsg", req -> {
            JsonObject m = find("msgs", "id", req.p("msgid"));
            if (m == null || !str(m, "users_id").equals(req.p("users_id"))) {
                return "<html><body><p>消息不存在</p></body></html>";
            }
            m.addProperty("status", 0);
            return "<html><body><h1>" + str(m, "title") + "</h1><p>" + str(m, "content") + "</p></body></html>";
        });
        route("msgs_num", req -> {
            int[] n = new int[4];
            for (JsonObject m : where("msgs", req, "users_id")) {
                int i = "system".equals(str(m, "type")) ? 0 : 2;
                n[i]++;
                n[i + 1] += "1".equals(str(m, "status")) ? 1 : 0;
            }
            return ty(obj("count", n[1] + n[3], "systemmessagesum", n[0], "systemmessage1sum", n[1],
                    "dynamicmessagesum", n[2], "dynamicmessage1sum", n[3]));
        });
        route("del_msg", req -> {
            JsonObject m = find("msgs", "id", req.p("id"));
            if (m == null || !str(m, "users_id").equals(req.p("users_id"))) {
                return tyFail(403, "消息不存在");
            }
            delete("msgs", "id", req.p("id"));
            return ty(new JsonArray());
        });
        route("del_allmsge", req -> {
            if (user(req.p("users_id")) == null) {
                return tyFail(400, "请先登录");
            }
            return delete("msgs", "users_id", req.p("users_id")) ? ty(new JsonArray()) : tyFail(404, "暂无消息可删除");
        });

        // Business centre: 1 = not yet verified, 2 = verified, 3 = papers sent, in review.
        route("art_business_power", req -> {
            if (user(req.p("uid")) == null) {
                return tyFail(400, "请先登录");
            }
            JsonObject b = find("business", "uid", req.p("uid"));
            return ty(obj("upload", b == null ? "1" : str(b, "upload")));
        });
        route("art_business_upload", req -> {
            if (user(req.p("uid")) == null || req.p("img[]").isEmpty()) {
                return tyFail(400, user(req.p("uid")) == null ? "请先登录" : "请上传图片");
            }
            delete("business", "uid", req.p("uid"));
            return ty(insert("business", obj("uid", req.p("uid"), "upload", "3", "img", req.p("img[]"))));
        });
    }

    private static JsonObject user(String id) {
        return id.isEmpty() ? null : find("users", "id", id);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String moduleOf(String cat) {
        JsonObject c = find("cats", "id", cat);
        return c == null ? "" : str(c, "module");
    }

    private static List<JsonObject> strip(List<JsonObject> list, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            JsonObject c = o.deepCopy();
            c.remove(field);
            out.add(c);
        }
        return out;
    }

    private static List<JsonObject> banners(String iface) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : rows("banners")) {
            if (str(b, "interface").equals(iface)) {
                out.add(b);
            }
        }
        return out;
    }

    /** The module's posts, pinned first, then newest first. */
    private static List<JsonObject> posts(String module) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows("forums")) {
            if (module.equals(moduleOf(str(p, "cat")))) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject p) -> -Integer.parseInt(str(p, "top_status").isEmpty() ? "0" : str(p, "top_status")))
                .thenComparingLong(p -> -Long.parseLong(str(p, "create_time"))));
        return out;
    }

    private static List<JsonObject> comments(String articleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("forum_comments")) {
            if (str(c, "articles_id").equals(articleId)) {
                out.add(0, c);
            }
        }
        return out;
    }

    private static boolean zanned(String uid, String articleId) {
        for (JsonObject z : rows("forum_zans")) {
            if (str(z, "users_id").equals(uid) && str(z, "articles_id").equals(articleId)) {
                return true;
            }
        }
        return false;
    }

    private static double distance(JsonObject p, Req req) {
        double lat = Double.parseDouble(str(p, "lat").isEmpty() ? "0" : str(p, "lat")) - Double.parseDouble(req.p("lat"));
        double lon = Double.parseDouble(str(p, "lon").isEmpty() ? "0" : str(p, "lon")) - Double.parseDouble(req.p("lon", "0"));
        return lat * lat + lon * lon;
    }

    /** The row with its author's nickname, avatar, identity (1 农友 .. 4 专家; a user without one is a 农友), grade and area
     *  (a post keeps the area it was posted from). */
    private static JsonObject author(JsonObject row) {
        JsonObject out = row.deepCopy();
        JsonObject u = find("users", "id", str(row, "users_id"));
        String identity = u == null ? "1" : str(u, "identity");
        out.addProperty("nickname", u == null ? "" : str(u, "user_nicename"));
        out.addProperty("avatar", u == null ? "" : str(u, "avatar"));
        out.addProperty("identity", identity.matches("[1-4]") ? Integer.parseInt(identity) : 1);
        out.addProperty("identity_grade", u == null ? "1" : str(u, "level"));
        out.addProperty("area", row.has("area") ? str(row, "area") : u == null ? "" : str(u, "city"));
        return out;
    }

    /** Posts as the lists read them: author, comment count, the category name, the viewer's like. */
    private static List<JsonObject> shown(List<JsonObject> posts, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) {
            JsonObject row = author(p);
            JsonObject c = find("cats", "id", str(p, "cat"));
            row.addProperty("cat_name", c == null ? "" : str(c, "cat_name"));
            row.addProperty("comment_num", comments(str(p, "id")).size());
            row.addProperty("like_status", zanned(viewer, str(p, "id")) ? 1 : 0);
            row.addProperty("newText", str(p, "cat").equals("160") ? str(p, "price") : str(p, "demand"));
            out.add(row);
        }
        return out;
    }

    private static String checkComment(Req req, JsonObject target) {
        if (user(req.p("users_id")) == null) {
            return "请先登录";
        }
        if (target == null) {
            return "评论的内容不存在";
        }
        return req.p("content").trim().isEmpty() ? "评论内容不能为空" : null;
    }

    /** Stores a post from a multipart form (userid, cat, content, image[] files, ...) in the given module. */
    private static Object post(Req req, String module) {
        if (user(req.p("userid")) == null) {
            return tyFail(400, "请先登录");
        }
        if (module.isEmpty()) {
            return tyFail(400, "分类不存在");
        }
        JsonArray pic = new JsonArray();
        for (String f : (req.p("image[]") + "," + req.p("image[ ]")).split(",")) {
            if (!f.isEmpty()) {
                pic.add(f.substring(1));
            }
        }
        JsonObject p = obj("cat", req.p("cat"), "users_id", req.p("userid"), "content", req.p("content"), "pic", pic,
                "area", req.p("area"), "address", req.p("address"), "times", req.i("times", 7), "top_status", 0,
                "create_time", now(), "msg_type", req.p("msg_type"));
        for (String f : new String[] {"demand", "price", "name", "adept", "mobile", "category"}) {
            p.addProperty(f, req.p(f));
        }
        return ty(insert("forums", p));
    }
}
