/*
 * Clips the canvas to a rounded rectangle the size of the view before ImageView draws, so whatever
 * super.onDraw paints is cut off at the corners.
 */
package com.aldevia.xnhaizuof.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image with rounded corners.
 */
public class RoundImageView extends ImageView {

	private final Path mClip = new Path();
	private final RectF mBounds = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is 8 dp in pixels, for example 16 px at density 2. The path is rebuilt on
		// every draw, so a change in size takes effect.
		float radius = 8 * getResources().getDisplayMetrics().density;
		mBounds.set(0, 0, getWidth(), getHeight());
		mClip.reset();
		mClip.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
		canvas.clipPath(mClip);
		super.onDraw(canvas);
	}
}
