/*
 * Shows video frames on a SurfaceView, fitted to keep the image aspect ratio, with one-finger
 * panning and two-finger pinch zoom. Frames arrive as pixel arrays or bitmaps through showPixels
 * and setBitmap; srcRect picks the visible part of the image and dstRect where it lands on the
 * surface. resetView and updateRects rebuild both rectangles and clampViewRect keeps the source
 * inside the image. Frame updates, gestures and surface changes lock on ImageDrawer.class, so they
 * never change the rectangles while a frame is drawn. It can also save the current frame to
 * external storage or store it as a device thumbnail in the database.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageDrawer extends SurfaceView implements SurfaceHolder.Callback,
		View.OnTouchListener {

	int imageWidth, imageHeight;
	int surfaceWidth, surfaceHeight;
	/**
	 * Image-pixel coordinates of the centre of the visible region.
	 */
	private int centerX, centerY;
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;
	private static final float MAX_ZOOM = 4.0f; // 1 -> 4x
	private static final float MIN_ZOOM = 1.0f;
	private static final float DEFAULT_ZOOM = 1.0f;

	private static final int MAX_BYTE = 127;

	/**
	 * resetView replaces this whenever the image or surface size changes, so a value from
	 * setMaxZoom lasts only until then.
	 */
	private float maxZoom = MAX_ZOOM;
	private float zoom = DEFAULT_ZOOM;
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	private PointF lastPoint = new PointF();
	private float lastDistance = 0.0f;
	private float pinchBase = 0.0f;
	private SurfaceHolder surfaceHolder = null;
	private Bitmap bitmap;
	PointF downPoint = new PointF();
	PointF touchPoint = new PointF();
	private int touchMode = MODE_NONE;
	private ColorMatrix colorMatrix; 
	
	private Context context;
	
	SingleTouchListener singleTouchListener;
	
	public interface SingleTouchListener {
		public void onSingleTap();
	}
	
	public ImageDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.surfaceHolder = this.getHolder();
		this.surfaceHolder.addCallback(this);
		setOnTouchListener(this);
		this.context = context;
	}

	public ImageDrawer(Context context) {
		super(context);
		System.gc();
		this.surfaceHolder = this.getHolder();
		this.surfaceHolder.addCallback(this);
		setOnTouchListener(this);
		if(colorMatrix == null)
			colorMatrix = new ColorMatrix();
		this.context = context;
	}

	/**
	 * pixels hold ARGB ints row by row with a stride of width, and the array must have at least
	 * width*height entries.
	 */
	public Bitmap createBitmapFromPixels(int[] buffer, int width, int height) {
		return Bitmap.createBitmap(buffer, 0, width, width, height,
				Bitmap.Config.ARGB_8888);
	}

	void showPixels(int[] pixels, int width, int height) {
		if (pixels == null)
			return;
		setBitmap(createBitmapFromPixels(pixels, width, height));
	}

	private void resetView() {
		// Allows zoom up to 8 times the image-to-surface size ratio, never below 1: a 1280x720
		// image on a 640x360 surface gives 8 * min(2, 2) = 16.
		maxZoom = Math.max(MIN_ZOOM, 8.0f * Math.min((imageHeight * 1.0f / surfaceHeight), (imageWidth * 1.0f / surfaceWidth)));
		zoom = DEFAULT_ZOOM;
		centerX = imageWidth / 2;
		centerY = imageHeight / 2;
		updateRects();
	}

	/**
	 * Slides srcRect, keeping its size, so it lies inside the image, and moves centerX/centerY to
	 * match. Example: image width 1000, view width 400, centerX 900 gives 900 + 200 >= 1000, so
	 * centerX becomes 800 and srcRect spans 600 to 1000.
	 */
	private void clampViewRect() {
		int vw = srcRect.right - srcRect.left;
		int vh = srcRect.bottom - srcRect.top;

		if (centerX - vw / 2 < 0) {

			centerX = vw / 2;
			srcRect.left = 0;
			srcRect.right = vw;
		} else if (centerX + vw / 2 >= imageWidth) {
			centerX = imageWidth - vw / 2;

			srcRect.right = imageWidth;
			srcRect.left = srcRect.right - vw;
		} else {
			srcRect.left = centerX - vw / 2;
			srcRect.right = srcRect.left + vw;
		}

		if (centerY - vh / 2 < 0) {
			centerY = vh / 2;
			srcRect.top = 0;
			srcRect.bottom = vh;
		} else if (centerY + vh / 2 >= imageHeight) {
			centerY = imageHeight - vh / 2;

			srcRect.bottom = imageHeight;
			srcRect.top = srcRect.bottom - vh;
		} else {
			srcRect.top = centerY - vh / 2;
			srcRect.bottom = srcRect.top + vh;
		}

	}

	/**
	 * Fits the image into the surface at its own aspect ratio, then, when zoomed, grows the
	 * destination up to the surface size and picks a source region of the destination's aspect
	 * around the centre. Example: a 1280x720 image on a 1080x1080 surface first fits as 1080x607;
	 * at zoom 2 the destination grows to 1080x1080, aspect 1.0 is below 1.78, so the source is
	 * 640x640.
	 */
	private void updateRects() {
		float aspect1 = imageWidth * 1.0f / imageHeight;

		int srcWidth;
		int srcHeight;
		int viewWidth;
		int viewHeight;
		float aspect2 = surfaceWidth * 1.0f / surfaceHeight;

		if (aspect1 < aspect2) {
			viewHeight = surfaceHeight;
			viewWidth = (int) (viewHeight * aspect1);
		} else {
			viewWidth = surfaceWidth;
			viewHeight = (int) (viewWidth / aspect1);
		}

		if (zoom > DEFAULT_ZOOM) {

			viewWidth = Math.min(surfaceWidth, (int) (viewWidth * zoom));
			viewHeight = Math.min(surfaceHeight,
					(int) (viewHeight * zoom));

		} else {
			// Zoom at or below 1 is reset to 1, so the fitted image is never shrunk further.
			zoom = DEFAULT_ZOOM;
		}
		// Centres the destination, leaving black bars where the image does not fill the surface.
		dstRect.left = (surfaceWidth - viewWidth) / 2;
		dstRect.top = (surfaceHeight - viewHeight) / 2;
		dstRect.right = dstRect.left + viewWidth;
		dstRect.bottom = dstRect.top + viewHeight;

		aspect2 = viewWidth * 1.0f / viewHeight;
		if (aspect2 > aspect1) {
			srcHeight = (int) (imageHeight / zoom);
			srcWidth = (int) (srcHeight * aspect2);
		} else {
			srcWidth = (int) (imageWidth / zoom);
			srcHeight = (int) (srcWidth / aspect2);
		}

		// srcRect is centred on centerX/centerY and can stick out of the image until clampViewRect
		// runs.
		srcRect.left = centerX - srcWidth / 2;
		srcRect.top = centerY - srcHeight / 2;
		srcRect.right = srcRect.left + srcWidth;
		srcRect.bottom = srcRect.top + srcHeight;

	}

	public void setMaxZoom(float mz) {
		maxZoom = mz;
	}

	public void setBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return;
		// The lock is the class object, so every ImageDrawer instance shares it.
		synchronized (ImageDrawer.class) {

			this.bitmap = bitmap;
			// Zoom and centre are reset only when the frame size changes, so the user's zoom and
			// pan survive ordinary frame updates.
			if (imageHeight != this.bitmap.getHeight()
					|| imageWidth != this.bitmap.getWidth()) {
				imageHeight = this.bitmap.getHeight();
				imageWidth = this.bitmap.getWidth();
				resetView();
			}

			drawFrame();
		}
	}
	
	private void drawFrame() {
		synchronized (ImageDrawer.class) {
			try {
				if (this.bitmap != null) {
					// lockCanvas returns null when the surface is not ready, and the frame is then
					// skipped; any exception while drawing is swallowed.
					Canvas canvas = this.getHolder().lockCanvas();
					if (canvas != null) {
						canvas.drawColor(Color.BLACK);
						canvas.drawBitmap(this.bitmap, srcRect, dstRect, null);
						this.getHolder().unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception ex) {

			}

		}

	}
	
	/**
	 * Stores the current frame as a PNG thumbnail for the device by deleting its database record
	 * and inserting it again with its name, uid, user "admin" and password. A frame must already
	 * be showing and the uid must belong to a known camera.
	 */
	public void setImg(String uid) {
		
		if(TextUtils.isEmpty(uid)) {
			return;
		}
		
		CameraItem item = CameraManager.findCameraByUid(uid);
		String pwd = item.getPassword();
		String name = item.getDeviceName();
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
        //将bitmap放入字节数组流中  
        bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
        
        DBCenter.getInstance().deleteDevice(uid);
        DBCenter.getInstance().insertDevice(name, uid, "admin", pwd, stream.toByteArray(), "0");
	}
	
	/**
	 * Writes the current bitmap, PNG-encoded, to AuviLink/<id>.jpg on external storage. It does
	 * nothing when storage is not writable or no frame has arrived yet, and failures are only
	 * logged.
	 */
	public void saveScreenshot(String id) {
		if (StorageUtils.isExternalStorageWritable() && bitmap != null) {

			String  sdcardDir = Environment.getExternalStorageDirectory() + "/AuviLink/";
			
			File dir = new File(sdcardDir);
			String filepath = sdcardDir+ id + ".jpg";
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
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

				fos.flush();
				fos.close();
				// The toast is shown only after the file has been written and closed.
				Toast.makeText(context, getResources().getString(R.string.screen_shot_saved), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Moves the view opposite to the finger so the image follows it: dragging 30 px right lowers
	 * centerX by 30, after which the view is clamped and redrawn.
	 */
	private void dragView(MotionEvent event) {
		synchronized (ImageDrawer.class) {
			PointF currentPoint = new PointF();
			currentPoint.set(event.getX(), event.getY());
			int dx = (int) currentPoint.x - (int) lastPoint.x;
			int dy = (int) currentPoint.y - (int) lastPoint.y;
			lastPoint = currentPoint;
			centerX -= dx;
			centerY -= dy;
			clampViewRect();
			drawFrame();
		}
	}

	/**
	 * Scales zoom by the change in finger spacing since the last event: 200 to 220 px multiplies
	 * it by 1.1, then clamps it to the range 1 to maxZoom. Rects are rebuilt and then clamped
	 * before drawing.
	 */
	private void zoomView(MotionEvent event) {
		synchronized (ImageDrawer.class) {

			float  currentDistance = pointerDistance(event);
			float distScale = currentDistance / lastDistance;

			lastDistance = currentDistance;

			zoom *= distScale;
			zoom = Math.max(MIN_ZOOM, Math.min(zoom, maxZoom));

			updateRects();
			clampViewRect();
			drawFrame();

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchPoint.x = event.getX();
		touchPoint.y = event.getY();
		float  currentDistance;
		// ACTION_MASK drops the pointer-index bits so that a second finger's down and up events
		// match POINTER_DOWN and POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = event.getX();
			downPoint.y = event.getY();
			lastPoint.set(event.getX(), event.getY());
			touchMode = MODE_DRAG;
			// Keeps parent views such as scroll containers from taking over the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			// A release within 50 px of the press on both axes counts as a tap, whatever the press
			// duration.
			if(Math.abs(downPoint.x - touchPoint.x) < 50 && Math.abs(downPoint.y - touchPoint.y) < 50) {
				notifySingleTap();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:			
			 currentDistance = pointerDistance(event);
			// Zoom starts only if the fingers are more than 10 px apart, which keeps the first
			// lastDistance well above zero.
			if (currentDistance > 10) {
				touchMode = MODE_ZOOM;
				lastDistance = currentDistance;
			}	
			Log.d("xm", "ACTION_POINTER_DOWN" + event.getX());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Once a finger is lifted, moving a single finger does nothing until the next
			// ACTION_DOWN.
			touchMode = MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("xm", "ACTION_MOVE" + event.getX());
			if (touchMode == MODE_DRAG) {
				dragView(event);
			} else {
				// pointerDistance needs two pointers, so a lone finger outside drag mode is
				// ignored.
				if (event.getPointerCount() == 1)
					break;
				zoomView(event);
			}
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		// Consuming every event keeps the later move and up events coming to this view.
		return true;
	}

	
	/**
	 * Straight-line distance between pointers 0 and 1; the event must carry at least two pointers.
	 */
	private float pointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x  + y * y);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		synchronized (ImageDrawer.class) {
			// A surface size change recomputes the fit and resets zoom and centre.
			dstRect.set(0, 0, width, height);
			surfaceHeight = height;
			surfaceWidth = width;
			resetView();
			if (bitmap != null)
				drawFrame();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	
	public void notifySingleTap() {
		if(singleTouchListener != null) {
			singleTouchListener.onSingleTap();
		}
	}
	public void setOnSingleTouchListener(SingleTouchListener listener) {
		singleTouchListener = listener;
	}

}
