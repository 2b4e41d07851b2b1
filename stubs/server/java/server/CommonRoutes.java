// Stand-in for the app's back end: pieces shared by every area of the server stand-in.
package server;

import static server.StandInServer.find;
import static server.StandInServer.obj;
import static server.StandInServer.reply;
import static server.StandInServer.route;
import static server.StandInServer.str;
import static server.StandInServer.ty;

import com.google.gson.JsonObject;

public final class CommonRoutes {
    private CommonRoutes() {
    }

    public static void register() {
        // The privacy policy text (YisiActivity, the login's clause): seed table "config", row name "agreement".
        route("agreement_content", req -> ty(obj("content", str(find("config", "name", "agreement"), "value"))));
        // Static pages the app opens in its web view: seed table "pages", rows {name: "about.html", title, content}.
        route("*.html", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject page = find("pages", "name", name);
            if (page == null) {
                return reply(404, obj("code", 404, "message", "no page " + name));
            }
            return "<html><body><h1>" + str(page, "title") + "</h1><p>" + str(page, "content") + "</p></body></html>";
        });
    }
}
