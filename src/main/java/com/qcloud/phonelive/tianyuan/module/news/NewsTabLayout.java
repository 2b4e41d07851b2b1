package com.qcloud.phonelive.tianyuan.module.news;

import android.support.v4.app.Fragment;

import com.qcloud.phonelive.tianyuan.bean.news.NewsChannelBean;
import com.qcloud.phonelive.tianyuan.database.dao.NewsChannelDao;
import com.qcloud.phonelive.tianyuan.main.zhenduan.TyZhenduanFragment;

import java.util.List;

/**
 * 问题解答 (the diagnosis hub's first tab): the selected question channels of the local channel table, which
 * TyZhenduanActivity fills (全部 first), as tabs, one TyWentiFragment each.
 */
public class NewsTabLayout extends TyZhenduanFragment {

    @Override
    protected void loadTabs() {
        List<NewsChannelBean> channels = new NewsChannelDao().query(1);
        String[] names = new String[channels.size()];
        String[] ids = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = channels.get(i).getChannelName();
            ids[i] = channels.get(i).getChannelId();
        }
        showTabs(names, ids);
    }

    @Override
    protected Fragment page(String id) {
        return TyWentiFragment.newInstance(id);
    }
}
