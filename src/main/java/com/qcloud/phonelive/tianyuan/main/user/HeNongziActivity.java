package com.qcloud.phonelive.tianyuan.main.user;

/**
 * The page of a user whose identity is 农资店 (3), opened from posts and comments with the extra "userid":
 * the user page of HeUserActivity.
 */
public class HeNongziActivity extends HeUserActivity {
}
