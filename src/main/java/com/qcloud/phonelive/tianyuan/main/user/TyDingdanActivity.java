/*
 * Builds an order screen made of a horizontal strip of text tabs above a ViewPager, with one page
 * per entry of guoshu. initView sets each tab to half the screen width and then calls
 * setChangelView. That method turns the titles into ChannelItem objects, adds a TextView per item
 * to the strip, and creates one TyDingdanShipinFragment per item for the pager. Tab clicks move
 * the pager, and pageListener sends page changes back into selectTab. This keeps
 * columnSelectIndex, the selected tab and the strip's scroll position in step with the visible
 * page.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.main.user.dingdan.TyDingdanShipinFragment;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

public class TyDingdanActivity extends BaseActivity
{

	/**
	 * Container inside the scroll view that holds the tab TextViews; each child's index equals its
	 * page index.
	 */
	private LinearLayout mRadioGroup_content;

	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	public ImageView shade_left;
	public ImageView shade_right;

	private ViewPager mViewPager;
	private RelativeLayout rl_column;
    /**
     * Tab titles; the array length sets how many tabs and pages are built.
     */
    private String [] guoshu={"购买视频"};
	/**
	 * Index of the tab shown as selected; initTabColumn marks the tab at this index, and selectTab
	 * updates it.
	 */
	private int columnSelectIndex = 0;

    private TYActivityTitle back;
	private int mItemWidth = 0;
	private int mScreenWidth = 0;
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
	{

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		// Keeps the tab strip in step with swipes; selectTab does the highlighting and scrolling.
		@Override
		public void onPageSelected(int position)
		{
			mViewPager.setCurrentItem(position);
			selectTab(position);
		}
	};

	/**
	 * 用户栏目对应的频道
	 */
	private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	/**
	 * Fragment列表
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public int bindLayout() {
		return R.layout.ty_activity_fabu;
	}

	@Override
	public void initParms(Bundle parms) {
		setScreenRoate(true);
	}

	@Override
	public void initView(View view) {
        back=(TYActivityTitle) $(R.id.fabu_back);
        back.setTitle("我的订单");

		mScreenWidth = Utils.getWindowsWidth(this);
		// Must be set before setChangelView runs, since initTabColumn gives each tab this width;
		// e.g. a 1080px screen gives 540px tabs, so two fit across.
		mItemWidth = mScreenWidth / 2;// 一个Item宽度为屏幕的1/2

		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) $(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) $(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) $(R.id.rl_column);

		shade_left = (ImageView) $(R.id.shade_left);
		shade_right = (ImageView)$(R.id.shade_right);

		mViewPager = (ViewPager)$(R.id.mViewPager);

		setChangelView();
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

	/** 
	 *  初始化栏目和页面
	 **/
	private void setChangelView()
	{
		// Order matters: initTabColumn and initFragment both size themselves from userChannelList,
		// so the list must be filled first.
		initColumnData();
		initTabColumn();
		initFragment();
	}

	/** 
	 * 获取Column栏目 数据
	 * */
	private void initColumnData()
	{
		fuzhi(guoshu);
	}
	/**
	 * Appends one ChannelItem per title to whatever userChannelList already holds, using the array
	 * index as both id and order id, all unselected; e.g. the one-entry guoshu yields a single
	 * item with id 0.
	 */
	private void fuzhi(String[] m){
		for (int i=0;i<m.length;i++){
			ChannelItem item1=new ChannelItem();
			item1.setName(m[i]);
			item1.setId(i);
			item1.setOrderId(i);
			item1.setSelected(0);
			userChannelList.add(item1);
		}
	}

	/**
	 * 初始化Column栏目项
	 * */
	private void initTabColumn()
	{
		// Clearing first keeps a repeated call from adding a second set of tabs.
		mRadioGroup_content.removeAllViews();
		int count = userChannelList.size();
		// Hands the strip its container, screen width and edge shade views so it can manage them
		// while scrolling.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
		for (int i = 0; i < count; i++)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 0;
			params.rightMargin = 0;
			TextView localTextView = new TextView(this);
			localTextView.setGravity(Gravity.CENTER);
			localTextView.setPadding(1, 1, 1, 1);
			// The view id is the tab index, which matches the child index in mRadioGroup_content.
			localTextView.setId(i);
			localTextView.setText(userChannelList.get(i).getName());
			localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			if (columnSelectIndex == i)
			{
				localTextView.setSelected(true);
			}
			// Selects the clicked tab, clears all others and moves the pager to the clicked
			// child's index, which fires pageListener when the page actually changes.
			localTextView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++)
					{
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else{
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(localTextView, i, params);
		}
	}

	/**
	 * 选择的Column里面的Tab
	 * */
	private void selectTab(int tab_postion)
	{
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++)
		{
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int itemWidth = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Scroll offset that centres the chosen tab: its left edge plus half its width minus
			// half the screen; e.g. a 540px tab at left 540 on a 1080px screen gives 540 + 270 -
			// 540 = 270.
			int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		//判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++)
		{
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion)
			{
				ischeck = true;
			} else
			{
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * 初始化Fragment
	 * */
	private void initFragment()
	{
		// Clearing first stops repeated calls from stacking new pages onto old fragments.
		fragments.clear();//清空
		int count = userChannelList.size();
		for (int i = 0; i < count; i++){
			TyDingdanShipinFragment fragment = new TyDingdanShipinFragment();
			fragments.add(fragment);
		}
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapetr);
		// Registers pageListener so that page changes reach selectTab.
		mViewPager.addOnPageChangeListener(pageListener);
	}


	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void widgetClick(View view) {
	}
}
