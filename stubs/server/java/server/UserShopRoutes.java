// Stand-in for the app's back end: the calls of the user centre (recharge, orders, shop application and goods, agents).
// Tables (seed/usershop.json): wallets {uid, money: the recharged balance in fen}, pay_orders (WeChat pay orders, status "0" unpaid),
// group_orders {orderId, users_id, goodsId, money, status}, video_orders (bought course videos), shops {userid, status
// "2" waiting for review / "1" open, ...}, shop_updates (profile changes waiting for review), shop_goods, agents {uid,
// classify "1" county partner / "2" co-founder, status "0" waiting / "1" approved, ...}, agent_goods, agent_banners,
// appraises (contests), agent_specialties. An application also sets the applicant's profile (UserRoutes) is_shop "2"
// or agent_type "4"/"5", which the "me" tab shows; user 18001 (a county partner) is seeded here with its profile.
// Shop 1 is user 10002's (the stores' tests read it too).
package server;

import static server.StandInServer.delete;
import static server.StandInServer.find;
import static server.StandInServer.insert;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.reply;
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
import java.util.UUID;

public final class UserShopRoutes {
    private UserShopRoutes() {
    }

    public static void register() {
        // ---- recharge and payment (Chongzhi_Activity, TyDingdanWebActivity)
        // The balance ("money", the wallets table) is answered by LiveShopRoutes with the live shop's wallet.
        route("wx_pay", req -> {
            if (!isUser(req.p("users_id"))) {
                return tyFail(1001, "用户不存在");
            }
            if (req.i("money", 0) <= 0) {
                return tyFail(1002, "金额错误");
            }
            return ty(payOrder(req.p("users_id"), req.p("money"), req.p("body"), ""));
        });
        route("group_order_pay", req -> {
            JsonObject order = find("group_orders", "orderId", req.p("orderId"));
            if (order == null) {
                return tyFail(1001, "订单不存在");
            }
            if ("1".equals(str(order, "status"))) {
                return tyFail(1002, "订单已支付");
            }
            return ty(payOrder(str(order, "users_id"), str(order, "money"), "团购订单", req.p("orderId")));
        });
        // ---- bought course videos (TyDingdanShipinFragment)
        route("own_classroom_video", req -> mine("video_orders", req, "users_id"));

        // ---- shop application, profile and goods (Fabu_Activity, TyShopguanliActivity, NongziListActivity ...)
        route("upgrade_shop", req -> {
            if (!isUser(req.p("userid"))) {
                return tyFail(1001, "用户不存在");
            }
            if (find("shops", "userid", req.p("userid")) != null) {
                return tyFail(1002, "您已提交过店铺申请");
            }
            JsonObject shop = copy(req, "userid", "shop_name", "business", "shop_area", "lat", "lng", "shop_description",
                    "shop_phone", "member_name", "shop_pic", "business_license", "member_positive", "member_reverse",
                    "member_positive_hand");
            shop.addProperty("status", "2");
            insert("shops", shop);
            UserRoutes.profile(req.p("userid")).addProperty("is_shop", "2");
            return obj("code", 200, "message", "，申请已提交", "data", shop);
        });
        route("get_shop_info", req -> {
            JsonObject shop = find("shops", "userid", req.p("users_id"));
            return shop == null ? tyFail(1001, "店铺不存在") : ty(shop);
        });
        route("update_shop", req -> {
            if (find("shops", "userid", req.p("users_id")) == null) {
                return tyFail(1001, "店铺不存在");
            }
            JsonObject change = copy(req, "users_id", "business", "shop_description", "shop_phone", "shop_pic",
                    "shop_name", "shop_area", "lat", "lng");
            insert("shop_updates", change);
            return obj("code", 200, "message", "，资料已提交", "data", change);
        });
        route("own_goods", req -> mine("shop_goods", req, "users_id"));
        route("upload_goods", req -> {
            JsonObject shop = find("shops", "userid", req.p("users_id"));
            if (shop == null || !"1".equals(str(shop, "status"))) {
                return tyFail(1001, "店铺未开通");
            }
            JsonObject goods = req.p("id").isEmpty() ? new JsonObject() : find("shop_goods", "id", req.p("id"));
            if (goods == null || !req.p("id").isEmpty() && !str(goods, "users_id").equals(req.p("users_id"))) {
                return tyFail(1002, "商品不存在");
            }
            for (String f : new String[] {"good_name", "treat", "description"}) {
                goods.addProperty(f, req.p(f));
            }
            if (!req.p("pic").isEmpty()) {
                goods.addProperty("pic", req.p("pic").substring(1));
            }
            if (req.p("id").isEmpty()) {
                goods.addProperty("users_id", req.p("users_id"));
                goods.addProperty("shop_id", str(shop, "id"));
                goods.addProperty("status", 0);
                goods.addProperty("is_hot", 0);
                insert("shop_goods", goods);
            }
            return obj("code", 200, "message", "上传成功", "data", goods);
        });
        route("shop_goods_show", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : rows("shop_goods")) {
                if (str(g, "shop_id").equals(req.p("shopId")) && "0".equals(str(g, "status"))) {
                    out.add(obj("goodsId", str(g, "id"), "img", str(g, "pic"), "good_name", str(g, "good_name"),
                            "treat", str(g, "treat"), "description", str(g, "description"),
                            "url", "http://admin.agrishop.example/goods_detail.html?id=" + str(g, "id")));
                }
            }
            return ty(page(out, req));
        });

        // ---- agents (daili/*, ProductListZhongMiaoActivity)
        route("apply_agent", req -> {
            if (!isUser(req.p("uid"))) {
                return tyFail(1001, "用户不存在");
            }
            if (find("agents", "uid", req.p("uid")) != null) {
                return tyFail(1002, "您有申请未通过,请耐心等待");
            }
            JsonObject agent = copy(req, "uid", "name", "mobile", "explain", "shop_address", "category", "province",
                    "classify", "lat", "lon", "pictures[ ]");
            agent.addProperty("status", "0");
            // the "me" tab's agent_type: 4 county partner / 5 co-founder application waiting for review
            UserRoutes.profile(req.p("uid")).addProperty("agent_type", "2".equals(req.p("classify")) ? "5" : "4");
            return ty(insert("agents", agent));
        });
        route("myagent_store", req -> {
            JsonObject agent = countyAgent(req.p("uid"));
            return agent == null ? tyFail(1001, "您还不是县级合伙人")
                    : ty(obj("intro", str(agent, "intro"), "photo", str(agent, "photo")));
        });
        route("edit_storeinfo", req -> {
            JsonObject agent = countyAgent(req.p("uid"));
            if (agent == null) {
                return tyFail(1001, "您还不是县级合伙人");
            }
            agent.addProperty("intro", req.p("intro"));
            if (!req.p("photo[ ]").isEmpty()) {
                agent.addProperty("photo", req.p("photo[ ]").substring(1));
            }
            return ty(agent);
        });
        route("agent_goods", req -> mine("agent_goods", req, "uid"));
        route("store_product", req -> {
            if (countyAgent(req.p("storeUid")) == null) {
                return tyFail(1001, "店铺不存在");
            }
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : rows("agent_goods")) {
                if (str(g, "uid").equals(req.p("storeUid"))) {
                    goods.add(g);
                }
            }
            return ty(page(goods, req));
        });
        route("agent_goodsdel", req -> {
            JsonObject goods = find("agent_goods", "goodsId", req.p("goodsId"));
            if (goods == null || !str(goods, "uid").equals(req.p("uid"))) {
                return tyFail(1001, "删除失败");
            }
            delete("agent_goods", "goodsId", req.p("goodsId"));
            return ty(new JsonArray());
        });
        route("addagent_goods", req -> {
            if (countyAgent(req.p("uid")) == null) {
                return tyFail(1001, "您还不是县级合伙人");
            }
            int max = 0;
            for (JsonObject g : rows("agent_goods")) {
                max = Math.max(max, Integer.parseInt(str(g, "goodsId")));
            }
            JsonObject goods = copy(req, "uid", "name", "price", "explain", "treat");
            goods.addProperty("goodsId", String.valueOf(max + 1));
            goods.addProperty("img", req.p("img[ ]").replaceFirst("^/", ""));
            goods.addProperty("url", "http://admin.farmshop.example/agent_goods.html?id=" + (max + 1));
            return ty(insert("agent_goods", goods));
        });
        route("getagent_banner", req -> mine("agent_banners", req, "uid"));
        route("setagent_banner", req -> {
            if (countyAgent(req.p("uid")) == null) {
                return tyFail(1001, "您还不是县级合伙人");
            }
            for (int slot = 1; slot <= 3; slot++) {
                String file = req.p("banner" + slot + "[ ]");
                JsonObject banner = null;
                for (JsonObject b : where("agent_banners", req, "uid")) {
                    banner = str(b, "slot").equals(String.valueOf(slot)) ? b : banner;
                }
                if (banner == null && !file.isEmpty()) {
                    banner = insert("agent_banners", obj("uid", req.p("uid"), "slot", String.valueOf(slot)));
                }
                if (banner != null) {
                    banner.addProperty("intro", req.p("intro" + slot));
                    if (!file.isEmpty()) {
                        banner.addProperty("url", file.substring(1));
                    }
                }
            }
            return ty(where("agent_banners", req, "uid"));
        });
        // The products' detail pages (the "url" of shop_goods_show and agent_goods rows).
        route("goods_detail.html", req -> detail(find("shop_goods", "id", req.p("id")), "good_name", "description"));
        route("agent_goods.html", req -> detail(find("agent_goods", "goodsId", req.p("id")), "name", "explain"));
        route("issue_appraise", req -> agentPost(req, "appraises", "uid", "title", "explain", "city", "startTime",
                "endTime", "img[ ]"));
        route("issue_yield", req -> agentPost(req, "agent_specialties", "uid", "title", "content", "img[ ]",
                "pictures[ ]"));
    }

    private static Object detail(JsonObject goods, String name, String text) {
        return goods == null ? reply(404, obj("code", 404, "message", "商品不存在"))
                : "<html><body><h1>" + str(goods, name) + "</h1><p>" + str(goods, text) + "</p><p>防治对象："
                + str(goods, "treat") + "</p></body></html>";
    }

    /** A page of the logged-in user's rows of table (field names the user); refused without a login. */
    private static Object mine(String table, Req req, String field) {
        return isUser(req.p(field)) ? ty(page(where(table, req, field), req)) : tyFail(700, "请先登录");
    }

    private static boolean isUser(String uid) {
        return !uid.isEmpty() && find("users", "id", uid) != null;
    }

    /** The approved county partner row of uid, or null. */
    private static JsonObject countyAgent(String uid) {
        JsonObject agent = find("agents", "uid", uid);
        return agent != null && "1".equals(str(agent, "classify")) && "1".equals(str(agent, "status")) ? agent : null;
    }

    private static Object agentPost(Req req, String table, String... fields) {
        if (countyAgent(req.p("uid")) == null) {
            return tyFail(1001, "您还不是县级合伙人");
        }
        return ty(insert(table, copy(req, fields)));
    }

    /** A row of the named params (uploaded files as their "uploads/..." path). */
    private static JsonObject copy(Req req, String... fields) {
        JsonObject row = new JsonObject();
        for (String f : fields) {
            row.addProperty(f, req.p(f).startsWith("/uploads/") ? req.p(f).substring(1) : req.p(f));
        }
        return row;
    }

    /** Stores an unpaid WeChat pay order and returns what the app hands to the pay SDK. */
    private static JsonObject payOrder(String uid, String money, String body, String orderId) {
        // The prepay id is made up locally and the sign is a fixed string here. Real WeChat Pay
        // issues the prepay id from its unified order call and checks a signature computed over
        // these fields, so the WeChat pay SDK would refuse an order built from these values.
        String prepay = "wx" + UUID.randomUUID().toString().replace("-", "");
        insert("pay_orders", obj("users_id", uid, "money", money, "body", body, "orderId", orderId,
                "prepayid", prepay, "status", "0"));
        return obj("appid", "wxstandin", "partnerid", "1900000109", "prepayid", prepay,
                "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "standin");
    }
}
