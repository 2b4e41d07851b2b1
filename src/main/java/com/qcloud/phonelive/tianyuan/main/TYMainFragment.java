/*
 * Builds and fills the home screen: a top carousel, twelve shortcut buttons, and ten content
 * sections, each with its own banner. The sections are products, prices, technique videos, live
 * streams, classes, community posts, short videos, articles, shop goods and diagnosis questions.
 * Loading is one strictly ordered chain of network requests: user profile, popup settings, unread
 * counts, the top carousel, banner visibility, and then for each section a banner request followed
 * by that section's list. Each list's callback requests the next section's banner, so sections
 * appear one after another rather than in parallel. Fetched items are copied into per-section
 * lists, and a new adapter renders them after each reply. Location events, the city picker and
 * static fields in AppContext and TCConstants carry state between this fragment and other screens.
 */
package com.qcloud.phonelive.tianyuan.main;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.MyBaseQuickAdapter;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.bean.ActiveBean;
import com.qcloud.phonelive.bean.LiveJson;
import com.qcloud.phonelive.event.Event;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.LunBoBean;
import com.qcloud.phonelive.tianyuan.bean.GaochanBean;
import com.qcloud.phonelive.tianyuan.bean.WentiBean;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.interfaces.OnItemPictureClickListener;
import com.qcloud.phonelive.tianyuan.main.dashuju.caijiapingxuan.TyCaijiaPingxuanActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan.TyPingxuanActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.techan.TyTechanActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.tianqi.TianQiDeatailsActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.tianqi.TianqiBean;
import com.qcloud.phonelive.tianyuan.main.fragment.TyGuoshuDeACtivity;
import com.qcloud.phonelive.tianyuan.main.guoshu.TyGuoshuActivity;
import com.qcloud.phonelive.tianyuan.main.jishu.TyJishuMessActivity;
import com.qcloud.phonelive.tianyuan.main.jishu.TyNongJiXueXiActivity;
import com.qcloud.phonelive.tianyuan.main.ketang.KeTangBean;
import com.qcloud.phonelive.tianyuan.main.ketang.TyKetangXiangqingActivity;
import com.qcloud.phonelive.tianyuan.main.ketang.TyketangActivity;
import com.qcloud.phonelive.tianyuan.main.shop.ShopBean;
import com.qcloud.phonelive.tianyuan.main.shop.ShopWebBean;
import com.qcloud.phonelive.tianyuan.main.user.HeNongziActivity;
import com.qcloud.phonelive.tianyuan.main.user.HeUserActivity;
import com.qcloud.phonelive.tianyuan.main.user.bean.User_Bean;
import com.qcloud.phonelive.tianyuan.main.yewu.TyYeWuActivity;
import com.qcloud.phonelive.tianyuan.main.yewu.TyYeWuFaBuActivity;
import com.qcloud.phonelive.tianyuan.main.yewu.TyYeWuYanZhengActivity;
import com.qcloud.phonelive.tianyuan.main.yule.GongXuBean;
import com.qcloud.phonelive.tianyuan.main.yule.GongXuMessageActivity;
import com.qcloud.phonelive.tianyuan.main.yule.TyNongYouQuanActivity;
import com.qcloud.phonelive.tianyuan.main.yule.YuleBean;
import com.qcloud.phonelive.tianyuan.main.zhenduan.CommentExpandAdapter;
import com.qcloud.phonelive.tianyuan.main.zhenduan.TyZhenduanActivity;
import com.qcloud.phonelive.tianyuan.main.zhenduan.ZhenduanMessageActivity;
import com.qcloud.phonelive.tianyuan.main.zhenduan.bean.CommentBean;
import com.qcloud.phonelive.tianyuan.main.zhenduan.bean.CommentDetailBean;
import com.qcloud.phonelive.tianyuan.main.zhongmiao.MainPageZhongMiaoBean;
import com.qcloud.phonelive.tianyuan.main.zhongmiao.TyDaiLiDianPuProductActivity;
import com.qcloud.phonelive.tianyuan.main.zhongmiao.TyZhongmiaoActivity;
import com.qcloud.phonelive.tianyuan.main.zhuanjia.TyZhuanjiaActivity;
import com.qcloud.phonelive.tianyuan.view.CommentExpandableListView;
import com.qcloud.phonelive.tianyuan.view.ImagePreviewActivity;
import com.qcloud.phonelive.tianyuan.view.NineGridTestLayout;
import com.qcloud.phonelive.ui.AllVideoActivity;
import com.qcloud.phonelive.ui.SmallVideoPlayerActivity;
import com.qcloud.phonelive.ui.TCVideoRecordActivity;
import com.qcloud.phonelive.ui.VideoPlayerActivity;
import com.qcloud.phonelive.utils.TYShareUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.qcloud.phonelive.widget.AvatarView;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every tappable view registered in initView uses this fragment as its click listener, so onClick
 * below dispatches on the view id; the ten section loaders, their adapters and their banners share
 * the fields declared here.
 */
public class TYMainFragment extends BaseFragment {
    private ImageView gotop, dingwei, message;
    private NestedScrollView scrollView;
    private TextView number;
    /**
     * The two drawables handed to setPageIndicator on the top carousel and on every section
     * banner, one for each indicator state.
     */
    private int[] indicator = {R.mipmap.dian1, R.mipmap.dian2};
    private ConvenientBanner convenientBanner;
    private ConvenientBanner convenientBannerZhibo;
    private ConvenientBanner convenientBannerVideo;
    private ConvenientBanner convenientBannerNZZM;
    private ConvenientBanner convenientBannerZhenduan;
    private ConvenientBanner convenientBannerCaijia;
    private ConvenientBanner convenientBannerJishu;
    private ConvenientBanner convenientBannerGongxu;
    private ConvenientBanner convenientBannerGaochan;
    private ConvenientBanner convenientBannerShop;
    private ConvenientBanner convenientBannerPeixun;
    /**
     * images is rebuilt as a fresh array for each banner reply, and networkImages wraps it with
     * Arrays.asList. A banner keeps the list it was given even after a later reply replaces these
     * two fields, because the old array is never written again.
     */
    private List<String> networkImages;
    private String[] images;
    private Gson gson = new Gson();

    /**
     * Identity labels, indexed by the server's identity value minus one, so identities 1 to 4 map
     * to the four entries. Identity 3 gives the third label, and the same value sends avatar taps
     * to HeNongziActivity in the row adapters.
     */
    private String[] dengji = {"农友", "农技达人", "农资店", "专家"};

    //////////////////////////直播数据//////////////////////////////
    private BaseQuickAdapter<LiveJson, BaseViewHolder> mAdapterZhibo;
    private RecyclerView mRecyclerViewZhibo;
    private RecyclerView.LayoutManager mLayoutManagerZhibo;
    private List<LiveJson> mDatasZhibo = new ArrayList<>();
    //////////////////////////短视频推荐数据//////////////////////////////
    private BaseQuickAdapter<ActiveBean, BaseViewHolder> mAdapterVideo;
    private RecyclerView mRecyclerViewVideo;
    private RecyclerView.LayoutManager mLayoutManagerVideo;
    private List<ActiveBean> mDatasVideo = new ArrayList<>();
    //////////////////////////牛只鸡猪米面//////////////////////////////
    private BaseQuickAdapter<MainPageZhongMiaoBean.DataBean, BaseViewHolder> mAdapterNZZM;
    private RecyclerView mRecyclerViewNZZM;
    private RecyclerView.LayoutManager mLayoutManagerNZZM;
    private List<MainPageZhongMiaoBean.DataBean> mDatasNZZM = new ArrayList<>();
    //////////////////////////问题诊断//////////////////////////////
    private BaseQuickAdapter<WentiBean.DataBean, BaseViewHolder> mAdapterZhenduan;
    private RecyclerView mRecyclerViewZhenduan;
    private RecyclerView.LayoutManager mLayoutManagerZhenduan;
    private List<WentiBean.DataBean> mDatasZhenduan = new ArrayList<>();
    private WentiBean beanZhenduan;
    /**
     * Comment list views from bound diagnosis rows, keyed by post id as a string, waiting for
     * their comments. getZDPL takes keys from here one at a time, and an entry is removed once its
     * comment request succeeds or fails.
     */
    private Map<String, CommentExpandableListView> explist = new HashMap<>();
    /**
     * Budget for getZDPL calls that find work: each such call takes one off before fetching and
     * stops at zero. Starting at 10, the tenth call returns without fetching, so at most nine
     * comment requests are sent for this fragment instance.
     */
    private int explistcount = 10;
    //////////////////////////市场行情//////////////////////////////
    private BaseQuickAdapter<TianqiBean.DataBean, BaseViewHolder> mAdapterCaijia;
    private RecyclerView mRecyclerViewCaijia;
    private RecyclerView.LayoutManager mLayoutManagerCaijia;
    private List<TianqiBean.DataBean> mDatasCaijia = new ArrayList<>();
    private TianqiBean beanCaijia;
    //////////////////////////技术//////////////////////////////
    private BaseQuickAdapter<YuleBean.DataBean, BaseViewHolder> mAdapterJishu;
    private RecyclerView mRecyclerViewJishu;
    private RecyclerView.LayoutManager mLayoutManagerJishu;
    private List<YuleBean.DataBean> mDatasJishu = new ArrayList<>();
    private YuleBean beanJishu;
    //////////////////////////农友圈//////////////////////////////
    private BaseQuickAdapter<GongXuBean.DataBean, BaseViewHolder> mAdapterGongxu;
    private RecyclerView mRecyclerViewGongxu;
    private RecyclerView.LayoutManager mLayoutManagerGongxu;
    private List<GongXuBean.DataBean> mDatasGongxu = new ArrayList<>();
    private GongXuBean beanGongxu;
    //////////////////////////高产技术//////////////////////////////
    private BaseQuickAdapter<GaochanBean.DataBean, BaseViewHolder> mAdapterGaochan;
    private RecyclerView mRecyclerViewGaochan;
    private RecyclerView.LayoutManager mLayoutManagerGaochan;
    private List<GaochanBean.DataBean> mDatasGaochan = new ArrayList<>();
    private GaochanBean beanGaochan;
    //////////////////////////商城//////////////////////////////
    private BaseQuickAdapter<ShopBean.DataBean, BaseViewHolder> mAdapterShop;
    private RecyclerView mRecyclerViewShop;
    private RecyclerView.LayoutManager mLayoutManagerShop;
    private List<ShopBean.DataBean> mDatasShop = new ArrayList<>();
    //////////////////////////云课堂//////////////////////////////
    private BaseQuickAdapter<KeTangBean.DataBean, BaseViewHolder> mAdapterPeixun;
    private RecyclerView mRecyclerViewPeixun;
    private RecyclerView.LayoutManager mLayoutManagerPeixun;
    private List<KeTangBean.DataBean> mDatasPeixun = new ArrayList<>();
    private KeTangBean beanPeixun;
    /////////////////////////所有lunbo/////////////////////////////
    private LunBoBean bean;
    /**
     * Latest section banner reply; each listLunbo success overwrites it before lunboview uses it.
     */
    private MainLunBoBean lunbobean;
    /**
     * Holds the most recent share sheet; sharedialog makes a new one on every share tap.
     */
    private Dialog dialog;
    private AlertDialog.Builder builder;

    private TextView place;
    /**
     * Province, city and district copied from the last location event. They only seed the city
     * picker, which falls back to a fixed default when shengshi is still empty.
     */
    private String shengshi;
    private String city;
    private String diqu;
    /**
     * Banner visibility per section type. Keys "1" to "10" are filled by getLunboshow, and
     * lunboview shows a section banner only when its value is "1".
     */
    private Map<String, String> lunboshowmap = new HashMap<>();
    /**
     * Profile parsed by callbackZhuanjia when the expert shortcut is tapped.
     */
    private User_Bean user_bean;

    private int sysmsgsount = 0;//系统消息数量
    private int sysmsgsount_nolook = 0;//系统消息未读数量
    private int dtmsgsount = 0;//动态消息数量
    private int dtmsgsount_nolook = 0;//动态消息未读数量

    @Override
    protected void initView() {
        // Registered so onMessageEvent receives location events on the main thread.
        EventBus.getDefault().register(this);
        place = find(R.id.main_weizhi);
        dingwei = find(R.id.main_dingwei);
        convenientBanner = find(R.id.convenientBanner);
        message = find(R.id.main_message);
        number = find(R.id.ty_message_number);
        // The message icon opens notifications behind a login check, and the locate icon opens the
        // city picker; both go through onClick.
        message.setOnClickListener(this);
        dingwei.setOnClickListener(this);

        //////////////////////////////直播//////////////////////////////////////
        mRecyclerViewZhibo = find(R.id.main_zhibo);
        // Live streams use a two-column grid; callbackZhibo keeps at most two streams, so it fills
        // one row.
        mLayoutManagerZhibo = new GridLayoutManager(getActivity(), 2);
        convenientBannerZhibo = find(R.id.main_zhibo_guanggao);
        find(R.id.main_zhibo_more).setOnClickListener(this);
        find(R.id.main_zhibo_start).setOnClickListener(this);
        // These two placeholders stand in for missing streams. callbackZhibo hides them as streams
        // arrive, and tapping one enters the live platform like the more link.
        find(R.id.zhibodefaultimg1).setOnClickListener(this);
        find(R.id.zhibodefaultimg2).setOnClickListener(this);
        //////////////////////////////短视频////////////////////////////////////
        mRecyclerViewVideo = find(R.id.main_video);
        // Recommended videos also use a two-column grid, and callbackVideo keeps at most two of
        // them.
        mLayoutManagerVideo = new GridLayoutManager(getActivity(), 2);
        convenientBannerVideo = find(R.id.main_video_guanggao);
        find(R.id.main_video_more).setOnClickListener(this);
        find(R.id.videodefaultimg).setOnClickListener(this);
        find(R.id.main_video_fabu).setOnClickListener(this);
        //////////////////////////////牛只鸡猪米面////////////////////////////////////
        mRecyclerViewNZZM = find(R.id.main_nzzm);
        mLayoutManagerNZZM = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        convenientBannerNZZM = find(R.id.main_nzzm_guanggao);
        find(R.id.main_nzzm_more).setOnClickListener(this);
        //////////////////////////////问题诊断////////////////////////////////////
        mRecyclerViewZhenduan = find(R.id.main_zhenduan);
        mLayoutManagerZhenduan = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        convenientBannerZhenduan = find(R.id.main_zhenduan_guanggao);
        find(R.id.main_zhenduan_fabu).setOnClickListener(this);
        find(R.id.main_zhenduan_more).setOnClickListener(this);
        ////////////////////////////市场行情//////////////////////////////////////
        mRecyclerViewCaijia = find(R.id.main_caijia);
        mLayoutManagerCaijia = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        convenientBannerCaijia = find(R.id.main_caijia_guanggao);
        find(R.id.main_caijia_more).setOnClickListener(this);
        ///////////////////////////技术////////////////////////////////////////
        mLayoutManagerJishu = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        convenientBannerJishu = find(R.id.main_jishu_guanggao);
        find(R.id.main_jishu_more).setOnClickListener(this);
        ///////////////////////////农友圈////////////////////////////////////////
        mRecyclerViewGongxu = find(R.id.main_gongxu);
        mLayoutManagerGongxu = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        convenientBannerGongxu = find(R.id.main_gongxu_guanggao);
        find(R.id.main_gongxu_more).setOnClickListener(this);
        ///////////////////////////高产技术////////////////////////////////////////
        mRecyclerViewGaochan = find(R.id.main_gaochan);
        mLayoutManagerGaochan = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        convenientBannerGaochan = find(R.id.main_gaochan_guanggao);
        find(R.id.main_gaochan_more).setOnClickListener(this);
        ///////////////////////////商城////////////////////////////////////////
        mRecyclerViewShop = find(R.id.main_shop);
        mLayoutManagerShop = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        convenientBannerShop = find(R.id.main_shop_guanggao);
        find(R.id.main_shop_more).setOnClickListener(this);
        ///////////////////////////云课堂////////////////////////////////////////
        mRecyclerViewPeixun = find(R.id.main_peixun);
        mLayoutManagerPeixun = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        convenientBannerPeixun = find(R.id.main_peixun_guanggao);
        find(R.id.main_peixun_more).setOnClickListener(this);
        ///////////////////////////////////////////////////////////////////////////

        gotop = find(R.id.gotop_img);
        gotop.setOnClickListener(this);
        scrollView = find(R.id.NestedScrollView_id);
        // The twelve shortcut buttons. onClick maps each id to its target screen, and btn3, btn7
        // and btn12 first require a login.
        find(R.id.btn1).setOnClickListener(this);
        find(R.id.btn2).setOnClickListener(this);
        find(R.id.btn3).setOnClickListener(this);
        find(R.id.btn4).setOnClickListener(this);
        find(R.id.btn5).setOnClickListener(this);
        find(R.id.btn6).setOnClickListener(this);
        find(R.id.btn7).setOnClickListener(this);
        find(R.id.btn8).setOnClickListener(this);
        find(R.id.btn9).setOnClickListener(this);
        find(R.id.btn10).setOnClickListener(this);
        find(R.id.btn11).setOnClickListener(this);
        find(R.id.btn12).setOnClickListener(this);

    }


    /**
     * Location updates arrive here through EventBus on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event.LocationEvent event) {
        // Only action "1" is handled. It copies the location AppContext already holds into the
        // picker seed fields, updates the header place, and uploads the position for a logged-in
        // user.
        if (event.action.equals("1")) {

            shengshi = AppContext.province;
            city = AppContext.city;
            diqu = AppContext.district;
            // Address_flag 1 means the user has not picked a district by hand, so the located
            // district is shown. After selectAddress sets the flag to 2, the picked district in
            // Addres_city is shown instead, even when new locations arrive.
            if(TCConstants.Address_flag==1)
                place.setText(diqu);
            else
                place.setText(TCConstants.Addres_city);
            if (AppContext.getInstance().isLogin()) { //判断是否登录
                //上传定位信息
                PhoneLiveApi.uplodplace(AppContext.province, AppContext.city, "" + AppContext.lng, "" + AppContext.lat, AppContext.addressInfo, callbackPlace);
            }
        }
    }

    private void selectAddress() {
        // Without a location yet, the picker opens on a fixed default province, city and district
        // instead of an empty selection.
        if(TextUtils.isEmpty(shengshi))
        {
            shengshi = "山东省";
            city = "潍坊市";
            diqu = "寿光市";
        }
        // The province wheel loops and the city and district wheels do not. Seven rows are
        // visible, and all three levels are shown because onlyShowProvinceAndCity is false.
        CityPicker cityPicker = new CityPicker.Builder(getActivity()).textSize(14)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province(shengshi)
                .city(city)
                .district(diqu)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县（如果设置了两级联动，那么该项返回空）
                String district = citySelected[2];
                //邮编
                String code = citySelected[3];
                //为TextView赋值
                TCConstants.Addres_city =district.trim();
                AppContext.district = district.trim();
                TCConstants.Address_flag = 2;
                place.setText(district.trim());
            }
        });
    }


    @Override
    protected int setLayout() {
        return R.layout.ty_fragment_main;
    }

    @Override
    protected void initData() {

        // The flag lives in AppContext, so the loading chain starts only on the first initData
        // call while that object lives. Later calls skip the whole chain.
        if (AppContext.getInstance().mainFragmentInit == 0) {
            AppContext.getInstance().mainFragmentInit = 1;//是否是第一次加载此页面
            // A logged-in user first fetches their profile. callbackUser then calls getShowPX on
            // success and on error, so both branches reach the same chain.
            if (AppContext.getInstance().isLogin()) {
                PhoneLiveApi.newuser(callbackUser);
            } else {
                getShowPX();
            }
        }

    }

    /**
     * 进入直播通道
     */
    private void EnterLive() {
        if (cameraRight()) {
            // jumpType is set to "zhibo" only when streams were loaded; the live platform activity
            // is started either way.
            if (mDatasZhibo.size() > 0) {
                AppContext.getInstance().jumpType = "zhibo";
            }
            Intent mIntent = new Intent();
            // Fully qualified because this is the live platform activity in
            // com.qcloud.phonelive.ui, not the unqualified MainActivity of this package that
            // EnterShop casts the host to.
            mIntent.setClass(getActivity(), com.qcloud.phonelive.ui.MainActivity.class);
            startActivity(mIntent);
        } else {
            ToastUtil.showSingletonShort("请开启摄像机权限，才能进入直播平台");
        }
    }

    /**
     * 判断是否有发布和认证的权限
     *
     * @param fabu true是进入发布页面 false是进入业务页面
     */
    private void EnterYewu(final boolean fabu) {
        // The server decides which business screen opens. data.upload "2" opens publishing when
        // fabu is true, or the business list otherwise, and "1" opens verification. Any other
        // value, a non-200 code, a network error or a parse failure opens nothing.
        PhoneLiveApi.enterYewuCheck(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // code is read as a string and parsed as an int, so a non-numeric code throws
                    // and ends up in the catch without opening a screen.
                    if (Integer.parseInt(jsonObject.getString("code")) == 200) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1.getString("upload").equals("2")) {
                            if (fabu) {
                                Intent mIntent = new Intent();
                                mIntent.setClass(getActivity(), TyYeWuFaBuActivity.class);
                                startActivity(mIntent);
                            } else {
                                Intent mIntent = new Intent();
                                mIntent.setClass(getActivity(), TyYeWuActivity.class);
                                startActivity(mIntent);
                            }
                        } else if (jsonObject1.getString("upload").equals("1")) {
                            Intent mIntent = new Intent();
                            mIntent.setClass(getActivity(), TyYeWuYanZhengActivity.class);
                            startActivity(mIntent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One intent is made up front, and most cases only set its target class. The question
        // form, the video recorder and the notifications screen build their own intents instead.
        Intent mIntent = new Intent();
        switch (view.getId()) {
            case R.id.gotop_img:
                // fling(0) halts any fling in progress, so smoothScrollTo can carry the view back
                // to the top without being overridden.
                scrollView.fling(0);
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.btn1:
                mIntent.setClass(getActivity(), TyZhenduanActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn2:
                if (cameraRight()) {
                    mIntent.setClass(getActivity(), AllVideoActivity.class);
                    startActivity(mIntent);
                } else {
                    ToastUtil.showSingletonShort("请开启摄像机权限，才能进入视频医院");
                }
                break;
            case R.id.btn3:
                //获取用户是否是已登录状态
                if (AppContext.getInstance().isLogin()) {
                    // callbackZhuanjia receives the profile and chooses between the expert page
                    // and a rules dialog based on the user's identity and referral count.
                    PhoneLiveApi.message(callbackZhuanjia);
                } else {
                    UIHelper.showLoginSelectActivity(getActivity());
                }
                break;
            case R.id.btn4:
                mIntent.setClass(getActivity(), TyGuoshuActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn5 :
                mIntent.setClass(getActivity(), TyNongJiXueXiActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn6:
                EnterLive();
                break;
            case R.id.btn7:
                if (AppContext.getInstance().isLogin()) {
                    mIntent.setClass(getActivity(), TyketangActivity.class);
                    startActivity(mIntent);
                } else {
                    UIHelper.showLoginSelectActivity(getActivity());
                }
                break;
            case R.id.btn8:
                mIntent.setClass(getActivity(), TyZhongmiaoActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn9:
                mIntent.setClass(getActivity(), TyCaijiaPingxuanActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn10:
                mIntent.setClass(getActivity(), TyNongYouQuanActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn11:
                mIntent.setClass(getActivity(), TyTechanActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn12:
                if (AppContext.getInstance().isLogin()) {
                    // false asks EnterYewu for the business list, or for verification if the
                    // server reports upload "1".
                    EnterYewu(false);
                } else {
                    UIHelper.showLoginSelectActivity(getActivity());
                }
                break;
            // The stream placeholders, the live more link, the video placeholder and the video
            // more link all enter the live platform, the same as btn6.
            case R.id.zhibodefaultimg1:
            case R.id.zhibodefaultimg2:
            case R.id.main_zhibo_more:
            case R.id.videodefaultimg:
            case R.id.main_video_more:
                EnterLive();
                break;
            case R.id.main_video_fabu:
                if (AppContext.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), TCVideoRecordActivity.class));

                } else {
                    UIHelper.showLoginSelectActivity(getActivity());
                }
                break;
            case R.id.main_zhenduan_more:
                mIntent.setClass(getActivity(), TyZhenduanActivity.class);
                startActivity(mIntent);
                break;
            case R.id.main_zhenduan_fabu:
                if (AppContext.getInstance().isLogin()) {
                    // The question form gets module "12" and type "wenti"; listZhenduan reads
                    // questions from the same module 12.
                    Intent intent = new Intent(getActivity(), TyTiwenActivity.class);
                    intent.putExtra("module", "12");
                    intent.putExtra("msg_type", "wenti");
                    startActivity(intent);
                } else {
                    UIHelper.showLoginSelectActivity(getActivity());
                }
                break;
            case R.id.main_caijia_more:
                mIntent.setClass(getActivity(), TyCaijiaPingxuanActivity.class);
                startActivity(mIntent);
                break;
            case R.id.main_jishu_more:
                mIntent.setClass(getActivity(), TyNongJiXueXiActivity.class);
                startActivity(mIntent);
                break;
            case R.id.main_gongxu_more:
                mIntent.setClass(getActivity(), TyNongYouQuanActivity.class);
                // The type extra "1" is sent only from this link; btn10 opens the same community
                // screen without it.
                mIntent.putExtra("type", "1");
                startActivity(mIntent);
                break;
            case R.id.main_gaochan_more:
                mIntent.setClass(getActivity(), TyNongJiXueXiActivity.class);
                startActivity(mIntent);
                break;
            case R.id.main_shop_more:
                // An empty goods id is stored, while the per-item taps in recyclerShop pass the
                // tapped goods id.
                EnterShop("");
                break;
            case R.id.main_nzzm_more:
                mIntent.setClass(getActivity(), TyZhongmiaoActivity.class);
                startActivity(mIntent);
                break;
            case R.id.main_peixun_more:
                mIntent.setClass(getActivity(), TyketangActivity.class);
                startActivity(mIntent);
                break;
            case R.id.main_dingwei:
                selectAddress();
                break;
            case R.id.main_message:
                if (AppContext.getInstance().isLogin()) {
                    // The four counters from getMsgNumber go along. onActivityResult reloads them
                    // when the screen finishes with result code 1.
                    Intent intent = new Intent(getActivity(), TyTongzhiActivity.class);
                    intent.putExtra("sysmsgsount",sysmsgsount);
                    intent.putExtra("sysmsgsount_nolook",sysmsgsount_nolook);
                    intent.putExtra("dtmsgsount",dtmsgsount);
                    intent.putExtra("dtmsgsount_nolook",dtmsgsount_nolook);
                    startActivityForResult(intent,1);
                } else {
                    UIHelper.showLoginSelectActivity(getActivity());
                }
                break;
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on resultCode, not requestCode, so any activity started for a result that
        // returns 1 triggers a reload of the badge and counters.
        if(resultCode==1){
            getMsgNumber();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the unread counts are reloaded. GetAD only
        // runs on the first successful count, so the sections are not fetched again.
        if (!hidden) {
            getMsgNumber();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getShowPX() {
        // Fetches the home popup settings. main_show 1 opens the appraisal screen, and main_show 2
        // opens a full-screen ad. getMsgNumber runs after a reply or an error, so the chain always
        // moves on from here.
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/whether_show", "whether_show", null, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (jsonData != null) {
                        // Each field arrives as a string and is parsed to an int. A missing or
                        // non-numeric field throws, which skips the remaining assignments and both
                        // popups, and control falls through to getMsgNumber.
                        AppContext.getInstance().showPingXuanInMain = Integer.parseInt(jsonData.getString("main_show"));
                        AppContext.getInstance().showPingXuanInSub = Integer.parseInt(jsonData.getString("plate_show"));
                        AppContext.getInstance().adTime = Integer.parseInt(jsonData.getString("home_time"));
                        AppContext.getInstance().apTime = Integer.parseInt(jsonData.getString("appraise_time"));
                    } else {
                        // Without a data object, both popups are switched off, while adTime and
                        // apTime keep their earlier values.
                        AppContext.getInstance().showPingXuanInMain = 0;
                        AppContext.getInstance().showPingXuanInSub = 0;
                    }
                    if (AppContext.getInstance().showPingXuanInMain == 1) {
                        // The count guard in AppContext lets the appraisal screen open at most
                        // once while AppContext lives, even if this request is made again;
                        // appraise_id is recorded for that screen first.
                        if (AppContext.getInstance().showPingXuanInMainCount == 0) {
                            AppContext.getInstance().showPingXuanInMainCount = 1;
                            AppContext.getInstance().showPingXuanID = jsonData.getString("appraise_id");
                            Intent mainIntent = new Intent(TYMainFragment.this.getContext(), TyPingxuanActivity.class);
                            startActivity(mainIntent);
                        }
                    } else if (AppContext.getInstance().showPingXuanInMain == 2) {
                        String url = jsonData.getString("main_img");
                        String txt = jsonData.getString("img_href");
                        // ADActivity receives main_img prefixed with the server base as imgurl,
                        // and img_href unchanged as its type extra. This popup has no once-only
                        // guard.
                        Intent mainIntent = new Intent(getActivity(), ADActivity.class);
                        mainIntent.putExtra("imgurl", "http://admin.farmapp.example/" + url);
                        mainIntent.putExtra("type", txt);
                        startActivity(mainIntent);
                    }
                    // plate_show 1 only records the appraisal id in AppContext; nothing opens from
                    // here.
                    if (AppContext.getInstance().showPingXuanInSub == 1) {
                        AppContext.getInstance().showPingXuanID = jsonData.getString("appraise_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called outside the try, so the chain continues even when the reply could not be
                // parsed.
                getMsgNumber();//获取头部未读消息数量
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                getMsgNumber();//获取未读消息数量
            }

        });
    }

    /**
     * Posts the login uid to msgs_num, fills the header badge and the four counters, and on the
     * first success starts the top carousel chain. On a network error only a toast appears and
     * GetAD is not started.
     */
    private  void  getMsgNumber(){
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", uid);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/msgs_num", "tian_message_number", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // The flag lives in AppContext, so only the first successful count reply ever
                // starts GetAD. Later calls from onHiddenChanged or onActivityResult update only
                // the badge and counters.
                if (AppContext.getInstance().mainFirstloadlunbo == 0) {
                    GetAD();
                    AppContext.getInstance().mainFirstloadlunbo = 1;//首页广告
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (jsonData != null) {
                        // count goes straight into the badge, and optInt yields 0 for any missing
                        // field. A reply of data {"count":3} shows 3 and sets all four counters to
                        // 0.
                        String msgNumberStr = jsonObject.optJSONObject("data").optInt("count") + "";
                        number.setText(msgNumberStr);
                        sysmsgsount = jsonObject.optJSONObject("data").optInt("systemmessagesum");
                        sysmsgsount_nolook = jsonObject.optJSONObject("data").optInt("systemmessage1sum");
                        dtmsgsount = jsonObject.optJSONObject("data").optInt("dynamicmessagesum");
                        dtmsgsount_nolook = jsonObject.optJSONObject("data").optInt("dynamicmessage1sum");
                    }
                    else{
                        // A reply without a data object shows 0 in the badge but leaves the four
                        // counters at their previous values.
                        number.setText("0");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // An error leaves the badge as it was.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

    /**
     * Loads the top carousel with interface "2". Each item's relative url gets the server base to
     * form the image list, the banner is set up, and getLunboshow follows. After a network error
     * getLunboshow still runs, so the sections load without the carousel.
     */
    public void GetAD() {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("interface", "2");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/carousel", "carousel", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, LunBoBean.class);
                    images = new String[bean.getData().size()];
                    for (int index = 0; index < bean.getData().size(); index++) {
                        images[index] = "http://admin.farmapp.example/" + bean.getData().get(index).getUrl();
                    }
                    // If parsing throws before this point, the catch swallows it and getLunboshow
                    // is not reached, so the section chain does not start from a successful but
                    // malformed reply.
                    lunboviewMain(bean);
                    getLunboshow();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // The error path skips the carousel but keeps the chain going.
                getLunboshow();

            }
        });

    }

    private void lunboviewMain(final LunBoBean bean) {
        // Arrays.asList wraps the current images array without copying it; images is reassigned to
        // a new array for each banner, so this list stays stable.
        networkImages = Arrays.asList(images);
        convenientBanner.setPointViewVisible(true).setPageIndicator(indicator);
        convenientBanner.setManualPageable(true);
        // Swiping is allowed, and the carousel turns on its own every 6000 ms (3 * 2000), ten
        // times as often as the section banners in lunboview.
        convenientBanner.startTurning(3 * 2000);
        convenientBanner.setPages(new CBViewHolderCreator<NetImageLoadHolder>() {
            @Override
            public NetImageLoadHolder createHolder() {
                return new NetImageLoadHolder();
            }
        }, networkImages);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position indexes the same bean the image URLs came from;
                // UIHelper.onClickBanner receives that item's module and the host activity.
                UIHelper.onClickBanner(TYMainFragment.this.getActivity(), bean.getData().get(position).getModule());

            }
        });
    }

    ////////////////////////////////////////////////////////////////////
    //直播流
    private StringCallback callbackZhibo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // A failed stream request leaves the grid and placeholders untouched and moves the
            // chain on to the classes banner.
            listLunbo(5);
        }

        @Override
        public void onResponse(String s, int i) {
            // checkIsSuccess returns the reply's array or null. Streams are read from the list
            // field of the first array element, and listLunbo(5) follows whether or not any were
            // parsed.
            JSONArray jsonArray = ApiUtils.checkIsSuccess(s);
            if (jsonArray != null) {
                try {
                    mDatasZhibo.clear();
                    JSONObject jo1 = jsonArray.getJSONObject(0);
                    JSONArray dateArr = jo1.getJSONArray("list");
                    for (int j = 0; j < dateArr.length(); j++) {
                        Gson gson = new Gson();
                        LiveJson live = gson.fromJson(dateArr.getJSONObject(j).toString(), LiveJson.class);
                        mDatasZhibo.add(live);
                        // Only the first two streams are kept, matching the two grid cells and the
                        // two placeholders.
                        if (mDatasZhibo.size() >= 2)
                            break;
                    }
                    // Placeholders hide in order: one stream hides the first and two streams hide
                    // both.
                    if (dateArr.length() == 1) {
                        find(R.id.zhibodefaultimg1).setVisibility(View.INVISIBLE);
                    } else if (dateArr.length() == 2) {
                        find(R.id.zhibodefaultimg1).setVisibility(View.INVISIBLE);
                        find(R.id.zhibodefaultimg2).setVisibility(View.INVISIBLE);
                    }
                    // The adapter is rebuilt only when something arrived; an empty list leaves the
                    // previous adapter and the placeholders as they were.
                    if (dateArr.length() > 0)
                        recyclerZhibo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            listLunbo(5);

        }
    };

    /**
     * 推荐视频
     */
    private StringCallback callbackVideo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // A failed video request moves the chain on to the articles banner, leaving the
            // placeholder as it was.
            listLunbo(8);
        }

        @Override
        public void onResponse(String s, int i) {
            // The same success check as for streams, but here each array element is one video.
            JSONArray jsonArray = ApiUtils.checkIsSuccess(s);
            if (jsonArray != null) {
                try {
                    mDatasVideo.clear();
                    Gson gson = new Gson();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String result = jsonArray.getString(j);
                        ActiveBean bean = gson.fromJson(result, ActiveBean.class);
                        mDatasVideo.add(bean);
                        // Breaking after index 1 keeps at most two videos, one grid row.
                        if (j == 1) {
                            break;
                        }
                    }
                    // The placeholder is shown first and hidden again only when at least one video
                    // was parsed, so an empty reply shows it.
                    find(R.id.videodefaultimg).setVisibility(View.VISIBLE);
                    if (mDatasVideo.size() > 0) {
                        find(R.id.videodefaultimg).setVisibility(View.GONE);
                        recyclerVideo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            listLunbo(8);
        }
    };

    //////////////////////////////////////////////////////////////////////////////////

    /*****************************问题诊断 ************************************/
    private void listZhenduan() {
        // Section 10 and the end of the chain: loads the first page of two diagnosis questions
        // (module 12, category 38, empty search) for the login uid. No further banner request
        // follows.
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("module", "12");
        params.put("cat", "38");
        params.put("serch", "");
        params.put("page", "1");
        params.put("num", "2");
        params.put("users_id", uid);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/forums", "tian_forums1", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // On a 200 reply, the list is replaced and a new adapter is built and
                    // notified. Comment loading for each row starts later from the adapter's bind
                    // step, not here.
                    beanZhenduan = gson.fromJson(result, WentiBean.class);
                    if (beanZhenduan.getCode() == 200) {
                        mDatasZhenduan.clear();
                        mDatasZhenduan.addAll(beanZhenduan.getData());

                        recyclerZhenDuan();
                        mAdapterZhenduan.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });


    }

    private void recyclerZhenDuan() {
        mRecyclerViewZhenduan.setLayoutManager(mLayoutManagerZhenduan);
        // Row binding for a diagnosis question. Beyond filling the texts and images, each bound
        // row registers its comment list so getZDPL can fill it.
        mAdapterZhenduan = new MyBaseQuickAdapter<WentiBean.DataBean, BaseViewHolder>(R.layout.ty_item_wenti_inmain, mDatasZhenduan) {
            @Override
            protected void convert(BaseViewHolder holder, final WentiBean.DataBean item) {
                Button button = holder.getView(R.id.wenda_delete);
                TextView idv = holder.getView(R.id.ty_item_zhen_zhiding);
                if (item.getTop_status() == 1) {
                    idv.setVisibility(View.VISIBLE);
                }
                if (AppContext.getInstance().isLogin() && AppContext.getInstance().getLoginUid().equals("" + item.getUsers_id())) {
                    button.setVisibility(View.VISIBLE);
                }
                button.setVisibility(View.INVISIBLE);
                CircleImageView headImage = holder.getView(R.id.ty_item_zhenduan_head);
                TextView djv = holder.getView(R.id.ty_item_zhen_dengji);
                // identity indexes both the badge background and dengji after subtracting one, so
                // it must be at least 1, and at most 4 for dengji; otherwise the row's binding
                // throws.
                djv.setBackgroundResource(TCConstants.background[item.getIdentity() - 1]);
                // The avatar is used as a full URL: backslashes become slashes, but no server base
                // is added, unlike the post pictures below.
                String url = ("" + item.getAvatar()).replace("\\", "/");
                GlideApp.with(getActivity()).load(url).error(R.mipmap.erro).into(headImage);
                holder.setText(R.id.ty_item_zhen_name, "" + item.getNickname());
                char[] charArray = item.getContent().toCharArray();
                holder.setText(R.id.ty_item_zhen_text, "" + item.getContent());
                holder.setText(R.id.ty_item_zhen_place, "(" + item.getArea() + ")");
                holder.setText(R.id.ty_zhen_ping_text, item.getComment_num()+"评论");
                holder.setText(R.id.ty_item_zhen_dengji, dengji[item.getIdentity() - 1] + "/" + item.getIdentity_grade());
                List<String> urlList = new ArrayList<>();
                for (int i = 0; i < item.getPic().size(); i++) {
                    urlList.add("" + Uri.parse(("http://admin.farmapp.example/" + item.getPic().get(i)).replace("\\", "/")));
                }
                headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent callintent = new Intent();
                        // Identity 3 opens HeNongziActivity and every other identity opens
                        // HeUserActivity; both receive the author's id as a string under userid.
                        if (item.getIdentity() == 3) {
                            callintent.setClass(getContext(), HeNongziActivity.class);
                        }else{
                            callintent.setClass(getContext(), HeUserActivity.class);
                        }
                        callintent.putExtra("userid", "" + item.getUsers_id());
                        startActivity(callintent);
                    }
                });


                NineGridTestLayout layout = holder.getView(R.id.l_pictures);
                // Tapping a picture opens the full-screen preview with the whole picture list and
                // both positions. It animates from the tapped view by its transition name, a scene
                // transition that needs API 21, as the annotation marks.
                layout.setListener(new OnItemPictureClickListener() {
                    @RequiresApi(api = 21)
                    @Override
                    public void onItemPictureClick(int index, int position, String imageUrl, List<String> imageList, ImageView imgUrl) {
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageList);
                        intent.putExtra(TCConstants.START_ITEM_POSITION, index);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, position);

                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), imgUrl, imgUrl.getTransitionName());
                        startActivity(intent, options.toBundle());

                    }
                });
                // The grid is given this row's adapter position, so the picture click reports
                // which row it came from.
                layout.setItemPosition(holder.getAdapterPosition());
                layout.setSpacing(5);
                layout.setUrlList(urlList);

                holder.setText(R.id.ty_item_zhonglei, item.getCat_name());
                // times is used as an index into TyTiwenActivity.datasetList, so it must be a
                // valid position in that list.
                holder.setText(R.id.ty_item_dingzhi, TyTiwenActivity.datasetList.get(item.getTimes()));
                holder.setOnClickListener(R.id.item_zhuanfa, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing uses the post id, its text, and the first picture URL, or an
                        // empty string when the post has no pictures.
                        sharedialog(""+item.getId(),item.getContent(),urlList.isEmpty() ? "" : urlList.get(0));
                    }
                });
                // create_time is concatenated into a string and formatted by DateUtils.timedate.
                holder.setText(R.id.ty_item_time, DateUtils.timedate("" + item.getCreate_time()));

                // The row body and the comment count both open the question detail for this post
                // id.
                holder.setOnClickListener(R.id.rl_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startZDA("" + item.getId());
                    }
                });

                holder.setOnClickListener(R.id.ty_zhen_ping_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startZDA("" + item.getId());
                    }
                });

                //设置CommentExpandableListView
                explist.put(""+item.getId(), holder.getView(R.id.detail_page_lv_comment));
                // Each bound row registers its comment view under the post id. Once two rows are
                // registered, or every loaded row is, getZDPL starts; with two posts, binding the
                // second row starts it. Rebinding a row registers it again and can start another
                // round, which explistcount bounds.
                if(explist.size()>=2 || explist.size()>=mDatasZhenduan.size()){
                    getZDPL();
                }

            }
        };

        mRecyclerViewZhenduan.setAdapter(mAdapterZhenduan);

    }

    /**
     * 显示问题大厅详情
     * @param id
     */
    private void startZDA(String id) {
        // Besides the post id under flag, the detail screen receives showSave "1" and msg_type
        // "wenti", the same type the question form receives.
        Intent intent = new Intent(getActivity(), ZhenduanMessageActivity.class);
        intent.putExtra("flag", id);
        intent.putExtra("showSave","1");
        intent.putExtra("msg_type","wenti");
        startActivity(intent);
    }

    /**
     * 底部分享
     */
    private void sharedialog(final String shareid, final String content, final String imgurl){
        // A new bottom sheet is made on every share tap and kept in the dialog field.
        dialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialog, null);
        ImageView shareWechat = view.findViewById(R.id.share_wechat);
        ImageView shareQuan = view.findViewById(R.id.share_quan);
        dialog.setContentView(view);
        // After setContentView, the inflated view's parent is the sheet's container. Measuring
        // with a zero, unspecified spec gives the content's natural height, which becomes the peek
        // height so the sheet opens showing all of its content.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        view.measure(0, 0);
        mDialogBehavior.setPeekHeight(view.getMeasuredHeight());
        //微信分享
        shareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both targets share one link built from type 6 and the post id, along with the
                // post text, AppContext.shareCommonTxt and the image URL; only the platform name
                // differs.
                TYShareUtils.showShare2(Wechat.NAME, getActivity(), content, AppContext.shareCommonTxt, "http://admin.farmapp.example/share?type=6&id=" + shareid, imgurl);
            }
        });
        //微信朋友圈分享
        shareQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TYShareUtils.showShare2(WechatMoments.NAME, getActivity(), content, AppContext.shareCommonTxt, "http://admin.farmapp.example/share?type=6&id=" + shareid, imgurl);
            }
        });

        dialog.show();
    }

    /**
     * Fetches comments for registered rows one at a time. An empty map ends the round without
     * touching the budget. Otherwise the budget drops by one and, if any is left, the first key
     * from the map is fetched; its callback removes that key and calls back here. With posts A and
     * B, the budget goes 10 to 9 for A and 9 to 8 for B, and the next call finds the map empty.
     */
    private void getZDPL() {
        if(explist.size()<=0){
            return;
        }
        // Decremented before the check, so the call that brings the budget to zero sends nothing.
        explistcount--;
        if(explistcount<=0){
            return;
        }
        // Only one key is taken per call, and the next call comes from the response callback, so
        // this path sends comment requests one after another. The HashMap decides which post goes
        // first.
        Iterator<String> it = explist.keySet().iterator();
        if (it.hasNext()) {
            String id = it.next(); // 获得每一个key
            getZDPL(id);

        }
    }


    /**
     * Loads the first two comments for one post and attaches them to that post's registered list
     * view through a new CommentExpandAdapter, with the group arrow removed.
     */
    private void getZDPL(final String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", "1");
        params.put("num", "2");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/get_forum_comment", "get_forum_comment", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    CommentBean list = gson.fromJson(result, CommentBean.class);
                    // Only a 200 reply attaches comments, removes the id and moves on to the next
                    // post.
                    if (list.getCode() == 200) {

                        List<CommentDetailBean> detailGroup = new ArrayList<>();
                        detailGroup .clear();
                        detailGroup.addAll(list.getData());
                        //为expandablelistview添加适配器
                        CommentExpandableListView detail_page_lv_comment = explist.get(id);
                        detail_page_lv_comment.setGroupIndicator(null);
                        CommentExpandAdapter commentExpandAdapter = new CommentExpandAdapter(TYMainFragment.this.getActivity(), detailGroup);
                        detail_page_lv_comment.setAdapter(commentExpandAdapter);
                        commentExpandAdapter.notifyDataSetChanged();
                        explist.remove(id);
                        getZDPL();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A failed request drops this post and tries the next, so one failing post does
                // not block the rest.
                explist.remove(id);
                getZDPL();
            }
        });
    }

    /*****************************牛只鸡猪米面 ************************************/
    private void listNZZM() {
        // Section 1: products for the current area; listLunbo(2) follows the reply or a network
        // error.
        String city = "";
        // The area follows the same rule as the header: the located district while Address_flag is
        // 1, otherwise the district picked in selectAddress.
        if(TCConstants.Address_flag==1)
            city = AppContext.district;
        else
            city = TCConstants.Addres_city;
        Map<String, String> param = new HashMap<>();
        param.put("area", city);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/main_show_products", "main_show_products", param, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    MainPageZhongMiaoBean bean = gson.fromJson(result, MainPageZhongMiaoBean.class);
                    if (bean.getCode() == 200) {
                        mDatasNZZM.clear();
                        mDatasNZZM.addAll(bean.getData());
                        // A non-empty list shows the product block and hides the empty view; an
                        // empty list does the reverse and keeps the previous adapter.
                        if (mDatasNZZM.size() > 0) {
                            recyclerNZZM();
                            mAdapterNZZM.notifyDataSetChanged();
                            find(R.id.hasno).setVisibility(View.GONE);
                            find(R.id.main_nzzm_ly).setVisibility(View.VISIBLE);
                        } else {
                            find(R.id.hasno).setVisibility(View.VISIBLE);
                            find(R.id.main_nzzm_ly).setVisibility(View.GONE);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Reached after handling any 200 or non-200 reply, so the chain continues even
                // when no products came back.
                listLunbo(2);
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                listLunbo(2);
            }
        });
    }

    private void recyclerNZZM() {
        mRecyclerViewNZZM.setLayoutManager(mLayoutManagerNZZM);
        mAdapterNZZM = new MyBaseQuickAdapter<MainPageZhongMiaoBean.DataBean, BaseViewHolder>(R.layout.ty_item_shop, mDatasNZZM) {
            @Override
            protected void convert(BaseViewHolder holder, final MainPageZhongMiaoBean.DataBean item) {
                ImageView image = holder.getView(R.id.ty_gaochan_image);
                // Product images are relative paths, so they get the server base, and backslashes
                // become slashes.
                String url = ("http://admin.farmapp.example/" + item.img).replace("\\", "/");
                GlideApp.with(getActivity()).load(url).error(R.mipmap.erro).into(image);
                holder.setText(R.id.ty_shop_name, item.name);
                holder.setText(R.id.ty_shop_price, item.price);
                // Inventory is blanked because this row layout is shared with shop goods, which
                // fill that field in recyclerShop.
                holder.setText(R.id.ty_shop_inventory, "");
                holder.setText(R.id.ty_shop_intro, "防治:" + item.treat);
                holder.setOnClickListener(R.id.ty_gaochan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到商品界面
                        Intent mainIntent = new Intent(TYMainFragment.this.getContext(), TyDaiLiDianPuProductActivity.class);
                        // The product page receives the item's name, description, image path,
                        // price, phone and link as separate extras rather than an id.
                        mainIntent.putExtra("name", item.name);
                        mainIntent.putExtra("info", item.explain);
                        mainIntent.putExtra("img", item.img);
                        mainIntent.putExtra("price", item.price);
                        mainIntent.putExtra("phone", item.phone);
                        mainIntent.putExtra("url", item.url);
                        startActivity(mainIntent);
                    }
                });
            }
        };

        mRecyclerViewNZZM.setAdapter(mAdapterNZZM);
    }

    private void listCaijia() {
        // Section 2: the first three market price entries of any category (empty cat).
        // listLunbo(3) follows the reply or a network error.
        Map<String, String> param = new HashMap<>();
        param.put("cat", "");
        param.put("page", "1");
        param.put("num", "3");

        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/goods_prices", "tian_hangqing_list", param, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    beanCaijia = gson.fromJson(result, TianqiBean.class);
                    if (beanCaijia.getCode() == 200) {
                        mDatasCaijia.clear();
                        mDatasCaijia.addAll(beanCaijia.getData());
                        // The adapter is rebuilt on every 200 reply and then notified.
                        recyclerCaijia();
                        mAdapterCaijia.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                listLunbo(3);

            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                listLunbo(3);
            }
        });
    }

    private void recyclerCaijia() {
        mRecyclerViewCaijia.setLayoutManager(mLayoutManagerCaijia);
        mAdapterCaijia = new BaseQuickAdapter<TianqiBean.DataBean, BaseViewHolder>(R.layout.ty_item_gaochan, mDatasCaijia) {
            @Override
            protected void convert(BaseViewHolder holder, final TianqiBean.DataBean item) {

                TextView itemllv = holder.getView(R.id.item_liulan);
                // The view-count slot of the shared ty_item_gaochan row is hidden for price items;
                // recyclerGaochan uses it for articles.
                itemllv.setVisibility(View.INVISIBLE);
                ImageView image = holder.getView(R.id.ty_gaochan_image);
                String url = ("http://admin.farmapp.example/" + item.getPic()).replace("\\", "/");

                GlideApp.with(getActivity()).load(url).error(R.mipmap.erro).into(image);
                // create_time is formatted by timedate, and that text is passed through timeLogic
                // for display.
                holder.setText(R.id.ty_gaochan_time, DateUtils.timeLogic(DateUtils.timedate("" + item.getCreate_time())));
                holder.setText(R.id.ty_gaochan_title, item.getTitle());
                holder.setOnClickListener(R.id.ty_gaochan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TianQiDeatailsActivity.class);
                        intent.putExtra("id", "" + item.getId());
                        startActivity(intent);
                    }
                });
            }
        };

        mRecyclerViewCaijia.setAdapter(mAdapterCaijia);

    }

    private void listJishu() {
        // Section 3: four technique videos from all categories with an empty search. listLunbo(4)
        // follows the reply or a network error.
        Map<String, String> param = new HashMap<>();
        param.put("cat", "all");
        param.put("page", "1");
        param.put("num", "4");
        param.put("serch", "");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/videos", "video_list", param, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    beanJishu = gson.fromJson(result, YuleBean.class);
                    if (beanJishu.getCode() == 200) {
                        mDatasJishu.clear();
                        mDatasJishu.addAll(beanJishu.getData());
                        // No adapter notify is needed because recyclerJishu writes directly into
                        // fixed views.
                        recyclerJishu();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                listLunbo(4);
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                listLunbo(4);
            }
        });
    }

    private void recyclerJishu() {
        // Item 0 goes into slot 1, item 1 into slot 2, and so on, across the four fixed image and
        // title pairs. The request asks for four items, matching the four slots.
        ImageView iv=null;
        TextView tv = null;

        // 前四条数据依次填入四个固定位置
        for(int i=0;i<mDatasJishu.size();i++){
            // final so the click listener below can read this item after the loop moves on.
            final YuleBean.DataBean item = mDatasJishu.get(i);
            if(i==0){
                iv = (ImageView) find(R.id.jishu_img1);
                tv = (TextView)find(R.id.jishu_title1);
            }else if(i==1){
                iv = (ImageView) find(R.id.jishu_img2);
                tv = (TextView)find(R.id.jishu_title2);
            }else if(i==2){
                iv  = (ImageView) find(R.id.jishu_img3);
                tv = (TextView)find(R.id.jishu_title3);
            }else if(i==3){
                iv  = (ImageView) find(R.id.jishu_img4);
                tv = (TextView)find(R.id.jishu_title4);
            }
            // Thumbnails get the server base with backslashes turned into slashes, as in the other
            // sections.
            String url = ("http://admin.farmapp.example/" + item.getPic()).replace("\\", "/");
            GlideApp.with(getActivity()).load(url).error(R.mipmap.erro).into(iv);
            tv.setText(item.getTitle());
            iv.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Type "3" is a web link opened in TyWebActivity with
                                          // the item's URL. Any other type opens the technique
                                          // detail with the id and module "1".
                                          if (item.getType().equals("3")) {
                                              Intent intent = new Intent(getActivity(), TyWebActivity.class);
                                              intent.putExtra("url", item.getURL());
                                              startActivity(intent);
                                          } else {
                                              Intent intent = new Intent(getActivity(), TyJishuMessActivity.class);
                                              intent.putExtra("flag", ""+item.getId());
                                              intent.putExtra("module", "1");
                                              startActivity(intent);
                                          }
                                      }
                                  });
        }

    }

    /**
     * Section 4: the reply goes to callbackZhibo, which moves on with listLunbo(5).
     */
    private void listZhibo() {
        //获取正在直播的人
        PhoneLiveApi.requestAllZhiBo(callbackZhibo);
    }


    private void recyclerZhibo() {
        mRecyclerViewZhibo.setLayoutManager(mLayoutManagerZhibo);
        // Binds one stream cell: nickname, city, viewer count, avatar and cover, with taps on the
        // cover opening the player.
        mAdapterZhibo = new BaseQuickAdapter<LiveJson, BaseViewHolder>(R.layout.item_hot_user, mDatasZhibo) {
            @Override
            protected void convert(BaseViewHolder holder, final LiveJson live) {
                holder.setText(R.id.tv_live_nick, live.user_nicename);
                holder.setText(R.id.tv_live_local, live.city);

                ImageView image = holder.getView(R.id.iv_live_user_head);
                GlideApp.with(getActivity()).load(live.avatar_thumb).error(R.mipmap.erro).into(image);
                holder.setText(R.id.tv_live_usernum, live.nums);

                ImageView imagepic = holder.getView(R.id.iv_live_user_pic);
                GlideApp.with(getActivity()).load(live.thumb).error(R.mipmap.erro).into(imagepic);
                TextView textview = holder.getView(R.id.tv_hot_room_title);
                // Streams with an empty title show a fixed placeholder title instead.
                textview.setText("未命名直播标题");
                if (!TextUtils.isEmpty(live.title)) {
                    textview.setText(live.title);
                }
                imagepic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The player receives the whole LiveJson of the tapped stream.
                        if (cameraRight()) {
                            VideoPlayerActivity.startVideoPlayerActivity(TYMainFragment.this.getContext(), live);

                        } else {
                            ToastUtil.showSingletonShort("请开启摄像机权限，才能进入直播平台");
                        }
                    }
                });

            }
        };
        mRecyclerViewZhibo.setAdapter(mAdapterZhibo);
    }

    /**
     * Section 7: the reply goes to callbackVideo, which moves on with listLunbo(8).
     */
    private void listVideo() {
        //获取推荐视频
        PhoneLiveApi.getRecommendVideo(callbackVideo);


    }


    private void recyclerVideo() {
        mRecyclerViewVideo.setLayoutManager(mLayoutManagerVideo);
        mAdapterVideo = new BaseQuickAdapter<ActiveBean, BaseViewHolder>(R.layout.item_video_user, mDatasVideo) {
            @Override
            protected void convert(BaseViewHolder holder, final ActiveBean live) {

                ImageView image = holder.getView(R.id.cover);
                // A placeholder rather than an error image is set for covers, so the fallback
                // shows while the cover loads. mContext here is the adapter's own context.
                GlideApp.with(mContext).load(live.getThumb()).placeholder(R.mipmap.erro).into(image);
                AvatarView avatarView = holder.getView(R.id.item_tv_head);
                avatarView.setAvatarUrl(live.getUserinfo().getAvatar());
                TextView textView = holder.getView(R.id.tv_laud_num);
                textView.setText(live.getComments());
                TextView textView1 = holder.getView(R.id.tv_title);
                textView1.setText(live.getTitle());
                TextView textView2 = holder.getView(R.id.name);
                textView2.setText(live.getUserinfo().getUser_nicename());
                // textView2 is reused for the location view once the nickname has been set.
                textView2 = holder.getView(R.id.tv_weizhi);
                textView2.setText(live.getUserinfo().getCity());

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The small player receives the whole ActiveBean of the tapped video.
                        SmallVideoPlayerActivity.startSmallVideoPlayerActivity(mContext, live);
                    }
                });
            }
        };

        mRecyclerViewVideo.setAdapter(mAdapterVideo);
    }

    ////////////////////////////////////////////////////////////////////

    private void listPeixun() {
        // Section 5: two classroom videos from all categories with an empty search. listLunbo(6)
        // follows the reply or a network error.
        Map<String, String> param = new HashMap<>();
        param.put("cat", "all");
        param.put("serch", "");
        param.put("page", "1");
        param.put("num", "2");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/get_classroom_videos", "ty_ketang_list", param, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    beanPeixun = gson.fromJson(result, KeTangBean.class);
                    if (beanPeixun.getCode() == 200) {
                        mDatasPeixun.clear();
                        mDatasPeixun.addAll(beanPeixun.getData());
                        recyclerPeixun();
                        mAdapterPeixun.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                listLunbo(6);
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                listLunbo(6);

            }
        });
    }

    private void recyclerPeixun() {
        mRecyclerViewPeixun.setLayoutManager(mLayoutManagerPeixun);
        mAdapterPeixun = new BaseQuickAdapter<KeTangBean.DataBean, BaseViewHolder>(R.layout.ty_item_ketang, mDatasPeixun) {
            @Override
            protected void convert(BaseViewHolder holder, final KeTangBean.DataBean item) {
                ImageView image = holder.getView(R.id.ty_ketang_image);
                TextView moneyview = holder.getView(R.id.ty_ketang_money);
                // Price 0 shows the free label in the title colour. Any other price shows in
                // orange after the diamond label, so 30 becomes "钻石30".
                if (item.getPrice() == 0) {
                    moneyview.setTextColor(getResources().getColor(R.color.ty__title));
                    moneyview.setText("免费");
                } else {
                    moneyview.setTextColor(getResources().getColor(R.color.orange));
                    moneyview.setText("钻石" + item.getPrice());
                }
                String url = ("http://admin.farmapp.example/" + item.getPic()).replace("\\", "/");
                holder.setText(R.id.ty_gaochan_jiang, "" + item.getAuthor());
                holder.setText(R.id.ty_ketang_title, item.getTitle());
                GlideApp.with(getActivity()).load(url).error(R.mipmap.erro).into(image);
                holder.setOnClickListener(R.id.ty_ketang_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Class details need a login; without one, the login selection opens.
                        if (AppContext.getInstance().isLogin()) {
                            Intent intent = new Intent(getActivity(), TyKetangXiangqingActivity.class);
                            intent.putExtra("id", "" + item.getId());
                            startActivity(intent);
                        } else {
                            UIHelper.showLoginSelectActivity(getActivity());
                        }
                    }
                });
            }
        };
        mRecyclerViewPeixun.setAdapter(mAdapterPeixun);
    }

    /***************************首页农友圈****************************/
    private void listGongxu() {
        // Section 6: three community posts from module 22, category 159, sent with the uid and the
        // current latitude and longitude. listLunbo(7) follows the reply or a network error.
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("module", "22");
        params.put("cat", "159");
        params.put("serch", "");
        params.put("page", "1");
        params.put("num", "3");
        params.put("users_id", uid);
        params.put("lat", AppContext.lat);
        params.put("lon", AppContext.lng);

        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/forums", "tian_forums4", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    beanGongxu = gson.fromJson(result, GongXuBean.class);
                    if (beanGongxu.getCode() == 200) {
                        mDatasGongxu.clear();
                        mDatasGongxu.addAll(beanGongxu.getData());
                        recyclerGongxu();
                        mAdapterGongxu.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                listLunbo(7);
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                listLunbo(7);

            }
        });
    }

    private void recyclerGongxu() {
        mRecyclerViewGongxu.setLayoutManager(mLayoutManagerGongxu);
        mAdapterGongxu = new MyBaseQuickAdapter<GongXuBean.DataBean, BaseViewHolder>(R.layout.ty_item_gongxu, mDatasGongxu) {
            @Override
            protected void convert(BaseViewHolder holder, final GongXuBean.DataBean item) {
                Button button = holder.getView(R.id.wenda_delete);
                TextView idv = holder.getView(R.id.ty_item_zhen_zhiding);
                if (item.getTop_status() == 1) {
                    idv.setVisibility(View.VISIBLE);
                }
                if (AppContext.getInstance().isLogin() && AppContext.getInstance().getLoginUid().equals("" + item.getUsers_id())) {
                    button.setVisibility(View.VISIBLE);
                }
                button.setVisibility(View.INVISIBLE);
                TextView djv = holder.getView(R.id.ty_item_zhen_dengji);
                djv.setBackgroundResource(TCConstants.background[item.getIdentity() - 1]);
                CircleImageView headImage = holder.getView(R.id.ty_item_zhenduan_head);
                NineGridTestLayout layout = holder.getView(R.id.l_pictures);

                CheckBox checkBox = holder.getView(R.id.ty_zhen_dianzan);
                // The like box is hidden, but it is still set to checked when like_status is 1.
                checkBox.setVisibility(View.GONE);
                if (item.getLike_status() == 1)
                    checkBox.setChecked(true);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent callintent = new Intent();
                        if (item.getIdentity() == 3) {
                            callintent.setClass(getContext(), HeNongziActivity.class);
                        }else{
                            callintent.setClass(getContext(), HeUserActivity.class);
                        }
                        callintent.putExtra("userid", "" + item.getUsers_id());
                        startActivity(callintent);
                    }
                });
                String url = ("" + item.getAvatar()).replace("\\", "/");
                holder.setText(R.id.ty_item_time, DateUtils.timedate("" + item.getCreate_time()));
                holder.setText(R.id.ty_item_zhen_dengji, dengji[item.getIdentity() - 1] + "/" + item.getIdentity_grade());
                holder.setText(R.id.ty_zhen_ping_text, item.getComment_num() + "评论");
                GlideApp.with(getActivity()).load(url).error(R.mipmap.erro).into(headImage);
                holder.setText(R.id.ty_item_zhen_name, "" + item.getNickname());
                holder.setText(R.id.ty_item_zhen_text, "" + item.getContent());
                holder.setText(R.id.ty_item_zhen_place, "(" + item.getArea() + ")");
                // cat "159" is labelled supply, "162" demand, and anything else second-hand; the
                // prefix before newText changes to match. compareTo == 0 acts as an equality test.
                if(item.getCat().compareTo("159") == 0){
                    holder.setText(R.id.gongxutype, "商品供应");
                    holder.setText(R.id.gongxutext, "提供:" + item.getNewText());
                }else if(item.getCat().compareTo("162") == 0){
                    holder.setText(R.id.gongxutype, "商品需求");
                    holder.setText(R.id.gongxutext, "需求:"+item.getNewText());
                }else{
                    holder.setText(R.id.gongxutype, "二手闲置");
                    holder.setText(R.id.gongxutext, "定价:"+item.getNewText());
                }

                List<String> urlList = new ArrayList<>();
                for (int i = 0; i < item.getPic().size(); i++) {
                    urlList.add("" + Uri.parse(("http://admin.farmapp.example/" + item.getPic().get(i)).replace("\\", "/")));
                }
                layout.setListener(new OnItemPictureClickListener() {
                    @RequiresApi(api = 21)
                    @Override
                    public void onItemPictureClick(int index, int position, String imageUrl, List<String> imageList, ImageView imgUrl) {
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageList);
                        intent.putExtra(TCConstants.START_ITEM_POSITION, index);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, position);

                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), imgUrl, imgUrl.getTransitionName());
                        startActivity(intent, options.toBundle());
                    }
                });
                layout.setSpacing(5);
                layout.setUrlList(urlList);
                holder.setOnClickListener(R.id.item_zhuanfa, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sharedialog(""+item.getId(),item.getContent(),urlList.isEmpty() ? "" : urlList.get(0));
                    }
                });
                holder.setOnClickListener(R.id.zhenduan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row body and the comment count both open GongXuMessageActivity with
                        // the post id, its category and newText.
                        startZDA_GX("" + item.getId(),item.getCat(),item.getNewText());
                    }
                });
                holder.setOnClickListener(R.id.ty_zhen_ping_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startZDA_GX("" + item.getId(),item.getCat(),item.getNewText());
                    }
                });
            }
        };

        mRecyclerViewGongxu.setAdapter(mAdapterGongxu);
    }

    private void startZDA_GX(String id,String cat,String newText) {
        Intent intent = new Intent(getActivity(), GongXuMessageActivity.class);
        intent.putExtra("flag", id);
        intent.putExtra("cat", cat);
        intent.putExtra("newtext", newText);
        startActivity(intent);
    }

    /*************************高产技术*********************************/
    private void listGaochan() {
        // Section 8: three articles of category 1 for the same area rule listNZZM uses.
        // listLunbo(9) follows the reply or a network error.
        String city = "";
        if(TCConstants.Address_flag==1)
            city = AppContext.district;
        else
            city = TCConstants.Addres_city;
        Map<String, String> param = new HashMap<>();
        param.put("cat", "1");
        param.put("serch", "");
        param.put("page", "1");
        param.put("num", "3");
        param.put("area", city);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/articles", "tian_article_list", param, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    beanGaochan = gson.fromJson(result, GaochanBean.class);
                    if (beanGaochan.getCode() == 200) {
                        mDatasGaochan.clear();
                        mDatasGaochan.addAll(beanGaochan.getData());
                        recyclerGaochan();
                        mAdapterGaochan.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                listLunbo(9);
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                listLunbo(9);
            }
        });
    }

    private void recyclerGaochan() {
        mRecyclerViewGaochan.setLayoutManager(mLayoutManagerGaochan);
        mAdapterGaochan = new BaseQuickAdapter<GaochanBean.DataBean, BaseViewHolder>(R.layout.ty_item_gaochan, mDatasGaochan) {
            @Override
            protected void convert(BaseViewHolder holder, final GaochanBean.DataBean item) {
                // Null entries in the reply are skipped, leaving that row unbound.
                if(item==null){
                    return;
                }
                ImageView image = holder.getView(R.id.ty_gaochan_image);
                // final because the click listener below also passes this full URL to the detail
                // screen for sharing.
                final String url = ("http://admin.farmapp.example/" + item.getPic()).replace("\\", "/");
                GlideApp.with(getActivity()).load(url).error(R.mipmap.erro).into(image);
                holder.setText(R.id.ty_gaochan_time, DateUtils.timeLogic(DateUtils.timedate("" + item.getCreate_time())));
                holder.setText(R.id.ty_gaochan_title, item.getTitle());
                holder.setText(R.id.item_liulan, "浏览量 " + item.getRead_num());
                holder.setOnClickListener(R.id.ty_gaochan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转
                        Intent intent = new Intent(getActivity(), TyGuoshuDeACtivity.class);
                        // The article id is sent under the url extra, together with the full image
                        // URL for sharing and the title.
                        intent.putExtra("url", "" + item.getId());
                        intent.putExtra("shareimgurl", url);
                        intent.putExtra("title", item.getTitle());
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerViewGaochan.setAdapter(mAdapterGaochan);
    }
    /************************商城*********************************/
    private void listShop() {
        // Section 9: three goods for the uid, near the current coordinates, using limit instead of
        // num. listLunbo(10) follows the reply or a network error.
        Map<String, String> params = new HashMap<>();
        params.put("serch", "");
        params.put("page", "1");
        params.put("limit", "3");
        params.put("uid", AppContext.getInstance().getLoginUid());
        params.put("lat", AppContext.lat);
        params.put("lon", AppContext.lng);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/group_good_goods", "group_good_goods", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    ShopWebBean bean = gson.fromJson(result, ShopWebBean.class);
                    // This endpoint signals success with code 10001, not the 200 used elsewhere,
                    // and nests items under data.list.
                    if (bean.code == 10001) {
                        mDatasShop.clear();
                        for(int i=0;i<bean.data.list.size();i++){
                            ShopWebBean.DataBean div = bean.data.list.get(i);
                            // Each web item is copied field by field into a ShopBean.DataBean, the
                            // type the shop row adapter renders.
                            ShopBean.DataBean data = new ShopBean.DataBean();
                            data.img=div.img;
                            data.distance=div.distance;
                            data.goodsId=div.goodsId;
                            data.intro=div.intro;
                            data.inventory=div.inventory;
                            data.name=div.name;
                            data.price=div.price;
                            mDatasShop.add(data);
                        }
                        recyclerShop();
                        mAdapterShop.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                listLunbo(10);
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                listLunbo(10);
            }
        });
    }

    private void recyclerShop() {
        mRecyclerViewShop.setLayoutManager(mLayoutManagerShop);
        mAdapterShop = new MyBaseQuickAdapter<ShopBean.DataBean, BaseViewHolder>(R.layout.ty_item_shop, mDatasShop) {
            @Override
            protected void convert(BaseViewHolder holder, final ShopBean.DataBean item) {
                ImageView image = holder.getView(R.id.ty_gaochan_image);
                // Shop images are used as full URLs, with no server base added.
                String url = ("" + item.img).replace("\\", "/");
                GlideApp.with(getActivity()).load(url).error(R.mipmap.erro).into(image);
                holder.setText(R.id.ty_shop_name, item.name);
                holder.setText(R.id.ty_shop_intro, item.intro);
                holder.setText(R.id.ty_shop_price, "价格：￥" + item.price);
                holder.setText(R.id.ty_shop_inventory, "库存：" + item.inventory);

                holder.setOnClickListener(R.id.ty_gaochan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the shop on the tapped item's goods id.
                        EnterShop(item.goodsId);
                    }
                });
            }
        };
        mRecyclerViewShop.setAdapter(mAdapterShop);
    }

    /**
     * Records in AppContext that the shop should open, and on which goods id. It then asks the
     * host activity, cast to this package's MainActivity, to show fragment index 3; any other host
     * makes the cast throw.
     */
    private void EnterShop(String goodsid) {
        AppContext.getInstance().enterShop = 1;
        AppContext.getInstance().enterShop_goodsid = goodsid;
        ((MainActivity)getActivity()).showFragment(3);
    }

    /*************************所有轮播 *******************************/
    private void listLunbo(int module) {
        // Requests one section's banner: modules 1 to 10 are sent as the type of the same number,
        // and any other value sends no type. A 200 reply goes to lunboview, which shows the banner
        // and loads the section.
        Map params = new HashMap<>();
        switch (module) {
            case 1:
                params.put("type", "1");
                break;
            case 2:
                params.put("type", "2");
                break;
            case 3:
                params.put("type", "3");
                break;
            case 4:
                params.put("type", "4");
                break;
            case 5:
                params.put("type", "5");
                break;
            case 6:
                params.put("type", "6");
                break;
            case 7:
                params.put("type", "7");
                break;
            case 8:
                params.put("type", "8");
                break;
            case 9:
                params.put("type", "9");
                break;
            case 10:
                params.put("type", "10");
                break;
        }
        // Posted with the raw map built above.
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/show_banners", "show_banners", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    lunbobean = gson.fromJson(result, MainLunBoBean.class);
                    // On a 200 reply lunboview starts the section list; any other code skips the
                    // banner and listNext starts the same section.
                    if (lunbobean.getCode() == 200) {
                        lunboview(lunbobean);
                    } else {
                        listNext(module);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // A network error also skips the banner and loads the section directly, so one
                // failed banner does not stop the chain.
                listNext(module);
            }
        });

    }

    /**
     * Maps a banner type to the section list it comes before. Each list's callback then requests
     * the next type, so sections load in this order: 1 products, 2 prices, 3 techniques, 4 live, 5
     * classes, 6 community, 7 videos, 8 articles, 9 shop, 10 diagnosis.
     */
    private void listNext(int module) {
        switch (module) {
            case 1: listNZZM(); break;
            case 2: listCaijia(); break;
            case 3: listJishu(); break;
            case 4: listZhibo(); break;
            case 5: listPeixun(); break;
            case 6: listGongxu(); break;
            case 7: listVideo(); break;
            case 8: listGaochan(); break;
            case 9: listShop(); break;
            case 10: listZhenduan(); break;
        }
    }

    /**
     * Builds the full image URLs, then uses the type from the reply to pick that section's banner
     * and start its list, with the same mapping as listNext. The banner is shown only when
     * lunboshowmap holds "1" for that type. It turns every 60000 ms (20 * 3000), and a tap opens
     * the item's module.
     */
    private void lunboview(final MainLunBoBean bean) {
        images = new String[bean.getData().size()];
        for (int index = 0; index < bean.getData().size(); index++) {
            images[index] = "http://admin.farmapp.example/" + bean.getData().get(index).url;
        }
        networkImages = Arrays.asList(images);
        ConvenientBanner cur = null;
        // The type comes from the reply's other.type, not from the module that was requested, so
        // the server's echo decides which section follows.
        String flag = bean.getOther().type;
        if (flag.compareTo("1") == 0) {
            cur = convenientBannerNZZM;
            listNZZM();
        } else if (flag.compareTo("2") == 0) {
            cur = convenientBannerCaijia;
            listCaijia();
        } else if (flag.compareTo("3") == 0) {
            cur = convenientBannerJishu;
            listJishu();
        } else if (flag.compareTo("4") == 0) {
            cur = convenientBannerZhibo;
            listZhibo();
        } else if (flag.compareTo("5") == 0) {
            cur = convenientBannerPeixun;
            listPeixun();
        } else if (flag.compareTo("6") == 0) {
            cur = convenientBannerGongxu;
            listGongxu();
        } else if (flag.compareTo("7") == 0) {
            cur = convenientBannerVideo;
            listVideo();
        } else if (flag.compareTo("8") == 0) {
            cur = convenientBannerGaochan;
            listGaochan();
        } else if (flag.compareTo("9") == 0) {
            cur = convenientBannerShop;
            listShop();
        } else if (flag.compareTo("10") == 0) {
            cur = convenientBannerZhenduan;
            listZhenduan();
        }
        // A hidden banner does not stop the section: if lunboshowmap holds "0" for "3", the
        // technique banner is hidden but listJishu has already been started above.
        if (lunboshowmap.get(flag).compareTo("1") == 0) {
            cur.setVisibility(View.VISIBLE);
        } else {
            cur.setVisibility(View.GONE);
        }
        cur.setPointViewVisible(true).setPageIndicator(indicator);
        cur.setManualPageable(true);
        // Section banners turn every 60000 ms, far slower than the 6000 ms of the top carousel.
        cur.startTurning(20 * 3000);
        cur.setPages(new CBViewHolderCreator<NetImageLoadHolder>() {
            @Override
            public NetImageLoadHolder createHolder() {
                return new NetImageLoadHolder();
            }
        }, networkImages);
        cur.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same click rule as the top carousel: the tapped position indexes this reply's
                // items, and their module decides where the tap leads.
                UIHelper.onClickBanner(TYMainFragment.this.getActivity(), bean.getData().get(position).module);

            }
        });
    }

    /**
     * Page holder for every carousel. createView makes a stretched ImageView for the page, and
     * UpdateUI loads that page's URL into the same view with Glide.
     */
    public class NetImageLoadHolder implements Holder<String> {
        private ImageView image_lv;

        @Override
        public ImageView createView(Context context) {
            image_lv = new ImageView(context);
            // FIT_XY stretches each image to fill the banner area, ignoring its aspect ratio.
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            return image_lv;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(context).load(data).into(image_lv);
        }
    }

    private Boolean cameraRight() {
        return true;
    }

    /**
     * Reads which section banners to show, loads the no-live placeholder image, then starts the
     * section chain with listLunbo(1).
     */
    private void getLunboshow() {
        HashMap<String, String> params = new HashMap<>();
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/is_show_banners", "is_show_banners", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject jsondata = jsonObject.getJSONObject("data");
                        String flag = "";
                        // i runs from 1 to 10, turning banner1 through banner10 into lunboshowmap
                        // keys "1" to "10", the same types listLunbo sends.
                        for (int i = 1; i < 11; i++) {
                            flag = jsondata.getString("banner" + i);
                            if (flag == null) {
                                flag = "1";
                            }
                            lunboshowmap.put(String.valueOf(i), flag);
                        }
                        // nolive_img is used as a full URL without the server base and loaded into
                        // both live placeholders behind the stream grid.
                        String imgurl =  jsondata.getString("nolive_img");
                        ImageView zhibo1 = (ImageView) find(R.id.zhibodefaultimg1_url);
                        GlideApp.with(getActivity()).load(imgurl).error(R.mipmap.erro).into(zhibo1);
                        ImageView zhibo2 = (ImageView) find(R.id.zhibodefaultimg2_url);
                        GlideApp.with(getActivity()).load(imgurl).error(R.mipmap.erro).into(zhibo2);
                    } else {
                        // A non-200 reply shows the server's message, leaves lunboshowmap as it
                        // was, and still continues to listLunbo(1) below.
                        ToastUtil.showSingletonShort(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a reply or a JSON failure, and onMyError does the same, so the chain
                // reaches the first section either way.
                listLunbo(1);
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                listLunbo(1);

            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////////
    private StringCallback callbackUser = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            getShowPX();
        }

        @Override
        public void onResponse(String response, int i) {
            // Copies the logged-in user's identity, grade, nickname, avatar and area into static
            // TCConstants fields for other screens to read. getShowPX follows whether or not
            // parsing worked.
            try {
                Log.i("测试", "response--" + response);
                User_Bean user_bean = new User_Bean();
                user_bean = gson.fromJson(response, User_Bean.class);

                TCConstants.identry = user_bean.getData().getIdentity();
                TCConstants.dengji = user_bean.getData().getIdentity_grade();
                TCConstants.name = user_bean.getData().getNickname();
                TCConstants.head = user_bean.getData().getAvatar();
                TCConstants.place = user_bean.getData().getArea();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so a malformed profile still lets the home chain continue; onError
            // does the same.
            getShowPX();
        }
    };
    //////////////////////////////////////////////////////////////////////////////////////
    private StringCallback callbackZhuanjia = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String response, int i) {
            // Network errors reach onError above, which does nothing, so a failed request opens no
            // screen.
            try {
                user_bean = gson.fromJson(response, User_Bean.class);
                // Identity 4 opens the expert page directly; any other identity must pass the
                // referral check below.
                if (user_bean.getData().getIdentity() != 4) { //判断是否专家
                    // At least three referrals open the expert page, so a count of 3 passes and 2
                    // shows the rules dialog instead.
                    if (user_bean.getData().getReferral_num() >= 3) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(getActivity(), TyZhuanjiaActivity.class);
                        startActivity(mIntent);
                    } else {
                        LayoutInflater factory = LayoutInflater.from(getActivity());
                        // The dialog shows the ty_dialog_guize layout under a fixed title, with a
                        // single button labelled cancel.
                        final View textEntryView = factory.inflate(R.layout.ty_dialog_guize, null);//导入layout
                        builder = new AlertDialog.Builder(getActivity()).setView(textEntryView)
                                .setTitle("绿野农家提示您：")
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        builder.create().dismiss();
                                    }
                                });
                        builder.create().show();

                    }
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setClass(getActivity(), TyZhuanjiaActivity.class);
                    startActivity(mIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //////////////////////////////////////////////////////////////////////////////////////
    private StringCallback callbackPlace = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String response, int i) {
        }
    };

}
