// Stand-in for the app's back end: the calls of the the home page.
package server;

public final class HomeRoutes {
    private HomeRoutes() {
    }

    public static void register() {
    }
}
