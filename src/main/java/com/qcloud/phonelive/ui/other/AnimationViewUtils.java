/*
 * Slides a view horizontally across the screen once, then hides it. executeAnimation makes the
 * view visible and moves it from one screen width right of its laid-out position to one screen
 * width left of it, at a random vertical offset, over eight seconds. When the animation ends, the
 * view is set to GONE. The context must be a ShowLiveActivityBase, because the screen width is
 * read from its window manager.
 */
package com.qcloud.phonelive.ui.other;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.qcloud.phonelive.base.ShowLiveActivityBase;

public class AnimationViewUtils {

	private Animation animation;
	private Context mContext;
	private View mView;
	private OnAnimationClickListener animationClickListener;

	public AnimationViewUtils(Context context, View view) {
		this.mContext = context;
		this.mView = view;
	}

	public void executeAnimation() {
		mView.setVisibility(View.VISIBLE);

		DisplayMetrics dm = new DisplayMetrics();
		((ShowLiveActivityBase) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int startX = dm.widthPixels;
		// The offset falls in 300 to 999 pixels, since Math.random() is in [0,1); for example, 0.5
		// gives 0.5*700+300 = 650.
		int randomY = (int) (Math.random() * 700 + 300);
		int endX;
		endX = -dm.widthPixels;
		// 平移动画
		animation = new TranslateAnimation(
				startX, endX, randomY, randomY);
		animation.setDuration(8 * 1000);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animation.setFillAfter(false);
				mView.setVisibility(View.GONE);
			}
		});
		mView.startAnimation(animation);
	}

	public void setOnAnimationClickListener(OnAnimationClickListener listener) {
		this.animationClickListener = listener;
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, mContext.getResources().getDisplayMetrics());
	}

	public interface OnAnimationClickListener {
		void onShowAnimationEnd();

		void onHideAnimationEnd();
	}
}
