package com.aldevia.xnhaizuof.util;

import android.app.Activity;
import android.view.GestureDetector;
import android.widget.RelativeLayout;

import io.vov.vitamio.widget.VideoView;

/**
 * The gesture listener of ContentFragment's GestureDetector. Nothing hands that detector touch
 * events (the video view's own OnTouchListener handles taps), so it keeps the plain behaviour.
 */
public class PlayerGesture extends GestureDetector.SimpleOnGestureListener {

	public PlayerGesture(Activity activity, VideoView videoView, RelativeLayout playerRoot) {
	}
}
