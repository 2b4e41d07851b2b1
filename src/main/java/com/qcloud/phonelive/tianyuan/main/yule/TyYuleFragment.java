/*
 * Shows one page of a paged video list in a pull-to-refresh RecyclerView, with a banner carousel
 * above it. A refresh resets currentPage to 1 and a load-more adds 1. The "sign" argument chooses
 * between list() and shoucang(), and both send each response to parseJsonRefresh on page 1 or
 * parseJsonMore after that. lazyLoad() starts the refresh only once the view is created and
 * visible. It is called from initData, onVisible and a search submit, and all of these share the
 * search keyword and currentPage. Each successful list() response also calls luobo(), which
 * reloads the banner images and rebuilds the carousel through lunboview().
 */
package com.qcloud.phonelive.tianyuan.main.yule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.LunBoBean;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.TyWebActivity;
import com.qcloud.phonelive.tianyuan.main.jishu.TyJishuMessActivity;
import com.qcloud.phonelive.utils.UIHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 娱乐
 */
public class TyYuleFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private BaseQuickAdapter<YuleBean.DataBean, BaseViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private List<YuleBean.DataBean> mDatas = new ArrayList<>();
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private int currentPage = 0;
    protected boolean isCreated = false;
    private YuleBean bean;
    private String cat;

    @Override
    protected void initView() {
        isCreated = true;
        mRecyclerView = find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        convenientBanner = find(R.id.convenientBanner);
        // "flag" is the category key set by the hosting pager. It is sent as "cat" by list(), or
        // as "module" by shoucang().
        cat = getArguments().getString("flag");
        // Bundle.getInt returns 0 when the argument is missing, so pages created without "sign"
        // load through list().
        sign = getArguments().getInt("sign");
        module = getArguments().getString("module");
        ser_img = find(R.id.ty_gaochan_search);
        ser_img.setOnClickListener(this);
        // When sign is 2 the search icon is hidden. For any other value the banner is made
        // visible.
        if (sign == 2) {
            ser_img.setVisibility(View.GONE);
        } else {
            convenientBanner.setVisibility(View.VISIBLE);
        }
        searchFragment = SearchFragment.newInstance();
    }

    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This setTimeFormat call replaces the SimpleDateFormat set just above, so the dynamic
        // format is the one in effect.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every refresh starts again from page 1, which is also what makes the response
                // handlers take the parseJsonRefresh path.
                currentPage = 1;
                if (sign == 0) {
                    list();
                } else if (sign == 2) {
                    shoucang();
                }
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request is sent. It is lowered again if the
                // request fails or the page comes back empty, so the next load-more asks for the
                // same page again.
                currentPage += 1;
                if (sign == 0) {
                    list();
                } else if (sign == 2) {
                    shoucang();
                }
            }
        });
        // Does nothing unless the fragment is already visible. Otherwise the first load waits for
        // onVisible.
        lazyLoad();
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                // The keyword is kept in search and sent as "serch" by the refresh that lazyLoad
                // starts.
                search = keyword;
                lazyLoad();
            }
        });
    }

    private void parseJsonRefresh(String result) {
        bean = gson.fromJson(result, YuleBean.class);
        // Replaces the whole list and shows the "hasno" view when the first page is empty.
        mDatas.clear();
        mDatas.addAll(bean.getData());
        if (mDatas.size() > 0) {
            find(R.id.hasno).setVisibility(View.GONE);
        } else {
            find(R.id.hasno).setVisibility(View.VISIBLE);
        }
        // Builds a new adapter on each refresh. It wraps the same mDatas list, so later additions
        // from parseJsonMore show up after notifyDataSetChanged.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    private void parseJsonMore(String result) {
        bean = gson.fromJson(result, YuleBean.class);
        mDatas.addAll(bean.getData());
        // An empty page means the end of the list. Example: if page 3 returns nothing, currentPage
        // goes back to 2, a toast is shown, and the next load-more asks for page 3 again.
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The search keyword is cleared each time the page becomes visible, so a search lasts only
        // until the user moves away and comes back.
        search = "";
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void lazyLoad() {
        if (isCreated && isVisible) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<YuleBean.DataBean, BaseViewHolder>
                (R.layout.ty_item_yule, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final YuleBean.DataBean item) {
                ImageView imageView = helper.getView(R.id.ty_yule_image);
                String url = "http://api.example/" + item.getPic();
                // Turns backslashes in the returned image path into forward slashes before Glide
                // loads it.
                String zifu = url.replace("\\", "/");
                GlideApp.with(getActivity()).load(zifu).error
                        (R.mipmap.erro).into(imageView);
               helper.setText(R.id.ty_yule_time, DateUtils.timedate(item.getCreate_time()+""));
                // The formatted time is written into the view but the view is hidden, so it never
                // shows.
                helper.setVisible(R.id.ty_yule_time, false);
                helper.setText(R.id.ty_yule_title, item.getTitle());
                helper.setOnClickListener(R.id.shipin_click, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Items of type "3" open their URL in TyWebActivity. All other types open
                        // TyJishuMessActivity with the item id and this page's module.
                        if (item.getType().equals("3")) {
                            Intent i = new Intent(getActivity(), TyWebActivity.class);
                            i.putExtra("url", item.getURL());
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getActivity(), TyJishuMessActivity.class);
                            i.putExtra("flag", "" + item.getId());
                            i.putExtra("module", module);
                            startActivity(i);
                        }

                    }
                });
            }
        });

    }

    private Dialog dialog;
    private ImageView back;
    private TextView week, fabu;
    private String userid;
    private ImageView ser_img;
    private String search = "";
    private List<String> networkImages;
    private int sign = 0;
    private ConvenientBanner convenientBanner;
    SearchFragment searchFragment;
    Gson gson = new Gson();

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.ty_gaochan_search:
                // Opens the search dialog through the child fragment manager. Its listener, set in
                // initData, starts a new search.
                searchFragment.show(getChildFragmentManager(), "SearchFragment");
                break;

        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    /**
     * Requests ten items per page for this category, using the current page number and search
     * keyword.
     */
    private void list() {
        Map<String, String> args = new HashMap<String, String>();
        args.put("cat", cat);
        args.put("page", currentPage + "");
        args.put("num", "10");
        args.put("serch", search);
        VolleyRequestUtil.RequestPost(getActivity(), "http://api.example/" + "videos", "video_list", args, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, YuleBean.class);
                    int code = bean.getCode();
                    // The banner is requested again on every successful response, before the code
                    // is checked and on load-more pages too.
                    luobo();
                    if (code == 200) {
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    } else {
                        // Rolls back a failed load-more but never sends the page below 1, so a
                        // failed refresh stays on page 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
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
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Follows the same paging flow as list(), but sends the category as "module" along with the
     * logged-in user id, and does not reload the banner.
     */
    private void shoucang() {
        String userid = AppContext.getInstance().getLoginUid();
        Map<String, String> args = new HashMap<String, String>();
        args.put("module", cat);
        args.put("page", currentPage + "");
        args.put("num", "10");
        args.put("users_id",userid);
        VolleyRequestUtil.RequestPost(getActivity(), "http://api.example/" + "my_zans", "my_zans", args, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, YuleBean.class);
                    int code = bean.getCode();
                    if (code == 200) {
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    } else {
                        if (currentPage > 1) {
                            currentPage--;
                        }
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
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });

    }

    /**
     * These are the starting banner addresses. luobo() replaces them with the server's list before
     * the carousel is built.
     */
    private String[] images = {"http://img2.imgtn.bdimg.com/it/u=3093785514,1341050958&fm=21&gp=0.jpg",
            "http://img2.3lian.com/2014/f2/37/d/40.jpg",
            "http://d.3987.com/sqmy_131219/001.jpg",
            "http://img2.3lian.com/2014/f2/37/d/39.jpg",
            "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
            "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg"};
    /**
     * Gives setPageIndicator the two drawables for the carousel's page dots.
     */
    private int[] indicator = new int[]{R.mipmap.dian1, R.mipmap.dian2};
    private LunBoBean lunBoBean;
    /**
     * This default is replaced in initView by the "module" argument. The same value is sent as
     * "interface" for banners and passed on to the detail screen.
     */
    private String module = "1";

    /**
     * Rebuilds images with one entry per banner, in the server's order. If parsing throws, the
     * exception is only printed: images keeps its old entries and the carousel is not rebuilt.
     */
    private void luobo() {
        Gson gson = new Gson();
        Map<String, String> args = new HashMap<String, String>();
        args.put("interface", module);
        VolleyRequestUtil.RequestPost(getActivity(), "http://api.example/" + "get_module_banners", "tian_lunbo", args, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    lunBoBean = gson.fromJson(result, LunBoBean.class);
                    images = new String[lunBoBean.getData().size()];
                    for (int i = 0; i < lunBoBean.getData().size(); i++) {
                        images[i] = "http://api.example/" + lunBoBean.getData().get(i).getUrl();
                    }
                    lunboview(lunBoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

    private int flag = 1;

    private void lunboview(final LunBoBean bean) {
        // networkImages is built from images, so banner position i matches lunBoBean data item i.
        // This is what lets the click handler index bean.getData() by position.
        networkImages = Arrays.asList(images);
        convenientBanner.setPointViewVisible(true);
        convenientBanner.setPageIndicator(indicator);
        convenientBanner.setManualPageable(true);
        // The carousel turns to the next page every 2000 ms and can still be swiped by hand.
        convenientBanner.startTurning(2000);
        convenientBanner.setPages(new CBViewHolderCreator<NetImageLoadHolder>() {
            @Override
            public NetImageLoadHolder createHolder() {
                return new NetImageLoadHolder();
            }
        }, networkImages);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UIHelper.onClickBanner(getActivity(), bean.getData().get(position).getModule());
            }
        });
    }

    /**
     * Each holder creates one ImageView that stretches to fill the page, and it loads the banner
     * URL into that view in UpdateUI.
     */
    public class NetImageLoadHolder implements Holder<String> {
        private ImageView image_lv;

        @Override
        public ImageView createView(Context context) {
            image_lv = new ImageView(context);
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            return image_lv;
        }

        @Override
        public void UpdateUI(final Context context, final int position, final String data) {
            Glide.with(context).load(data).into(image_lv);
        }
    }
}
