/*
 * Shows a paged, pull-to-refresh list of articles fetched by POST, with an image banner above it.
 * The "sign" argument picks the source: 0 loads articles for the user's district or city, and 2
 * loads the logged-in user's liked items for the module given as "flag". A refresh resets
 * currentPage to 1 and replaces mDatas, while load-more increments the page and appends to it,
 * stepping back when a page comes back empty or a request fails. Becoming visible or submitting a
 * search keyword calls autoRefresh, whose listener sends the request, and each successful article
 * response also reloads the banner. Tapping a row opens TyGuoshuDeACtivity with that item's id,
 * image URL and title.
 */
package com.qcloud.phonelive.tianyuan.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
import com.qcloud.phonelive.tianyuan.bean.GaochanBean;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.videoeditor.TCConstants;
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

public class TyGuoshuFragment extends BaseFragment {
    private ConvenientBanner convenientBanner;
    private List<String> networkImages;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private BaseQuickAdapter<GaochanBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Backing list shared with the adapter built in recycler(). Items are added to and cleared
     * from this same list, so notifyDataSetChanged is enough to redraw the rows.
     */
    private List<GaochanBean.DataBean> mDatas = new ArrayList<>();
    private ImageView sear_ima;

    /**
     * One-based page number sent with every request. The refresh listener resets it to 1,
     * load-more raises it, and parseJsonMore and loadFailed lower it again when that page yields
     * nothing.
     */
    private int currentPage = 1;
    protected boolean isCreated = false;
    Gson gson = new Gson();

    private LunBoBean lunBoBean;
    /**
     * Last parsed response. Both request callbacks and both parseJson methods overwrite it, so it
     * only reflects the most recent reply.
     */
    private GaochanBean bean;


    private String cat = "";
    /**
     * Read from the fragment arguments. The refresh and load-more listeners send a request only
     * for 0 (area articles) or 2 (liked items), and 2 also hides the search icon.
     */
    private int sign = 0;
    /**
     * Sent as the "serch" parameter of list(). onVisible clears it, and the search dialog's
     * callback sets it before refreshing.
     */
    private String search="";
    private SearchFragment searchFragment;

    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private String area;

    /**
     * Runs only for page 1. The list is replaced even when the server returns no items, so an
     * empty result clears the screen. If getData() is null, the NullPointerException reaches the
     * caller's catch block, which calls loadFailed.
     */
    private void parseJsonRefresh(String response) {

        bean = gson.fromJson(response, GaochanBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // Builds a fresh adapter over mDatas and attaches it before the notify below.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();

    }

    /**
     * Runs for pages above 1. Example: if page 3 comes back empty, currentPage goes back to 2, a
     * toast is shown, and the next load-more asks for page 3 again.
     */
    private void parseJsonMore(String response) {

        bean = gson.fromJson(response, GaochanBean.class);

        mDatas.addAll(bean.getData());

        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("\u6700\u540e\u4e00\u6761");
        }
        mRefreshLayout.finishLoadmore();
    }

    /**
     * A failed request steps back a page advanced by load-more and stops both indicators.
     */
    private void loadFailed() {
        // A failed refresh leaves the page at 1, so the counter never drops to 0.
        if (currentPage > 1) {
            currentPage--;
        }
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();
    }

    @Override
    protected void initView() {
        // Marks the view as built so that lazyLoad may start refreshing.
        isCreated = true;
        // Sends the first area request directly, without going through the refresh layout.
        myLocation();
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        convenientBanner = (ConvenientBanner) find(R.id.convenientBanner);
        // The "flag" argument is sent only by shoucang(), as the module of the liked-items query.
        cat = getArguments().getString("flag");
        sign = getArguments().getInt("sign");
        sear_ima = (ImageView) find(R.id.ty_gaochan_search);
        sear_ima.setOnClickListener(this);
        searchFragment = SearchFragment.newInstance();
        if (sign == 2) {
            sear_ima.setVisibility(View.GONE);

        } else {
            convenientBanner.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Chooses the area for the article query. When TCConstants.Address_flag is 1 the district in
     * AppContext is used; otherwise the city stored in TCConstants is used.
     */
    private void myLocation() {
        if (TCConstants.Address_flag == 1) {
            area = AppContext.district;
        } else {
            area = TCConstants.Addres_city;
        }
        list(area);
    }

    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("\u66f4\u65b0\u4e8e MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("\u66f4\u65b0\u4e8e %s"));

        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        // Pull-down, or autoRefresh from lazyLoad, lands here. Only sign 0 and 2 send a request;
        // any other value starts none.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout mRefreshLayout) {
                currentPage = 1;
                if (sign == 0) {
                    myLocation();
                }else if (sign == 2) {
                    shoucang();
                }

            }
        });
        // currentPage is raised before the request, so the request asks for the next page, and the
        // callbacks undo the step if it fails or is empty.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout mRefreshLayout) {
                currentPage++;
                if (sign == 0) {
                    myLocation();
                }else if (sign == 2) {
                    shoucang();
                }

            }
        });
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                // The keyword is kept in search so that list() sends it on the refresh lazyLoad
                // triggers.
                search = keyword;
                lazyLoad();
            }
        });


    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment is shown again, the keyword is cleared before refreshing, so an
        // earlier search does not carry over.
        search="";
        lazyLoad();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void lazyLoad() {
        // Nothing happens until initView has run and the inherited isVisible flag is set.
        // autoRefresh then drives the request through the refresh listener.
        if (!isCreated || !isVisible) {
            return;

        }
        mRefreshLayout.autoRefresh();
    }

    /**
     * Attaches the layout manager and a new adapter bound to mDatas. It is called on every page-1
     * result, so each refresh replaces the adapter.
     */
    private void recycler() {

            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<GaochanBean.DataBean, BaseViewHolder>(R.layout.ty_item_gaochan, mDatas) {
                @Override
                protected void convert(BaseViewHolder helper, final GaochanBean.DataBean item) {
                    if (item == null) {
                        return;
                    }

                    ImageView image = helper.getView(R.id.ty_gaochan_image);
                    // The server's relative pic path is prefixed with the base host, and
                    // backslashes are then turned into slashes. Example: a pic of "up\a.jpg"
                    // becomes ".../up/a.jpg".
                    final String url = "http://admin.portal.example/"+item.getPic();

                    final String newUrl = url.replace("\\","/");
                    GlideApp.with(getActivity()).load(newUrl).error(R.mipmap.erro).into(image);

                    // create_time is turned into a string and passed through DateUtils.timedate
                    // and timeLogic before display.
                    helper.setText(R.id.ty_gaochan_time, DateUtils.timeLogic(DateUtils.timedate(item.getCreate_time() + "")));
                    helper.setText(R.id.ty_gaochan_title, item.getTitle());
                    helper.setText(R.id.item_liulan,"\u6d4f\u89c8\u91cf "+item.getRead_num());

                    helper.setOnClickListener(R.id.ty_gaochan_click, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), TyGuoshuDeACtivity.class);
                            // The detail screen gets the item id under the key "url", together
                            // with the normalized image URL for sharing and the title.
                            intent.putExtra("url", item.getId() + "");
                            intent.putExtra("shareimgurl",newUrl);
                            intent.putExtra("title",item.getTitle());
                            startActivity(intent);
                        }
                    });


                }
            });
        }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Only the search icon is handled here. It opens the search dialog through the child
        // fragment manager.
        if(v.getId() == R.id.ty_gaochan_search){
           searchFragment.show(getChildFragmentManager(),"SearchFragment");
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }


    // Loads the article list for the given area
    private void list(String address) {
        Map<String, String> map = new HashMap<>();
        // Ten items per page. The category sent here is a fixed value, not the "flag" argument.
        map.put("cat", "163");
        map.put("serch",search);
        map.put("page", currentPage + "");
        map.put("num", 10 + "");
        map.put("area",address);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.portal.example/articles", "tian_article_list", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {

                    // The response is parsed here to read the code, and then parsed again inside
                    // parseJsonRefresh or parseJsonMore.
                    bean = gson.fromJson(result, GaochanBean.class);
                    int code = bean.getCode();
                    // The banner is reloaded after every successful parse, whatever the code is,
                    // before the list is updated.
                    luobo();
                    if (code == 200) {
                        // Page 1 replaces the list, also when it is empty. Higher pages append to
                        // it, and an empty one steps the page back.
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }


                    } else {
                        // Any code other than 200 stops both indicators, but the page counter is
                        // left as it is.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    loadFailed();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                loadFailed();
            }
        });
    }

    // Loads the items the logged-in user has liked
    private void shoucang() {
        // Liked items are looked up by the logged-in uid and the module from "flag", ten per page.
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<>();
        map.put("users_id", uid);
        map.put("module", cat);
        map.put("page", currentPage + "");
        map.put("num", 10 + "");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.portal.example/my_zans", "my_zans", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                try {


                    bean = gson.fromJson(result, GaochanBean.class);
                    int code = bean.getCode();
                    // As in list(), an empty page still reaches parseJsonMore. That is where the
                    // end-of-list toast and the page rollback happen.
                    if (code == 200) {
                            if (currentPage == 1) {
                                parseJsonRefresh(result);
                            } else {
                                parseJsonMore(result);

                            }

                    } else {
                        // A code other than 200 stops both indicators without changing
                        // currentPage.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }

                } catch (RuntimeException e) {
                    e.printStackTrace();
                    loadFailed();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                loadFailed();
            }
        });
    }


    /**
     * The two drawables that ConvenientBanner uses for its page dots.
     */
    private int[] indicator = {R.mipmap.dian1, R.mipmap.dian2};
    /**
     * Default banner URLs. luobo() replaces this array with the server's list before lunboview
     * reads it.
     */
    private String[] images = {"http://img2.imgtn.bdimg.com/it/u=3093785514,1341050958&fm=21&gp=0.jpg",
            "http://img2.3lian.com/2014/f2/37/d/40.jpg", "http://d.3987.com/sqmy_131219/001.jpg",
            "http://img2.3lian.com/2014/f2/37/d/39.jpg", "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
            "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg"};
    private int flag = 1;
    private int firstloadlunbo = 1;

    // Loads the banner images
    private void luobo() {
        final Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();


        map.put("interface", String.valueOf(1));

        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.portal.example/get_module_banners", "tian_lunbo", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                try {
                    lunBoBean = gson.fromJson(result, LunBoBean.class);
                    images = new String[lunBoBean.getData().size()];
                    for (int i = 0; i < lunBoBean.getData().size(); i++) {
                        images[i] =  "http://admin.portal.example/" + lunBoBean.getData().get(i).getUrl();
                    }
                    lunboview(lunBoBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }
        });


    }

    /**
     * Wraps images as the page list, turns on the dots and swiping, and starts auto-turning every
     * 2000 ms.
     */
    private void lunboview(final LunBoBean bean) {

        networkImages = Arrays.asList(images);

        convenientBanner.setPointViewVisible(true)
                .setPageIndicator(indicator);

        convenientBanner.setManualPageable(true);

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
                // position indexes the same data list the images were built from, so a tap maps to
                // the module of the banner shown.
                UIHelper.onClickBanner(getActivity(), bean.getData().get(position).getModule());
            }
        });

    }

    /**
     * Page holder for the banner. createView makes one stretched ImageView per holder, and
     * UpdateUI loads the page URL into that same view, so createView must run first.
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
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(context).load(data).into(image_lv);
        }
    }
}
