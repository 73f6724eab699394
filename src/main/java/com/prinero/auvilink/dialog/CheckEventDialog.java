/*
 * Shows a full-screen dialog whose background is a blurred, downscaled copy of a bitmap the caller
 * passes in. showFullScreen stretches the window to fill its parent, shows it, and then posts
 * blurView to the decor view so that the blur uses the window's measured size. blurView draws the
 * bitmap onto a small overlay, blurs it with FastBlur and sets the result as the decor view's
 * background.
 */
package com.prinero.auvilink.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.utils.FastBlur;

@SuppressLint({ "NewApi" })
public class CheckEventDialog extends Dialog  implements android.view.View.OnClickListener{
	private Context context;  
	private LinearLayout container;
	private Bitmap bitmap;
	private CheckEventDialogListener listener;
	
	// The bitmap (the screen behind) is kept for the blurred background. The layout is set here,
	// so its views exist as soon as the dialog is built.
	public CheckEventDialog(Context context,Bitmap bitmap) {  
        super(context);
        this.context=context;
        this.bitmap=bitmap;
        setContentView(R.layout.activity_event_setting);
    }

	// Drawing into an overlay 1/18 of the view's measured size cuts the number of pixels the blur
	// has to process. For example, a 1080x1920 view gives a 60x106 overlay, since 1920/18 = 106.67
	// is truncated. The translate and scale calls map the full-size bitmap, offset by the view's
	// position, onto that overlay.
	@SuppressLint("NewApi")
	private void blurView(Bitmap bitmap, View view) {
		long startMs = System.currentTimeMillis();
		float scaleFactor = 18;
		float radius = 2;

		// If the measured width or height is under 18, that side truncates to 0, and
		// Bitmap.createBitmap rejects a zero size.
		Bitmap overlay = Bitmap.createBitmap(
				(int) (view.getMeasuredWidth() / scaleFactor),
				(int) (view.getMeasuredHeight() / scaleFactor),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop()
				/ scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		// Filtering smooths the downscale, so pixels are not simply dropped.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, 0, 0, paint);

		overlay = FastBlur.blur(overlay, (int) radius, true);
		// The drawable is stretched over the view's bounds, enlarging the small blurred overlay
		// back to full size.
		view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), overlay));
		}

	public void setListener(CheckEventDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
	}
	public void showFullScreen() {

		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		// Width and height are set before show(), so the window appears full screen from the
		// start.
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(layoutParams);
		show();
		// Posted, so it runs once the window has been measured.
		final View decor = window.getDecorView();
		decor.post(new Runnable() {
			@Override
			public void run() {
				blurView(bitmap, decor);
			}
		});
	}
}
