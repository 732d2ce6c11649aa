/*
 * Keeps a battery percentage in mLevel and repaints it. The receiver turns each
 * ACTION_BATTERY_CHANGED broadcast into a 0 to 100 value and calls invalidate; onDraw then draws a
 * white outline with a cap on the right and fills the inside in proportion to mLevel. Registering
 * in onAttachedToWindow and unregistering in onDetachedFromWindow pair up, so the view only gets
 * broadcasts while it is attached.
 */
package com.aldevia.xnhaizuof.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the battery level as a filled share of a battery outline. The level comes from the sticky
 * ACTION_BATTERY_CHANGED broadcast and is kept current while the view is attached to a window.
 */
public class BatteryView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mLevel = 0;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Integer percentage: level 50 of scale 100 gives 50, and level 3 of scale 4 gives 300
			// / 4 = 75. A missing scale counts as 100, and a scale of 0 or less gives 0 instead of
			// dividing by zero.
			mLevel = scale > 0 ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
			invalidate();
		}
	};

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// registerReceiver returns the last sticky battery intent, or null if none was sent, so
		// passing it through onReceive sets the level at once instead of waiting for the next
		// broadcast.
		Intent sticky = getContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (sticky != null) {
			mReceiver.onReceive(getContext(), sticky);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Each attach registers once, so each detach has exactly one registration to undo.
		getContext().unregisterReceiver(mReceiver);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Sizes follow the view: at 100x40 the stroke is 4, the cap is 10 wide and the body ends
		// at x = 90.
		float stroke = getHeight() / 10f;
		float capWidth = getWidth() / 10f;
		float bodyRight = getWidth() - capWidth;
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		// A stroke is centred on its rectangle, so the outline is inset by half a stroke to stay
		// inside the view.
		canvas.drawRect(stroke / 2, stroke / 2, bodyRight - stroke / 2, getHeight() - stroke / 2, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(bodyRight, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, mPaint);
		mPaint.setColor(mLevel <= 20 ? Color.RED : Color.GREEN);
		float inner = stroke * 1.5f;
		// The fill sits 1.5 strokes inside the edges. At 100x40 and level 50, inner is 6 and the
		// fill spans x from 6 to 6 + (90 - 12) * 0.5 = 45.
		canvas.drawRect(inner, inner, inner + (bodyRight - 2 * inner) * mLevel / 100f, getHeight() - inner, mPaint);
	}
}
