/*
 * Full-screen pager over the photo paths passed in the intent, with pinch zoom, panning and
 * edge-pull page turns on each page. buildPages needs viewWidth and viewHeight, so it can only run
 * after layout; it decodes each photo, computes a centred fit matrix, and keeps one live matrix
 * and one snapshot of the fit values per page. onTouch edits the current page's live matrix, then
 * applyZoomLimits and centerImage clamp it and set page-turn flags. When the finger lifts, a
 * delayed handler message moves the pager. Pinching below half the fit scale closes the activity.
 */
package com.prinero.auvilink.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinero.auvilink.adapter.PhotoViewPagerAdapter;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.utils.BitmapUtils;
import com.prinero.auvilink.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoViewActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

	private static final int MSG_PREV_PAGE = 1;
	private static final int MSG_NEXT_PAGE = 0;
	PhotoViewPager viewPager;
	private PhotoViewPagerAdapter pagerAdapter;
	private List<Bitmap> bitmaps;
	private List<View> pageViews;

	private Matrix fitMatrix;
	/**
	 * Live transform for each page, indexed like photoPaths; every gesture edits the entry for
	 * currentPage.
	 */
	private List<Matrix> matrices;
	private ArrayList<String> photoPaths;
	private float fitScale;
	int viewWidth;
	int viewHeight;
	private float[] matrixValues;
	// each page's centred fit matrix values, by page
	private List<float[]> fitValues = new ArrayList<float[]>();

	private float touchDownX;
	private float touchDownY;
	int defaultPage;
	private HashMap<Integer, ImageView> imageViewMap;
	private boolean dragEnabled;
	private float dragStartY;
	private float dragStartX;
	private int unusedOffsetX;
	private int unusedOffsetY;
	private boolean unusedFlagY;
	private boolean unusedFlagZ;
	private int startPage;
	private int currentPage;
	private boolean needPrevPage;
	private boolean needNextPage;
	private int unusedIndex;
	private Bitmap placeholderBitmap;

	/**
	 * Copy of the current matrix taken at gesture start. Moves and pinches are applied to this
	 * copy, so offsets are measured from the down point instead of accumulating.
	 */
	private Matrix savedMatrix = new Matrix();

	// model
	static final int MODE_NULL = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_ZOOM = 2;
	private int touchMode = MODE_NULL;

	private boolean fitOnLoad = true;
	// 缩放开始与结束的距离
	private float lastDistance = 1f;
	/**
	 * Pivot for pinch scaling, fixed when the second finger lands.
	 */
	private PointF midPoint = new PointF();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires a "photos" string-list extra; "page" defaults to 0 when absent.
		photoPaths = getIntent().getExtras().getStringArrayList("photos");
		startPage = getIntent().getIntExtra("page", 0);
		setContentView(R.layout.activity_photo_view);
		initViewPager();
	}

	private void initViewPager() {

		bitmaps = new ArrayList<Bitmap>();
		matrices = new ArrayList<Matrix>();
		viewPager = (PhotoViewPager) findViewById(R.id.mPager);
		// Pages are built only after the pager has been laid out, because the fit scales depend on
		// its size.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new PhotoLayoutListener(this));
	}

	/**
	 * viewWidth and viewHeight must be set before this runs. Example: a 1080x1920 view and a
	 * decoded 320x240 bitmap give fitScale = min(3.375, 8) = 3.375. The result is a 1080x810
	 * image, which centerImage shifts down by (1920-810)/2 = 555.
	 */
	final void buildPages() {
		imageViewMap = new HashMap<Integer, ImageView>();
		pageViews = new ArrayList<View>();

		for (int i = 0; i < photoPaths.size(); i++) {
			// 新建一个放大镜布局,包含imageView;
			LinearLayout layout = new LinearLayout(PhotoViewActivity.this);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParam.gravity = Gravity.CENTER;
			layout.setLayoutParams(layoutParam);
			// 新建一个imageview,加载图片
			ImageView imageView = new ImageView(this);
			imageViewMap.put(i, imageView);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParam.gravity = Gravity.CENTER;
			imageView.setLayoutParams(params);
			// 图片尺寸缩小
			Bitmap bitmap = BitmapUtils.decodeScaledBitmap(photoPaths.get(i), 320, 240);
			// 计算imageview宽高和图片宽高的比,定义到差值fitScale
			fitScale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
			// A new Matrix per page, so pages never share a transform; this same instance becomes
			// the page's live matrix.
			fitMatrix = new Matrix();
			// 缩放fitScale
			fitMatrix.postScale(fitScale, fitScale);
			// The tag must hold the bitmap before centerImage runs in fit mode, because it reads
			// the bitmap size from there.
			imageView.setTag(bitmap);
			centerImage(imageView, fitOnLoad);
			// A new array per page snapshots the centred fit. Releases can restore it, and
			// applyZoomLimits compares against it.
			matrixValues = new float[9];
			fitMatrix.getValues(matrixValues);
			fitValues.add(matrixValues);
			imageView.setImageBitmap(bitmap);
			bitmaps.add(bitmap);
			matrices.add(fitMatrix);
			imageView.setImageMatrix(fitMatrix);
			layout.addView(imageView);

			pageViews.add(layout);
			imageView.setOnTouchListener(this);

		}
		Log.i("Jane Doe", "views--" + pageViews.size());
		pagerAdapter = new PhotoViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startPage);
		currentPage = startPage;
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Changing page ends any gesture and turns panning off, since dragEnabled came from the
		// previous page's zoom.
		currentPage = arg0;
		touchMode = MODE_NULL;
		dragEnabled = false;
		viewPager.setTouchIntercept(false);
		if (currentPage > 0) {
			needNextPage = false;
			needPrevPage = false;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// Masking drops the pointer-index bits, so second-finger events arrive as POINTER_DOWN and
		// POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			touchMode = MODE_NULL;
			// Panning starts only after a pinch has zoomed beyond fit; otherwise a single-finger
			// touch leaves the matrix unchanged.
			if (dragEnabled) {
				touchMode = MODE_DRAG;
				touchDownX = event.getX();
				touchDownY = event.getY();
				savedMatrix.set(matrices.get(currentPage));
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			lastDistance = fingerDistance(event);
			// Fingers closer than 10 px are ignored, which also keeps lastDistance from being near
			// zero when it later divides.
			if (fingerDistance(event) > 10f) {
				savedMatrix.set(matrices.get(currentPage));
				computeMidPoint(midPoint, event);
				touchMode = MODE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = MODE_NULL;

			// A page turn flagged by centerImage takes effect only on lift. The page is reset to
			// its fit values and the pager moves 100 ms later through messageHandler.
			if (needNextPage) {
				matrices.get(currentPage).setValues(fitValues.get(currentPage));
				messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MSG_NEXT_PAGE), 100);
			}
			if (needPrevPage) {
				if (currentPage > 0) {
					matrices.get(currentPage).setValues(fitValues.get(currentPage));
					messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MSG_PREV_PAGE), 100);
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == MODE_DRAG) {
				// Example: down at x=100 and a move to x=160 give dx=60, applied to the saved
				// matrix rather than to the already shifted one.
				matrices.get(currentPage).set(savedMatrix);
				float dx = event.getX() - touchDownX;
				float dy = event.getY() - touchDownY;
				matrices.get(currentPage).postTranslate(dx, dy);
			} else if (touchMode == MODE_ZOOM) {
				float dist = fingerDistance(event);
				if (dist > 10f) {
					matrices.get(currentPage).set(savedMatrix);
					// Ratio to the starting spread: fingers moving from 200 px to 300 px apart
					// scale by 1.5 about the mid point.
					float scale = dist / lastDistance;
					matrices.get(currentPage).postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}

		// Runs after every event, so the image is clamped and recentred before it is drawn.
		// Returning true keeps the rest of the gesture coming to this listener.
		applyZoomLimits(view);
		view.setImageMatrix(matrices.get(currentPage));
		return true;
	}

	/**
	 * Compares the live horizontal scale with this page's fit scale, but only while pinching.
	 * Example with a fit of 3.375: a scale below 1.6875 closes the activity, a scale of 2.5 snaps
	 * back to fit and disables panning, and anything above 3.375 enables panning. setScale also
	 * drops translation, which centerImage then restores.
	 */
	private void applyZoomLimits(ImageView view) {

		float fitScale = fitValues.get(currentPage)[Matrix.MSCALE_X];
		float[] values = new float[9];
		matrices.get(currentPage).getValues(values);// values[0],values[4]表示缩放

		if (touchMode == MODE_ZOOM) {

			if (values[0] == fitScale) {
				viewPager.setTouchIntercept(true);
			} else if (values[0] < fitScale) {
				if (values[0] < fitScale * 1f / 2) {
					finish();
				} else {
					matrices.get(currentPage).setScale(fitScale, fitScale);
					dragEnabled = false;
					viewPager.setTouchIntercept(false);
				}

			} else if (values[0] > fitScale) {

				viewPager.setTouchIntercept(true);
				dragEnabled = true;
				float scaleX = values[0];
			}
		}

		// Applied in every mode, so drags stay clamped even when no zoom is in progress.
		centerImage(view, false);
	}

	private float fingerDistance(MotionEvent event) {
		// Needs two pointers. Zoom mode guarantees this, because POINTER_UP ends it.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Maps the bitmap bounds through either the fit matrix or the current page's live matrix to
	 * get the on-screen rectangle, then computes a translation. An axis smaller than the view is
	 * centred; a larger one is pulled back so no gap shows at an edge. Horizontal gaps also arm
	 * page turns. Example with a 1080 px view: a left edge at 400 px gives dx=-400, which is at
	 * most -360, so needPrevPage is set unless this is the first page. A right gap of 360 px or
	 * more sets needNextPage unless this is the last page.
	 */
	protected void centerImage(ImageView view, boolean isFit) {
		float dx = 0;
		float dy = 0;
		Matrix matrix = new Matrix();

		RectF rect = null;
		if (isFit) {
			Bitmap bitmap = (Bitmap) view.getTag();
			matrix.set(fitMatrix);
			rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		} else {
			matrix.set(matrices.get(currentPage));
			rect = new RectF(0, 0, bitmaps.get(currentPage).getWidth(), bitmaps.get(currentPage).getHeight());
		}

		matrix.mapRect(rect);

		float height = rect.height();
		float width = rect.width();
		if (height < viewHeight) {
			dy = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			// Uses the view's measured height here rather than viewHeight.
			dy = view.getHeight() - rect.bottom;
		}
		if (width < viewWidth) {
			dx = (viewWidth - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
			if (dx <= -viewWidth / 3) {
				if (currentPage > 0) {
					needPrevPage = true;
				} else if (currentPage == 0) {
					needPrevPage = false;
				}
			} else {
				needPrevPage = false;
			}
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
			if (dx >= viewWidth / 3) {
				if (currentPage < (photoPaths.size() - 1)) {
					needNextPage = true;
				}
			} else if (dx <= viewWidth / 3) {
				needNextPage = false;
			}
		}
		if (isFit) {
			fitMatrix.postTranslate(dx, dy);
		} else {
			matrices.get(currentPage).postTranslate(dx, dy);
		}
	}

	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NEXT_PAGE:
				// The move is relative to currentPage at the time the message is handled.
				viewPager.setCurrentItem(currentPage + 1);
				break;
			case MSG_PREV_PAGE:
				viewPager.setCurrentItem(currentPage - 1);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}

}
