// Stand-in for the app's back end: the calls of the live rooms and short videos (phonelive API), and the
// live room's chat server (Chat.send / Chat.list, polled by api.remote.ChatServer).
// Tables: "live_categories" {id, name, thumb}, "lives" {uid, stream, tab (meinv|shop), title, pull ...}, "room_users" {liveuid, uid},
// "room_admins" {liveuid, uid} (none seeded),
// "chat" {room, type, touid, touname, ct, uid, uname}, "redbags" {id, uid, roomId, total, count, left, left_count,
// start_time, end_time}, "redbag_takes" {redbagId, uid, amount}, "short_videos" {id, uid, title, thumb, href, likes,
// comments, shares}, "video_likes"/"video_steps" {videoid, uid}, "video_comments", "attents" {uid, touid},
// "music" {musicName, musicAuthor, musicURL}.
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
import static server.StandInServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class LiveRoutes {
    private LiveRoutes() {
    }

    public static void register() {
        // ---- live lists and rooms
        route("Home.getMeiNv", req -> pl(obj("list", tab("meinv"))));
        route("Home.getLiveShop", req -> pl(obj("list", tab("shop"))));
        route("Category.GetCategory", req -> pl(rows("live_categories")));
        route("Home.getNowLive", req -> pl(obj("list", where("lives", req, "uid"))));
        route("Live.enterRoom", req -> {
            if (login(req.p("uid"), req.p("token")) == null) {
                return plFail(700, "请先登录");
            }
            if (find("lives", "uid", req.p("liveuid")) == null) {
                return plFail(1005, "直播已结束");
            }
            if (member(req.p("liveuid"), req.p("uid")) == null) {
                insert("room_users", obj("liveuid", req.p("liveuid"), "uid", req.p("uid")));
            }
            return pl(obj("msg", "ok"));
        });
        route("User.getIsAdmin", req -> pl(obj("isadmin", byField("room_admins", "liveuid", req.p("liveuid")).stream()
                .anyMatch(a -> str(a, "uid").equals(req.p("uid"))) ? "1" : "0")));
        route("Live.getUserLists", req -> {
            JsonArray users = new JsonArray();
            for (JsonObject m : where("room_users", req, "liveuid")) {
                JsonObject u = find("users", "id", str(m, "uid"));
                users.add(obj("id", str(u, "id"), "user_nicename", str(u, "user_nicename"), "avatar", str(u, "avatar"),
                        "signature", str(u, "signature"), "city", str(u, "city")));
            }
            return pl(obj("nums", users.size(), "userlist", users));
        });
        route("Live.createRoom", req -> {
            JsonObject u = login(req.p("uid"), req.p("token"));
            if (u == null) {
                return plFail(700, "请先登录");
            }
            delete("lives", "uid", req.p("uid"));
            String stream = req.p("uid") + "_" + System.currentTimeMillis() / 1000;
            return pl(insert("lives", obj("uid", req.p("uid"), "stream", stream, "tab", "meinv",
                    "title", decode(req.p("title")), "user_nicename", str(u, "user_nicename"), "avatar", str(u, "avatar"),
                    "avatar_thumb", str(u, "avatar_thumb"), "city", req.p("city"), "thumb", "", "nums", "0",
                    "push", "rtmp://push.liveapp.example/live/" + stream, "pull", "rtmp://pull.liveapp.example/live/" + stream)));
        });
        route("Live.stopRoom", req -> {
            if (login(req.p("uid"), req.p("token")) == null) {
                return plFail(700, "请先登录");
            }
            delete("lives", "stream", req.p("stream"));
            delete("room_users", "liveuid", req.p("uid"));
            return pl(obj("msg", "ok"));
        });

        // ---- the live room's chat
        route("Chat.send", req -> {
            JsonObject u = login(req.p("uid"), req.p("token"));
            if (u == null) {
                return plFail(700, "请先登录");
            }
            return pl(insert("chat", obj("room", req.p("room"), "type", req.p("type"), "touid", req.p("touid"),
                    "touname", req.p("touname"), "ct", req.p("ct"), "uid", req.p("uid"), "uname", str(u, "user_nicename"))));
        });
        route("Chat.list", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : where("chat", req, "room")) {
                if (Long.parseLong(str(m, "id")) > req.i("after", 0)) {
                    out.add(m);
                }
            }
            return pl(out);
        });

        // ---- red packets: the sender pays total coins, each taker gets an equal share of what is left
        route("User.releaseRedbag", req -> {
            JsonObject u = login(req.p("uid"), req.p("token"));
            if (u == null) {
                return plFail(700, "请先登录");
            }
            int total = req.i("allTotal", 0);
            int count = req.i("count", 0);
            if (total <= 0 || count <= 0 || req.i("start", 0) <= 0 || req.i("end", 0) <= 0) {
                return plFail(1001, "红包信息不完整");
            }
            if (count > total) {
                return plFail(1002, "每个红包至少1个金币");
            }
            if (Integer.parseInt(str(u, "coin")) < total) {
                return plFail(1003, "余额不足");
            }
            u.addProperty("coin", String.valueOf(Integer.parseInt(str(u, "coin")) - total));
            long now = System.currentTimeMillis();
            long start = now + req.i("start", 0) * 60000L;
            JsonObject bag = insert("redbags", obj("uid", req.p("uid"), "roomId", req.p("roomId"), "total", total,
                    "count", count, "left", total, "left_count", count, "start_time", String.valueOf(start),
                    "end_time", String.valueOf(start + req.i("end", 0) * 60000L)));
            return pl(obj("redbagId", str(bag, "id"), "start_time", str(bag, "start_time"), "end_time", str(bag, "end_time")));
        });
        route("User.redbagInfo", req -> {
            JsonObject bag = find("redbags", "id", req.p("redbagId"));
            if (bag == null) {
                return plFail(1004, "红包不存在");
            }
            JsonObject sender = find("users", "id", str(bag, "uid"));
            return pl(obj("avatar", str(sender, "avatar"), "nickname", str(sender, "user_nicename"),
                    "state", String.valueOf(state(bag, req.p("uid")))));
        });
        route("User.robRedbag", req -> {
            JsonObject u = login(req.p("uid"), req.p("token"));
            if (u == null) {
                return plFail(700, "请先登录");
            }
            JsonObject bag = find("redbags", "id", req.p("redbagId"));
            if (bag == null || state(bag, req.p("uid")) != 1) {
                return plFail(1005, "红包领取失败");
            }
            int left = bag.get("left").getAsInt();
            int leftCount = bag.get("left_count").getAsInt();
            int amount = leftCount == 1 ? left : left / leftCount;
            bag.addProperty("left", left - amount);
            bag.addProperty("left_count", leftCount - 1);
            u.addProperty("coin", String.valueOf(Integer.parseInt(str(u, "coin")) + amount));
            insert("redbag_takes", obj("redbagId", str(bag, "id"), "uid", req.p("uid"), "amount", amount));
            return pl(obj("amount", String.valueOf(amount)));
        });

        // ---- short videos
        route("Video.getVideoList", req -> pl(shown(page(rows("short_videos"), req), req.p("uid"))));
        route("Video.getHomeVideo", req -> pl(shown(page(byField("short_videos", "uid", req.p("touid")), req), req.p("uid"))));
        route("Video.getVideo", req -> {
            JsonObject v = find("short_videos", "id", req.p("videoid"));
            return v == null ? plFail(1006, "视频不存在") : pl(shown(v, req.p("uid")));
        });
        route("Video.addLike", req -> {
            JsonObject v = find("short_videos", "id", req.p("videoid"));
            if (find("users", "id", req.p("uid")) == null || v == null) {
                return plFail(700, "请先登录");
            }
            boolean liked = mark("video_likes", str(v, "id"), req.p("uid"), true);
            v.addProperty("likes", String.valueOf(Integer.parseInt(str(v, "likes")) + (liked ? 1 : -1)));
            return pl(obj("islike", liked ? "1" : "0", "likes", str(v, "likes")));
        });
        route("Video.addStep", req -> {
            JsonObject v = find("short_videos", "id", req.p("videoid"));
            if (find("users", "id", req.p("uid")) == null || v == null) {
                return plFail(700, "请先登录");
            }
            boolean fresh = mark("video_steps", str(v, "id"), req.p("uid"), false);
            JsonObject answer = pl(obj("isstep", 1));
            answer.getAsJsonObject("data").addProperty("msg", fresh ? "踩成功" : "您已经踩过了");
            return answer;
        });
        route("Video.getComments", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : page(byField("video_comments", "videoid", req.p("videoid")), req)) {
                JsonObject row = c.deepCopy();
                row.add("userinfo", userinfo(str(c, "uid")));
                out.add(row);
            }
            return pl(out);
        });
        route("Video.setComment", req -> {
            JsonObject v = find("short_videos", "id", req.p("videoid"));
            if (login(req.p("uid"), req.p("token")) == null || v == null) {
                return plFail(700, "请先登录");
            }
            if (req.p("content").trim().isEmpty()) {
                return plFail(1001, "评论内容不能为空");
            }
            insert("video_comments", obj("videoid", req.p("videoid"), "uid", req.p("uid"), "touid", req.p("touid"),
                    "content", req.p("content"), "commentid", req.p("commentid"), "parentid", req.p("parentid")));
            v.addProperty("comments", String.valueOf(Integer.parseInt(str(v, "comments")) + 1));
            return pl(obj("comments", str(v, "comments")));
        });
        route("Video.addShare", req -> {
            JsonObject v = find("short_videos", "id", req.p("videoid"));
            if (v == null) {
                return plFail(1006, "视频不存在");
            }
            v.addProperty("shares", String.valueOf(Integer.parseInt(str(v, "shares")) + 1));
            return pl(obj("shares", str(v, "shares")));
        });
        route("Video.del", req -> {
            JsonObject v = find("short_videos", "id", req.p("videoid"));
            if (login(req.p("uid"), req.p("token")) == null || v == null || !str(v, "uid").equals(req.p("uid"))) {
                return plFail(1007, "只能删除自己的视频");
            }
            delete("short_videos", "id", req.p("videoid"));
            return pl(obj("msg", "ok"));
        });

        // ---- users: follow (Video pages send a token, the contact list does not) and home page
        route("User.setAttent", req -> {
            if (find("users", "id", req.p("uid")) == null || find("users", "id", req.p("touid")) == null) {
                return plFail(700, "请先登录");
            }
            if (req.p("uid").equals(req.p("touid"))) {
                return plFail(1008, "不能关注自己");
            }
            boolean followed = follow(req.p("uid"), req.p("touid")) == null;
            if (followed) {
                insert("attents", obj("uid", req.p("uid"), "touid", req.p("touid")));
            } else {
                delete("attents", "id", str(follow(req.p("uid"), req.p("touid")), "id"));
            }
            return pl(obj("isattent", followed ? "1" : "0"));
        });
        route("User.getUserHome", req -> {
            JsonObject u = find("users", "id", req.p("touid"));
            return u == null ? plFail(1003, "用户不存在") : pl(obj("id", str(u, "id"), "user_nicename", str(u, "user_nicename"),
                    "avatar", str(u, "avatar"), "signature", str(u, "signature"),
                    "isattention", follow(req.p("uid"), req.p("touid")) == null ? "0" : "1"));
        });

        // ---- background music while broadcasting (admin API)
        route("get_music_list", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : rows("music")) {
                if ((str(m, "musicName") + str(m, "musicAuthor")).contains(req.p("serch"))) {
                    out.add(m);
                }
            }
            return ty(page(out, req));
        });
    }

    private static List<JsonObject> tab(String tab) {
        return byField("lives", "tab", tab);
    }

    private static List<JsonObject> byField(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(table)) {
            if (str(r, field).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    private static JsonObject login(String uid, String token) {
        JsonObject u = find("users", "id", uid);
        return u != null && !token.isEmpty() && token.equals(str(u, "token")) ? u : null;
    }

    private static JsonObject member(String liveuid, String uid) {
        for (JsonObject m : byField("room_users", "liveuid", liveuid)) {
            if (str(m, "uid").equals(uid)) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject follow(String uid, String touid) {
        for (JsonObject a : byField("attents", "uid", uid)) {
            if (str(a, "touid").equals(touid)) {
                return a;
            }
        }
        return null;
    }

    /** 1 can take, 2 all taken, 3 expired, 4 not open yet, 5 taken by uid, 6 taken by uid and all gone. */
    private static int state(JsonObject bag, String uid) {
        boolean gone = bag.get("left_count").getAsInt() == 0;
        for (JsonObject t : byField("redbag_takes", "redbagId", str(bag, "id"))) {
            if (str(t, "uid").equals(uid)) {
                return gone ? 6 : 5;
            }
        }
        long now = System.currentTimeMillis();
        return gone ? 2 : now > Long.parseLong(str(bag, "end_time")) ? 3 : now < Long.parseLong(str(bag, "start_time")) ? 4 : 1;
    }

    /** Adds (uid liked/stepped videoid) when missing; a like present already is taken back. True when added. */
    private static boolean mark(String table, String videoid, String uid, boolean toggle) {
        for (JsonObject m : byField(table, "videoid", videoid)) {
            if (str(m, "uid").equals(uid)) {
                if (toggle) {
                    delete(table, "id", str(m, "id"));
                }
                return false;
            }
        }
        insert(table, obj("videoid", videoid, "uid", uid));
        return true;
    }

    private static JsonObject userinfo(String uid) {
        JsonObject u = find("users", "id", uid);
        return obj("id", uid, "user_nicename", str(u, "user_nicename"), "avatar", str(u, "avatar"), "city", str(u, "city"));
    }

    /** A video as the viewer uid sees it: its author and whether uid likes, stepped on, follows. */
    private static JsonObject shown(JsonObject v, String uid) {
        JsonObject out = v.deepCopy();
        out.add("userinfo", userinfo(str(v, "uid")));
        out.addProperty("islike", has("video_likes", str(v, "id"), uid) ? "1" : "0");
        out.addProperty("isstep", has("video_steps", str(v, "id"), uid) ? 1 : 0);
        out.addProperty("isattent", follow(uid, str(v, "uid")) == null ? "0" : "1");
        return out;
    }

    private static List<JsonObject> shown(List<JsonObject> list, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list) {
            out.add(shown(v, uid));
        }
        return out;
    }

    private static boolean has(String table, String videoid, String uid) {
        for (JsonObject m : byField(table, "videoid", videoid)) {
            if (str(m, "uid").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
