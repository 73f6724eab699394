/*
 * A base BaseAdapter with no rows of its own: it reports 0 items, no item and a null view. It adds
 * two image helpers. loadImage hands a URL and target view to the Universal Image Loader singleton
 * with this adapter's displayOptions. ImageLoadListener is an xUtils bitmap callback that, when
 * loading finishes, fades the bitmap in over the placeholder through fadeInBitmap.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseListAdapter extends BaseAdapter {
	
	/**
	 * A single static drawable shared by every adapter instance. It is the first layer of each
	 * fade-in transition.
	 */
	private static final ColorDrawable placeholder = new ColorDrawable(android.R.color.transparent);
	
	DisplayImageOptions displayOptions;

	public BaseListAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	/**
	 * Only successful loads change the view. The loading-progress and failure callbacks do
	 * nothing, so a failed load leaves the view as it was.
	 */
	public class ImageLoadListener extends BitmapLoadCallBack<ImageView> {

		@Override
		public void onLoading(ImageView view, String imgUri, BitmapDisplayConfig config, long total, long current) {
		}

		@Override
		public void onLoadCompleted(ImageView view, String imgUri, Bitmap loadedImage, BitmapDisplayConfig config, BitmapLoadFrom loadedFrom) {
			fadeInBitmap(view, loadedImage);
		}

		@Override
		public void onLoadFailed(ImageView view, String imgUri, Drawable failedDrawable) {
		}
	}
	
	/**
	 * A two-layer TransitionDrawable is built from the placeholder and the loaded bitmap. The
	 * bitmap is wrapped with the view's resources so it scales for the screen density. The
	 * transition then cross-fades to it over 500 ms.
	 */
	private void fadeInBitmap(ImageView imageContainer, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { placeholder,
						new BitmapDrawable(imageContainer.getResources(), bitmap) });
		imageContainer.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}
	
	/**
	 * The load and display are left to the library. Sizing, caching and the placeholder all come
	 * from displayOptions.
	 */
	public void loadImage(ImageView image, String imgUrl) {
		ImageLoader.getInstance().displayImage(imgUrl, image,
				displayOptions);
	}

}
