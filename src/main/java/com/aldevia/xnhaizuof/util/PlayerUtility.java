package com.aldevia.xnhaizuof.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

/**
 * Toasts and the slide animation of the player's bars.
 */
public class PlayerUtility {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Values are fractions of the view's own size: (0, 0, 0, 1) slides it down by its height.
	 */
	public static void translateAnimation(View view, float fromX, float toX, float fromY, float toY, long duration) {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(duration);
		view.startAnimation(animation);
	}
}
