/*
 * Shows a pull-to-refresh, paged list of users linked to the logged-in account, fetched ten at a
 * time from the my_extends endpoint. The refresh and load-more listeners set currentPageChanpin
 * and call listchanpin, which posts uid, page and limit through VolleyRequestUtil. A successful
 * reply for page 1 goes to parseJsonRefresh, which replaces mDatasChanpin and builds a new
 * adapter; later pages go to parseJsonMore, which appends to the same list. Each row shows avatar,
 * name, place and a level label, and tapping the avatar opens a profile screen chosen by the
 * user's identity.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TyMyTuiGuangActivity extends BaseActivity
{

	private Gson gson = new Gson();
	private ClassicsHeader mClassicsHeader_chanpin;
	private RefreshLayout mRefreshLayout_chanpin;
	private RecyclerView mRecyclerView_chanpin;
	private MyTuiGuangBean beanChanpin;
	/**
	 * Backing list shared with the adapter; a refresh replaces its contents and a load-more
	 * appends to them.
	 */
	private List<MyTuiGuangBean.DataBean> mDatasChanpin = new ArrayList<>();
	/**
	 * Page number sent with the next request; it is rolled back when a load-more fails or returns
	 * nothing, so the next load-more asks for the same page again.
	 */
	private int currentPageChanpin = 1;
	private RecyclerView.LayoutManager mLayoutManager_chanpin;
	private BaseQuickAdapter<MyTuiGuangBean.DataBean, BaseViewHolder> mAdapterChanpin;
	/**
	 * Level names indexed by identity minus one, so identity must be 1 to 4.
	 */
	private String[] dengji={"农友","农技达人","农资店","专家"};
	private TYActivityTitle back;
	@Override
	public int bindLayout() {
		return R.layout.activity_wodetuiguang;
	}

	@Override
	public void initParms(Bundle parms) {
		setScreenRoate(true);
	}

	@Override
	public void initView(View view) {
		getIntent();
		back=(TYActivityTitle)$(R.id.image_back);
		mRecyclerView_chanpin = (RecyclerView)$(R.id.nongzi_chanpin);
		mLayoutManager_chanpin=new LinearLayoutManager(TyMyTuiGuangActivity.this, LinearLayoutManager.VERTICAL, false);
		mRefreshLayout_chanpin = (RefreshLayout) $(R.id.refreshLayout_chanpin);
		mClassicsHeader_chanpin = (ClassicsHeader) mRefreshLayout_chanpin.getRefreshHeader();
		mClassicsHeader_chanpin.setLastUpdateTime(new Date(System.currentTimeMillis()));
		mClassicsHeader_chanpin.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
		mClassicsHeader_chanpin.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
		mRefreshLayout_chanpin.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Resetting to 1 sends the reply down the replace path in parseJsonRefresh.
				currentPageChanpin = 1;
				listchanpin();

			}

		});
		mRefreshLayout_chanpin.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				currentPageChanpin++;
				listchanpin();
			}
		});
		// The first load uses page 1, so the first successful reply creates the adapter in
		// parseJsonRefresh.
		listchanpin();
	}

	@Override
	public void initData() {
		back.setReturnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	private void listchanpin() {
		Map<String, String> map = new HashMap<>();
		map.put("uid", AppContext.getInstance().getLoginUid());
		map.put("page", "" + currentPageChanpin);
		map.put("limit", "10");
		VolleyRequestUtil.RequestPost(TyMyTuiGuangActivity.this, "http://admin.app.example/my_extends", "my_extends", map, new VolleyListenerInterface(TyMyTuiGuangActivity.this,
				VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				try {
					beanChanpin = gson.fromJson(result, MyTuiGuangBean.class);
					int code = beanChanpin.getCode();
					// A non-200 code stops both the refresh and load-more spinners and leaves the
					// list and page number unchanged.
					if (code != 200) {
						mRefreshLayout_chanpin.finishLoadmore();
						mRefreshLayout_chanpin.finishRefresh();
						return;
					}

					if (currentPageChanpin == 1) {
						parseJsonRefresh(result);
					} else {
						parseJsonMore(result);
					}
				}catch (RuntimeException ex){
					ex.printStackTrace();
					mRefreshLayout_chanpin.finishLoadmore();
					mRefreshLayout_chanpin.finishRefresh();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				ToastUtil.showSingletonShort("服务器异常，请稍后重试");
				// Rolls back the load-more increment while leaving page 1 at 1; e.g. a failed load
				// of page 3 leaves the counter at 2.
				if (currentPageChanpin > 1) {
					currentPageChanpin--;
				}
				mRefreshLayout_chanpin.finishLoadmore();
				mRefreshLayout_chanpin.finishRefresh();
			}
		});
	}
	private void parseJsonRefresh(String response) {
		beanChanpin = gson.fromJson(response, MyTuiGuangBean.class);
		mDatasChanpin.clear();
		mDatasChanpin.addAll(beanChanpin.getData());
		// The hasno view is shown only when the first page comes back empty.
		if (mDatasChanpin.size() > 0) {
			$(R.id.hasno).setVisibility(View.GONE);
		} else {
			$(R.id.hasno).setVisibility(View.VISIBLE);
		}
		// recycler creates a new adapter over mDatasChanpin on each refresh, and parseJsonMore
		// relies on that adapter already existing.
		recycler();
		mAdapterChanpin.notifyDataSetChanged();
		mRefreshLayout_chanpin.finishRefresh();
	}

	private void parseJsonMore(String response) {
		beanChanpin = gson.fromJson(response, MyTuiGuangBean.class);
		mDatasChanpin.addAll(beanChanpin.getData());
		// An empty page means there is no more data, so the counter goes back by one; e.g. an
		// empty page 4 leaves it at 3.
		if (beanChanpin.getData().size()>0){
			mAdapterChanpin.notifyDataSetChanged();
		}else {
			currentPageChanpin--;
			ToastUtil.showSingletonShort("最后一条");
		}
		mRefreshLayout_chanpin.finishLoadmore();
	}

	private void recycler() {
		mRecyclerView_chanpin.setLayoutManager(mLayoutManager_chanpin);
		mAdapterChanpin = new BaseQuickAdapter<MyTuiGuangBean.DataBean, BaseViewHolder>(R.layout.ty_item_my_tuiguang, mDatasChanpin) {
			@Override
			protected void convert(BaseViewHolder helper, final MyTuiGuangBean.DataBean item) {
				CircleImageView headView=(CircleImageView)helper.getView(R.id.ty_item_zhenduan_head);
				View dengjiView=helper.getView(R.id.ty_item_zhen_dengji);
				// identity arrives as a string and is parsed to pick both the badge background and
				// the level name; a value outside "1" to "4" throws.
				dengjiView.setBackgroundResource(TCConstants.background[Integer.parseInt(item.identity)-1]);
				// Concatenating with "" turns a missing avatar into the text "null", and
				// backslashes become forward slashes before Glide loads the address; a failed load
				// shows R.mipmap.erro.
				String url = ("" + item.avatar).replace("\\", "/");
				GlideApp.with(TyMyTuiGuangActivity.this).load(url)
						.error(R.mipmap.erro)
						.into(headView);
				helper.setText(R.id.ty_item_zhen_name, "" + item.nickname);
				helper.setText(R.id.ty_item_zhen_place, "(" + item.province + "," + item.city + ")");
				// The label is the level name, a slash and identity_grade; e.g. identity "2" with
				// grade 5 gives dengji[1] + "/5".
				helper.setText(R.id.ty_item_zhen_dengji, dengji[Integer.parseInt(item.identity)-1]+"/"+item.identity_grade);
				headView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent=new Intent();
						// Identity 3 opens HeNongziActivity and every other identity opens
						// HeUserActivity; both receive the user id as the "userid" string extra.
						if (Integer.parseInt(item.identity)==3){
							intent.setClass(TyMyTuiGuangActivity.this,HeNongziActivity.class);
						}else {
							intent.setClass(TyMyTuiGuangActivity.this,HeUserActivity.class);
						}
						intent.putExtra("userid",""+item.userid);
						startActivity(intent);
					}
				});

			}
		};
		mRecyclerView_chanpin.setAdapter(mAdapterChanpin);

	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void widgetClick(View view) {
	}

}
