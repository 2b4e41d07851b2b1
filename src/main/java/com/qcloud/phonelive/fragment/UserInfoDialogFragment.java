package com.qcloud.phonelive.fragment;

import com.qcloud.phonelive.base.AbsDialogFragment;

/**
 * A user's card in a live room or on a video page. The video pages create it and never show it.
 */
public class UserInfoDialogFragment extends AbsDialogFragment {
}
