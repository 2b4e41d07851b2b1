// Stand-in for the app's back end: one request as a route of the server stand-in sees it.
package server;

import java.util.Map;

public final class Req {
    public final String method;
    public final String path;
    /** Query string, form and multipart params, decoded once (a file part holds "/uploads/<name>"). */
    public final Map<String, String> params;

    Req(String method, String path, Map<String, String> params) {
        this.method = method;
        this.path = path;
        this.params = params;
    }

    /** The param, or "" when absent. */
    public String p(String name) {
        return p(name, "");
    }

    /** The param, or dflt when absent or empty. */
    public String p(String name, String dflt) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? dflt : v;
    }

    public int i(String name, int dflt) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
