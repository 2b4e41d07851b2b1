// Stand-in for ShareSDK (cn.sharesdk), not served on Maven Central: only the members this app calls.
package cn.sharesdk.framework;

/** The signed-in account's data; empty, since no sign-in happens here. */
public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
