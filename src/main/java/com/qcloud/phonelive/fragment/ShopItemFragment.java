/*
 * Shows one product in a bottom-sheet dialog whose layout depends on whether the "userid" argument
 * equals the logged-in user. The owner can set or cancel an auction price, browse a paged list of
 * buyer bids with pull-to-refresh, and confirm a bid into an order. Other users can buy a quantity
 * outright or submit a bid with a price and quantity. initView reads the arguments and wires every
 * button to a PhoneLiveApi call; the matching StringCallback shows the server message and, on code
 * "200", updates labels, dismisses dialogs or posts EventBus events.
 */
package com.qcloud.phonelive.fragment;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.AbsDialogFragment;
import com.qcloud.phonelive.bean.UserPriceBean;
import com.qcloud.phonelive.event.Event;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.view.ImagePreviewActivity;
import com.qcloud.phonelive.utils.DpOrSp2PxUtil;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.wyt.searchbox.utils.KeyBoardUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog fragment for one product. The buy callback finds this fragment by the tag
 * "ShopItemFragment", so it must be shown under that tag for a successful purchase to close it.
 */
public class ShopItemFragment extends AbsDialogFragment {
    private ClassicsHeader mClassicsHeader;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private ImageView shopitem_img;
    private TextView shopitem_name;
    private TextView shopitem_key;
    private TextView shopitem_price;
    private TextView shopitem_price_pai;
    private EditText shopitem_setprice;
    private TextView shopitem_numtxt;
    private TextView shopitem_specsdir;
    private TextView shopitem_specs;
    private TextView shopitem_pricespecs;
    private Button shopitem_buy;
    private Button shopitem_setpricebtn;
    private EditText shopitem_setnum_dir;
    private EditText shopitem_setnum;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created anew by recycler() on every first-page load, always over the same mDatas list.
     */
    private BaseQuickAdapter<UserPriceBean.DataBean, BaseViewHolder > mAdapter;
    /**
     * Backing list the adapter reads; page 1 replaces its contents and later pages append to it.
     */
    private List<UserPriceBean.DataBean> mDatas = new ArrayList<>();
    //两个视图,顾客和主播
    private String userid;
    /**
     * Product id sent with every buy, price, bid, stock and bid-list request.
     */
    private String Good_id;
    private String Good_pic;
    private String Good_name;
    private String Keyword;
    private String Good_price;
    /**
     * Auction state from the arguments; only "2" makes initView show an auction price.
     */
    private String type;
    private String auction_good_price;
    private String specs;
    Gson gson = new Gson();
    /**
     * One-based page index shared by the refresh and load-more listeners and the list callbacks,
     * which step it back when a page fails or comes back empty.
     */
    private int currentPage = 1;
    private UserPriceBean bean;
    private ShopItemFragment _self;
    private EditText et;
    /**
     * Bidder chosen by the last confirm click, kept so callbackOffer can address its socket event
     * to them; a later click overwrites it.
     */
    private String UserIDForPriceOK = "";
    private String UserNameForPriceOK = "";
    /**
     * Stock count shown in the label; replaced by the "inventory" argument in initView.
     */
    private String strinventory = "0";      //库存

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        _self = this;
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_no_background);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shop_item, null);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        initView(root);
        initData();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.BottomToTopAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        //根据ID是否相等来判断是购买还是拍卖
        if (userid.equals(AppContext.getInstance().getLoginUid())) {
            wl.height = DpOrSp2PxUtil.dp2pxConvertInt(getActivity(), 500);
        } else {
            wl.height = DpOrSp2PxUtil.dp2pxConvertInt(getActivity(), 250);
        }
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        return dialog;
    }

    private void initView(View root) {
        // Each value comes from the Bundle passed by the caller; any missing key leaves its field
        // null.
        userid = getArguments().getString("userid");
        Good_id = getArguments().getString("Good_id");
        Good_pic = getArguments().getString("Good_pic");
        Good_name = getArguments().getString("Good_name");
        Keyword = getArguments().getString("Keyword");
        Good_price = getArguments().getString("Good_price");
        type = getArguments().getString("type");
        auction_good_price = getArguments().getString("auction_good_price");
        specs = getArguments().getString("specs");
        strinventory = getArguments().getString("inventory");
        shopitem_buy = (Button) root.findViewById(R.id.shopitem_buy);
        shopitem_setpricebtn = (Button) root.findViewById(R.id.shopitem_setpricebtn);
        // This listener reads shopitem_setnum_dir, which is assigned further down; that works
        // because clicks can only come after initView has returned.
        shopitem_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(shopitem_setnum_dir.getText())) {
                    ToastUtil.showSingletonShort("请输入数量");
                    return;
                }
                // Disabled until callback finishes, in both its error and response paths, so
                // repeated taps cannot place duplicate orders.
                shopitem_buy.setEnabled(false);
                PhoneLiveApi.buyshop2(Good_id, shopitem_setnum_dir.getText().toString(), callback);
            }
        });
        shopitem_setpricebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(shopitem_setprice.getText())) {
                    ToastUtil.showSingletonShort("请输入拍卖金额");
                    return;
                }
                //根据ID是否相等来判断是购买还是拍卖
                String loginUid = AppContext.getInstance().getLoginUid();
                // Owner path: sets or cancels the auction price. Anyone else submits a bid.
                if (userid.equals(loginUid)) {
                    //主播
                    final String status = type;
                    final String type;
                    // The text is compared as a string, so only exactly "0" selects type "1",
                    // which matches the hint that 0 cancels the auction. "00" or "0.0" still
                    // select type "2".
                    if (shopitem_setprice.getText().toString().equals("0")) {
                        type = "1";
                    } else {
                        type = "2";
                    }
                    // Stored before the request; callbacksetprice puts it back to "0" if the
                    // request fails.
                    auction_good_price = shopitem_setprice.getText().toString();
                    shopitem_setpricebtn.setEnabled(false);
                    PhoneLiveApi.setPrice(Good_id, type, shopitem_setprice.getText().toString(), callbacksetprice);

                } else {
                    //用户
                    if (TextUtils.isEmpty(shopitem_setnum.getText())) {
                        ToastUtil.showSingletonShort("请输入拍卖数量");
                        return;
                    }
                    shopitem_setpricebtn.setEnabled(false); //防止多次点击
                    // A bid sends the bidder's own uid, the price and the quantity;
                    // callbacksetpriceuser re-enables the button.
                    PhoneLiveApi.setPriceUser(Good_id, loginUid, shopitem_setprice.getText().toString(),
                            shopitem_setnum.getText().toString(), callbacksetpriceuser);
                }
            }
        });
        shopitem_name = (TextView) root.findViewById(R.id.shopitem_name);
        shopitem_name.setText(Good_name);
        shopitem_key = (TextView) root.findViewById(R.id.shopitem_key);
        shopitem_key.setText(Keyword);
        shopitem_price = (TextView) root.findViewById(R.id.shopitem_price);
        // getPriceStr appends the unit, so a price of "12" with specs "kg" shows "12元/kg".
        shopitem_price.setText("价格 : " + getPriceStr(Good_price));
        shopitem_price_pai = (TextView) root.findViewById(R.id.shopitem_price_pai);
        if (type.equals("2")) {
            shopitem_price_pai.setText("拍卖 : " + getPriceStr(auction_good_price));
        } else {
            shopitem_price_pai.setText("拍卖 : 0");
        }
        // The stock figure is written into shopitem_price_pai, the same view that
        // callbacksetpriceuser and callbackEdit later rewrite.
        shopitem_price_pai.setText("库存 : "+strinventory);      //商品库存
        shopitem_img = (ImageView) root.findViewById(R.id.shopitem_img);
        // Good_pic is a relative path joined to a fixed host. The same URL goes into urlList so
        // the preview shows the thumbnail's image.
        GlideApp.with(getActivity()).load("http://admin.shop.example/" + Good_pic).error(R.mipmap.erro).into(shopitem_img);
        final ArrayList<String> urlList = new ArrayList<>();
        urlList.add("http://admin.shop.example/" + Good_pic);

        shopitem_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                //跳转到图片预览界面
                intent.putStringArrayListExtra("imageList", urlList);
                intent.putExtra(TCConstants.START_ITEM_POSITION, 0);
                intent.putExtra(TCConstants.START_IAMGE_POSITION, 0);
                // Animates the thumbnail into the preview screen as a shared-element scene
                // transition.
                ActivityOptions opts = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                        shopitem_img, "商品");
                startActivity(intent, opts.toBundle());
            }
        });
        shopitem_setnum_dir = (EditText) root.findViewById(R.id.shopitem_setnum_dir);
        shopitem_setnum = (EditText) root.findViewById(R.id.shopitem_setnum);
        shopitem_setprice = (EditText) root.findViewById(R.id.shopitem_setprice);
        shopitem_numtxt = (TextView) root.findViewById(R.id.shopitem_numtxt);
        shopitem_specsdir = (TextView) root.findViewById(R.id.shopitem_specsdir);
        shopitem_specs = (TextView) root.findViewById(R.id.shopitem_specs);
        shopitem_pricespecs = (TextView) root.findViewById(R.id.shopitem_pricespecs);
        shopitem_specs.setText(specs);
        shopitem_specsdir.setText(specs);
        shopitem_pricespecs.setText("元/" + specs);
        //根据ID是否相等来判断是购买还是拍卖
        if (userid.equals(AppContext.getInstance().getLoginUid())) {
            // shopitem_sv is also the refresh layout that holds the bid list, so only the owner
            // sees the bids. The owner sets a price without a quantity.
            root.findViewById(R.id.shopitem_sv).setVisibility(View.VISIBLE);
            shopitem_numtxt.setText("设置为0是取消拍卖");
            shopitem_setnum.setVisibility(View.GONE);
            shopitem_setpricebtn.setText("拍卖");
            shopitem_specs.setVisibility(View.GONE);

        } else {
            // Buyers get the quantity field and the bid button text in place of the bid list.
            root.findViewById(R.id.shopitem_sv).setVisibility(View.GONE);
            shopitem_numtxt.setText("数量");
            shopitem_setnum.setVisibility(View.VISIBLE);
            shopitem_setpricebtn.setText("报价");
            shopitem_specs.setVisibility(View.VISIBLE);
        }

        // The stock field starts empty on every opening of the dialog.
        et = (EditText)root.findViewById(R.id.edit_setinventory);
        et.setText("");

        //用于设置库存
        if(AppContext.getInstance().I_Am_Admin == 0){
            root.findViewById(R.id.shopitem_setinventory).setVisibility(View.GONE);

        }else {
            root.findViewById(R.id.shopitem_setinventory).setVisibility(View.VISIBLE);
        }

        root.findViewById(R.id.btn_setinventory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the text goes to edit_lives_good as typed, along with
                // the login uid.
                if(et.getText().length()<=0){
                    ToastUtil.showSingletonShort("请填写商品库存");
                    return;
                }
                PhoneLiveApi.edit_lives_good(Good_id,AppContext.getInstance().getLoginUid(),et.getText().toString(),callbackEdit);
            }
        });

        mRecyclerView = (RecyclerView) root.findViewById(R.id.shopitem_recycler_view);
        // The same view whose visibility the owner check set above.
        mRefreshLayout = (RefreshLayout) root.findViewById(R.id.shopitem_sv);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //下拉刷新
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        //设置刷新头部的时间格式
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes callbackgetPriceList replace the list rather than
                // append to it.
                currentPage = 1;
                getpricelist();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advanced before the request. The error path and parseJsonMore step it back, so a
                // failed or empty page is asked for again on the next load-more.
                currentPage++;
                getpricelist();

            }
        });
        // Starts the first page load through onRefresh as soon as the view is built, whatever the
        // list's visibility.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Formats a price with the unit from specs, for example "30" and "box" give "30元/box".
     */
    private String getPriceStr(String price) {
        return price + "元/" + specs;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request only re-enables the button; the dialog stays open.
            ToastUtil.showSingletonShort("网络错误,下单失败,请稍后再试");
            shopitem_buy.setEnabled(true);
        }

        @Override
        public void onResponse(String data, int id) {
            try {
                JSONObject json = new JSONObject(data);
                String code = json.getString("code");
                String message = json.getString("message");
                // The server message is shown before the code is checked, so the user sees it on
                // success and on failure.
                com.siberiadante.toastutils.ToastUtil.showSingletonShort(message);
                switch (code) {
                    case "200":
                        // Closes this dialog, and also any MessageFragment, before asking whether
                        // to go to payment.
                        AbsDialogFragment fg = (AbsDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ShopItemFragment");
                        if (fg != null) {
                            fg.dismiss();
                        }
                        AbsDialogFragment fg2 = (AbsDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("MessageFragment");
                        if (fg2 != null) {
                            fg2.dismiss();
                        }
                        new AlertView("下单成功", "是否跳转到支付页面?", null, new String[]{"确定", "取消"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Position 0 is the first button ("确定"); choosing it posts a
                                // CommonEvent with action 3 to any EventBus subscriber.
                                if (position == 0) {
                                    Event.CommonEvent events = new Event.CommonEvent();
                                    events.action = 3;
                                    EventBus.getDefault().post(events);
                                }
                            }
                        }).show();
                        break;
                    default:
                        ToastUtil.showSingletonShort("下单失败 : " + message);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after success, failure and JSONException alike, so the button never stays
            // disabled once a response arrives.
            shopitem_buy.setEnabled(true);
        }
    };


    private StringCallback callbacksetprice = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误,下单失败,请稍后再试");
            // The optimistic price set in the click handler is rolled back on network errors, on
            // non-200 codes and on unparsable replies.
            auction_good_price = "0";
            shopitem_setpricebtn.setEnabled(true);
        }

        @Override
        public void onResponse(String data, int id) {
            try {
                JSONObject json = new JSONObject(data);
                String code = json.getString("code");
                String message = json.getString("message");
                com.siberiadante.toastutils.ToastUtil.showSingletonShort(message);
                switch (code) {
                    case "200":
                        ToastUtil.showSingletonShort("设置价格成功，请等待用户报价");
                        break;
                    default:
                        auction_good_price = "0";
                        ToastUtil.showSingletonShort("设置价格失败 : " + message);
                        break;
                }
            } catch (JSONException e) {
                auction_good_price = "0";
                e.printStackTrace();
            }
            shopitem_setpricebtn.setEnabled(true);
        }
    };

    private StringCallback callbacksetpriceuser = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误,下单失败,请稍后再试");
            shopitem_setpricebtn.setEnabled(true);
        }

        @Override
        public void onResponse(String data, int id) {
            try {
                JSONObject json = new JSONObject(data);
                String code = json.getString("code");
                String message = json.getString("message");
                com.siberiadante.toastutils.ToastUtil.showSingletonShort(message);
                switch (code) {
                    case "200":

                        ToastUtil.showSingletonShort("报价成功，请等待主播确认");
                        // Shows auction_good_price, which holds the price from the arguments or
                        // the owner's last setting, not the amount just bid.
                        shopitem_price_pai.setText("拍卖 : " + getPriceStr(auction_good_price));
                        break;
                    default:
                        ToastUtil.showSingletonShort("报价失败 : " + message);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            shopitem_setpricebtn.setEnabled(true);
        }
    };

    private StringCallback callbackgetPriceList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            AppContext.showToast("网络请求出错!");
            // Only load-more pages are stepped back, so a failed page 2 returns currentPage to 1.
            // Both indicators are finished because either one may be running.
            if (currentPage > 1) {
                currentPage--;
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }

        @Override
        public void onResponse(String data, int id) {
            // Only a non-null result from ApiUtils.newchecksuccess is parsed; a non-200 code in
            // the body just stops the indicators.
            String json = ApiUtils.newchecksuccess(data);
            Log.i("商品","商品--"+json);
            if (json != null) {
                try {
                    bean = gson.fromJson(json, UserPriceBean.class);
                    if (bean.getCode() != 200) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    } else {
                        // Page 1 replaces the list and builds the adapter; later pages append to
                        // it.
                        if (currentPage == 1) {
                            parseJsonRefresh(json);
                        } else {
                            parseJsonMore(json);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private StringCallback callbackOffer = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误,下单失败,请稍后再试");
        }

        @Override
        public void onResponse(String data, int id) {
            try {
                JSONObject json = new JSONObject(data);
                String code = json.getString("code");
                String message = json.getString("message");
                com.siberiadante.toastutils.ToastUtil.showSingletonShort(message);
                switch (code) {
                    case "200":
                        // After a bid is confirmed, autoRefresh reloads page 1 so the row shows
                        // its new status. A SocketEvent with action "1" then carries the bidder
                        // captured at click time.
                        ToastUtil.showSingletonShort("确认订单成功，请等待用户付款");
                        mRefreshLayout.autoRefresh();
                        Event.SocketEvent socketEvents = new Event.SocketEvent();
                        socketEvents.action = "1";
                        socketEvents.uid = UserIDForPriceOK;
                        socketEvents.uname = UserNameForPriceOK;
                        EventBus.getDefault().post(socketEvents);
                        break;
                    default:
                        ToastUtil.showSingletonShort("确认订单失败 : " + message);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private StringCallback callbackEdit = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误,修改库存失败,请稍后再试");
        }

        @Override
        public void onResponse(String data, int id) {
            try {
                JSONObject json = new JSONObject(data);
                String code = json.getString("code");
                String message = json.getString("message");
                ToastUtil.showSingletonShort(message);
                switch (code) {
                    case "200":
                        ToastUtil.showSingletonShort("修改库存成功");
                        // Closes the keyboard and puts the value just sent into the stock label,
                        // since the server reply does not carry it.
                        KeyBoardUtils.closeKeyboard(getContext(),et);
                        shopitem_price_pai.setText("库存 : "+et.getText().toString());
                        break;
                    default:
                        ToastUtil.showSingletonShort("修改库存失败 : " + message);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getpricelist() {
        // Asks for 10 bids per page for this product and its owner.
        PhoneLiveApi.getPriceList(Good_id, userid, String.valueOf(currentPage), "10", callbackgetPriceList);
    }

    /**
     * Clears the list before adding, so a refresh never duplicates rows. recycler() must run
     * before notifyDataSetChanged, because it is what creates mAdapter.
     */
    private void parseJsonRefresh(String json) {
        bean = gson.fromJson(json, UserPriceBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Assumes the adapter already exists from an earlier page-1 load.
     */
    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, UserPriceBean.class);
        mDatas.addAll(bean.getData());
        // An empty page means the end of the list: currentPage goes back one, so after page 3
        // comes back empty the next load-more asks for page 3 again.
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }

        mRefreshLayout.finishLoadmore();
    }

    /**
     * Binds the layout manager and a new adapter over mDatas; rows show avatar, nickname, quantity
     * and the bid price with its unit.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<UserPriceBean.DataBean, BaseViewHolder>(R.layout.ty_item_userprice, mDatas) {
            @Override
            protected void convert(final BaseViewHolder helper, final UserPriceBean.DataBean item) {
                ImageView image = helper.getView(R.id.ty_yule_image);
                GlideApp.with(getActivity()).load(item.getuser_avatar()).error(R.mipmap.erro).into(image);
                helper.setText(R.id.ty_name, item.getuser_nickname());
                helper.setText(R.id.ty_num, "数量 : " + item.gettotal());
                helper.setText(R.id.ty_price, "报价 : " + item.getauction_offer() + "元/" + specs);
                // Rows are reused, so both branches set the state. Status "1" gives an enabled
                // green button; any other status gives a disabled gray one.
                if (item.getstatus().equals("1")) {
                    helper.getView(R.id.shopitem_setbtn).setEnabled(true);
                    helper.getView(R.id.shopitem_setbtn).setBackgroundColor(Color.parseColor("#008000"));
                } else {
                    helper.getView(R.id.shopitem_setbtn).setEnabled(false);
                    helper.getView(R.id.shopitem_setbtn).setBackgroundColor(Color.GRAY);
                }
                helper.setOnClickListener(R.id.shopitem_setbtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captured before the request because callbackOffer reads these fields
                        // when the reply arrives.
                        UserIDForPriceOK = item.getuser_id();
                        UserNameForPriceOK = item.getuser_nickname();
                        PhoneLiveApi.create_auction_lives_order(item.getId(), userid, callbackOffer);
                        // Disabled at once to stop a second confirmation; the refresh after
                        // success rebinds the row from its new status.
                        helper.getView(R.id.shopitem_setbtn).setEnabled(false);
                    }
                });
            }
        });

    }

    /**
     * Called right after initView and does nothing, so all setup happens in initView.
     */
    private void initData() {
    }
}
