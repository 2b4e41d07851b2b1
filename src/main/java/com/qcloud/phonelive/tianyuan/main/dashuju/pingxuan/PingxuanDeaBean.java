/*
 * Holds one contest reply: a code and a DataBean that pairs the contest itself, AppraiseBean, with
 * its list of UsersBean contestants. AppraiseBean keeps its core facts private behind getters: id,
 * title, pic, description, start and end times, and the vote, people and read counts. Its other
 * fields are public and read directly.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan;

import java.util.List;

/**
 * One appraisal contest (appraise): the contest and its contestants. maincolor is "r,g,b"; link1..3 are the ids of
 * related contests (0 = none); actype 1 asks sign-ups for a second set of pictures.
 */
public class PingxuanDeaBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AppraiseBean appraise;
        private List<UsersBean> users;

        public AppraiseBean getAppraise() {
            return appraise;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public static class AppraiseBean {
            private int id;
            private String title;
            private String pic;
            private String description;
            private String start_time;
            private String end_time;
            private int vote_num;
            private int people_num;
            private int read_num;
            public String onedaycount;
            public String url;
            public int activity_status;
            /**
             * Each related contest spreads over four fields that share its number: link1 goes with
             * link1pic, link1title and link1img, and likewise for 2 and 3.
             */
            public int link1;
            public int link2;
            public int link3;
            public String link1pic;
            public String link2pic;
            public String link3pic;
            public String link1title;
            public String link2title;
            public String link3title;
            public String link1img;
            public String link2img;
            public String link3img;
            /**
             * Kept as the raw text, so a caller must split it on commas and parse three numbers:
             * "34,139,34" gives red 34, green 139 and blue 34.
             */
            public String maincolor;
            public int actype;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getDescription() {
                return description;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public int getVote_num() {
                return vote_num;
            }

            public int getPeople_num() {
                return people_num;
            }

            public int getRead_num() {
                return read_num;
            }
        }

        public static class UsersBean {
            private int id;
            private int users_id;
            private int sortId;
            private String name;
            private String avatar;
            /**
             * vote_num here is a String, while AppraiseBean.vote_num is an int, so a contestant's
             * votes must be parsed before any arithmetic.
             */
            public String vote_num;

            public int getId() {
                return id;
            }

            public int getUsers_id() {
                return users_id;
            }

            public int getSortId() {
                return sortId;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
