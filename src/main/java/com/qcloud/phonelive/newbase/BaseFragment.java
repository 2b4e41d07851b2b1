/*
 * Gives subclasses a fixed setup order. onAttach keeps the context. onCreateView inflates the
 * layout id from setLayout() without attaching it to the container, then runs initView() and then
 * initData(), and returns the view. setUserVisibleHint records the hint and calls onVisible() each
 * time the fragment turns visible.
 */
package com.qcloud.phonelive.newbase;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tianyuan fragments: the layout from setLayout(), then initView() and initData();
 * onVisible() runs each time the fragment becomes the one the user sees in a pager.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View mView;
    protected boolean isVisible;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView is set before initView and initData run, so both can use find(). Called before
        // this line, find() would dereference a null mView.
        mView = inflater.inflate(setLayout(), container, false);
        initView();
        initData();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible keeps the latest hint, whether true or false. onVisible is only called on the
        // switch to visible. A pager may send the hint before onCreateView, so onVisible can run
        // while mView is still null.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        }
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected void onVisible() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id) {
        return (T) mView.findViewById(id);
    }
}
