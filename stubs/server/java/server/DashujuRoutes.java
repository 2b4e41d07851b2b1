// Stand-in for the app's back end: the calls of the market and big-data screens (tianyuan/main/dashuju).
// Tables (seed/dashuju.json; its "cats" and "banners" rows are served by CommunityRoutes):
// "goods_prices" {id, cat, title, pic, create_time}, "price_comments" {id, articles_id, users_id, content, create_time},
// "appraises" {id, area, title, pic, activity_status 0 = not started / 1 = running / 2 = ended, onedaycount, ...},
// "appraise_users" {id, appraises_id, users_id, sortId, name, phone, description, avatar, pic[], vote_num, read_num},
// "appraise_votes" {appraises_id, users_id, appraises_users_id, day, address}, "specialty_cats" {id, cat_name, pic},
// "specialties" {id, cat, title, pic}, "help_phones" {id, cat, title, supervision, on_duty}, "phone_zans"
// {users_id, phone_id}, "technicians" {id, cat, name, avatar, tech, work, phone, description}, "illness" {id, cat,
// title, pic, create_time, num}, "illness_items" {id, illness_id, title, pic, create_time, content, medicament},
// "illness_tips" {id, illness_list_id, users_id, content, create_time}; "articles" rows of the news tabs (cat = tab) are
// served by TeseRoutes, "videos" rows of the technique list by CommunityRoutes. Users come from "users" (seed/login.json).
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

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds the market, contest, phone-book, technician and disease handlers; each reads parameters
 * through req.p or req.i and answers through ty, tyFail or a bare HTML string, and counters are
 * raised with bump directly on the objects that find or rows hand back.
 */
public final class DashujuRoutes {
    private DashujuRoutes() {
    }

    public static void register() {
        // The tab categories ("cats", by module) are CommunityRoutes'. The banners of a module ("banners" and
        // "module_banners", by interface):
        route("get_module_banners", req -> {
            // Copies where's result before addAll, so the list where returned is never changed;
            // banners matches come first, then module_banners matches with the same interface.
            List<JsonObject> list = new ArrayList<>(where("banners", req, "interface"));
            list.addAll(where("module_banners", req, "interface"));
            return ty(list);
        });
        // Price quotes and their comments.
        route("goods_prices", req -> ty(page(newestFirst(where("goods_prices", req, "cat")), req)));
        // Answers HTML, not JSON: the goods_prices row's title and content, or a 404 page when the
        // id matches no row.
        route("goods_price", req -> webPage("goods_prices", req.p("id"), "title", "content"));
        // Filters by articles_id, sorts newest first, pages, then adds author fields; sorting
        // before paging keeps page 2 continuing page 1's order.
        route("comments_price", req -> ty(withAuthors(page(newestFirst(where("price_comments", req, "articles_id")), req))));
        route("create_price_comment", req -> comment(req, "price_comments", "articles_id", "goods_prices"));
        // Phonelive admin host: deleting one's own price comment.
        route("comments_dete", req -> {
            // Only the author may delete a comment: a missing comment and someone else's comment
            // both give 403. The caller is named by uid here and the comment by commentId, unlike
            // the users_id of most other routes.
            JsonObject c = find("price_comments", "id", req.p("commentId"));
            if (c == null || !str(c, "users_id").equals(req.p("uid"))) {
                return tyFail(403, "无权删除");
            }
            delete("price_comments", "id", req.p("commentId"));
            return ty(new JsonArray());
        });

        // Appraisal contests.
        route("appraises", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : rows("appraises")) {
                // A contest with an empty area shows in every area, and a request with an empty
                // area sees every contest; with area X the list holds the X contests plus the
                // area-less ones.
                if (req.p("area").isEmpty() || str(a, "area").isEmpty() || str(a, "area").equals(req.p("area"))) {
                    out.add(a);
                }
            }
            return ty(page(out, req));
        });
        // One contest a page: the featured one (id) first, then the others.
        route("appraise_infos", req -> {
            // Starts with the row whose id the request names, then appends the rest; contains
            // compares Gson objects by content, so the featured contest is not added twice.
            List<JsonObject> all = new ArrayList<>(where("appraises", req, "id"));
            for (JsonObject a : rows("appraises")) {
                if (!all.contains(a)) {
                    all.add(a);
                }
            }
            // Pages are 1-based with one contest each: page=1 gives from 0; page 0 or below clamps
            // to 1; with 2 contests, page=3 gives from min(2, 2) = 2 and an empty sublist instead
            // of an exception.
            int from = Math.min(all.size(), Math.max(1, req.i("page", 1)) - 1);
            JsonObject answer = ty(all.subList(from, Math.min(all.size(), from + 1)));
            // total_num counts all contests, not only the page, so the app can tell how many pages
            // exist.
            answer.addProperty("total_num", rows("appraises").size());
            return answer;
        });
        route("appraise", req -> {
            JsonObject a = find("appraises", "id", req.p("id"));
            if (a == null) {
                return tyFail(404, "活动不存在");
            }
            // Every fetch of a contest raises its read_num on the row find returned, stored back
            // as a string by bump.
            bump(a, "read_num", 1);
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : rows("appraise_users")) {
                // Entrants are matched by contest id and by a name containing serch; when serch is
                // empty, contains matches every name.
                if (str(u, "appraises_id").equals(req.p("id")) && str(u, "name").contains(req.p("serch"))) {
                    users.add(u);
                }
            }
            return ty(obj("appraise", a, "users", page(users, req)));
        });
        route("user_show", req -> {
            JsonObject u = find("appraise_users", "id", req.p("id"));
            if (u == null) {
                return tyFail(404, "未找到该参赛人员");
            }
            bump(u, "read_num", 1);
            // The rank is one plus the count of entrants in the same contest with strictly more
            // votes, so ties share a rank: votes 9, 5, 5 give ranks 1, 2, 2.
            int sort = 1;
            for (JsonObject other : rows("appraise_users")) {
                if (str(other, "appraises_id").equals(str(u, "appraises_id"))
                        && num(other, "vote_num") > num(u, "vote_num")) {
                    sort++;
                }
            }
            // The rank is put on a copy, so the row keeps no sort field, while the read_num bump
            // above does reach that row.
            JsonObject shown = u.deepCopy();
            shown.addProperty("sort", sort);
            return ty(shown);
        });
        // The outcome of vote goes out as data.code, with 0 meaning the vote was recorded.
        route("vote", req -> ty(obj("code", vote(req))));
        route("add_appraise_user", req -> {
            JsonObject a = find("appraises", "id", req.p("appraises_id"));
            // Login is checked before the contest, so an unknown user with an unknown contest gets
            // 401, not 404.
            if (user(req.p("users_id")) == null) {
                return tyFail(401, "请先登录");
            }
            if (a == null) {
                return tyFail(404, "活动不存在");
            }
            // The phone must be a 1 followed by exactly ten digits; an empty name fails the same
            // check.
            if (req.p("name").isEmpty() || !req.p("phone").matches("1\\d{10}")) {
                return tyFail(400, "请填写名字和正确的手机号");
            }
            // One pass both refuses a second sign-up by the same user in this contest (409) and
            // finds the highest sortId; the newcomer gets that plus one, so after sortIds 1, 2, 4
            // the next is 5, and the first entrant gets 1.
            int sort = 0;
            for (JsonObject u : where("appraise_users", req, "appraises_id")) {
                if (str(u, "users_id").equals(req.p("users_id"))) {
                    return tyFail(409, "您已报名");
                }
                sort = Math.max(sort, num(u, "sortId"));
            }
            JsonArray pics = new JsonArray();
            // Joins the two upload fields with a comma and splits again, dropping empty parts;
            // each kept name loses its first character, so "xa.jpg" is stored as "a.jpg".
            for (String p : (req.p("image[ ]") + "," + req.p("image2[ ]")).split(",")) {
                if (!p.isEmpty()) {
                    pics.add(p.substring(1));
                }
            }
            // The first picture doubles as the avatar, or empty text without pictures; vote_num
            // and read_num start as the string "0", the form num and bump expect.
            insert("appraise_users", obj("appraises_id", req.p("appraises_id"), "users_id", req.p("users_id"),
                    "sortId", sort + 1, "name", req.p("name"), "phone", req.p("phone"), "description",
                    req.p("description"), "avatar", pics.size() > 0 ? pics.get(0).getAsString() : "", "pic", pics,
                    "vote_num", "0", "read_num", "0"));
            // people_num on the contest row counts its entrants; this answer is built by hand with
            // code 200 rather than through ty.
            bump(a, "people_num", 1);
            return obj("code", 200, "message", "报名成功", "data", new JsonArray());
        });

        // Vegetable specialties.
        route("goods_specialty", req -> ty(page(rows("specialty_cats"), req)));
        route("good_specialty", req -> ty(page(where("specialties", req, "cat"), req)));
        route("one_specialty", req -> webPage("specialties", req.p("id"), "title", "content"));

        // Public-service phone book.
        route("help_phone", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : where("help_phones", req, "cat")) {
                if (str(p, "title").contains(req.p("serch"))) {
                    JsonObject shown = p.deepCopy();
                    // zan_status is 1 when the viewer has liked this number, looked up by the
                    // users_id:phone_id key; the flag goes on a copy so the stored row keeps none.
                    shown.addProperty("zan_status", zan(req.p("users_id"), str(p, "id")) == null ? 0 : 1);
                    out.add(shown);
                }
            }
            return ty(page(out, req));
        });
        route("zan_phone", req -> {
            if (user(req.p("users_id")) == null) {
                return tyFail(401, "请先登录");
            }
            if (find("help_phones", "id", req.p("id")) == null) {
                return tyFail(404, "号码不存在");
            }
            // Toggles the like: an existing one is deleted by its key, a missing one is inserted
            // with that key.
            JsonObject z = zan(req.p("users_id"), req.p("id"));
            if (z != null) {
                delete("phone_zans", "key", str(z, "key"));
            } else {
                insert("phone_zans", obj("key", req.p("users_id") + ":" + req.p("id"), "users_id", req.p("users_id"),
                        "phone_id", req.p("id")));
            }
            // z holds the state before the toggle, so z == null means a like was just added and 1
            // is answered; removal answers 0.
            return ty(obj("zan_status", z == null ? 1 : 0));
        });

        // Technicians.
        route("technicians", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : where("technicians", req, "cat")) {
                // A technician matches when serch occurs in the name or in the tech field.
                if (str(t, "name").contains(req.p("serch")) || str(t, "tech").contains(req.p("serch"))) {
                    out.add(t);
                }
            }
            return ty(page(out, req));
        });
        route("technicians_one", req -> {
            JsonObject t = find("technicians", "id", req.p("id"));
            return t == null ? tyFail(404, "技术员不存在") : ty(t);
        });

        // Crop diseases, their remedies and the users' tips.
        route("illness", req -> ty(page(where("illness", req, "cat"), req)));
        route("illness_one", req -> {
            List<JsonObject> out = new ArrayList<>();
            // Remedies of one disease, by illness_id, kept in table order.
            for (JsonObject i : rows("illness_items")) {
                if (str(i, "illness_id").equals(req.p("id"))) {
                    out.add(i);
                }
            }
            return ty(page(out, req));
        });
        // Two pages from the same illness_items row: the content text here, the medicament text
        // below.
        route("illness_ones", req -> webPage("illness_items", req.p("id"), "title", "content"));
        route("illness_medicament", req -> webPage("illness_items", req.p("id"), "title", "medicament"));
        route("illness_math", req -> {
            List<JsonObject> out = new ArrayList<>();
            // Sorts before filtering; newestFirst sorts its argument in place, so whatever list
            // rows returns is reordered too.
            for (JsonObject t : newestFirst(rows("illness_tips"))) {
                if (str(t, "illness_list_id").equals(req.p("id"))) {
                    out.add(t);
                }
            }
            return ty(withAuthors(page(out, req)));
        });
        // Tips attach to illness_items rows through illness_list_id.
        route("create_illness_math", req -> comment(req, "illness_tips", "illness_list_id", "illness_items"));
        // Phonelive admin host: deleting one's own tip.
        route("del_illness_list_math", req -> {
            JsonObject t = find("illness_tips", "id", req.p("id"));
            // Only the tip's author may delete it; a missing tip and another user's tip both give
            // 403.
            if (t == null || !str(t, "users_id").equals(req.p("users_id"))) {
                return tyFail(403, "无权删除");
            }
            delete("illness_tips", "id", req.p("id"));
            return ty(new JsonArray());
        });
    }

    static JsonObject user(String id) {
        // An empty id counts as logged out without a lookup.
        return id.isEmpty() ? null : find("users", "id", id);
    }

    /**
     * Any value Integer.parseInt rejects, such as empty text or "3.5", reads as 0, so counters and
     * statuses never throw here.
     */
    static int num(JsonObject row, String field) {
        try {
            return Integer.parseInt(str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Stores the count back as a string: "7" with by 1 becomes "8"; a non-numeric value restarts
     * at by.
     */
    static void bump(JsonObject row, String field, int by) {
        row.addProperty(field, String.valueOf(num(row, field) + by));
    }

    static List<JsonObject> newestFirst(List<JsonObject> list) {
        // Sorts in place by descending create_time and returns the same list; a create_time that
        // is not a whole number makes Long.parseLong throw NumberFormatException.
        list.sort((a, b) -> Long.compare(Long.parseLong(str(b, "create_time")), Long.parseLong(str(a, "create_time"))));
        return list;
    }

    static JsonObject zan(String users, String phone) {
        // Likes are keyed users_id:phone_id, so user 3 and number 7 give "3:7".
        return find("phone_zans", "key", users + ":" + phone);
    }

    /** Stores a comment (price comment or disease tip) of a logged-in user on an existing row of target. */
    static Object comment(Req req, String table, String field, String target) {
        // Checks in order: login (401), an existing target row whose id is the request's field
        // (404), non-blank content (400).
        if (user(req.p("users_id")) == null) {
            return tyFail(401, "请先登录");
        }
        if (find(target, "id", req.p(field)) == null) {
            return tyFail(404, "内容不存在");
        }
        if (req.p("content").trim().isEmpty()) {
            return tyFail(400, "评论不能为空");
        }
        // create_time is Unix seconds stored as a string, which newestFirst parses back for
        // sorting.
        return ty(insert(table, obj(field, req.p(field), "users_id", req.p("users_id"), "content", req.p("content"),
                "create_time", String.valueOf(System.currentTimeMillis() / 1000))));
    }

    /** Comments as the app shows them: with the author's avatar, nickname, area and identity (0, an ordinary user,
     *  is the tianyuan API's 1 = 农友) and level. */
    static List<JsonObject> withAuthors(List<JsonObject> comments) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            JsonObject u = user(str(c, "users_id"));
            JsonObject shown = c.deepCopy();
            shown.addProperty("avatar", u == null ? "" : str(u, "avatar"));
            shown.addProperty("nickname", u == null ? "" : str(u, "user_nicename"));
            shown.addProperty("area", u == null ? "" : str(u, "city"));
            // An identity below 1, including a missing or non-numeric one read as 0, is shown as
            // 1; a comment whose author is gone gets empty avatar, nickname and area, identity 1
            // and grade "1".
            shown.addProperty("identity", u == null ? 1 : Math.max(1, num(u, "identity")));
            shown.addProperty("identity_grade", u == null ? "1" : str(u, "level"));
            out.add(shown);
        }
        return out;
    }

    /** A vote's outcome as XuanShouDetailsActivity reads data.code. */
    static int vote(Req req) {
        JsonObject a = find("appraises", "id", req.p("id"));
        JsonObject u = find("appraise_users", "id", req.p("appraises_users_id"));
        // Codes in the order checked: 1 not logged in or unknown contest, 4 entrant missing or of
        // another contest, 10 or 11 contest not running, 2 already voted for this entrant today, 3
        // daily quota used, 0 recorded.
        if (user(req.p("users_id")) == null || a == null) {
            return 1;
        }
        if (u == null || !str(u, "appraises_id").equals(str(a, "id"))) {
            return 4;
        }
        if (num(a, "activity_status") != 1) {
            // Status 0 gives 10; 2 and any value other than 0 or 1 give 11.
            return num(a, "activity_status") == 0 ? 10 : 11;
        }
        // Days are the server's local date in ISO form, so the daily count starts afresh at local
        // midnight.
        String day = LocalDate.now().toString();
        int today = 0;
        // today counts this user's votes in this contest today for other entrants, since a repeat
        // vote for the same entrant returns 2 at once, even with quota left.
        for (JsonObject v : rows("appraise_votes")) {
            if (str(v, "appraises_id").equals(str(a, "id")) && str(v, "users_id").equals(req.p("users_id"))
                    && str(v, "day").equals(day)) {
                if (str(v, "appraises_users_id").equals(str(u, "id"))) {
                    return 2;
                }
                today++;
            }
        }
        // An onedaycount below 1 counts as 1: with onedaycount 3, after votes for A and B today a
        // vote for C succeeds and a fourth, for D, gets 3.
        if (today >= Math.max(1, num(a, "onedaycount"))) {
            return 3;
        }
        insert("appraise_votes", obj("appraises_id", str(a, "id"), "users_id", req.p("users_id"),
                "appraises_users_id", str(u, "id"), "day", day, "address", req.p("address")));
        // Both the entrant's and the contest's vote_num rise by one, as strings on the rows find
        // returned.
        bump(u, "vote_num", 1);
        bump(a, "vote_num", 1);
        return 0;
    }

    /** A web page the app shows in a WebView: one row's title and text. */
    static Object webPage(String table, String id, String title, String text) {
        JsonObject row = find(table, "id", id);
        if (row == null) {
            // A missing row is answered through reply with 404, while a found row goes out as a
            // bare HTML string.
            return StandInServer.reply(404, "<html><body>没有找到</body></html>");
        }
        return "<html><body><h1>" + str(row, title) + "</h1><p>" + str(row, text) + "</p></body></html>";
    }
}
