package com.qcloud.phonelive.base;

import android.support.v4.app.Fragment;

/**
 * Base of the phonelive fragments: each builds its own view in onCreateView (Butter Knife) and
 * then fills it in initData().
 */
public class BaseFragment extends Fragment {

    public void initData() {
    }
}
