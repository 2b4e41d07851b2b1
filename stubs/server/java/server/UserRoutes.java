// Stand-in for the app's back end: the calls of the user centre (profile, settings, sign-in, feedback, follows, posts, favourites, points).
package server;

public final class UserRoutes {
    private UserRoutes() {
    }

    public static void register() {
    }
}
