// Stand-in for PictureSelector v2 (com.luck.picture.lib), whose served versions differ: only the members this app calls; it opens no gallery.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
