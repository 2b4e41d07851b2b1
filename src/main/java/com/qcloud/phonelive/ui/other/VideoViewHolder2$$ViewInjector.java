/*
 * Binds the view fields of VideoViewHolder2 to the views found by id in a source, and routes
 * clicks on nine views to the holder's single onClick(View). inject looks up each view once, casts
 * it to the field's type, and attaches a debouncing listener to the views that take clicks. reset
 * sets the thirteen bound fields back to null and leaves the listeners attached. The description
 * strings passed to each lookup are the texts ButterKnife puts in the exception it throws when a
 * required view is missing or has the wrong type.
 */
package com.qcloud.phonelive.ui.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.widget.AvatarView;
import com.qcloud.phonelive.widget.LoadUrlImageView;

/**
 * T is bounded to VideoViewHolder2, so any subclass of the holder can be bound through the same
 * injector and its protected fields assigned directly.
 */
public class VideoViewHolder2$$ViewInjector<T extends VideoViewHolder2> implements ButterKnife.Injector<T> {
    /**
     * The finder abstracts where views are looked up, for example in a View or an Activity, so the
     * same code binds against whatever source is passed in.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails instead of returning null, so each bound field is non-null once
        // inject returns; castView then checks that the view matches the declared field type.
        target.mIvLoadingBg = (LoadUrlImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_live_look_loading_bg, "field 'mIvLoadingBg'"), R.id.iv_live_look_loading_bg, "field 'mIvLoadingBg'");
        // The same View is used both for the field and for the click listener, so each id that
        // needs a field and a handler is looked up only once; the local variable is reassigned for
        // every later clickable id.
        View view = (View) finder.findRequiredView(source, R.id.tv_attention, "field 'mIvAttention' and method 'onClick'");
        target.mIvAttention = (ImageView) finder.castView(view, R.id.tv_attention, "field 'mIvAttention'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, and then hands the view to target.onClick, which branches on v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
				android.view.View p0
			) {
                        target.onClick(p0);
            }
        });
        target.mHeadLive = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_live_emcee_head_live, "field 'mHeadLive'"), R.id.iv_live_emcee_head_live, "field 'mHeadLive'");
        view = (View) finder.findRequiredView(source, R.id.iv_live_emcee_head, "field 'mAvEmcee' and method 'onClick'");
        target.mAvEmcee = (AvatarView) finder.castView(view, R.id.iv_live_emcee_head, "field 'mAvEmcee'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
				android.view.View p0
			) {
                        target.onClick(p0);
            }
        });
        target.mTvCommentNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_video_commrntnum, "field 'mTvCommentNum'"), R.id.tv_video_commrntnum, "field 'mTvCommentNum'");
        target.mTvLaudNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_video_laudnum, "field 'mTvLaudNum'"), R.id.tv_video_laudnum, "field 'mTvLaudNum'");
        view = (View) finder.findRequiredView(source, R.id.iv_video_laud, "field 'mIvLaud' and method 'onClick'");
        target.mIvLaud = (ImageView) finder.castView(view, R.id.iv_video_laud, "field 'mIvLaud'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
				android.view.View p0
			) {
                        target.onClick(p0);
            }
        });
        target.mIvGif = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_video_laudgif, "field 'mIvGif'"), R.id.iv_video_laudgif, "field 'mIvGif'");
        target.mUName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mUName'"), R.id.tv_name, "field 'mUName'");
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        view = (View) finder.findRequiredView(source, R.id.btn_comment, "field 'mComment' and method 'onClick'");
        target.mComment = (TextView) finder.castView(view, R.id.btn_comment, "field 'mComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
				android.view.View p0
			) {
                        target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_cai, "field 'mCai' and method 'onClick'");
        target.mCai = (ImageView) finder.castView(view, R.id.btn_cai, "field 'mCai'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
				android.view.View p0
			) {
                        target.onClick(p0);
            }
        });
        target.mShareCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.share_nums, "field 'mShareCount'"), R.id.share_nums, "field 'mShareCount'");
        // Only a listener is attached here because the holder has no field for this id; the same
        // applies to the comment, share and close icons below.
        view = (View) finder.findRequiredView(source, R.id.iv_video_more, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
				android.view.View p0
			) {
                        target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_video_comment, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
				android.view.View p0
			) {
                        target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_video_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
				android.view.View p0
			) {
                        target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_video_close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
				android.view.View p0
			) {
                        target.onClick(p0);
            }
        });
    }

    /**
     * Clears only the field references; the click listeners added in inject stay on the views
     * until those views are discarded.
     */
    @Override
    public void reset(T target) {
        target.mIvLoadingBg = null;
        target.mIvAttention = null;
        target.mHeadLive = null;
        target.mAvEmcee = null;
        target.mTvCommentNum = null;
        target.mTvLaudNum = null;
        target.mIvLaud = null;
        target.mIvGif = null;
        target.mUName = null;
        target.mTitle = null;
        target.mComment = null;
        target.mCai = null;
        target.mShareCount = null;
    }
}
