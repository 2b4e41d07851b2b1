// Stand-in for ShareSDK (cn.sharesdk), not served on Maven Central: only the members this app calls.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
