/*
 * Reads the url list and the starting index from the launch bundle, then shows one picture per
 * page in a ViewPager. The pages are plain ImageViews that an inline PagerAdapter builds on demand
 * and Glide loads. A page-change listener and a direct call after setCurrentItem keep the counter
 * in step with the shown picture. Each picture uses the activity itself as its click listener.
 */
package com.qcloud.phonelive.tianyuan.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.videoeditor.TCConstants;

import java.util.ArrayList;

/**
 * Full-screen pictures of one post ("imageList"), opened at the tapped one
 * (TCConstants.START_IAMGE_POSITION), with "n/total" above them; a tap on a picture closes it.
 */
public class ImagePreviewActivity extends BaseActivity {

    /**
     * Starts empty so that getCount and the counter never see null when the bundle carries no
     * list.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private int imagePosition;
    private ViewPager viewPager;
    private TextView indicator;

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            // The list is replaced only when the bundle has one; otherwise the empty default
            // stays. The position defaults to 0.
            if (parms.getStringArrayList("imageList") != null) {
                imageList = parms.getStringArrayList("imageList");
            }
            imagePosition = parms.getInt(TCConstants.START_IAMGE_POSITION, 0);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initView(View view) {
        viewPager = $(R.id.image_preview_pager);
        indicator = $(R.id.image_preview_indicator);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide loads the url asynchronously; a failed load shows the erro mipmap instead.
                GlideApp.with(ImagePreviewActivity.this).load(imageList.get(position)).error(R.mipmap.erro).into(imageView);
                imageView.setOnClickListener(ImagePreviewActivity.this);
                // The page must be added to the container here; destroyItem later removes this
                // same object when the pager drops the page.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // setCurrentItem fires onPageSelected only when the item changes, so the explicit call
        // below covers a start at 0. getCurrentItem returns the clamped index, so a position of 7
        // with 3 pictures shows "3/3".
        viewPager.setCurrentItem(imagePosition);
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // The position is 0-based, so the second of five pictures reads "2/5".
        indicator.setText((position + 1) + "/" + imageList.size());
    }

    @Override
    public void widgetClick(View v) {
        // Reverses a shared-element entry transition if the screen was opened with one; otherwise
        // it simply finishes.
        finishAfterTransition();
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
