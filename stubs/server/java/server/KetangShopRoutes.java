// Stand-in for the app's back end: the calls of the classroom and agri-supply stores.
package server;

public final class KetangShopRoutes {
    private KetangShopRoutes() {
    }

    public static void register() {
    }
}
