package com.qcloud.phonelive.tianyuan;

/**
 * One tile of a grid menu: its name and its picture (a drawable id).
 */
public class MainBean {
    private String name;
    private Integer image;

    public void setName(String name) {
        this.name = name;
    }

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
    }
}
