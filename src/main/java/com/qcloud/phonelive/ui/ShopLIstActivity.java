/*
 * Shows a paged, pull-to-refresh list of goods loaded with PhoneLiveApi.shoplist, and lets the
 * user delete a good, hide or show it, or edit its stock. Refresh, onResume and the first load
 * request page 1, and load-more requests the next page. All list replies go through the shared
 * callback, which replaces mDatas for page 1 and appends otherwise; on failure it steps
 * currentPage back so the same page is asked for again. Delete, hide/show and stock edits each
 * call their own API with their own callback, and on success call autoRefresh so the list reloads
 * from page 1. The stock editor is a panel in the layout, and selectGoodID carries the chosen good
 * from the row's edit button to the panel's confirm button.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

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
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.bean.ShopBean;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.ui.customviews.ActivityTitle;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ShopLIstActivity extends ToolBarBaseActivity {
    /**
     * One Gson instance parses both in the callback and again in the two parse methods.
     */
    private Gson gson = new Gson();
    @InjectView(R.id.shop_title)
    ActivityTitle title;
    @InjectView(R.id.shop_start)
    Button start;
    @InjectView(R.id.zixun_recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    private BaseQuickAdapter<ShopBean.DataBean, BaseViewHolder> mAdapter;//RecyclerView适配器
    private RecyclerView.LayoutManager mLayoutManager;//RecyclerView设置何种布局管理器，可以设置GridLayoutManager,StaggeredGridLayoutManager
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    /**
     * Backing list handed to the adapter. It is cleared and refilled for page 1 and appended to
     * for later pages, so the adapter must be notified after each change.
     */
    private List<ShopBean.DataBean> mDatas = new ArrayList<>();
    /**
     * Page of the latest request. The callback compares it with 1 at reply time: 1 replaces the
     * list, and any other value, including the initial 0, takes the append path.
     */
    private int currentPage = 0;
    private int sign = 0;
    protected boolean isCreated = false;

    /**
     * The stock panel, its name label and its input field, found once in initView and shared by
     * every row's edit button.
     */
    private LinearLayout ll;
    private TextView tyname;
    private EditText et;

    /**
     * Registered on the start button in initData. It opens ReadyStartLiveActivity with the extra
     * type set to "9"; clicks from other views do nothing.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.shop_start) {
            Intent intent = new Intent(this, ReadyStartLiveActivity.class);
            intent.putExtra("type", "9");
            startActivity(intent);
        }

    }


    /**
     * Wires the confirm and cancel buttons of the stock panel; the panel is shown only by a row's
     * edit button.
     */
    @Override
    public void initView() {

        mRecyclerView.setNestedScrollingEnabled(false);

        ll = (LinearLayout) findViewById(R.id.item_editnum);
        tyname = (TextView) findViewById(R.id.ty_name);
        et = (EditText) findViewById(R.id.item_editnum_edit);
        findViewById(R.id.edit_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read again by id. An empty entry shows a toast and returns early,
                // so the panel stays open.
                EditText nowtext = (EditText) findViewById(R.id.item_editnum_edit);
                if (nowtext.getText().length() <= 0) {
                    ToastUtil.showSingletonShort("请填写商品库存");
                    return;
                }
                // Sends the id recorded when the panel was opened. The panel is hidden at once,
                // before the server answers, and callbackEdit reports the outcome later.
                PhoneLiveApi.edit_lives_good(String.valueOf(selectGoodID), AppContext.getInstance().getLoginUid(), nowtext.getText().toString(), callbackEdit);
                ll.setVisibility(View.INVISIBLE);
            }
        });
        findViewById(R.id.edit_num_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Runs on each return to this screen, for example after AddShopActivity closes, so the list
     * reflects changes made elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1, so its result replaces the list by the page-1 rule.
        currentPage = 1;
        PhoneLiveApi.shoplist(currentPage, callback);
    }

    /**
     * Sets up the title bar actions, the live button, the refresh header and the paging listeners,
     * then starts loading.
     */
    @Override
    public void initData() {
        start.setOnClickListener(this);
        title.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopLIstActivity.this, AddShopActivity.class);
                startActivity(intent);
            }
        });
        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        // The header shows the current time as the last update until a refresh completes.
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;//重新赋值当前页
                PhoneLiveApi.shoplist(currentPage, callback);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is advanced before the request is sent. onError, a non-200 code or
                // an empty page moves it back.
                currentPage++;
                PhoneLiveApi.shoplist(currentPage, callback);
            }
        });
        // Requests the current page directly. autoRefresh then also fires the refresh listener,
        // which requests page 1.
        PhoneLiveApi.shoplist(currentPage, callback);
        mRefreshLayout.autoRefresh();
    }

    /**
     * Serves every list request. The page a reply belongs to is read from currentPage when the
     * reply arrives, not from the request.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            AppContext.showToast("网络请求出错!");
            if (currentPage > 1) {
                currentPage--;
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }

        @Override
        public void onResponse(String response, int id) {
            // When newchecksuccess returns null, the reply is dropped with no further step.
            String json = ApiUtils.newchecksuccess(response);

            Log.i("商品", "商品--" + json);
            if (json != null) {
                try {
                    // Parsed here only to read the code; the chosen parse method parses the same
                    // json again.
                    bean = gson.fromJson(json, ShopBean.class);
                    switch (bean.getCode()) {
                        case 200:
                            // Example: a pull sets currentPage to 1, so a code-200 reply replaces
                            // the list; after two load-mores currentPage is 3, so the reply is
                            // appended.
                            if (currentPage == 1) {
                                parseJsonRefresh(json);
                            } else {
                                parseJsonMore(json);
                            }
                            break;
                        default:
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                            break;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadmore();
                }
            }
        }
    };

    private void filterTempProdect() {
        for (int i = 0; i < bean.getData().size(); i ++) {
            if (bean.getData().get(i).is_hide.compareTo("1") == 0) {
                bean.getData().remove(i);
                i--;
            }
        }
    }


    /**
     * Latest parsed list reply, overwritten by the callback and by each parse method.
     */
    private ShopBean bean;

    /**
     * Replaces the rows with page 1 and shows the hasno placeholder only when the page is empty.
     * It rebuilds the adapter through recycler() before notifying.
     */
    private void parseJsonRefresh(String json) {
        bean = gson.fromJson(json, ShopBean.class);

        mDatas.clear();
        mDatas.addAll(bean.getData());
        if (mDatas.size()>0) {
            findViewById(R.id.hasno).setVisibility(View.GONE);
        }else {
            findViewById(R.id.hasno).setVisibility(View.VISIBLE);
        }
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Appends a later page. An empty page means no more data, so currentPage goes back to the last
     * filled page. Example: an empty page 3 sets it to 2, so the next load-more asks for 3 again.
     */
    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, ShopBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    /**
     * Id of the good whose stock panel is open. It is 0 until a row's edit button sets it, and it
     * is read when confirm is pressed.
     */
    private int selectGoodID = 0;


    /**
     * Delete result. Success reloads the list. A failure or a network error calls
     * notifyDataSetChanged, which rebinds the rows and so re-enables and recolours the delete
     * button that was greyed on confirm.
     */
    private StringCallback callbackDel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误,下单失败,请稍后再试");
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // A missing code or message key throws JSONException. That exception is only
                // logged, so no toast, reload or rebind follows.
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                // The server's message is toasted first, then a fixed success or failure text.
                ToastUtil.showSingletonShort(message);
                switch (code) {
                    case "200":
                        ToastUtil.showSingletonShort("删除商品成功");
                        mRefreshLayout.autoRefresh();
                        break;
                    default:
                        ToastUtil.showSingletonShort("删除商品失败 : " + message);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A successful toggle reloads the list, so the row's label and is_hide come back from the
     * server; failures only show a toast.
     */
    private StringCallback callbackHideShow = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误,请稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                ToastUtil.showSingletonShort(message);
                switch (code) {
                    case "200":
                        ToastUtil.showSingletonShort("操作成功");
                        mRefreshLayout.autoRefresh();
                        break;
                    default:
                        ToastUtil.showSingletonShort("操作失败 : " + message);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * On success, closes the soft keyboard opened for the panel's field and reloads. The panel was
     * already hidden when the request was sent.
     */
    private StringCallback callbackEdit = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误,修改库存失败,请稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                ToastUtil.showSingletonShort(message);
                switch (code) {
                    case "200":
                        ToastUtil.showSingletonShort("修改库存成功");
                        KeyBoardUtils.closeKeyboard(ShopLIstActivity.this, et);
                        mRefreshLayout.autoRefresh();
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

    /**
     * Called on every page-1 reply. It sets the layout manager and installs a new adapter over the
     * same mDatas list, so later notify calls go to the newest adapter.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<ShopBean.DataBean, BaseViewHolder>(R.layout.ty_item_shopitem, mDatas) {
            @Override
            protected void convert(final BaseViewHolder helper, final ShopBean.DataBean item) {
                ImageView iv = helper.getView(R.id.ty_yule_image);
                // The stored picture path is appended to a fixed host prefix to form the image
                // address.
                String url = "http://admin.media-host.example/" + item.getGood_pic();
                GlideApp.with(ShopLIstActivity.this)
                        .load(url)
                        .error(R.mipmap.erro)
                        .into(iv);
                helper.setText(R.id.ty_name, item.getGood_name());
                helper.setText(R.id.ty_key, item.getKeyword());
                // Example: price "20" and specs "kg" display as "20元/kg".
                helper.setText(R.id.ty_price, item.getGood_price() + "元/"+item.getspecs());
                // Resets the delete button colour and enabled state on every bind, because recycled
                // rows may still be grey and disabled from an earlier delete.
                helper.getView(R.id.item_del).setBackgroundColor(Color.parseColor("#0EBE00"));
                helper.getView(R.id.item_del).setEnabled(true);
                helper.setOnClickListener(R.id.item_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertView("提示", "是否要删除该商品", null, new String[]{"确定", "取消"}, null, ShopLIstActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Index 0 is the first button of the dialog. After sending the
                                // delete, the button stays disabled and grey until the row is
                                // bound again.
                                if (position == 0) {
                                    PhoneLiveApi.del_lives_good(String.valueOf(item.getId()), AppContext.getInstance().getLoginUid(), callbackDel);
                                    helper.getView(R.id.item_del).setEnabled(false);
                                    helper.getView(R.id.item_del).setBackgroundColor(Color.GRAY);
                                }
                            }
                        }).show();
                    }
                });
                helper.setOnClickListener(R.id.item_hideShow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the opposite state: is_hide "1" sends "0", and any other value
                        // sends "1". The label changes only after the reload.
                        String str = item.is_hide.compareTo("1") == 0 ? "0" : "1";
                        PhoneLiveApi.showhideproduct(String.valueOf(item.getId()), str, callbackHideShow);
                    }
                });
                // The label offers the opposite action: a hidden good offers to show, and any
                // other offers to hide.
                if (item.is_hide.compareTo("1") == 0) {
                    helper.setText(R.id.item_hideShow, "显示商品");
                } else {
                    helper.setText(R.id.item_hideShow, "隐藏商品");
                }
                helper.setText(R.id.ty_num, "库存" + item.inventory);
                helper.setOnClickListener(R.id.item_editnum_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the shared stock panel for this row, clears any earlier entry and
                        // records which good the confirm button will edit.
                        ll.setVisibility(View.VISIBLE);
                        tyname.setText(item.getGood_name());
                        et.setText("");
                        selectGoodID = item.getId();
                    }
                });
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopdetails;
    }
}
