/*
 * Shows the solutions for one item, keyed by the "id" intent extra. It reuses the detail layout,
 * but hides the WebView and shows a two-tab pager in its place. The first tab is a YaojiFragment
 * and the second a MiaozhaoFragment, and each gets its own bundle carrying the id. The title bar
 * is retitled, its "more" text is emptied, and return closes the screen.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.binghai;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.gxz.PagerSlidingTabStrip;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.newbase.MyFrPagerAdapter;
import com.qcloud.phonelive.newbase.ViewPagerAdapter;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;

import java.util.ArrayList;

public class BinghaiJiejueActivity extends BaseActivity {
	private WebView webView;
	private ProgressBar progressBar;
	private TYActivityTitle back;
	private String id;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private ArrayList<String> titles = new ArrayList<>();
	private YaojiFragment fragment1;
	private MiaozhaoFragment fragment2;

	@Override
	public void widgetClick(View v) {

	}

	@Override
	public int bindLayout() {
		return R.layout.ty_activity_binghai_details;
	}

	@Override
	public void initParms(Bundle parms) {
		this.setScreenRoate(true);
	}

	@Override
	public void initView(View view) {
		id = getIntent().getStringExtra("id");
		webView = (WebView) $(R.id.message_web);
		// Nothing is loaded into the WebView on this screen; hiding it leaves the tabs as the only
		// content.
		webView.setVisibility(View.GONE);
		back = (TYActivityTitle) $(R.id.message_back);
		back.setTitle("解决方案");
		back.setMoreText("");
		back.setReturnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		tabs = (PagerSlidingTabStrip) $(R.id.tabs);
		viewPager = (ViewPager) $(R.id.pager);
		// Made visible because the shared layout's details screen keeps these hidden.
		tabs.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		viewPager.setOffscreenPageLimit(0);
		titles.clear();
		titles.add("最新药剂");
		titles.add("我有妙招");
		fragments.clear();
		viewPager.removeAllViews();
		// The isEmpty check gives the first pass a YaojiFragment and the second a
		// MiaozhaoFragment. That makes fragments line up with titles by index: 0 is "最新药剂" with
		// Yaoji, 1 is "我有妙招" with Miaozhao.
		for (String string : titles) {
			// A fresh Bundle each pass keeps the two fragments from sharing one arguments object.
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			if (fragments.isEmpty()) {
				fragments.add(fragment1.getInstance(bundle));
			} else {
				fragments.add(fragment2.getInstance(bundle));
			}
		}
		viewPager.setAdapter(new MyFrPagerAdapter(getSupportFragmentManager(),
				titles, fragments));
		tabs.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void doBusiness(Context mContext) {
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}
}
