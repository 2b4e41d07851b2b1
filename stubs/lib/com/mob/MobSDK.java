// Stand-in for MobSDK (com.mob, ShareSDK's core), not served on Maven Central: only the members this app calls.
package com.mob;

import android.content.Context;

public class MobSDK {

    /** Nothing to set up: the stand-in talks to no Mob server. */
    public static void init(Context context) {
    }
}
