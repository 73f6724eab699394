/*
 * Shows remote images in ImageViews from one shared lazily created instance. It holds an in-memory
 * LRU cache and a Handler that applies bitmaps on the Handler's thread. displayImage tags the view
 * with the url. A cache hit is posted at once; a miss starts a new thread that downloads, caches
 * and then posts the bitmap.
 */
package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.umeng.fb.util.c;

public class ImageLoader {

    private static final String TAG = ImageLoader.class.getName();

    private LruCache<String, Bitmap> cache;
    private Handler handler;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully initialised
     * instance.
     */
    private static volatile ImageLoader instance;

    private ImageLoader() {
        init();
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }

        return instance;
    }

    private void init() {
        int totalMem = (int) Runtime.getRuntime().maxMemory();
        // The budget is one eighth of the maximum heap in bytes, measured by each bitmap's byte
        // count; for example, a 64 MB heap allows 8 MB of bitmaps.
        cache = new LruCache<String, Bitmap>(totalMem / 8)
        {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        // A Handler built without a looper binds to the thread that first calls getInstance(). That thread
        // must have a looper, and the bitmaps are set on it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                LoadedImage im = (LoadedImage)message.obj;
                // only show the bitmap if the view is still bound to this url
                if (TextUtils.equals((String)im.view.getTag(), im.url)) {
                    im.view.setImageBitmap(im.bitmap);
                }
            }
        };
    }

    class LoadedImage {
        Bitmap bitmap;
        String url;
        ImageView view;

        private LoadedImage() {
        }
    }

    public void displayImage(String url, ImageView view, int maxSize) {
        // Urls that are null or rejected by c.c are ignored and leave the view unchanged.
        if (url == null || !c.c(url)) {
            return;
        }

        if (view == null) {
            return;
        }

        // The tag records the latest url for this view, so a reused view that gets a new url drops
        // an earlier download's result.
        view.setTag(url);
        Bitmap bitmap = getCachedBitmap(url);
        if (bitmap != null) {
            postBitmap(url, view, bitmap);
        }
        else {
            loadInBackground(url, view, maxSize);
        }
    }

    private void loadInBackground(final String url, final ImageView view, final int maxSize) {
        // Each cache miss starts its own thread. Two requests for the same url can both download,
        // and the second one leaves the cached copy in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = downloadBitmap(url, maxSize);
                cacheBitmap(url, bitmap);
                // The result is posted even when the download returns null, which then clears the
                // view if its tag still matches.
                postBitmap(url, view, bitmap);
            }
        }).start();
    }

    private Bitmap downloadBitmap(String url, int maxSize) {
        return b.a(url, maxSize);
    }

    private void postBitmap(String url, ImageView view, Bitmap bitmap) {
        Message message = Message.obtain();

        LoadedImage im = new LoadedImage();
        im.bitmap = bitmap;
        im.url = url;
        im.view = view;
        message.obj = im;
        handler.sendMessage(message);
    }

    private void cacheBitmap(String url, Bitmap bitmap) {
        if (getCachedBitmap(url) == null) {
            // Null results are never cached, so a failed url is tried again on the next display.
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
        }
    }

    private Bitmap getCachedBitmap(String url) {
        return cache.get(url);
    }

}
