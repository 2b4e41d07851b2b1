package com.qcloud.phonelive.tianyuan.main.user.fabu;

/**
 * One picture of Gridadapter's grid; a null path shows the app icon.
 */
public class GridBean {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
