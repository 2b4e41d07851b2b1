// Stand-in for PictureSelector v2 (com.luck.picture.lib), whose served versions differ: only the members this app calls; it opens no gallery.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** A picked file: its path, its compressed copy's path and its MIME type (e.g. "image/jpeg"). */
public class LocalMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private String compressPath;
    private String pictureType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }
}
