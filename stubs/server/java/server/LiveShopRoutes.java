// Stand-in for the app's back end: the calls of the live shopping (goods, checkout, orders, wallet).
package server;

public final class LiveShopRoutes {
    private LiveShopRoutes() {
    }

    public static void register() {
    }
}
