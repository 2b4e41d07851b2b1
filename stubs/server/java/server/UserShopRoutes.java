// Stand-in for the app's back end: the calls of the user centre (recharge, orders, shop application and goods, agents).
package server;

public final class UserShopRoutes {
    private UserShopRoutes() {
    }

    public static void register() {
    }
}
