/*
 * GLSurfaceView that hands video frames to a YuvRenderer through OpenGL ES 2 and forwards pan and
 * pinch-zoom gestures to it. onFrameData gives each frame to the renderer and, when no frame timer
 * exists, starts a repeating 60 ms DrawerTimerTask. requestFrame asks for a redraw only while that
 * timer exists, and stopFrameTimer cancels it so that the next frame starts a fresh one. Taps,
 * still captures, image saving and starting an AVI recording through p2ptransdk are the other
 * entry points.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.prinero.auvilink.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import p2ptran.sdk.p2ptransdk;

public class OpenGLDrawer extends GLSurfaceView implements
		GestureDetector.OnGestureListener, SurfaceHolder.Callback,
		View.OnTouchListener {
	
	private Bitmap bitmap;
	private String uuid;
	private boolean capturing = false;
	private boolean saveBmp = false;
	boolean sendPlayState = false;
	
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean isSaveBmp() {
		return saveBmp;
	}

	public void setSaveBmp(boolean saveBmp) {
		this.saveBmp = saveBmp;
		this.saveBmp = false;
	}

	public boolean isCapturing() {
		return capturing;
	}

	/**
	 * Turning capture on makes the renderer save a JPEG named bitName right away, so bitName
	 * should be set before this call.
	 */
	public void setM_bCapture(boolean m_bCapture) {
		this.capturing = m_bCapture;
		if(m_bCapture) {
			renderer.saveBitmap("/YeeLens_Demo/", bitName, ".jpg");
		}
	}

	public String getBitName() {
		return bitName;
	}

	public void setBitName(String bitName) {
		this.bitName = bitName;
	}

	private String bitName;

	private Context context;

	public OpenGLDrawer(Context context) {
		super(context);
		System.gc();
		this.context = context;
		
		gestureDetector = new GestureDetector(this);
		setOnTouchListener(this);
		setLongClickable(true);
		// The GL ES version must be chosen before setRenderer, which starts the render thread.
		setEGLContextClientVersion(2);
		renderer = new YuvRenderer(0, context);	
		setRenderer(renderer);
	}
	
	public boolean isSendPlayState() {
		return sendPlayState;
	}

	public void setSendPlayState(boolean sendPlayState) {
		this.sendPlayState = sendPlayState;
	}

	/**
	 * From then on the view redraws only when requestRender is called, which requestFrame does.
	 */
	public int setRenderWhenDirty() {
		this.setRenderMode(RENDERMODE_WHEN_DIRTY);
		return 0;
	}

	/**
	 * Clearing frameTimer makes the next onFrameData schedule a new timer and makes requestFrame
	 * do nothing until then.
	 */
	public int stopFrameTimer() {
		if (frameTimer != null) {
			frameTimer.cancel();
			frameTimer = null;
			frameTask = null;
		}

		return 0;
	}

	int requestFrame() {
		if (frameTimer != null) {
			this.requestRender();
		}
		return 0;
	}
	
	private String deviceType;
	 public void setDeviceType(String type) {
		 deviceType = type;
	}

	public View asView() {
		return this;
	}

	private GestureDetector gestureDetector = null;
	SingleTouchListener singleTouchListener;
	private YuvRenderer renderer = null;
	PointF downPoint = new PointF();
	PointF touchPoint = new PointF();
	Timer frameTimer = null;
	TimerTask frameTask = null;
	Handler  uiHandler = new DrawerHandler(this);
	boolean hasFrame = false;
	/**
	 * A non-null frame records that video has arrived and clears sendPlayState; the frame, null or
	 * not, goes to the renderer on the caller's thread.
	 */
	public int onFrameData(byte[] data, int width, int height, int timestamp) {
	
		if (data != null) {
			hasFrame = true;
			setSendPlayState(false);

		}
		// The task first runs 60 ms after the first frame and then every 60 ms, about 16 times a
		// second.
		if(frameTimer == null)
		{
			frameTimer = new Timer();
			frameTask = new DrawerTimerTask(this);
			frameTimer.schedule(frameTask, 60, 60);
		}
		renderer.updateFrame(data, width, height);
		return 0;
	}
	

	
	/**
	 * Names the recording after the current Unix time in seconds, inside AuviLink on external
	 * storage, and passes that path to p2ptransdk.AVIOpen.
	 */
	public void openAviFile() {
		String sdcardDir = Environment.getExternalStorageDirectory()
		.getAbsolutePath() + "/AuviLink/";
		File dir = new File(sdcardDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String path;
		Long tsLong = System.currentTimeMillis() / 1000;
		path = sdcardDir + tsLong.toString();
		p2ptransdk.AVIOpen(path);
	}
	
	private float lastDistance = 0.0f;
	private PointF lastPoint = new PointF();
	
	/**
	 * 0 means idle, 1 one-finger pan and 2 pinch zoom, as set by onTouch.
	 */
	private int touchMode = 0;
	
	/**
	 * sdcardDir is appended to the external storage root, so it should start and end with '/'. The
	 * success broadcast is sent only after the file has been written and closed. Without a bitmap
	 * nothing is written.
	 */
	public void saveImage(String sdcardDir, String id, String str) {
		if (StorageUtils.isExternalStorageWritable() && bitmap != null) {

			Log.d("savebmp", "imageShort");
			sdcardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ sdcardDir;
			File dir = new File(sdcardDir);
			String filepath = sdcardDir + id + str;
			Log.d("savebmp", "filepath" + filepath);
			File file = new File(filepath);
			try {
				if (!dir.exists()) {
					dir.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream fos = null;
				fos = new FileOutputStream(file);
				// The file is written as JPEG at quality 100 whatever extension str gives.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				fos.flush();
				fos.close();

				Intent intent = new Intent("com.auvilink.short.success");
				context.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	public int onPixelData(int[] pixels, int width, int height) {
		return 0;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchPoint.x = event.getX();
		touchPoint.y = event.getY();
		// Every event goes to the gesture detector first and its result is ignored; the switch
		// below does the panning and zooming.
		gestureDetector.onTouchEvent(event);
		
		float  currentDistance;
		PointF currentPoint;
		int dx, dy;
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = event.getX();
			downPoint.y = event.getY();
			touchMode = 1;
			lastPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// Same rule as ImageDrawer: a release within 50 px of the press on both axes fires
			// onSingleTap.
			if (Math.abs(downPoint.x - touchPoint.x) < 50
					&& Math.abs(downPoint.y - touchPoint.y) < 50) {
				notifySingleTap();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:			
			 currentDistance = pointerDistance(event);
			// Zoom mode needs the fingers more than 10 px apart, which keeps the first
			// lastDistance above zero.
			if (currentDistance > 10) {
				touchMode = 2;
				lastDistance = currentDistance;
			}			
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// After a finger is lifted, further moves are ignored until the next ACTION_DOWN.
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				 currentPoint = new PointF();
				currentPoint.set(event.getX(), event.getY());
				 // Whole-pixel deltas since the last move are handed to the renderer's pan.
				 dx = (int) currentPoint.x - (int) lastPoint.x;
				 dy = (int) currentPoint.y - (int) lastPoint.y;
				lastPoint = currentPoint;
				renderer.pan(dx, dy);
			}else if(touchMode == 2) {
				// A lone finger cannot give a spacing, so the event is consumed without zooming.
				if(event.getPointerCount() == 1)return true;
				 currentDistance = pointerDistance(event);
				 PointF centerPoint = midpoint(event);
				// The factor is the ratio of this spacing to the last one, so 150 to 165 px gives
				// 1.1, applied around the midpoint of the two fingers.
				float distScale = currentDistance / lastDistance;
				lastDistance = currentDistance;
				renderer.zoom(distScale,centerPoint);
			}
			break;
		}
		return true;
	}

	
	/**
	 * Average of pointers 0 and 1 in view coordinates; the event must carry two pointers.
	 */
	private PointF midpoint(MotionEvent event) {
		PointF point = new PointF();
		point.x = (float) ((event.getX(0) + event.getX(1)) / 2.0);
		point.y = (float) ((event.getY(0) + event.getY(1)) / 2.0);
		return point;
	}

	
	private float pointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public void notifySingleTap() {
		if (singleTouchListener != null) {
			singleTouchListener.onSingleTap();
		}
	}

	public void setOnSingleTouchListener(SingleTouchListener listener) {
		singleTouchListener = listener;
	}

	public interface SingleTouchListener {
		public void onSingleTap();
	}

}
