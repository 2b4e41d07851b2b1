package com.qcloud.phonelive.tianyuan.main.user;

/**
 * The page of a user who keeps an agri-supply shop (identity 3): their profile and posts, as for
 * any user.
 */
public class HeNongziActivity extends HeUserActivity {
}
