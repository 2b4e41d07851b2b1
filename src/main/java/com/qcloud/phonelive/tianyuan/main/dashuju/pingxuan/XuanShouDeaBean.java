/*
 * Holds one contestant reply that has no code field, only data. id, name, avatar, description,
 * vote_num, sort and the pic list sit behind getters, while read_num is a public String field.
 * vote_num is an int here but a String in PingxuanDeaBean's contestant list.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan;

import java.util.List;

/**
 * One contestant (user_show): sort is the place in the ranking, pic the pictures sent with the sign-up.
 */
public class XuanShouDeaBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String avatar;
        private String description;
        private int vote_num;
        private int sort;
        /**
         * pic holds one string per picture, in the order the server lists them.
         */
        private List<String> pic;
        public String read_num;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDescription() {
            return description;
        }

        public int getVote_num() {
            return vote_num;
        }

        public int getSort() {
            return sort;
        }

        public List<String> getPic() {
            return pic;
        }
    }
}
