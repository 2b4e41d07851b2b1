// Stand-in for the app's back end: the calls of the classroom and agri-supply stores.
// Tables (seed/ketangshop.json): "cats" (CommunityRoutes serves them; the classroom's are module 21); "classrooms"
// {id, cat, title, author, pic, price (diamonds), video, create_time, intro}; "classroom_zans" {users_id,
// classrooms_id}; "classroom_comments" {classrooms_id, users_id, content}; "classroom_lives" (phonelive live rooms of
// the live classroom); "exam_applies" {uid}; "exam_orders" {orderno, users_id, amount, status}; "shop_comments"
// {shopId, uid, content, technology, product, service}. Shared with the user centre (UserShopRoutes): "video_orders"
// (bought courses: the course's id, title, author, pic, price and users_id), "shops" (open when status is "1"; the
// directory adds star), "shop_goods" (a store owner's goods). Diamonds are the users' "coin".
package server;

import static server.StandInServer.delete;
import static server.StandInServer.find;
import static server.StandInServer.insert;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.pl;
import static server.StandInServer.reply;
import static server.StandInServer.route;
import static server.StandInServer.rows;
import static server.StandInServer.str;
import static server.StandInServer.ty;
import static server.StandInServer.tyFail;
import static server.StandInServer.where;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public final class KetangShopRoutes {
    private KetangShopRoutes() {
    }

    public static void register() {
        // ---------------------------------------------------------------- classroom
        route("get_classroom_videos", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows("classrooms")) {
                boolean inCat = req.p("cat").isEmpty() || "all".equals(req.p("cat")) || req.p("cat").equals(str(c, "cat"));
                if (inCat && str(c, "title").contains(req.p("serch"))) {
                    out.add(brief(c));
                }
            }
            return ty(page(out, req));
        });
        route("get_recommend_videos", req -> {
            JsonObject course = find("classrooms", "id", req.p("id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows("classrooms")) {
                if (course != null && str(c, "cat").equals(str(course, "cat")) && !str(c, "id").equals(req.p("id"))) {
                    out.add(brief(c));
                }
            }
            return ty(out);
        });
        // The video is handed out only when the course is free or bought by users_id; zans_status: users_id's favourite.
        route("get_classroom_video", req -> {
            JsonObject c = find("classrooms", "id", req.p("id"));
            if (c == null) {
                return tyFail(1001, "课程不存在");
            }
            JsonObject d = c.deepCopy();
            d.remove("intro");
            boolean bought = bought(req.p("users_id"), req.p("id"));
            d.addProperty("pay_status", bought ? 1 : 0);
            int zan = 0;
            for (JsonObject z : rows("classroom_zans")) {
                if (str(z, "users_id").equals(req.p("users_id")) && str(z, "classrooms_id").equals(req.p("id"))) {
                    zan = 1;
                }
            }
            d.addProperty("zans_status", zan);
            if (!bought && !"0".equals(str(c, "price"))) {
                d.addProperty("video", "");
            }
            return ty(d);
        });
        // Buying with diamonds: the balance is the user's coin.
        route("pay_classroom_video", req -> {
            JsonObject user = find("users", "id", req.p("users_id"));
            JsonObject c = find("classrooms", "id", req.p("id"));
            if (user == null) {
                return tyFail(700, "请先登录");
            }
            if (c == null) {
                return tyFail(1001, "课程不存在");
            }
            if (bought(req.p("users_id"), req.p("id"))) {
                return tyFail(1002, "您已购买该课程");
            }
            long coin = num(str(user, "coin"));
            long price = num(str(c, "price"));
            if (coin < price) {
                return tyFail(1003, "钻石不足，请先充值");
            }
            user.addProperty("coin", String.valueOf(coin - price));
            JsonObject order = brief(c);
            order.addProperty("users_id", req.p("users_id"));
            insert("video_orders", order);
            return ty(obj("coin", coin - price));
        });
        // Favourite on / off.
        route("zan_classroom", req -> {
            if (find("users", "id", req.p("users_id")) == null) {
                return tyFail(700, "请先登录");
            }
            if (find("classrooms", "id", req.p("id")) == null) {
                return tyFail(1001, "课程不存在");
            }
            for (JsonObject z : where("classroom_zans", req, "users_id")) {
                if (str(z, "classrooms_id").equals(req.p("id"))) {
                    delete("classroom_zans", "id", str(z, "id"));
                    return ty(obj("zan", 0));
                }
            }
            insert("classroom_zans", obj("users_id", req.p("users_id"), "classrooms_id", req.p("id")));
            return ty(obj("zan", 1));
        });
        route("get_classroom_comments", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : where("classroom_comments", req, "classrooms_id")) {
                JsonObject a = author(str(row, "users_id"));
                out.add(0, obj("avatar", str(a, "avatar"), "nickname", str(a, "nickname"), "area", str(a, "city"),
                        "identity", str(a, "identity"), "identity_grade", str(a, "identity_grade"),
                        "content", str(row, "content"), "create_time", str(row, "addtime")));
            }
            return ty(page(out, req));
        });
        // Only who may watch (free course, or bought) may comment.
        route("create_classroom_comment", req -> {
            JsonObject c = find("classrooms", "id", req.p("classrooms_id"));
            if (find("users", "id", req.p("users_id")) == null) {
                return tyFail(700, "请先登录");
            }
            if (c == null) {
                return tyFail(1001, "课程不存在");
            }
            if (req.p("content").trim().isEmpty()) {
                return tyFail(1005, "评论不能为空");
            }
            if (!"0".equals(str(c, "price")) && !bought(req.p("users_id"), req.p("classrooms_id"))) {
                return tyFail(1004, "请付款后再进行评价");
            }
            return ty(insert("classroom_comments", obj("classrooms_id", req.p("classrooms_id"),
                    "users_id", req.p("users_id"), "content", req.p("content").trim())));
        });
        // The course's intro page (KetangjieshaoFragment's web view).
        route("get_classroom_info", req -> {
            JsonObject c = find("classrooms", "id", req.p("id"));
            if (c == null) {
                return reply(404, "<html><body>课程不存在</body></html>");
            }
            return "<html><body><h3>" + str(c, "title") + "</h3><p>讲师：" + str(c, "author") + "</p><p>"
                    + str(c, "intro") + "</p></body></html>";
        });

        // ---------------------------------------------------------------- live classroom, training
        route("Home.getClassroom", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject live : rows("classroom_lives")) {
                if ((str(live, "title") + str(live, "user_nicename")).contains(req.p("search"))) {
                    out.add(live);
                }
            }
            return pl(obj("list", out));
        });
        // Live lessons are for users who applied for the training.
        route("exam_check_applytime", req -> {
            if (find("exam_applies", "uid", req.p("uid")) != null) {
                return ty(obj("isapply", 1));
            }
            return obj("code", 1001, "message", "您还未报名培训，请先报名", "data", obj("isapply", 0));
        });
        // WeChat prepay of a training order (answers with "msg").
        route("exam_apply_pay", req -> {
            JsonObject order = find("exam_orders", "orderno", req.p("orderno"));
            if (order == null || !"0".equals(str(order, "status"))) {
                return obj("code", 1001, "msg", order == null ? "订单不存在" : "订单已支付");
            }
            return obj("code", 200, "msg", "", "data", prepay(str(order, "orderno")));
        });
        // ---------------------------------------------------------------- stores
        // Directory: type nearby (10 km) | all | distance | star, search, longitude/latitude, tags (city or district),
        // page_index + page_size; {"status":0,"contents":[...]}.
        route("shops", req -> {
            double lng = dbl(req.p("longitude"));
            double lat = dbl(req.p("latitude"));
            String type = req.p("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : rows("shops")) {
                long d = Double.isNaN(lng) || Double.isNaN(lat) ? -1 : metres(lat, lng, dbl(str(s, "lat")), dbl(str(s, "lng")));
                if (!"1".equals(str(s, "status")) || !str(s, "shop_area").contains(req.p("tags"))
                        || !(str(s, "shop_name") + str(s, "business")).contains(req.p("search"))
                        || "nearby".equals(type) && (d < 0 || d > 10000)) {
                    continue;
                }
                JsonObject row = shop(s);
                row.addProperty("distance", Math.max(d, 0));
                row.add("image", obj("big", "http://api.farmshop.example/" + str(s, "shop_pic")));
                out.add(row);
            }
            Collections.sort(out, "star".equals(type)
                    ? Comparator.comparingDouble((JsonObject o) -> -dbl(str(o, "star")))
                    : Comparator.comparingLong((JsonObject o) -> num(str(o, "distance"))));
            int size = Math.max(1, req.i("page_size", 10));
            int from = Math.min(out.size(), (Math.max(1, req.i("page_index", 1)) - 1) * size);
            return obj("status", 0, "contents", out.subList(from, Math.min(out.size(), from + size)));
        });
        // One store (its detail page).
        route("shop_detail", req -> {
            JsonObject s = find("shops", "id", req.p("shopId"));
            return s == null || !"1".equals(str(s, "status")) ? tyFail(1001, "店铺不存在") : ty(shop(s));
        });
        route("comment_record", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : where("shop_comments", req, "shopId")) {
                JsonObject a = author(str(row, "uid"));
                a.addProperty("content", str(row, "content"));
                a.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new java.util.Date(num(str(row, "addtime")) * 1000)));
                out.add(0, a);
            }
            return ty(page(out, req));
        });
        // A review (multipart): the three ratings, 0-5 each, make the store's star the mean of its reviews.
        route("issue_comment", req -> {
            JsonObject s = find("shops", "id", req.p("shopId"));
            if (find("users", "id", req.p("uid")) == null) {
                return tyFail(700, "请先登录");
            }
            if (s == null) {
                return tyFail(1001, "店铺不存在");
            }
            double t = dbl(req.p("technology")), p = dbl(req.p("product")), v = dbl(req.p("service"));
            if (!(t > 0 && t <= 5 && p > 0 && p <= 5 && v > 0 && v <= 5)) {
                return tyFail(1002, "请输选择评分");
            }
            if (req.p("content").trim().isEmpty()) {
                return tyFail(1003, "请输入内容");
            }
            insert("shop_comments", obj("shopId", req.p("shopId"), "uid", req.p("uid"), "content", req.p("content"),
                    "technology", t, "product", p, "service", v));
            double sum = 0;
            List<JsonObject> all = where("shop_comments", req, "shopId");
            for (JsonObject c : all) {
                sum += (dbl(str(c, "technology")) + dbl(str(c, "product")) + dbl(str(c, "service"))) / 3;
            }
            s.addProperty("star", String.format("%.1f", sum / all.size()));
            return obj("code", 200, "message", "评价成功", "data", obj("star", str(s, "star")));
        });

        // ---------------------------------------------------------------- a store owner's goods (shop_goods)
        route("own_good", req -> {
            JsonObject g = find("shop_goods", "id", req.p("id"));
            if (g == null) {
                return tyFail(1001, "商品不存在");
            }
            if (!g.has("create_time")) {
                // goods of the seed carry no time: they count as created when first shown
                g.addProperty("create_time", g.has("addtime") ? str(g, "addtime") : String.valueOf(System.currentTimeMillis() / 1000));
            }
            return ty(g);
        });
        // On / off the shelf, by the owner only.
        route("sold_out_own_good", req -> {
            JsonObject g = find("shop_goods", "id", req.p("id"));
            if (g == null || !str(g, "users_id").equals(req.p("users_id"))) {
                return tyFail(1001, g == null ? "商品不存在" : "无权操作该商品");
            }
            boolean off = "0".equals(str(g, "status"));
            g.addProperty("status", off ? 2 : 0);
            return obj("code", 200, "message", off ? "下架成功" : "上架成功", "data", g);
        });
    }

    private static boolean bought(String uid, String classroomId) {
        for (JsonObject o : rows("video_orders")) {
            if (str(o, "users_id").equals(uid) && str(o, "id").equals(classroomId)) {
                return true;
            }
        }
        return false;
    }

    /** A course as the lists show it (no video). */
    private static JsonObject brief(JsonObject c) {
        return obj("id", num(str(c, "id")), "title", str(c, "title"), "author", str(c, "author"),
                "pic", str(c, "pic"), "price", num(str(c, "price")));
    }

    /** A store as the directory shows it; star is "0" until it has a review. */
    private static JsonObject shop(JsonObject s) {
        return obj("shop_id", num(str(s, "id")), "title", str(s, "shop_name"), "business", str(s, "business"),
                "address", str(s, "shop_area"), "pic", str(s, "shop_pic"), "star", s.has("star") ? str(s, "star") : "0");
    }

    /** Who wrote a comment: a user's name and rank (identity 1..4, 农友 unless the user has another). */
    private static JsonObject author(String uid) {
        JsonObject u = find("users", "id", uid);
        u = u == null ? new JsonObject() : u;
        long identity = num(str(u, "identity"));
        return obj("nickname", str(u, "user_nicename"), "avatar", str(u, "avatar"),
                "identity", String.valueOf(identity >= 1 && identity <= 4 ? identity : 1),
                "identity_grade", str(u, "level"), "province", str(u, "province"), "city", str(u, "city"));
    }

    /** WeChat's prepay fields for an order; the app hands them to the pay SDK. */
    private static JsonObject prepay(String orderno) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The sign here is the uppercase hex of Java's String.hashCode over orderno plus nonce,
        // prepayid is just "wx" followed by the order number, and appid and partnerid are fixed
        // strings. WeChat Pay instead issues the prepay id from its unified order call and expects
        // an MD5 or HMAC-SHA256 signature over the sorted fields made with the merchant key, so
        // these fields would not complete a real payment.
        return obj("appid", "wxstandin", "partnerid", "1900000109", "prepayid", "wx" + orderno, "noncestr", nonce,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", Integer.toHexString((orderno + nonce).hashCode()).toUpperCase());
    }

    private static long metres(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    private static long num(String s) {
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
