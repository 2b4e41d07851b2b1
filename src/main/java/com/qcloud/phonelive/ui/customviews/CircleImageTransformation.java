/*
 * Hands each bitmap to Glide's circleCrop, and identifies itself to Glide's caches by a fixed id,
 * so every instance counts as the same transformation.
 */
package com.qcloud.phonelive.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Crops a picture to a circle (for avatars). */
public class CircleImageTransformation extends BitmapTransformation {

    /**
     * Used by hashCode and, as UTF-8 bytes, in the disk cache key; changing it leaves crops cached
     * under the old id unused.
     */
    private static final String ID = "com.qcloud.phonelive.ui.customviews.CircleImageTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    public CircleImageTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // circleCrop draws the circular result at the requested size, taking its bitmap from the
        // pool.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, which matches the constant hashCode, so Glide can reuse
        // results in memory.
        return o instanceof CircleImageTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Glide folds these bytes into the disk cache key of the transformed result.
        messageDigest.update(ID_BYTES);
    }
}
