// Stand-in for the app's back end: the calls of the home page (TYMainFragment).
// Tables (seed/home.json): "home_show" {main_show, plate_show, home_time, appraise_time, appraise_id, main_img,
// img_href} (one row: the start-up pop-up), "home_banner_show" {banner1..banner10, nolive_img} (one row: which section
// banners show), "home_banners" {type, url, module}, "home_products" {area, img, name, price, treat, explain, phone, url},
// "group_goods" {goodsId, name, price, img, intro, inventory, distance}. Reads LiveRoutes' "lives" and "short_videos"
// and the "users" table (up_location writes the user's place into it).
package server;

import static server.StandInServer.find;
import static server.StandInServer.obj;
import static server.StandInServer.page;
import static server.StandInServer.pl;
import static server.StandInServer.route;
import static server.StandInServer.rows;
import static server.StandInServer.str;
import static server.StandInServer.ty;
import static server.StandInServer.tyFail;
import static server.StandInServer.where;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class HomeRoutes {
    private HomeRoutes() {
    }

    public static void register() {
        route("whether_show", req -> ty(rows("home_show").get(0)));
        route("is_show_banners", req -> ty(rows("home_banner_show").get(0)));
        route("show_banners", req -> {
            JsonObject o = ty(where("home_banners", req, "type"));
            o.add("other", obj("type", req.p("type")));
            return o;
        });
        route("main_show_products", req -> ty(where("home_products", req, "area")));
        route("group_good_goods", req -> obj("code", 10001, "message", "成功",
                "data", obj("list", page(rows("group_goods"), req))));
        route("Home.getAlllives", req -> pl(obj("list", rows("lives"))));
        route("Video.getRecommendVideo", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : rows("short_videos")) {
                JsonObject u = find("users", "id", str(v, "uid"));
                JsonObject shown = v.deepCopy();
                shown.add("userinfo", obj("id", str(v, "uid"), "avatar", u == null ? "" : str(u, "avatar"),
                        "user_nicename", u == null ? "" : str(u, "user_nicename"), "city", u == null ? "" : str(u, "city")));
                out.add(shown);
            }
            out.sort((a, b) -> Integer.parseInt("0" + str(b, "likes")) - Integer.parseInt("0" + str(a, "likes")));
            return pl(out);
        });
        route("up_location", req -> {
            JsonObject u = find("users", "id", req.p("users_id"));
            if (u == null) {
                return tyFail(400, "请先登录");
            }
            for (String f : new String[] {"province", "city", "lng", "lat", "address"}) {
                u.addProperty(f, req.p(f));
            }
            return ty(u);
        });
    }
}
