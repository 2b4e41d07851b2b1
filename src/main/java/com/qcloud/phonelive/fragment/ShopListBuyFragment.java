/*
 * Shows a bottom sheet listing items fetched for the room owner id passed in the arguments.
 * initView reads three ids from the arguments and builds a one-page ViewPager whose only page is a
 * RecyclerView, then calls requestAll. requestAll fetches the list through PhoneLiveApi.heshoplist
 * and parses the JSON with Gson. It then drops every entry whose is_hide is "1" and passes the
 * rest to refreshList, which creates the adapter on its first call and swaps the adapter's list on
 * later calls.
 */
package com.qcloud.phonelive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.ShopListBuyAdapter;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.AbsDialogFragment;
import com.qcloud.phonelive.bean.ShopBean;
import com.qcloud.phonelive.ui.customviews.ViewPagerIndicator;
import com.qcloud.phonelive.utils.DpOrSp2PxUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Holds the ids read in initView and the list adapter, which stays null until the first successful
 * response reaches refreshList.
 */
public class ShopListBuyFragment extends AbsDialogFragment {
	private View mRootView;
	private ShopListBuyAdapter mFollowAdapter;
	private Context mContext;
	private RecyclerView mFollowView;
	private ViewPager mViewPager;
	private Gson mGson=new Gson();
	private String fromUserid;
	private String toUserid;
	private String roommasterid;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mContext = getActivity();
		Dialog dialog = new Dialog(mContext, R.style.BottomViewTheme_Transparent);
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_message, null, false);
		dialog.setContentView(mRootView);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.BottomToTopAnim);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Height is fixed at 300dp converted to device pixels; full width plus BOTTOM gravity
		// makes the dialog a sheet that slides in with BottomToTopAnim.
		wlp.height = DpOrSp2PxUtil.dp2pxConvertInt(mContext, 300);
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// mRootView is reassigned here; the support DialogFragment builds its dialog before
		// calling onCreateView, so initView later finds its views in this inflation.
		mRootView = inflater.inflate(R.layout.fragment_message, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView runs here because it needs the fragment arguments and the views inside
		// mRootView.
		initView();
	}

	public void initView() {
		fromUserid=getArguments().getString("fromuserid");
		toUserid=getArguments().getString("touserid");
		// toUserid is handed to the adapter and roommasterid selects whose items are requested.
		roommasterid=getArguments().getString("roommasterid");
		ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator) mRootView.findViewById(R.id.indicator2);
		viewPagerIndicator.setTitles(new String[]{"发送商品链接"});
		viewPagerIndicator.setVisibleChildCount(1);
		viewPagerIndicator.setChangeSize(false);

		// The list is built in code so it can be the single page held in viewList.
		mFollowView = new RecyclerView(mContext);
		mFollowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mFollowView.setHasFixedSize(true);
		mFollowView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

		mViewPager = (ViewPager) mRootView.findViewById(R.id.viewPager);
		final List<View> viewList = new ArrayList<>();
		viewList.add(mFollowView);
		// Serves the prebuilt views by position: instantiateItem attaches a view and returns it as
		// its own key, so isViewFromObject compares by identity, and destroyItem detaches that
		// same view.
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = viewList.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(viewList.get(position));
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});

		// Called last so that mFollowView already exists when the response arrives.
		requestAll();
	}


	private void requestAll() {
		PhoneLiveApi.heshoplist(roommasterid, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// The toast needs a context, so a failure with no captured context shows nothing.
				if (mContext != null) {
					Toast.makeText(mContext, "获取商品列表失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onResponse(String response, int id) {
				ShopBean mShopBean = mGson.fromJson(response,ShopBean.class);
				List<ShopBean.DataBean> mDatas=mShopBean.getData();
				// drop hidden items; the index only advances when nothing was removed
				for(int i=0;i<mDatas.size();){
					// Example: for [a(1), b(1), c(0)], a is removed at index 0, b shifts into
					// index 0 and is removed, then c stays and i becomes 1, ending the loop with
					// [c].
					if(mDatas.get(i).is_hide.compareTo("1")==0){
						mDatas.remove(i);
						continue;
					}

					i++;
				}
				refreshList(mDatas, "1");
			}
		});
	}


	public ShopListBuyAdapter createAdapter(List<ShopBean.DataBean> datas) {
		// The adapter receives this fragment and toUserid along with the list it shows.
		ShopListBuyAdapter adapter = new ShopListBuyAdapter(this, mContext,toUserid,datas);
		adapter.setOnItemClickListener(new ShopListBuyAdapter.OnItemClickListener() {
			@Override
			public void OnItemClick(ShopBean.DataBean bean, int position) {

			}
		});
		adapter.setItemStateChangeListener(new ShopListBuyAdapter.ItemStateChangeListener() {
			@Override
			public void onRemoveItem(ShopBean.DataBean bean) {

			}

			@Override
			public void onUpdateItem(ShopBean.DataBean bean, int ismain) {

			}

			@Override
			public void onInsertItem(ShopBean.DataBean bean) {

			}
		});
		return adapter;
	}


	private void refreshList(List<ShopBean.DataBean> list, String type) {
		// The first call creates and attaches the adapter; later calls reuse it, replacing its
		// list and redrawing all rows.
		if (mFollowAdapter == null) {
			mFollowAdapter = createAdapter(list);
			mFollowView.setAdapter(mFollowAdapter);
		} else {
			mFollowAdapter.setList(list);
			mFollowAdapter.notifyDataSetChanged();
		}
	}

}
