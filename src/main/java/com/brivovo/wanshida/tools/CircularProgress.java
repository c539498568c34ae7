/*
 * Draws a gray arc spanning 270 degrees. Its start angle advances 10 degrees on each frame, and it
 * schedules the next frame 30 ms later.
 */
package com.brivovo.wanshida.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate circular spinner: an arc that turns a little on every frame while shown.
 */
public class CircularProgress extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int angle;

	public CircularProgress(Context context) {
		this(context, null);
	}

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the shorter side, and the oval is inset by that much so the
		// stroke stays inside the view. Example: a 100x60 view gets a stroke of 6 and an oval from
		// 6 to 94 across and 6 to 54 down.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(oval, angle, 270, false, paint);
		// Wraps at 360, so 350 becomes 0, making a full turn every 36 frames.
		angle = (angle + 10) % 360;
		// Each draw requests the next one, so frames keep coming for as long as the view is drawn.
		postInvalidateDelayed(30);
	}
}
