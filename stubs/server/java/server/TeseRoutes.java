// Stand-in for the app's back end: the calls of the local specialties, articles, fruit-tree forum, technique videos, seedlings, experts.
package server;

public final class TeseRoutes {
    private TeseRoutes() {
    }

    public static void register() {
    }
}
