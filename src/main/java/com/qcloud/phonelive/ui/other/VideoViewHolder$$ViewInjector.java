/*
 * Binds VideoViewHolder's fourteen view fields and nine click handlers from a layout through
 * ButterKnife's Finder. Each required view is looked up by id, cast to the field's declared type
 * and stored on the target, and every clickable view sends its click to the target's single
 * onClick through a debouncing listener. inject has to run before the target reads any of these
 * fields, and reset later clears the same fourteen fields.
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
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The type parameter lets this injector serve VideoViewHolder and any subclass, since it only
 * touches fields and the onClick method declared there.
 */
public class VideoViewHolder$$ViewInjector<T extends VideoViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView and castView take a description string that ButterKnife puts in the error
    // it raises when the id is missing from the layout or the view has the wrong type.
    target.mTXCloudVideoView = (TXCloudVideoView) finder.castView((View) finder.findRequiredView(source, R.id.video_view, "field 'mTXCloudVideoView'"), R.id.video_view, "field 'mTXCloudVideoView'");
    target.mIvLoadingBg = (LoadUrlImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_live_look_loading_bg, "field 'mIvLoadingBg'"), R.id.iv_live_look_loading_bg, "field 'mIvLoadingBg'");
    // A single lookup serves both the field and the click binding, so the same View reference gets
    // the cast and then the listener.
    View view = (View) finder.findRequiredView(source, R.id.tv_attention, "field 'mIvAttention' and method 'onClick'");
    target.mIvAttention = (ImageView) finder.castView(view, R.id.tv_attention, "field 'mIvAttention'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before its posted re-enable
    // runs, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHeadLive = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_live_emcee_head_live, "field 'mHeadLive'"), R.id.iv_live_emcee_head_live, "field 'mHeadLive'");
    // The local view variable is reused for each id that needs both a field and a click handler.
    view = (View) finder.findRequiredView(source, R.id.iv_live_emcee_head, "field 'mAvEmcee' and method 'onClick'");
    target.mAvEmcee = (AvatarView) finder.castView(view, R.id.iv_live_emcee_head, "field 'mAvEmcee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCommentNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_video_commrntnum, "field 'mTvCommentNum'"), R.id.tv_video_commrntnum, "field 'mTvCommentNum'");
    target.mTvLaudNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_video_laudnum, "field 'mTvLaudNum'"), R.id.tv_video_laudnum, "field 'mTvLaudNum'");
    view = (View) finder.findRequiredView(source, R.id.iv_video_laud, "field 'mIvLaud' and method 'onClick'");
    target.mIvLaud = (ImageView) finder.castView(view, R.id.iv_video_laud, "field 'mIvLaud'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_cai, "field 'mCai' and method 'onClick'");
    target.mCai = (ImageView) finder.castView(view, R.id.btn_cai, "field 'mCai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last field binding; the four lookups after it attach only a click handler and
    // store nothing on the target.
    target.mShareCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.share_nums, "field 'mShareCount'"), R.id.share_nums, "field 'mShareCount'");
    ((View) finder.findRequiredView(source, R.id.iv_video_more, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.iv_video_comment, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.iv_video_share, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.iv_video_close, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * reset clears only the field references; the click listeners set in inject stay attached to the
   * views.
   */
  @Override
  public void reset(T target) {
    target.mTXCloudVideoView = null;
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
