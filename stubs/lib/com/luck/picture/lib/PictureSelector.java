// Stand-in for PictureSelector v2 (com.luck.picture.lib), whose served versions differ: only the members this app calls; it opens no gallery.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** The extra a picking result carries its List of LocalMedia in. */
    private static final String EXTRA_RESULT_MEDIA = "extra_result_media";

    private PictureSelector() {
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector();
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel();
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel();
    }

    /** Would play the video full screen; there is no player here. */
    public void externalPictureVideo(String path) {
    }

    /** Would play the audio; there is no player here. */
    public void externalPictureAudio(String path) {
    }

    /** The media in the result's "extra_result_media" extra, or an empty list. */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Serializable media = data == null ? null : data.getSerializableExtra(EXTRA_RESULT_MEDIA);
        if (media instanceof List) {
            return new ArrayList<>((List<LocalMedia>) media);
        }
        return new ArrayList<>();
    }
}
