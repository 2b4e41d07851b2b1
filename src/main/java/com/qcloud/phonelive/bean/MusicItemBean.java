/*
 * Carries a music list response: a status code plus DataBean entries, each a track's name, author
 * and URL, read through lower-camel getters such as getmusicName.
 */
package com.qcloud.phonelive.bean;

import java.util.List;

/** The admin API's get_music_list: background music to play while broadcasting. */
public class MusicItemBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    /**
     * Returns the held list itself; it is null when the response had no data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String musicName;
        private String musicAuthor;
        private String musicURL;

        public String getmusicName() {
            return musicName;
        }

        public String getmusicAuthor() {
            return musicAuthor;
        }

        public String getmusicURL() {
            return musicURL;
        }
    }
}
