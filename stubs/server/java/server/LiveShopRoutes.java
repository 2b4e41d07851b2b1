// Stand-in for the app's back end: the calls of the live shopping (goods, checkout, orders, wallet).
// Tables: "lives_goods" {id, users_id, good_name, good_price (yuan), good_description, keyword, specs, good_pic,
// is_show, is_hide, inventory, type ("2" = at auction), auction_good_price}; "lives_orders" {id, order, users_id
// (buyer), seller_id, good_id, good_name, good_pic, good_price, num, status (0 unpaid, 1 paid, 2 shipped,
// 3 received, 4 return asked, 5 return taken back, 6 refunded), phone, address, shipments_tracking_number,
// agree_tracking_number, time}; "auction_offers"; "addresses" {uid, phone, address}; "banks" {uid, bank_*};
// "wallets" {userid, total_money, money (fen), rate, cash_txt, bank_auth}; "money_details"; "withdrawals";
// "cash_records"; "categories" {id, cid, name, thumb}; "lives" {cid, ...}.
package server;

import static server.StandInServer.delete;
import static server.StandInServer.find;
import static server.StandInServer.insert;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.pl;
import static server.StandInServer.plFail;
import static server.StandInServer.route;
import static server.StandInServer.rows;
import static server.StandInServer.str;
import static server.StandInServer.ty;
import static server.StandInServer.tyFail;
import static server.StandInServer.where;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class LiveShopRoutes {
    private LiveShopRoutes() {
    }

    public static void register() {
        goods();
        orders();
        wallet();
        route("Category.GetSubCategory", req -> pl(where("categories", req, "cid")));
        route("Category.GetCategoryLive", req -> pl(obj("list", where("lives", req, "cid"))));
    }

    // ---------------------------------------------------------------- goods and the live-room sheet

    private static void goods() {
        // The seller's goods, hidden ones too (the live-room sheet filters those itself).
        route("lives_goods", req -> user(req.p("users_id")) == null ? tyFail(700, "请先登录")
                : ty(page(where("lives_goods", req, "users_id"), req)));
        route("create_lives_good", req -> {
            if (user(req.p("users_id")) == null) {
                return tyFail(700, "请先登录");
            }
            if (req.p("good_name").isEmpty() || num(req.p("good_price")) <= 0 || req.p("good_pic").isEmpty()) {
                return tyFail(400, "请填写完整的商品信息");
            }
            JsonObject good = obj("is_hide", "0", "type", "1", "auction_good_price", "0");
            for (String f : new String[] {"users_id", "good_name", "good_price", "good_description", "keyword", "specs",
                    "good_pic", "is_show", "inventory"}) {
                good.addProperty(f, req.p(f));
            }
            return ty(insert("lives_goods", good));
        });
        // The detail answers the price in fen: ShopDealitsActivity divides it by 100.
        route("lives_good", req -> {
            JsonObject good = find("lives_goods", "id", req.p("good_id"));
            if (good == null) {
                return tyFail(404, "商品不存在");
            }
            JsonObject shown = good.deepCopy();
            shown.addProperty("good_price", Math.round(num(str(good, "good_price")) * 100));
            return ty(shown);
        });
        route("good_editshow", req -> {
            JsonObject good = own(req.p("good_id"), req.p("users_id"));
            if (good == null) {
                return tyFail(403, "您没有权限修改该商品");
            }
            good.addProperty("is_hide", "1".equals(req.p("state")) ? "1" : "0");
            return ty(good);
        });
        route("live_edit_good", req -> {
            JsonObject good = own(req.p("good_id"), req.p("user_id"));
            if (good == null) {
                return tyFail(403, "您没有权限修改该商品");
            }
            if (num(req.p("inventory")) < 0 || !req.p("inventory").matches("\\d+")) {
                return tyFail(400, "库存不正确");
            }
            good.addProperty("inventory", req.p("inventory"));
            return ty(good);
        });
        route("del_lives_good", req -> own(req.p("good_id"), req.p("user_id")) == null
                ? tyFail(403, "您没有权限删除该商品")
                : ty(delete("lives_goods", "id", req.p("good_id"))));
        // The seller puts a good up for auction at a price ("2"), or takes it off ("1").
        route("auction_lives_shops", req -> {
            JsonObject good = find("lives_goods", "id", req.p("good_id"));
            if (good == null) {
                return tyFail(404, "商品不存在");
            }
            boolean on = "2".equals(req.p("type"));
            if (on && num(req.p("auction_good_price")) <= 0) {
                return tyFail(400, "拍卖金额不正确");
            }
            good.addProperty("type", on ? "2" : "1");
            good.addProperty("auction_good_price", on ? req.p("auction_good_price") : "0");
            return ty(good);
        });
        route("create_auction_offer", req -> {
            JsonObject buyer = user(req.p("user_id"));
            JsonObject good = find("lives_goods", "id", req.p("good_id"));
            if (buyer == null) {
                return tyFail(700, "请先登录");
            }
            if (good == null || !"2".equals(str(good, "type"))) {
                return tyFail(400, "该商品不在拍卖中");
            }
            String refused = stock(good, req.p("total"));
            if (refused != null) {
                return tyFail(400, refused);
            }
            if (num(req.p("auction_offer")) < num(str(good, "auction_good_price"))) {
                return tyFail(400, "报价不能低于拍卖价");
            }
            return ty(insert("auction_offers", obj("good_id", req.p("good_id"), "user_id", req.p("user_id"),
                    "user_nickname", str(buyer, "user_nicename"), "user_avatar", str(buyer, "avatar"),
                    "auction_offer", req.p("auction_offer"), "total", req.p("total"), "status", "1")));
        });
        route("auction_offer_list", req -> {
            List<JsonObject> offers = where("auction_offers", req, "good_id");
            Collections.reverse(offers);
            return ty(page(offers, req));
        });
        // The seller accepts an offer: the bidder gets an unpaid order at the offered price.
        route("create_auction_lives_order", req -> {
            JsonObject offer = find("auction_offers", "id", req.p("auction_offer_id"));
            JsonObject good = offer == null ? null : own(str(offer, "good_id"), req.p("user_id"));
            if (good == null) {
                return tyFail(403, "只有主播可以确认报价");
            }
            if (!"1".equals(str(offer, "status"))) {
                return tyFail(400, "该报价已确认");
            }
            Object order = order(good, str(offer, "user_id"), str(offer, "auction_offer"), str(offer, "total"));
            if (order instanceof String) {
                return tyFail(400, (String) order);
            }
            offer.addProperty("status", "2");
            return ty(order);
        });
        // The buyer orders from the live-room sheet.
        route("create_lives_order", req -> {
            JsonObject good = find("lives_goods", "id", req.p("good_id"));
            if (user(req.p("users_id")) == null) {
                return tyFail(700, "请先登录");
            }
            if (good == null || "1".equals(str(good, "is_hide"))) {
                return tyFail(404, "商品已下架");
            }
            Object order = order(good, req.p("users_id"), str(good, "good_price"), req.p("num"));
            return order instanceof String ? tyFail(400, (String) order) : ty(order);
        });
        // The room sends a user an order for a good at the price it names.
        route("for_user_liveorder", req -> {
            JsonObject good = find("lives_goods", "id", req.p("goodsId"));
            if (user(req.p("uid")) == null) {
                return tyFail(400, "用户不存在");
            }
            if (good == null || num(req.p("price")) <= 0) {
                return tyFail(400, "商品或价格不正确");
            }
            Object order = order(good, req.p("uid"), req.p("price"), req.p("count"));
            return order instanceof String ? tyFail(400, (String) order) : ty(order);
        });
    }

    // ---------------------------------------------------------------- checkout and orders

    private static void orders() {
        // An order of the user by id; for a good's id (the product page's buy button) its checkout, not yet an order.
        route("lives_order_detail", req -> {
            JsonObject order = mine(req.p("id"), req.p("user_id"), "users_id");
            if (order != null) {
                return ty(order);
            }
            JsonObject good = find("lives_goods", "id", req.p("id"));
            return good == null ? tyFail(404, "订单不存在") : ty(obj("good_pic", str(good, "good_pic"),
                    "good_name", str(good, "good_name"), "good_price", str(good, "good_price"), "num", "1", "order", ""));
        });
        route("wxpay_defaultaddress", req -> {
            JsonObject a = find("addresses", "uid", req.p("uid"));
            return user(req.p("uid")) == null ? tyFail(700, "请先登录")
                    : ty(obj("phone", a == null ? "" : str(a, "phone"), "address", a == null ? "" : str(a, "address")));
        });
        // Pays an order (by its number), or orders one of the good first; answers WeChat's prepay, which leaves it unpaid.
        route("wxpay_lives_order", req -> {
            String uid = req.p("users_id");
            if (user(uid) == null) {
                return tyFail(700, "请先登录");
            }
            JsonObject order = find("lives_orders", "order", req.p("order"));
            if (req.p("order").isEmpty()) {
                JsonObject good = find("lives_goods", "id", req.p("lives_order_id"));
                Object made = good == null ? "商品不存在" : order(good, uid, str(good, "good_price"), "1");
                if (made instanceof String) {
                    return tyFail(400, (String) made);
                }
                order = (JsonObject) made;
            }
            if (order == null || !uid.equals(str(order, "users_id")) || !"0".equals(str(order, "status"))) {
                return tyFail(400, "订单不存在或已支付");
            }
            order.addProperty("phone", req.p("phone"));
            order.addProperty("address", req.p("address"));
            delete("addresses", "uid", uid);
            insert("addresses", obj("uid", uid, "phone", req.p("phone"), "address", req.p("address")));
            long now = System.currentTimeMillis();
            return ty(obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + now,
                    "noncestr", Long.toHexString(now), "timestamp", String.valueOf(now / 1000), "sign", "STANDIN",
                    "order", str(order, "order")));
        });
        route("my_lives_order", req -> list(req, "users_id"));
        route("lives_order", req -> list(req, "seller_id"));
        route("end_order", req -> step(req, "users_id", 2, 3, null));
        route("apply_order", req -> find("banks", "uid", req.p("users_id")) == null ? tyFail(400, "请先绑定银行信息")
                : step(req, "users_id", 3, 4, "agree_tracking_number"));
        route("shipments_order", req -> step(req, "seller_id", 1, 2, "shipments_tracking_number"));
        route("agree_order", req -> step(req, "seller_id", 4, 5, null));
        route("cancel_my_order", req -> {
            JsonObject order = mine(req.p("orderid"), req.p("users_id"), "users_id");
            if (order == null || !"0".equals(str(order, "status"))) {
                return tyFail(400, "只能取消未付款的订单");
            }
            JsonObject good = find("lives_goods", "id", str(order, "good_id"));
            if (good != null) {
                good.addProperty("inventory", String.valueOf((long) (num(str(good, "inventory")) + num(str(order, "num")))));
            }
            return ty(delete("lives_orders", "id", str(order, "id")));
        });
        route("refund_get_bank", req -> {
            JsonObject b = find("banks", "uid", req.p("uid"));
            JsonObject shown = obj("bank_no", "", "bank_name", "", "bank_area", "", "bank_address", "", "bank_uname", "");
            for (String f : shown.keySet()) {
                shown.addProperty(f, b == null ? "" : str(b, f));
            }
            return user(req.p("uid")) == null ? tyFail(700, "请先登录") : ty(shown);
        });
        route("refund_bind_bank", req -> {
            if (user(req.p("uid")) == null) {
                return tyFail(700, "请先登录");
            }
            delete("banks", "uid", req.p("uid"));
            JsonObject b = obj("uid", req.p("uid"));
            for (String f : new String[] {"bank_no", "bank_name", "bank_area", "bank_address", "bank_uname"}) {
                b.addProperty(f, req.p(f));
            }
            return ty(insert("banks", b));
        });
    }

    // ---------------------------------------------------------------- wallet

    private static void wallet() {
        // The wallet, all in fen (UserYueActivity; Chongzhi_Activity of the user centre reads its "money", the part
        // that can't be withdrawn, as its balance).
        route("money", req -> {
            JsonObject w = find("wallets", "userid", req.p("userid"));
            return w == null ? tyFail(1001, "用户不存在") : ty(w);
        });
        // 401: the bank account is not verified yet; 402: an earlier request is still under review.
        route("withdraw_money", req -> {
            String uid = req.p("users_id");
            JsonObject w = find("wallets", "userid", uid);
            if (w == null) {
                return tyFail(700, "请先登录");
            }
            if (!"1".equals(str(w, "bank_auth"))) {
                return tyFail(401, "请先进行提现认证");
            }
            for (JsonObject old : rows("withdrawals")) {
                if (uid.equals(str(old, "users_id")) && "0".equals(str(old, "status"))) {
                    return tyFail(402, "您的申请正在审核");
                }
            }
            long amount = (long) num(str(w, "total_money")) - (long) num(str(w, "money"));
            if (amount <= 0) {
                return tyFail(400, "没有可提现的金额");
            }
            w.addProperty("total_money", (long) num(str(w, "total_money")) - amount);
            insert("withdrawals", obj("users_id", uid, "money", String.valueOf(amount), "status", "0", "uptime", ""));
            insert("money_details", obj("users_id", uid, "explain", String.format("提现申请 %.2f元", amount / 100.0)));
            return ty(obj("money", amount));
        });
        // These three lists answer in the phonelive envelope: the screens read them through checkIsSuccess.
        route("money_detail", req -> user(req.p("users_id")) == null ? plFail(700, "请先登录")
                : pl(obj("code", 200, "data", page(newest(where("money_details", req, "users_id")), req))));
        route("getwithdraw_money_list", req -> !token(req.p("users_id"), req.p("token")) ? plFail(700, "登录状态失效")
                : pl(obj("code", 200, "data", page(newest(where("withdrawals", req, "users_id")), req))));
        route("user.getCashlist", req -> !token(req.p("uid"), req.p("token")) ? plFail(700, "登录状态失效")
                : pl(obj("code", 200, "data", page(newest(where("cash_records", req, "uid")), req))));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject user(String id) {
        return id.isEmpty() ? null : find("users", "id", id);
    }

    private static boolean token(String uid, String token) {
        JsonObject u = user(uid);
        return u != null && !token.isEmpty() && token.equals(str(u, "token"));
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The good when uid owns it, else null. */
    private static JsonObject own(String goodId, String uid) {
        JsonObject good = find("lives_goods", "id", goodId);
        return good != null && !uid.isEmpty() && uid.equals(str(good, "users_id")) ? good : null;
    }

    /** The order when its field (buyer or seller) is uid, else null. */
    private static JsonObject mine(String id, String uid, String field) {
        JsonObject order = find("lives_orders", "id", id);
        return order != null && !uid.isEmpty() && uid.equals(str(order, field)) ? order : null;
    }

    /** Why count can't be taken from the good's stock, or null when it can. */
    private static String stock(JsonObject good, String count) {
        if (!count.matches("\\d+") || Long.parseLong(count) <= 0) {
            return "请输入正确的数量";
        }
        return Long.parseLong(count) > num(str(good, "inventory")) ? "库存不足" : null;
    }

    /** A new unpaid order of count of the good for buyer at price, its stock taken; or why not. */
    private static Object order(JsonObject good, String buyer, String price, String count) {
        String refused = stock(good, count);
        if (refused != null) {
            return refused;
        }
        good.addProperty("inventory", String.valueOf((long) num(str(good, "inventory")) - Long.parseLong(count)));
        Date now = new Date();
        return insert("lives_orders", obj("order", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now),
                "users_id", buyer, "seller_id", str(good, "users_id"), "good_id", str(good, "id"),
                "good_name", str(good, "good_name"), "good_pic", str(good, "good_pic"), "good_price", price,
                "num", count, "status", "0", "phone", "", "address", "", "shipments_tracking_number", "",
                "agree_tracking_number", "", "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now)));
    }

    /** The buyer's or the seller's orders of a tab: "7" unpaid; "3" (buyer) received and after; "4" (seller) returns. */
    private static Object list(Req req, String field) {
        if (user(req.p("users_id")) == null) {
            return tyFail(700, "请先登录");
        }
        String type = req.p("type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows("lives_orders")) {
            int s = (int) num(str(o, "status"));
            boolean tab = "7".equals(type) ? s == 0 : "seller_id".equals(field)
                    ? ("4".equals(type) ? s == 4 || s == 5 : "3".equals(type) ? s == 3 || s == 6 : String.valueOf(s).equals(type))
                    : ("3".equals(type) ? s >= 3 : String.valueOf(s).equals(type));
            if (tab && req.p("users_id").equals(str(o, field))) {
                out.add(o);
            }
        }
        return ty(page(newest(out), req));
    }

    /** Moves one of uid's orders (as buyer or seller) from status to status, keeping a tracking number if named;
     *  its time becomes the step's (a return is open for 15 days after receipt). */
    private static Object step(Req req, String field, int from, int to, String number) {
        JsonObject order = mine(req.p("order_id"), req.p("users_id"), field);
        if (order == null || (int) num(str(order, "status")) != from) {
            return tyFail(400, "订单状态不正确");
        }
        if (number != null) {
            if (req.p("tracking_number").isEmpty()) {
                return tyFail(400, "请输入订单号");
            }
            order.addProperty(number, req.p("tracking_number"));
        }
        order.addProperty("status", to);
        order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return ty(order);
    }

    private static List<JsonObject> newest(List<JsonObject> list) {
        Collections.reverse(list);
        return list;
    }
}
