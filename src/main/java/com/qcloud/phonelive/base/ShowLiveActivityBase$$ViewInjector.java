/*
 * Binds the views of a live-room screen to the matching fields of a ShowLiveActivityBase instance,
 * and later clears those same fields. inject looks up each resource id inside the given source
 * through the ButterKnife finder, casts the view to the field's declared type and assigns it.
 * reset sets every one of those fields back to null, in the same order. reset only makes sense
 * after inject has run: fields read after reset are null, and fields read before inject are unset.
 */
package com.qcloud.phonelive.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.widget.AvatarView;
import com.qcloud.phonelive.widget.BlackButton;
import com.qcloud.phonelive.widget.BlackEditText;
import com.qcloud.phonelive.widget.BlackTextView;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * The type parameter lets this injector serve ShowLiveActivityBase or any subclass of it. The
 * bound fields belong to ShowLiveActivityBase, so they cannot be private, or these direct
 * assignments would not compile.
 */
public class ShowLiveActivityBase$$ViewInjector<T extends ShowLiveActivityBase> implements ButterKnife.Injector<T> {
  /**
   * The source object is whatever the finder knows how to search, such as an activity or a root
   * view, so its layout must already be inflated before this runs. Each lookup is required, so a
   * missing id stops injection at that field; fields assigned earlier in the method stay set.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup because each view is needed only long enough to be cast
    // and stored.
    View view;
    // The quoted text names the target field and only feeds the error message when the view is
    // missing or has the wrong type, so it should stay in step with the field name if a field is
    // renamed.
    view = finder.findRequiredView(source, R.id.chronometer, "field 'chronometer'");
    // castView returns whatever type the assignment expects, so a layout view whose class does not
    // match the field's declared type fails here rather than at a later use.
    target.chronometer = finder.castView(view, R.id.chronometer, "field 'chronometer'");
    view = finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
    target.ll_time = finder.castView(view, R.id.ll_time, "field 'll_time'");
    // The field name and the id name differ for many bindings, as here where mRoot comes from
    // rl_live_root; the id decides which view is found and the field decides where it is stored.
    view = finder.findRequiredView(source, R.id.rl_live_root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.rl_live_root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.rl_live_gift, "field 'mRlLiveGift'");
    target.mRlLiveGift = finder.castView(view, R.id.rl_live_gift, "field 'mRlLiveGift'");
    view = finder.findRequiredView(source, R.id.ll_show_gift_animator, "field 'mShowGiftAnimator'");
    target.mShowGiftAnimator = finder.castView(view, R.id.ll_show_gift_animator, "field 'mShowGiftAnimator'");
    view = finder.findRequiredView(source, R.id.view_live_content, "field 'mLiveContent'");
    target.mLiveContent = finder.castView(view, R.id.view_live_content, "field 'mLiveContent'");
    view = finder.findRequiredView(source, R.id.tv_live_num, "field 'mTvLiveNum'");
    target.mTvLiveNum = finder.castView(view, R.id.tv_live_num, "field 'mTvLiveNum'");
    view = finder.findRequiredView(source, R.id.tv_yingpiao_num, "field 'mTvYpNum'");
    target.mTvYpNum = finder.castView(view, R.id.tv_yingpiao_num, "field 'mTvYpNum'");
    view = finder.findRequiredView(source, R.id.lv_live_room, "field 'mLvChatList'");
    target.mLvChatList = finder.castView(view, R.id.lv_live_room, "field 'mLvChatList'");
    view = finder.findRequiredView(source, R.id.iv_live_chat, "field 'mLiveChat'");
    target.mLiveChat = finder.castView(view, R.id.iv_live_chat, "field 'mLiveChat'");
    view = finder.findRequiredView(source, R.id.iv_live_emcee_head, "field 'mEmceeHead'");
    target.mEmceeHead = finder.castView(view, R.id.iv_live_emcee_head, "field 'mEmceeHead'");
    view = finder.findRequiredView(source, R.id.ll_bottom_menu, "field 'mButtonMenu'");
    target.mButtonMenu = finder.castView(view, R.id.ll_bottom_menu, "field 'mButtonMenu'");
    view = finder.findRequiredView(source, R.id.fl_bottom_menu, "field 'mButtonMenuFrame'");
    target.mButtonMenuFrame = finder.castView(view, R.id.fl_bottom_menu, "field 'mButtonMenuFrame'");
    view = finder.findRequiredView(source, R.id.ll_live_chat_edit, "field 'mLiveChatEdit'");
    target.mLiveChatEdit = finder.castView(view, R.id.ll_live_chat_edit, "field 'mLiveChatEdit'");
    view = finder.findRequiredView(source, R.id.ll_yp_labe, "field 'mLiveLade'");
    target.mLiveLade = finder.castView(view, R.id.ll_yp_labe, "field 'mLiveLade'");
    view = finder.findRequiredView(source, R.id.et_live_chat_input, "field 'mChatInput'");
    target.mChatInput = finder.castView(view, R.id.et_live_chat_input, "field 'mChatInput'");
    view = finder.findRequiredView(source, R.id.tv_live_number, "field 'mTvLiveNumber'");
    target.mTvLiveNumber = finder.castView(view, R.id.tv_live_number, "field 'mTvLiveNumber'");
    // Both the list and its button are looked up under ids with the hl_ prefix, so renaming either
    // id in the layout means changing both the lookup and the cast on the following line.
    view = finder.findRequiredView(source, R.id.hl_room_user_list, "field 'mRvUserList'");
    target.mRvUserList = finder.castView(view, R.id.hl_room_user_list, "field 'mRvUserList'");
    view = finder.findRequiredView(source, R.id.hl_room_user_list_btn, "field 'room_user_list_btn'");
    target.room_user_list_btn = finder.castView(view, R.id.hl_room_user_list_btn, "field 'room_user_list_btn'");
    view = finder.findRequiredView(source, R.id.tglbtn_danmu_setting, "field 'mBtnDanMu'");
    target.mBtnDanMu = finder.castView(view, R.id.tglbtn_danmu_setting, "field 'mBtnDanMu'");
    view = finder.findRequiredView(source, R.id.tv_live_join_room_animation, "field 'mTvJoinRoomAnimation'");
    target.mTvJoinRoomAnimation = finder.castView(view, R.id.tv_live_join_room_animation, "field 'mTvJoinRoomAnimation'");
    // The second join-room text view is a separate required binding, so the layout must contain
    // both animation views even if a screen uses only one.
    view = finder.findRequiredView(source, R.id.tv_live_join_room_animation2, "field 'mTvJoinRoomAnimation2'");
    target.mTvJoinRoomAnimation2 = finder.castView(view, R.id.tv_live_join_room_animation2, "field 'mTvJoinRoomAnimation2'");
    view = finder.findRequiredView(source, R.id.ll_live_gif, "field 'mLlGif'");
    target.mLlGif = finder.castView(view, R.id.ll_live_gif, "field 'mLlGif'");
    view = finder.findRequiredView(source, R.id.iv_live_gif, "field 'mIvGif'");
    target.mIvGif = finder.castView(view, R.id.iv_live_gif, "field 'mIvGif'");
    view = finder.findRequiredView(source, R.id.tv_live_gif_words, "field 'mTvGif'");
    target.mTvGif = finder.castView(view, R.id.tv_live_gif_words, "field 'mTvGif'");
    view = finder.findRequiredView(source, R.id.ll_live_all, "field 'mLlPan'");
    target.mLlPan = finder.castView(view, R.id.ll_live_all, "field 'mLlPan'");
    view = finder.findRequiredView(source, R.id.iv_live_new_message, "field 'mUnReadRedPoint'");
    target.mUnReadRedPoint = finder.castView(view, R.id.iv_live_new_message, "field 'mUnReadRedPoint'");
    // The danmaku view is stored in a field typed by the imported danmaku interface or a related
    // type, so the layout view under this id must implement it or the cast fails.
    view = finder.findRequiredView(source, R.id.danmakuView, "field 'mDanmakuView'");
    target.mDanmakuView = finder.castView(view, R.id.danmakuView, "field 'mDanmakuView'");
    view = finder.findRequiredView(source, R.id.iv_live_rtc, "field 'mRtcView'");
    target.mRtcView = finder.castView(view, R.id.iv_live_rtc, "field 'mRtcView'");
    view = finder.findRequiredView(source, R.id.iv_live_camera_control, "field 'mIvCameraControl'");
    target.mIvCameraControl = finder.castView(view, R.id.iv_live_camera_control, "field 'mIvCameraControl'");
    view = finder.findRequiredView(source, R.id.iv_live_meiyan, "field 'mIvLiveMeiyan'");
    target.mIvLiveMeiyan = finder.castView(view, R.id.iv_live_meiyan, "field 'mIvLiveMeiyan'");
    view = finder.findRequiredView(source, R.id.iv_live_emcee_level, "field 'mEmceeLevel'");
    target.mEmceeLevel = finder.castView(view, R.id.iv_live_emcee_level, "field 'mEmceeLevel'");
  }

  /**
   * Clears each field that inject sets, 32 in all, so the target no longer holds the bound views
   * after this call. A field added to inject also needs its own line here, or it keeps its view
   * after reset.
   */
  @Override public void reset(T target) {
    // The order of the clears has no effect on the result, since every line only writes null to a
    // field.
    target.chronometer = null;
    target.ll_time = null;
    target.mRoot = null;
    target.mRlLiveGift = null;
    target.mShowGiftAnimator = null;
    target.mLiveContent = null;
    target.mTvLiveNum = null;
    target.mTvYpNum = null;
    target.mLvChatList = null;
    target.mLiveChat = null;
    target.mEmceeHead = null;
    target.mButtonMenu = null;
    target.mButtonMenuFrame = null;
    target.mLiveChatEdit = null;
    target.mLiveLade = null;
    target.mChatInput = null;
    target.mTvLiveNumber = null;
    target.mRvUserList = null;
    target.room_user_list_btn = null;
    target.mBtnDanMu = null;
    target.mTvJoinRoomAnimation = null;
    target.mTvJoinRoomAnimation2 = null;
    target.mLlGif = null;
    target.mIvGif = null;
    target.mTvGif = null;
    target.mLlPan = null;
    target.mUnReadRedPoint = null;
    target.mDanmakuView = null;
    target.mRtcView = null;
    target.mIvCameraControl = null;
    target.mIvLiveMeiyan = null;
    target.mEmceeLevel = null;
  }
}
