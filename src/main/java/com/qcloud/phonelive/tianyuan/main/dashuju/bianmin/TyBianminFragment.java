/*
 * Shows one page of service phone entries in a pull-to-refresh list. Each row shows a title and
 * two numbers that open the dialer, plus a favourite check box. A refresh sets the page to 1 and a
 * load-more increments it; then the sign argument chooses the category request (sign 0, flag as
 * category, search as keyword) or the user's favourites request (sign 2, flag as module). A page-1
 * reply replaces mDatas and builds a fresh adapter, and later pages append. Loading starts only
 * once the views exist and the fragment is visible; a search or becoming visible starts it again.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.bianmin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TyBianminFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<BianminBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Backing list shared with the adapter; cleared only on a page-1 reply and appended on later
     * pages.
     */
    private List<BianminBean.DataBean> mDatas = new ArrayList<BianminBean.DataBean>();
    private RecyclerView.LayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;

    private BianminBean bean;
    /**
     * Page last requested. Refresh sets it to 1 and load-more adds one; failed or empty load-more
     * replies step it back, so the next attempt asks for the same page again.
     */
    private int currentPage = 0;
    /**
     * Set in initData; lazyLoad uses it to skip loading when onVisible fires before the views
     * exist.
     */
    protected boolean isCreated = false;
    private String flag;
    Gson gson = new Gson();
    private ImageView back, ser_img;
    private TextView fabu, week;
    SearchFragment searchFragment;
    /**
     * search is the keyword sent with the category request, and empty means no filter; it is reset
     * to empty each time the fragment becomes visible.
     */
    private String search = "", userid;
    /**
     * Read from arguments, and Bundle.getInt gives 0 when the key is absent, as for pages built by
     * TyBianminActivity, which selects list(). Value 2 selects the favourites request and hides
     * search; other values load nothing.
     */
    private int sign = 0;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private Dialog dialog;

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    /**
     * Parses the body again, replaces all rows, builds a fresh adapter over mDatas and ends the
     * refresh animation.
     */
    private void parseJsonRefresh(String jsonString) {
        bean = gson.fromJson(jsonString, BianminBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }


    private void parseJsonMore(String jsonString) {
        bean = gson.fromJson(jsonString, BianminBean.class);
        mDatas.addAll(bean.getData());

        // An empty page means the end was reached: currentPage goes back one so the next load-more
        // asks for the same page, e.g. an empty page 4 leaves currentPage at 3.
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage = currentPage-1;
            ToastUtil.showSingletonShort("最后一条");
        }
        //  关闭上下拉
        mRefreshLayout.finishLoadmore();

    }

    @Override
    protected void initView() {
        mRecyclerView = find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        //头部标题区域相关
        ser_img = find(R.id.ty_gaochan_search);
        // flag is the category or module id; getArguments must be non-null, so the fragment has to
        // be created with arguments.
        flag = getArguments().getString("flag");
        sign = getArguments().getInt("sign");

        //设置事件
        ser_img.setOnClickListener(this);
        if (sign == 2) {
            ser_img.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        isCreated = true;
        searchFragment = SearchFragment.newInstance();
        mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView = find(R.id.zixun_recycler_view);
        mRefreshLayout = find(R.id.refreshLayout);
        // The cast needs the layout's refresh header to be a ClassicsHeader.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();

        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This format replaces the one set on the previous line.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1, which makes the reply handler replace rows
                // instead of appending.
                currentPage = 1;
                if (sign == 0) {
                    list();
                } else if (sign == 2) {
                    shou_list();
                }
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request; reply handlers undo it when the page fails or
                // comes back empty.
                currentPage++;
                if (sign == 0) {
                    list();
                } else if (sign == 2) {
                    shou_list();
                }
            }
        });

        // Starts the first load if the fragment is already visible; otherwise onVisible starts it.
        lazyLoad();
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {//搜索事件
            @Override
            public void OnSearchClick(String keyword) {
                // A new keyword reloads through autoRefresh, so it goes out with page 1.
                search = keyword;
                lazyLoad();
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the page becomes visible the keyword is dropped and the list reloads from page
        // 1.
        search = "";
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void lazyLoad() {
        // Both views must exist and the page must be on screen; autoRefresh then runs the refresh
        // listener, so every load goes through the same page-1 path.
        if (!isCreated || !isVisible) {
            return;
        }
        mRefreshLayout.autoRefresh();
    }


    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A new adapter on each refresh, bound to the same mDatas list.
        mAdapter = new BaseQuickAdapter<BianminBean.DataBean, BaseViewHolder>(R.layout.ty_item_bianmin, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final BianminBean.DataBean item) {
                helper.setText(R.id.ty_bianmin_title, item.getTitle() + "");
                helper.setText(R.id.ty_bianmin_phone1, item.getSupervision() + "");
                helper.setText(R.id.ty_bianmin_phone2, item.getOn_duty() + "");
                final CheckBox cb = helper.getView(R.id.ty_bianmin_shoucang);
                // 复用的条目上还挂着上一条的监听，先移除再设置状态
                cb.setOnCheckedChangeListener(null);
                if (item.getZan_status() == 1) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // 失败后复原勾选也会回调这里，那时状态已改回，不再请求
                        if (isChecked != (item.getZan_status() == 1)) {
                            // The new state is recorded before the request, so a later rollback
                            // that calls setChecked finds it matching and sends nothing.
                            item.setZan_status(isChecked ? 1 : 0);
                            // The sign passed is the old state: 1 when unchecking a favourite, 0
                            // when checking one; shoucang uses it for the toast and to restore on
                            // failure.
                            shoucang(item.getId() + "", cb, isChecked ? 0 : 1, item);
                        }
                    }
                });
                helper.setOnClickListener(R.id.ty_bianmin_phone1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is involved.
                        Uri data = Uri.parse("tel:" + item.getSupervision());
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                helper.setOnClickListener(R.id.ty_bianmin_phone2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + item.getOn_duty());
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ty_gaochan_search) {
            searchFragment.show(getChildFragmentManager(), "SearchFragment");
        }


    }

    /**
     * Category request: sends flag as the category, the keyword, the logged-in user id, the page
     * and a page size of 10.
     */
    private void list() {

        String users_id = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap();
        map.put("cat", flag);
        map.put("serch", search);
        map.put("users_id", users_id);
        map.put("page", "" + currentPage);
        map.put("num", "10");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.service.example/help_phone", "tian_help", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, BianminBean.class);
                    // Only code 200 reaches the parsers; any other code stops both animations
                    // without changing the rows or currentPage.
                    if (bean.getCode() == 200) {
                        if (currentPage == 1) {
                            //刷新
                            parseJsonRefresh(result);
                        } else {
                            //更多
                            parseJsonMore(result);
                        }
                    } else {

                        //  关闭上下拉
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                } catch (NullPointerException e) {
                    // A null bean or data list stops both animations and keeps the current rows.
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onMyError(VolleyError arg0) {

                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // Only load-more pages are stepped back; a failed refresh stays at page 1.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();


            }
        });
    }


    /**
     * Favourites request: the same paging as list(), but flag is sent as the module and no keyword
     * is sent.
     */
    private void shou_list() {

        String users_id = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap();
        map.put("module", flag);
        map.put("users_id", users_id);
        map.put("page", "" + currentPage);
        map.put("num", "10");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.service.example/my_zans", "my_zans", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, BianminBean.class);
                    if (bean.getCode() == 200) {
                        if (currentPage == 1) {
                            //刷新
                            parseJsonRefresh(result);
                        } else {
                            //更多
                            parseJsonMore(result);
                        }
                    } else {
                        //  关闭上下拉
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onMyError(VolleyError arg0) {

                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();

            }
        });
    }

    /**
     * Posts only the user id and entry id, so one call serves both adding and removing. sign is
     * the state before the tap, with 1 meaning it was a favourite.
     */
    private void shoucang(String aid, final CheckBox cb, final int sign, final BianminBean.DataBean item) {
        String userid = AppContext.getInstance().getLoginUid();

        Map<String, String> map = new HashMap<String, String>();
        map.put("users_id", userid);
        map.put("id", aid);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.service.example/zan_phone", "ty_shou_phone", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject js = new JSONObject(result);
                    // On code 200 the toast follows sign. On any other code the item and box go
                    // back to the old state; setChecked re-enters the listener, but zan_status
                    // already matches, so no second request is sent.
                    if (js.getString("code").equals("200")) {
                        if (sign == 1) {
                            ToastUtil.showSingletonShort("取消收藏");
                        } else {
                            ToastUtil.showSingletonShort("收藏成功");
                        }
                    } else {
                        item.setZan_status(sign);
                        if (sign == 1) {
                            cb.setChecked(true);
                        } else {
                            cb.setChecked(false);
                        }
                    }
                } catch (JSONException e) {
                    // An unparsable body leaves the new state on both the item and the box.
                    e.printStackTrace();
                }

            }


            @Override
            public void onMyError(VolleyError arg0) {

                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // On a network failure the old state comes back: unchecking a favourite (sign 1)
                // sets zan_status back to 1 and re-checks the box.
                item.setZan_status(sign);
                if (sign == 1) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }

            }
        });

    }
}
