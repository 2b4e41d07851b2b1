/*
 * Shows a row of four category tabs over a ViewPager of four TyZhongziFragment pages, and picks
 * the starting tab from the server. initData posts the user's district with classify 1, maps the
 * returned data.category to a page index in showpageindex, and only then builds the channel list,
 * tab labels and fragments. A tab tap moves the pager, and every page change goes through
 * selectTab, which scrolls the tab row, recolors the labels and copies the index into the static
 * status field. Tabs and pages are built only inside the request's success callback, so the row
 * stays empty if the request itself errors.
 */
package com.qcloud.phonelive.tianyuan.main.zhongmiao;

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

import com.android.volley.VolleyError;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.main.zhongmiao.fragment.TyZhongziFragment;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//种苗活动
public class TyZhongmiaoActivity extends BaseActivity {

    public ImageView tiwen;
    private TYActivityTitle back;
    //种苗分类
    private String[] guoshu = {"农资", "种苗", "农膜", "农业用品"};
    // 频道管理栏目
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    // 栏目分类列表
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    // 当前选中的栏目
    private int columnSelectIndex = 0;
    // 左阴影部分
    public ImageView shade_left;
    // 右阴影部分
    public ImageView shade_right;
    // 屏幕宽度
    private int mScreenWidth = 0;
    // Item宽度

    private int mItemWidth = 0;

    // 容器
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    /**
     * One fragment per channel, in tab order; initFragment clears and refills it so list index,
     * tab index and pager position all match.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    // ViewPager
    private ViewPager mViewPager;

    //区分当前显示页面是哪个
    public static int status;

    //初始化parms
    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }


    //初始化view
    @Override
    public void initView(View view) {
        mScreenWidth = Utils.getWindowsWidth(this);
        // For a 1080 px screen each tab is 270 px, so the four labels exactly span the row; any
        // label beyond four would start off screen.
        mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4

        mColumnHorizontalScrollView = ($(R.id.mColumnHorizontalScrollView));
        mRadioGroup_content = ($(R.id.mRadioGroup_content));
        rl_column = ($(R.id.rl_column));
        shade_left = ($(R.id.shade_left));
        shade_right = ($(R.id.shade_right));
        mViewPager = ($(R.id.mViewPager));
         back=((TYActivityTitle) $(R.id.zhongmiao_back));




        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        };


    @Override
    public int bindLayout() {
        return R.layout.ty_activity_zhongmao;
    }


    //初始化Data
    @Override
    public void initData() {
        // Everything visible waits on this request: the tabs and fragments are created in its
        // success callback, once the start page is known.
        show_germchit_only();

    }

    /**
     * 初始化数据
     *
     */
    private void setChangelView() {
        // Order matters: the channel list must be filled before tabs and fragments are sized from
        // it, and the tab views must exist before initFragment calls selectTab on them.
        initColumnData();
        initTabColumn();
        initFragment();

    }

    /**
     * 初始化栏目数据
     */
    private void initColumnData() {

        fuzhi(guoshu);
    }

    private void fuzhi(String[] arry) {

        // Clearing first keeps a repeated call from doubling the list; each item gets its array
        // position as both id and order.
        userChannelList.clear();
        for (int i = 0; i < arry.length; i++) {
            ChannelItem item = new ChannelItem();
            item.setName(arry[i]);
            item.setId(i);
            item.setOrderId(i);
            item.setSelected(0);
            userChannelList.add(item);
        }

    }

    /**
     * 初始化Tab栏目项
     *
     */
    private void initTabColumn() {
        // Removing old labels keeps repeated calls from stacking duplicates, so child index i is
        // always the label for channel i.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth,
                mRadioGroup_content, shade_left, shade_right, rl_column);

        for (int i = 0; i < count; i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView localTextView = new TextView(this);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(1, 1, 1, 1);

            localTextView.setId(i);
            localTextView.setText(userChannelList.get(i).getName());

            localTextView.setTextColor(this.getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            // Only the tab at columnSelectIndex starts selected and green; selectTab recolors
            // every label again once the pager's start page is set.
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
                localTextView.setTextColor(this.getResources()
                        .getColorStateList(
                                R.color.top_category_scroll_text_color_green));
            }
            localTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This loop's counter shadows the outer i; the tapped view's child position
                    // becomes the pager item, which fires onPageSelected so selectTab recolors the
                    // labels.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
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
     * 初始化Fragment
     *
     */
    private void initFragment() {
        fragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            TyZhongziFragment zhongziFragment = new TyZhongziFragment();
            Bundle data = new Bundle();
            // Page i asks for category i+1 except that pages 0 and 2 swap, giving cats 3, 2, 1, 4;
            // the mapping in show_germchit_only is the inverse, so category 1 opens page 2.
            String cat=String.valueOf(i + 1);
            if(i==0){
                cat="3";
            }else if(i==2){
                cat="1";
            }
            data.putString("cat",cat);
            zhongziFragment.setArguments(data);
            fragments.add(zhongziFragment);

        }
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);

        mViewPager.addOnPageChangeListener(pageListener);
        // The pager reports no page change when it is already on the requested page, as with the
        // default index 0, so selectTab is called directly to highlight the tab either way.
        mViewPager.setCurrentItem(showpageindex);

        //更改了viewpage要刷新条目的位置
        selectTab(showpageindex);
    }

    @Override
    public void widgetClick(View v) {

    }


    //标记标签页显示
    public int showpageindex=0;

    /**
     * Keeps the tab row in step with swipes; registered in initFragment after the adapter is set.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1,
                                   int arg2) {

        }
    };


    @Override
    public void doBusiness(Context mContext) {

    }
        /**
         * 选择的Column里面的Tab
         *
         */
    private void selectTab(int tab_postion) {
        // Stored so that tabs rebuilt by initTabColumn highlight the same index.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Centers the chosen tab: on a 1080 px screen with 270 px tabs, tab 2 has left 540, so
            // scrollX = 540 + 135 - 540 = 135; the scroll view clamps out-of-range values such as
            // the negative result for tab 0.
            int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                checkView.setTextColor(getResources().getColorStateList(
                        R.color.top_category_scroll_text_color_green));
                ischeck = true;
            } else {
                checkView.setTextColor(getResources().getColorStateList(
                        R.color.top_category_scroll_text_color_day));
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
        // Being static, status is shared by every instance of this activity and holds the index of
        // the tab selected last.
        status=columnSelectIndex;
    }

    private void show_germchit_only(){
        Map<String, String> map = new HashMap<>();
        map.put("area",AppContext.district);
        map.put("classify","1");
        //网络请求
        VolleyRequestUtil.RequestPost(this, "http://admin.farmshop.example/show_germchit_only", "show_germchit_only", map, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try{
                    final JSONObject jo = new JSONObject(result);

                    // Only code 200 reads data.category; other codes show the server's message and
                    // leave showpageindex at its default 0.
                    if(jo.optInt("code")==200){
                        JSONObject json = jo.getJSONObject("data");
                        int type=json.getInt("category");
                        // Maps the server's category to the page whose cat argument equals it: 1
                        // to 2, 2 to 1, 3 to 0, 4 to 3; any other value keeps the previous index.
                        if (type==1){
                            showpageindex=2;
                        }else if (type==2){
                            showpageindex=1;
                        }else if (type==3){
                            showpageindex=0;
                        }else if (type==4){
                           showpageindex=3;
                        }

                    }else {
                        ToastUtil.showSingletonShort(jo.getString("message"));
                    }
                }catch (JSONException e){
                    // A malformed body, or a missing data or category, ends here; the page still
                    // opens on tab 0.
                    e.printStackTrace();
                    ToastUtil.showSingletonShort("获取隐私政策失败:"+e.toString());
                }
                // Placed after the try so tabs are built even when parsing failed, and after the
                // index assignment so initFragment opens the right page.
                setChangelView();

            }
            @Override
            public void onMyError(VolleyError error) {

                // Only a toast: the tab row and pager are not built on a network error.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");

            }
        });
    }


}
