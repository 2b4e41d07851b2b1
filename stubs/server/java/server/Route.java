// Stand-in for the app's back end: one route of the server stand-in (see StandInServer).
package server;

public interface Route {
    /** Answers one request: a JsonElement, Map, List or String (see StandInServer.reply for a status). */
    Object handle(Req req) throws Exception;
}
