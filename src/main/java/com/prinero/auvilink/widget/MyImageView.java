package com.prinero.auvilink.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.prinero.auvilink.bean.VideoListBean;

import java.util.List;

/**
 * The replay timeline: one bar per recorded segment, from startPixel to endPixel (10 seconds per
 * pixel, already offset by half the screen width), over a plain background.
 */
public class MyImageView extends View {

	private List<VideoListBean> videoList;
	private Paint backgroundPaint = new Paint();
	private Paint segmentPaint = new Paint();

	public MyImageView(Context context, List<VideoListBean> videoList) {
		super(context);
		this.videoList = videoList;
		backgroundPaint.setColor(Color.LTGRAY);
		segmentPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		canvas.drawRect(0, 0, getWidth(), height, backgroundPaint);
		for (VideoListBean item : videoList) {
			canvas.drawRect(item.getStartPixel(), 0, item.getEndPixel(), height, segmentPaint);
		}
	}

}
