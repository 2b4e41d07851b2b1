/*
 * Builds the signed-in user's profile page and keeps it in step with the server. onCreateView
 * binds the views and routes taps on the fixed entries through one onClick switch, which mostly
 * opens other activities. message() posts the uid to the user_info endpoint and fills the page
 * from the reply, keeps the parsed User_Bean in bean, re-attaches listeners on the shop, agent and
 * "my" rows to match the returned state, and then calls getLearnTime(). message() runs after
 * TCUserMgr.fetchUserInfo succeeds in onResume, when the fragment is shown again after that first
 * refresh, and when an EventBus ModifyUserInfoEvent with action "1" arrives. The EventBus
 * subscription is made in initView and removed in onDestroy.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.event.Event;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.login.TCUserMgr;
import com.qcloud.phonelive.tianyuan.main.user.SignDate.SignActivity;
import com.qcloud.phonelive.tianyuan.main.user.bean.User_Bean;
import com.qcloud.phonelive.tianyuan.main.user.daili.TyShengDaiLiShenQingActivity;
import com.qcloud.phonelive.tianyuan.main.user.daili.TyXianDaiLiMagActivity;
import com.qcloud.phonelive.tianyuan.main.user.daili.TyXianDaiLiShenQingActivity;
import com.qcloud.phonelive.tianyuan.main.user.fabu.TyMyPinglunActivity;
import com.qcloud.phonelive.tianyuan.main.user.fabu.TyMyfabuActivity;
import com.qcloud.phonelive.tianyuan.main.user.jifen.TySopActivity;
import com.qcloud.phonelive.tianyuan.main.user.my.JiedaActivity;
import com.qcloud.phonelive.tianyuan.main.user.my.TiwenActivity;
import com.qcloud.phonelive.tianyuan.main.user.nongzi.NongziListActivity;
import com.qcloud.phonelive.tianyuan.main.user.shoucang.TYShoucangActivity;
import com.qcloud.phonelive.utils.TCUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.siberiadante.toastutils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TCUserInfoFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = TCUserInfoFragment.class.getSimpleName();
    private TextView mNickName;                     //昵称
    private CircleImageView mHeadPic;                //头像
    private Button mBtnLogout;                      //退出登录按钮
    private RelativeLayout head;
    private ImageView shengji_dian;
    private Button shenfen;
    private TextView dengji;
    private SuperTextView zuanshi;
    private SuperTextView paimai;
    private SuperTextView fankui;
    private SuperTextView guanyu;
    private TextView guanzhu;                       //点击跳转到关注列表
    private TextView fensi;//点击跳转到粉丝列表
    private SuperTextView shipin;                      //点击跳转到我的视频发布列表
    private SuperTextView pinglun;                     //点击跳转到我的评论列表
    private ImageView sheng_nongji;
    private TextView qiandao;
    private SuperTextView s_shezhi;                    //点击跳转设置
    private SuperTextView jizhi;
    private TextView qianming;                      //个性签名
    private SuperTextView shouyi;
    private TextView tuiguang;                      //推广总数
    private TextView userlearntime;                 //学习时间
    private TextView jifen;                         //积分
    private TextView huafeei;
    private TextView mUserId;
    private TextView tiezi;
    private String  des,party,headpic,address,nickname;
    private SuperTextView shenqing;
    private SuperTextView xiandaili;                   //申请现代理
    private SuperTextView shengdaili;                  //申请省代理
    private SuperTextView my;                          //我的咨询或者解答
    private ImageView fabu;
    private TextView jingyan;
    private SuperTextView renzheng;
    private SuperTextView shoucang;
    /**
     * Holds the last User_Bean that message() parsed. The agent-row listeners read it when tapped,
     * not when they were attached, so their identity checks use the latest refresh.
     */
    private User_Bean bean;
    private Dialog dialog;


    /**
     * Labels indexed directly by the server's identity code 1 to 4; slot 0 is an empty placeholder
     * so the code needs no offset. For example, identity 3 gives "农资店".
     */
    private String[] xiabiao = {"", "农友", "农技达人", "农资店", "专家"};
    /**
     * Stays true until the first fetchUserInfo success in onResume has started message(). While it
     * is true, onHiddenChanged does not refresh, so the first load always comes from onResume.
     */
    private boolean bFitstIn = true;

    /**
     * Gives BaseFragment the layout id; onCreateView below inflates the same layout itself.
     */
    @Override
    protected int setLayout() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the profile layout, looks up each view that later code updates and makes this
     * fragment the click listener of the fixed entries. The shop, agent and "my" rows are not
     * registered here because message() attaches their listeners once the server state is known.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        zuanshi = (SuperTextView) view.findViewById(R.id.user_zuanshi);
        shipin = (SuperTextView) view.findViewById(R.id.lcv_ui_shipin);
        pinglun = (SuperTextView) view.findViewById(R.id.lcv_ui_pinglun);
        head = (RelativeLayout) view.findViewById(R.id.head);
        sheng_nongji = (ImageView) view.findViewById(R.id.user_nongji);
        qiandao = (TextView) view.findViewById(R.id.user_qiandao);
        fabu = (ImageView) view.findViewById(R.id.fabu);
        mHeadPic = (CircleImageView) view.findViewById(R.id.iv_ui_head);
        mNickName = (TextView) view.findViewById(R.id.tv_ui_nickname);
        shengji_dian = (ImageView) view.findViewById(R.id.ty_nongzidian);
        my = (SuperTextView) view.findViewById(R.id.user_my);
        tuiguang = (TextView) view.findViewById(R.id.ty_user_tuiguang);
        dengji = (TextView) view.findViewById(R.id.ty_user_dengji);
        shenfen = (Button) view.findViewById(R.id.ty_user_shenfen);
        jifen = (TextView) view.findViewById(R.id.ty_user_score);
        paimai = (SuperTextView) view.findViewById(R.id.user_paimai);
        fankui = (SuperTextView) view.findViewById(R.id.user_fankui);
        s_shezhi = (SuperTextView) view.findViewById(R.id.user_shezhi);
        jizhi = (SuperTextView) view.findViewById(R.id.user_liwu);
        qianming = (TextView) view.findViewById(R.id.user_description);
        shouyi = (SuperTextView) view.findViewById(R.id.user_shouyi);
        guanzhu = (TextView) view.findViewById(R.id.start_num);
        shenqing = (SuperTextView) view.findViewById(R.id.user_shengji);
        xiandaili = (SuperTextView) view.findViewById(R.id.user_xiandaili);
        shengdaili = (SuperTextView) view.findViewById(R.id.user_shengdaili);
        fensi = (TextView) view.findViewById(R.id.fans_num);
        shoucang=(SuperTextView) view.findViewById(R.id.user_shiming);
        renzheng=(SuperTextView) view.findViewById(R.id.user_renzheng);
        userlearntime = (TextView) view.findViewById(R.id.ty_user_learntime);
        mBtnLogout = (Button) view.findViewById(R.id.lcv_ui_logout);
        mHeadPic.setOnClickListener(this);
        sheng_nongji.setOnClickListener(this);
        shenfen.setOnClickListener(this);
        zuanshi.setOnClickListener(this);
        fabu.setOnClickListener(this);
        guanzhu.setOnClickListener(this);
        fensi.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        shouyi.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        paimai.setOnClickListener(this);
        qiandao.setOnClickListener(this);
        head.setOnClickListener(this);
        fankui.setOnClickListener(this);
        jizhi.setOnClickListener(this);
        s_shezhi.setOnClickListener(this);
        shipin.setOnClickListener(this);
        renzheng.setOnClickListener(this);
        pinglun.setOnClickListener(this);
        // Fills the nickname from TCUserMgr's cached value so the header has text before the first
        // server reply replaces it.
        mNickName.setText(TCUserMgr.getInstance().getNickname());
        return view;
    }

    /**
     * Subscribes so onMessageEvent receives ModifyUserInfoEvent. Registering the same subscriber
     * twice makes EventBus throw, so this must stay paired with the single unregister in
     * onDestroy.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    /**
     * Fires when the fragment is shown or hidden with hide/show rather than through a lifecycle
     * change. The page refreshes only when it becomes visible and only after onResume's first
     * refresh has started.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !bFitstIn) {
            message();
        }
    }

    /**
     * Removes the subscription made in initView; after this no ModifyUserInfoEvent reaches the
     * fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * On each resume, first asks TCUserMgr to refresh its user info, and only after that succeeds
     * refreshes this page. On failure nothing happens: bFitstIn keeps its value and the page keeps
     * its current content.
     */
    @Override
    public void onResume() {
        super.onResume();
        TCUserMgr.getInstance().fetchUserInfo(new TCUserMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The callback can arrive after the fragment is detached; getActivity() is then
                // null and the refresh is skipped.
                if (getActivity() == null) {
                    return;
                }
                // The refresh and the flag change are posted to the UI thread, where message() and
                // the view updates its reply makes belong.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message();
                        // Cleared once message() has been started, not when its reply arrives, so
                        // from here on showing the fragment again also refreshes it.
                        bFitstIn = false;
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens TCEditUseInfoActivity. Any exception from starting it is printed and swallowed, so the
     * user simply stays on this page.
     */
    private void enterEditUserInfo() {
        try {
            Intent intent = new Intent(getContext(), TCEditUseInfoActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single dispatcher for the views registered in onCreateView, keyed by view id. Cases that
     * call setClass reuse the shared intent, while others build their own. Ids without a case fall
     * to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {

            case R.id.user_zuanshi:
                startActivity(new Intent(getContext(), Chongzhi_Activity.class));
                break;
            case R.id.user_fankui:
                Intent intent1 = new Intent(getContext(), Fankui_Activity.class);
                startActivity(intent1);
                break;
            case R.id.user_renzheng:
                intent.setClass(getContext(), TySopActivity.class);
                startActivity(intent);
                break;
            case R.id.user_paimai:
                intent.setClass(getContext(), Image_Activity.class);
                // Image_Activity receives the "flag" extra with the value "9", passed unchanged.
                intent.putExtra("flag", "9");
                startActivity(intent);
                break;
            case R.id.user_shezhi:
                intent.setClass(getContext(), Setting_Activity.class);
                startActivity(intent);
                break;

            case R.id.user_liwu:
                intent.setClass(getContext(), TyMyTuiGuangActivity.class);
                startActivity(intent);
                break;
            case R.id.user_qiandao:
                qiandao();
                break;
            case R.id.iv_ui_head:
                UIHelper.showMyInfoDetailActivity(getContext());
                break;
            case R.id.fabu:
                Intent intent2 = new Intent(getContext(), NongziListActivity.class);
                startActivity(intent2);
                break;
            case R.id.start_num:
                Intent intent3 = new Intent(getContext(), Guanzhu_Activity.class);
                // The follow and fan counters open the same Guanzhu_Activity and differ only in
                // this flag extra: "myzansstar" here, "myfansstar" below.
                intent3.putExtra("flag", "myzansstar");
                startActivity(intent3);

                break;
            case R.id.fans_num:
                Intent intent4 = new Intent(getContext(), Guanzhu_Activity.class);
                intent4.putExtra("flag", "myfansstar");
                startActivity(intent4);
                break;
            case R.id.user_shiming:
                intent.setClass(getContext(), TYShoucangActivity.class);
                // TYShoucangActivity receives the "flag" extra "8".
                intent.putExtra("flag", "8");
                startActivity(intent);
                break;
            case R.id.user_shouyi:
                intent.setClass(getContext(), TyDingdanWebActivity.class);
                startActivity(intent);
                break;
            case R.id.ty_user_shenfen:
                alertShow2();
                break;
            case R.id.lcv_ui_shipin:
                Intent intent5 = new Intent(getContext(), TyMyfabuActivity.class);
                startActivity(intent5);
                break;
            case R.id.lcv_ui_pinglun:
                Intent intent6 = new Intent(getContext(), TyMyPinglunActivity.class);
                startActivity(intent6);
                break;
            default:
                break;
        }
    }

    /**
     * Decides from the identity button's current text whether an upgrade can be requested.
     * message() builds that text as xiabiao[identity] + "/" + identity_grade, so only identity 1
     * with grade "高级待升级" produces the matching "农友/高级待升级" and a confirm dialog. Any other text
     * shows an information dialog whose single button does nothing.
     */
    public void alertShow2() {
        if (shenfen.getText().equals("农友/高级待升级")) {
            new AlertView("提示", "是否升级为农技达人", null
                    , new String[]{"确定", "取消"}, null
                    , getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Position 0 is the "确定" button; "取消" at position 1 only closes the dialog.
                    if (position == 0) {
                        shengji();
                    }
                }
            }).show();
        } else {
            new AlertView("提示", "     达到农友/高级，并且回答问题>=50才能申请升级为农技达人    ", null
                    , new String[]{"确定"}, null
                    , getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {

                }
            }).show();
        }

    }

    /**
     * Returns the versionName that the package manager reports for this app's own package, or an
     * empty string if the lookup fails. getActivity() is dereferenced, so the fragment must be
     * attached when this is called.
     */
    private String getAppVersion() {
        String versionName;
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * Posts the signed-in uid and, on a code-200 reply, fills the header texts, avatar, identity
     * button, points and check-in label. It then sets the shop, agent and "my" rows from the
     * returned state and finally calls getLearnTime(). Any other code shows "网络异常", and a
     * transport error shows the server-error toast. A NullPointerException from missing fields is
     * printed, and views already set by then keep their new values.
     */
    private void message() {
        String uid = AppContext.getInstance().getLoginUid();
        // Declared final so the anonymous listener below can use it.
        final Gson gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", uid);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.appserver.example/user_info", "tian_userifo", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, User_Bean.class);
                    // Only code 200 counts as success, and getData() is then dereferenced many
                    // times. A missing data object ends in the caught NullPointerException.
                    if (bean.getCode() == 200) {
                        // An empty or null nickname falls back to showing the uid.
                        mNickName.setText(TextUtils.isEmpty(bean.getData().getNickname()) ? AppContext.getInstance().getLoginUid() : bean.getData().getNickname());
                        qianming.setText(TextUtils.isEmpty(bean.getData().getDescription()) ? "暂无签名" : bean.getData().getDescription());
                        fensi.setText("粉丝 : " + bean.getData().getFans_num());
                        guanzhu.setText("关注 : " + bean.getData().getStar_num());
                        TCUtils.showPicWithUrl(getActivity(), mHeadPic, bean.getData().getAvatar(), R.mipmap.erro);
                        dengji.setText(bean.getData().getUser_grade());
                        tuiguang.setText(bean.getData().getReferral_num() + "次");
                        // Also stored in the static TCConstants.tuiguang, so code outside this
                        // fragment can read the referral count without its own request.
                        TCConstants.tuiguang = bean.getData().getReferral_num();
                        // Identity must be 1 to 4. It indexes TCConstants.background at identity −
                        // 1 and xiabiao at identity, so identity 2 picks background[1] and the
                        // label "农技达人". Identity 0 or below fails on background, and 5 or above
                        // fails on xiabiao, each with ArrayIndexOutOfBoundsException.
                        shenfen.setBackgroundResource(TCConstants.background[bean.getData().getIdentity() - 1]);
                        shenfen.setText(xiabiao[bean.getData().getIdentity()] + "/" + bean.getData().getIdentity_grade());
                        // Shows total and usable points from the bean's public fields;
                        // all_integral 120 and integral 80 give "积分:120/可用:80".
                        jifen.setText("积分:" + bean.getData().all_integral + "/可用:" + bean.getData().integral);
                        // Only sign_status 1 changes the label. Nothing in this fragment sets it
                        // back, so once "已签到" is shown it stays until the view is recreated.
                        if (bean.getData().getSign_status() == 1) {
                            qiandao.setText("已签到");
                        }
                        // Identity 4 hides the shop row; the is_shop switch below still runs and
                        // sets its label and listener.
                        if (bean.getData().getIdentity() == 4) {
                            shenqing.setVisibility(View.GONE);
                        } else {
                            shenqing.setVisibility(View.VISIBLE);
                        }

                        //申请店铺
                        switch (bean.getData().getIs_shop()) {
                            case 0:
                                shenqing.setEnabled(true);
                                shenqing.setLeftString("申请店铺");
                                shenqing.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // This disable and the "申请中" label are only local. The
                                        // next message() that still sees is_shop 0 enables the row
                                        // and restores "申请店铺".
                                        shenqing.setEnabled(false);
                                        shenqing.setLeftString("申请中");
                                        Intent intent = new Intent(getActivity(), Fabu_Activity.class);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 1:
                                shenqing.setEnabled(true);
                                shenqing.setLeftString("管理店铺");
                                shenqing.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), NongziListActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 2:
                                shenqing.setEnabled(true);
                                shenqing.setLeftString("店铺申请中");
                                shenqing.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtil.showSingletonShort("正在申请中");
                                    }
                                });
                                break;
                        }


                        //申请代理
                        switch (Integer.parseInt(bean.getData().getAgent_type())) {
                            case 1:
                                xiandaili.setEnabled(true);
                                xiandaili.setLeftString("申请县级合伙人");
                                xiandaili.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads bean when tapped, so the check uses the latest
                                        // refresh. Identity 4 is refused with a toast before the
                                        // row is disabled or anything is opened.
                                        if(bean.getData().getIdentity() == 4){
                                            ToastUtil.showSingletonShort("您已经是专家身份，不能申请县级合伙人");
                                            return;
                                        }
                                        xiandaili.setEnabled(false);
                                        xiandaili.setLeftString("县级合伙人申请中");
                                        Intent intent = new Intent(getActivity(), TyXianDaiLiShenQingActivity.class);
                                        startActivity(intent);
                                    }
                                });


                                // As with the county row, the disable and the "联合创始人申请中" label on
                                // tap are local until the next refresh.
                                shengdaili.setEnabled(true);
                                shengdaili.setLeftString("申请联合创始人");
                                shengdaili.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(bean.getData().getIdentity() == 4){
                                            ToastUtil.showSingletonShort("您已经是专家身份，不能申请省级合伙人");
                                            return;
                                        }
                                        shengdaili.setEnabled(false);
                                        shengdaili.setLeftString("联合创始人申请中");
                                        Intent intent = new Intent(getActivity(), TyShengDaiLiShenQingActivity.class);
                                        startActivity(intent);
                                    }
                                });

                                break;
                            case 2:
                                xiandaili.setEnabled(true);
                                xiandaili.setLeftString("管理县级合伙人");
                                xiandaili.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), TyXianDaiLiMagActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                // shengdaili's enabled state is not set here, so it keeps whatever
                                // an earlier refresh gave it; its listener only explains that the
                                // county role blocks a new one.
                                shengdaili.setLeftString("申请联合创始人");
                                shengdaili.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtil.showSingletonShort(" 你已经有县级合伙人身份,无法获得新的身份,如需更改请联系客服");

                                    }
                                });
                                break;
                            case 3:
                                // The founder role has no screen here: the managing row only
                                // toasts, and the county row explains why it cannot be applied
                                // for.
                                shengdaili.setEnabled(true);
                                shengdaili.setLeftString("管理联合创始人");
                                shengdaili.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtil.showSingletonShort("联合创始人只能后台管理");

                                    }
                                });
                                xiandaili.setLeftString("申请县级合伙人");
                                xiandaili.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtil.showSingletonShort(" 你已经有联合创始人身份,无法获得新的身份,如需更改请联系客服");

                                    }
                                });

                                break;
                            case 4:
                                // The pending county application is shown disabled; the founder
                                // row only tells the user to wait for the pending one.
                                xiandaili.setEnabled(false);
                                xiandaili.setLeftString("县级合伙人申请中");
                                shengdaili.setLeftString("申请联合创始人");
                                shengdaili.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtil.showSingletonShort(" 您有申请未通过,无法申请新的身份,请耐心等待");

                                    }
                                });
                                break;
                            case 5:
                                // Mirror of case 4: the pending founder application is disabled,
                                // and the county row explains the wait.
                                shengdaili.setEnabled(false);
                                shengdaili.setLeftString("联合创始人申请中");
                                xiandaili.setLeftString("申请县级合伙人");
                                xiandaili.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtil.showSingletonShort(" 您有申请未通过,无法申请新的身份,请耐心等待");

                                    }
                                });
                                break;

                        }


                        //个人中心的我的咨询或者我的解答
                        switch (bean.getData().getIdentity()) {
                            case 1:
                                my.setLeftString("我的咨询");
                                tiaozhuan(TiwenActivity.class);
                                break;
                            case 2:
                                my.setLeftString("我的咨询");
                                tiaozhuan(TiwenActivity.class);
                                sheng_nongji.setClickable(false);
                                break;
                            case 3:
                                my.setLeftString("我的咨询");
                                tiaozhuan(TiwenActivity.class);

                                break;
                            case 4:
                                my.setLeftString("我的解答");
                                sheng_nongji.setClickable(false);
                                tiaozhuan(JiedaActivity.class);
                                break;
                        }
                        //个人中心学习时间
                        getLearnTime();
                    } else {
                        ToastUtil.showSingletonShort("网络异常");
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

    //我的咨询或者我的解答的跳转
    private void tiaozhuan(final Class<?> clzz) {
        my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContext.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), clzz);
                    startActivity(intent);
                } else {
                    UIHelper.showLoginSelectActivity(getContext());
                }
            }
        });
    }

    //申请升级农技
    private void shengji() {
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("users_id", uid);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.appserver.example/upgrade_intelligent", "upgrade_intelligent", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int ret = obj.getInt("code");
                    if (ret == 200) {
                        ToastUtil.showSingletonShort("申请成功，等待审核");
                        shenfen.setText("农友/高级待审核");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * Check-in happens on SignActivity. The label here changes only when a later message() sees
     * sign_status 1.
     */
    private void qiandao() {
        startActivity(new Intent(getActivity(), SignActivity.class));
    }

    /**
     * EventBus delivers this on the main thread. Only action "1" refreshes the page; compareTo
     * returning 0 means the strings are equal, and other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event.ModifyUserInfoEvent event) {
        //刷新信息
        if (event.action.compareTo("1") == 0) {
            message();
        }
    }

    /**
     * Posts the uid to exam_get_duration and, when code is "200", shows data.duration as minutes;
     * a duration of 35 gives "学习:时长35分钟". Other codes toast "网络异常", and a missing key raises
     * JSONException, which is printed and leaves the previous text. The local Gson is not used by
     * this request.
     */
    private void getLearnTime() {
        String uid = AppContext.getInstance().getLoginUid();
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.appserver.example/exam_get_duration", "exam_get_duration", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String statuscode = obj.getString("code");

                    if (statuscode.compareTo("200") == 0) {
                        JSONObject object = (JSONObject) obj.get("data");

                        String duration = object.get("duration").toString();
                        userlearntime.setText("学习:时长" + duration + "分钟");
                    } else {
                        ToastUtil.showSingletonShort("网络异常");
                    }
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }


}
