/*
 * Paints the capture overlay as four mask bands, a 2-pixel outline and a laser bar. It then asks
 * for another draw of just the square 20 ms later, so the bar keeps moving while the view is
 * shown. laserTop is the only state kept between draws.
 */
package com.prinero.auvilink.view.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.prinero.auvilink.jad.R;

/**
 * Overlay of the capture screen: darkens everything outside a centred square, outlines the
 * square and moves a laser line down through it.
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 20L;
	private static final int LASER_STEP = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	private int laserTop;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		frameColor = getResources().getColor(R.color.viewfinder_frame);
		laserColor = getResources().getColor(R.color.viewfinder_laser);
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The square's side is five eighths of the shorter side: a 480 x 800 view gives 300, so
		// the frame runs from (90, 250) to (390, 550).
		int size = Math.min(width, height) * 5 / 8;
		Rect frame = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2,
				(height + size) / 2);

		paint.setColor(maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.bottom, paint);
		canvas.drawRect(frame.right - 2, frame.top, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - 2, frame.right, frame.bottom, paint);

		// laserTop starts at 0, above the frame. So the first draw, and any draw after the bar
		// passes bottom - 4, puts it back just under the top edge.
		if (laserTop < frame.top || laserTop > frame.bottom - 4) {
			laserTop = frame.top + 2;
		}
		paint.setColor(laserColor);
		canvas.drawRect(frame.left + 2, laserTop, frame.right - 2, laserTop + 2, paint);
		laserTop += LASER_STEP;

		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
