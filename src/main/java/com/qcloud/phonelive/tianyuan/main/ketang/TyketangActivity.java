/*
 * Switches between three tab pages with a RadioGroup, hiding and showing fragments in one
 * container. A tab click stores its target in gotoIndex, and webCallBack then either moves there
 * or keeps the current page. Each fragment is made on its first visit, tagged "ketang" plus its
 * index, and kept afterwards.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;

/**
 * 农技课堂: tabs 课程 (TyKetangFragment), 直播课堂 (ZhiboKeTangFragment) and 培训考试
 * (PeiXunKeTangWebFragment). Leaving the training page first asks the web page whether it may be
 * left; its answer comes back through webCallBack.
 */
public class TyketangActivity extends BaseActivity {
    private static final int PEIXUN = 2;
    private TYActivityTitle back;
    private RadioGroup tabs;
    private final Fragment[] fragments = new Fragment[3];
    /**
     * Index of the page on screen; it stays -1 until the first call to webCallBack, which
     * doBusiness makes to open page 0.
     */
    private int columnSelectIndex = -1;
    private int gotoIndex = 0;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_ketang;
    }

    @Override
    public void initView(View view) {
        back = $(R.id.ketang_back);
        tabs = $(R.id.ketang_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setOnClickListener(this);
        }
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void widgetClick(View v) {
        gotoIndex = tabs.indexOfChild(v);
        // Only a move from the training page to another tab waits for the web page's answer; every
        // other click, including one on the current tab, switches at once.
        if (columnSelectIndex == PEIXUN && gotoIndex != PEIXUN) {
            ((PeiXunKeTangWebFragment) fragments[PEIXUN]).isCanBack();
        } else {
            webCallBack("1");
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        webCallBack("1");
    }

    /**
     * 网页确认可返回("1")后切换到目标标签，否则留在培训页
     */
    public void webCallBack(String str) {
        // Any answer other than "1" keeps the current page, and checking its button undoes the
        // RadioGroup's own check from the click; asking for the current index again stops at the
        // return below.
        int index = "1".equals(str) ? gotoIndex : columnSelectIndex;
        tabs.check(tabs.getChildAt(index).getId());
        if (index == columnSelectIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                // Fills empty slots with fragments the FragmentManager already holds under their
                // tag, for example after the activity is recreated, so they are hidden or shown
                // rather than added twice.
                fragments[i] = getSupportFragmentManager().findFragmentByTag("ketang" + i);
            }
            if (fragments[i] != null && i != index) {
                ft.hide(fragments[i]);
            }
        }
        if (columnSelectIndex >= 0) {
            ft.hide(fragments[columnSelectIndex]);
        }
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new TyKetangFragment()
                    : index == 1 ? new ZhiboKeTangFragment() : PeiXunKeTangWebFragment.getInstance(new Bundle());
            ft.add(R.id.ketang_content, fragments[index], "ketang" + index);
        } else {
            ft.show(fragments[index]);
        }
        // Allowing state loss lets the switch commit even after the activity's state has been
        // saved, at the cost that the change may not be restored.
        ft.commitAllowingStateLoss();
        columnSelectIndex = index;
    }
}
