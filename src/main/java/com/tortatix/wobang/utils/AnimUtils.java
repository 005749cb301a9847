package com.tortatix.wobang.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 *c:Alpha Animation 动画生成控制
 */
public class AnimUtils {

	/**
	 * Alpha 动画控制 从0到1
	 * 
	 * @param view
	 *            :需要改变的View
	 * @param times
	 *            :动画执行的时间
	 */
	public static void startAlpha(View view, int times) {
		// The animation is only attached with setAnimation, not started. It runs on the view's
		// next draw, and the view keeps its alpha once the animation ends.
		Animation ap = new AlphaAnimation(0, 1);
		ap.setDuration(times);
		view.setAnimation(ap);
	}

	/**
	 * Alpha 动画控制 从1到0
	 * 
	 * @param view
	 *            :需要改变的View
	 * @param times
	 *            :动画执行的时间
	 */
	public static void endAlpha(View view, int times) {
		Animation ap = new AlphaAnimation(1, 0);
		ap.setDuration(times);
		view.setAnimation(ap);
	}
}
