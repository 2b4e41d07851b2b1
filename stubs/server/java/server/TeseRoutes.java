// Stand-in for the app's back end: the calls of the local specialties, articles, fruit-tree forum, technique videos,
// seedlings, experts. Tables (seed/tese.json): "cats" {module, cat_name}, "banners" {interface, url, module},
// "features" (eature_record), "articles", "videos", "tese_comments" {kind: article|video|forum, articles_id, comments_id},
// "tese_zans" {kind, users_id, target}, "forums", "goods" {cat, shop_id}, "shops" {shop_phone}, "germchit" {area,
// category}, "experts" {cat, users_id}. Authors (nickname, avatar, area, identity) come from "users".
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
import java.util.List;

public final class TeseRoutes {
    private TeseRoutes() {
    }

    public static void register() {
        // ---- local specialties
        // Newest first.
        route("eature_record", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : matching(where("features", req, "province"), "title", req.p("search"))) {
                if (req.p("classify").isEmpty() || req.p("classify").equals("all") || req.p("classify").equals(str(f, "classify"))) {
                    out.add(0, obj("img", str(f, "img"), "title", str(f, "title"), "time", str(f, "time"),
                            "path", str(f, "path"), "featureId", str(f, "id")));
                }
            }
            return ty(page(out, req));
        });
        route("feature_info", req -> {
            JsonObject f = find("features", "id", req.p("featureId"));
            if (f == null) {
                return tyFail(404, "该特色不存在");
            }
            return ty(author(obj("users_id", str(f, "uid"), "address", str(f, "address"), "create_time", str(f, "addtime"),
                    "content", str(f, "content"), "pic", f.get("pictures"), "zans_status", 0)));
        });
        route("issue_feature", req -> {
            if (find("users", "id", req.p("uid")) == null) {
                return tyFail(10001, "请先登录");
            }
            if (req.p("title").isEmpty() || req.p("img[ ]").isEmpty()) {
                return tyFail(400, req.p("title").isEmpty() ? "请输入标题" : "请选择封面图片");
            }
            JsonArray pics = new JsonArray();
            for (String p : req.p("pictures[ ]").split(",")) {
                if (!p.isEmpty()) {
                    pics.add(p.substring(1));
                }
            }
            insert("features", obj("uid", req.p("uid"), "title", req.p("title"), "content", req.p("content"),
                    "classify", req.p("classify"), "province", req.p("province"), "path", req.p("path"),
                    "lat", req.p("lat"), "lon", req.p("lon"), "img", req.p("img[ ]").substring(1), "pictures", pics,
                    "time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
            return obj("code", 200, "message", "发布成功");
        });

        // ---- articles
        route("articles", req -> {
            List<JsonObject> out = new ArrayList<>();
            // cat "10" is the news screen's 全部 tab (TyqushiActivity): every category of the news module (3)
            boolean news = "10".equals(req.p("cat"));
            for (JsonObject a : matching(news ? rows("articles") : where("articles", req, "cat"), "title", req.p("serch"))) {
                JsonObject c = news ? find("cats", "id", str(a, "cat")) : null;
                if ((!news || c != null && "3".equals(str(c, "module")))
                        && (str(a, "area").isEmpty() || req.p("area").isEmpty() || str(a, "area").equals(req.p("area")))) {
                    out.add(a);
                }
            }
            return ty(page(out, req));
        });
        route("article", req -> {
            JsonObject a = find("articles", "id", req.p("id"));
            return a == null ? "<html><body>文章不存在</body></html>"
                    : "<html><body><h1>" + str(a, "title") + "</h1><p>" + str(a, "content") + "</p></body></html>";
        });
        route("comment", req -> comments("article", req));
        route("create_article_comment", req -> comment("article", req));
        route("article_zan", req -> zan("article", req.p("users_id"), req.p("articles_id")));
        route("zan_article_status", req -> ty(obj("zans_status", zanned("article", req.p("users_id"), req.p("articles_id")))));
        route("top_articles", req -> {
            List<JsonObject> all = rows("videos".equals(req.p("type")) ? "videos" : "articles");
            all.sort((a, b) -> Long.compare(Long.parseLong("0" + str(b, "read_num")), Long.parseLong("0" + str(a, "read_num"))));
            return ty(all.subList(0, Math.min(5, all.size())));
        });

        // ---- technique videos
        route("video", req -> {
            JsonObject v = find("videos", "id", req.p("id"));
            if (v == null) {
                return tyFail(404, "视频不存在");
            }
            v.addProperty("read_num", String.valueOf(Long.parseLong("0" + str(v, "read_num")) + 1));
            JsonObject d = v.deepCopy();
            d.addProperty("zans_status", zanned("video", req.p("users_id"), req.p("id")));
            d.addProperty("like_status", zanned("video_like", req.p("users_id"), req.p("id")));
            d.addProperty("zans_num", String.valueOf(count("video_like", req.p("id"))));
            return ty(d);
        });
        route("get_video_comment", req -> comments("video", req));
        route("create_video_comment", req -> comment("video", req));
        route("zan_videos", req -> zan("video", req.p("users_id"), req.p("id")));
        route("video_like", req -> zan("video_like", req.p("users_id"), req.p("videos_id")));

        // ---- seedlings and farm inputs
        route("show_germchit_only", req -> {
            JsonObject g = find("germchit", "area", req.p("area"));
            return g == null ? tyFail(404, "该地区暂无种苗推荐") : ty(obj("category", Integer.parseInt(str(g, "category"))));
        });
        Route goods = req -> ty(page(where("goods", req, "cat"), req));
        route("shop_info", goods);
        route("shop_cat_info", goods);
        route("shop_good_info", req -> {
            JsonObject g = find("goods", "id", req.p("id"));
            return "<html><body><h1>" + (g == null ? "商品不存在" : str(g, "title") + "</h1><p>" + str(g, "content")) + "</p></body></html>";
        });
        route("store_phone", req -> {
            JsonObject g = find("goods", "id", req.p("id"));
            JsonObject shop = g == null ? null : find("shops", "id", str(g, "shop_id"));
            return shop == null ? tyFail(404, "店铺不存在") : ty(obj("shop_phone", str(shop, "shop_phone")));
        });

        // ---- experts
        route("get_experts", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : rows("experts")) {
                JsonObject d = author(e.deepCopy());
                if ((req.p("cat").isEmpty() || req.p("cat").equals("all") || req.p("cat").equals(str(e, "cat")))
                        && str(d, "nickname").contains(req.p("serch"))) {
                    d.addProperty("id", str(e, "users_id"));
                    out.add(d);
                }
            }
            return ty(page(out, req));
        });
        Route expert = req -> {
            JsonObject e = find("experts", "users_id", req.p("users_id"));
            JsonObject d = e == null ? null : author(e.deepCopy());
            return d == null ? "<html><body>专家不存在</body></html>" : "<html><body><h1>" + str(d, "nickname") + "</h1><p>"
                    + str(e, "job") + " " + str(e, "company") + "</p><p>擅长：" + str(e, "adept") + "</p></body></html>";
        };
        route("get_expert", expert);
        route("get_expert_share", expert);
    }

    /** Rows whose field contains the keyword (all rows for an empty keyword). */
    private static List<JsonObject> matching(List<JsonObject> list, String field, String keyword) {
        list.removeIf(r -> !str(r, field).contains(keyword));
        return list;
    }

    private static List<JsonObject> ofKind(String kind, String target) {
        List<JsonObject> out = rows("tese_comments");
        out.removeIf(c -> !kind.equals(str(c, "kind")) || !target.equals(str(c, "articles_id")));
        return out;
    }

    /** The row with its author's nickname, avatar, area, identity (1-4) and grade added (users_id names the author). */
    private static JsonObject author(JsonObject row) {
        JsonObject u = find("users", "id", str(row, "users_id"));
        row.addProperty("nickname", u == null ? "" : str(u, "user_nicename"));
        row.addProperty("avatar", u == null ? "" : str(u, "avatar"));
        row.addProperty("area", u == null ? "" : str(u, "city"));
        row.addProperty("identity", u == null ? 1 : Math.max(1, Integer.parseInt(str(u, "identity"))));
        row.addProperty("identity_grade", u == null ? "1" : str(u, "level"));
        return row;
    }

    /** One page of the comments of this kind on the article, video or post "id", newest first. */
    private static Object comments(String kind, Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : ofKind(kind, req.p("id"))) {
            out.add(0, author(c.deepCopy()));
        }
        return ty(page(out, req));
    }

    private static Object comment(String kind, Req req) {
        if (find("users", "id", req.p("users_id")) == null) {
            return tyFail(10001, "请先登录");
        }
        if (req.p("content").trim().isEmpty()) {
            return tyFail(400, "评论内容不能为空");
        }
        return ty(insert("tese_comments", obj("kind", kind, "users_id", req.p("users_id"), "articles_id", req.p("articles_id"),
                "content", req.p("content"),
                "create_time", String.valueOf(System.currentTimeMillis() / 1000))));
    }

    private static int zanned(String kind, String uid, String target) {
        for (JsonObject z : rows("tese_zans")) {
            if (kind.equals(str(z, "kind")) && uid.equals(str(z, "users_id")) && target.equals(str(z, "target"))) {
                return 1;
            }
        }
        return 0;
    }

    private static int count(String kind, String target) {
        int n = 0;
        for (JsonObject z : rows("tese_zans")) {
            n += kind.equals(str(z, "kind")) && target.equals(str(z, "target")) ? 1 : 0;
        }
        return n;
    }

    /** Toggles the user's favourite or like of a target. */
    private static Object zan(String kind, String uid, String target) {
        if (find("users", "id", uid) == null) {
            return tyFail(10001, "请先登录");
        }
        if (zanned(kind, uid, target) == 1) {
            delete("tese_zans", "key", kind + "/" + uid + "/" + target);
            return obj("code", 200, "message", "取消成功");
        }
        insert("tese_zans", obj("key", kind + "/" + uid + "/" + target, "kind", kind, "users_id", uid, "target", target));
        return obj("code", 200, "message", "成功");
    }
}
