package com.qcloud.phonelive.event;

/** The EventBus messages the screens post to each other. */
public class Event {

    /** action 3: go to the pay page; 20 paid, 21 cancelled, 22 pay error (WeChat pay result). */
    public static class CommonEvent {
        public int action;
    }

    /** action "1": an order was confirmed for user uid / uname. */
    public static class SocketEvent {
        public String action;
        public String uid;
        public String uname;
    }

    /** action: the user tapped in a user list (a bean.SimpleUserInfo). */
    public static class UserInfoEvent {
        public Object action;
    }

    /** action "1": the user's profile changed, reload it. */
    public static class ModifyUserInfoEvent {
        public String action;
    }

    /** action "1": AppContext holds a new location. */
    public static class LocationEvent {
        public String action;
    }
}
