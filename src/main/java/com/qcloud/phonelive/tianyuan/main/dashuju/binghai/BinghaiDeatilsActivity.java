/*
 * Shows the detail screen for one item, keyed by the "id" intent extra. A WebView loads the server
 * page for that id. The tab strip and pager in the shared layout are built here but kept hidden.
 * The title bar's return action closes the screen, and its "more" action opens
 * BinghaiJiejueActivity with the same id. A share button opens a bottom sheet for WeChat friend or
 * Moments sharing, built from the "content" and "imgurl" extras and a link carrying the id.
 * initData builds its URL from the id that initView reads from the intent, so initView must run
 * first.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.binghai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gxz.PagerSlidingTabStrip;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.newbase.MyFrPagerAdapter;
import com.qcloud.phonelive.newbase.ViewPagerAdapter;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.utils.TYShareUtils;

import java.util.ArrayList;

public class BinghaiDeatilsActivity extends BaseActivity {
	private WebView webView;
	private ProgressBar progressBar;
	private TYActivityTitle back;
	/**
	 * All three are read from the launching intent in initView: id keys the web page, the share
	 * link and the solution screen, while content and imgurl are passed only to the share call.
	 */
	private String id, content, imgurl;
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
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		content = intent.getStringExtra("content");
		imgurl = intent.getStringExtra("imgurl");
		webView = (WebView) $(R.id.message_web);
		back = (TYActivityTitle) $(R.id.message_back);
		back.setReturnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The "more" action forwards only the id; the solution screen reads it back from its own
		// intent extras.
		back.setMoreListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BinghaiDeatilsActivity.this, BinghaiJiejueActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		$(R.id.shi_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sharedialog();
			}
		});
	}

	@Override
	public void initData() {
		// The id is appended as is, with no encoding, so a missing extra produces a query of
		// "id=null" through string concatenation.
		String url = "http://portal.harvest-app.example/illness_ones?id=" + id;
		webView = (WebView) findViewById(R.id.message_web);
		// 设置支持JavaScript脚本
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持js
		// JavaScript is enabled for the page, but file access from the page is turned off.
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true); // 显示放大缩小
		webSettings.setAppCacheEnabled(false); // 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不显示缓存
		webView.loadUrl(url);
		// The client is attached right after the first load starts, so links tapped later in the
		// page go through it.
		webView.setWebViewClient(new webViewClient());
		tabs = (PagerSlidingTabStrip) $(R.id.tabs);
		viewPager = (ViewPager) $(R.id.pager);
		// This layout is shared with BinghaiJiejueActivity, which shows these views; on the detail
		// screen they are built but stay hidden.
		tabs.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		viewPager.setOffscreenPageLimit(0);
		titles.clear();
		titles.add("最新药剂");
		titles.add("我有妙招");
		fragments.clear();
		// Drops any pager child views left from earlier before a new adapter is attached.
		viewPager.removeAllViews();
		for (String string : titles) {
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			fragments.add(fragment1.getInstance(bundle));
			fragments.add(fragment2.getInstance(bundle));
		}
		viewPager.setAdapter(new MyFrPagerAdapter(getSupportFragmentManager(),
				titles, fragments));
		tabs.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void doBusiness(Context mContext) {
	}

	/**
	 * Builds and shows a bottom sheet with two share targets; both share the same content, text,
	 * link and image, and only the platform name differs.
	 */
	private void sharedialog() {
		final BottomSheetDialog dialog = new BottomSheetDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.share_dialog,
				null);
		ImageView share_wechat = (ImageView) view
				.findViewById(R.id.share_wechat);
		ImageView share_quan = (ImageView) view.findViewById(R.id.share_quan);
		dialog.setContentView(view);
		BottomSheetBehavior mDialogBehavior = BottomSheetBehavior
				.from((View) view.getParent());
		// A measure spec of 0 is UNSPECIFIED for both dimensions, giving the content's natural
		// height; used as peek height, the sheet opens with both icons fully visible.
		view.measure(0, 0);
		mDialogBehavior
				.setPeekHeight(view.getMeasuredHeight());
		share_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared link uses type 9 together with this item's id, so the recipient is
				// sent to this same item.
				TYShareUtils.showShare2(Wechat.NAME, BinghaiDeatilsActivity.this, content,
						AppContext.shareCommonTxt,
						"http://portal.harvest-app.example/share?type=9&id=" + id, imgurl);
			}
		});

		share_quan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TYShareUtils.showShare2(WechatMoments.NAME, BinghaiDeatilsActivity.this, content,
						AppContext.shareCommonTxt,
						"http://portal.harvest-app.example/share?type=9&id=" + id, imgurl);
			}
		});
		dialog.show();
	}

	/**
	 * Loads every clicked URL back into the same WebView and returns true, so navigation stays
	 * inside the screen instead of leaving for an external browser.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}
}
