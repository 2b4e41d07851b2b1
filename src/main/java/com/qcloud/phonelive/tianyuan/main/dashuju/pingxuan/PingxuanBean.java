/*
 * Holds a page of contests, with the reply code and total_num beside the list. Each entry's id,
 * title and pic, plus its people, vote and read counts, have getters only. activity_status is a
 * public field with no getter, so it is read and written directly.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan;

import java.util.List;

/**
 * A page of appraisal contests (appraises, appraise_infos); activity_status 0 = not started, 1 = running, else ended.
 */
public class PingxuanBean {
    private int code;
    /**
     * total_num is kept apart from data, so it can differ from the size of this page's list.
     */
    private int total_num;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getTotal_num() {
        return total_num;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String pic;
        private int people_num;
        private int vote_num;
        private int read_num;
        public int activity_status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public int getPeople_num() {
            return people_num;
        }

        public int getVote_num() {
            return vote_num;
        }

        public int getRead_num() {
            return read_num;
        }
    }
}
