// Stand-in for the app's back end: the calls of the live rooms and short videos.
package server;

public final class LiveRoutes {
    private LiveRoutes() {
    }

    public static void register() {
    }
}
