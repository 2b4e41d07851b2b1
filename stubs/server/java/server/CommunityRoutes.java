// Stand-in for the app's back end: the calls of the questions and diagnosis, farmers' circle, notifications, posting, business centre.
package server;

public final class CommunityRoutes {
    private CommunityRoutes() {
    }

    public static void register() {
    }
}
