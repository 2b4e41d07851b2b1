// Stand-in for the app's back end: the calls of the market and big-data screens (tianyuan/main/dashuju).
package server;

public final class DashujuRoutes {
    private DashujuRoutes() {
    }

    public static void register() {
    }
}
