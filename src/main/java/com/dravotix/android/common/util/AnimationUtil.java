/*
 * Spins an ImageView about its own centre: a rotation from 0 to 360 degrees with the pivot at half
 * width and half height, lasting 1000 ms, repeated without end and linear so the speed never
 * eases.
 */
package com.dravotix.android.common.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class AnimationUtil {

	/**
	 * 让图片绕中心不停旋转，一秒一圈
	 */
	public static void startRotateAnimation(ImageView imageView) {
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		imageView.startAnimation(animation);
	}
}
