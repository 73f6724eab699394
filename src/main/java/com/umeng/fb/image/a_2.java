package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.umeng.fb.util.c;

/**
 * Process-wide image loader with an in-memory LRU cache keyed by url.
 */
public class a_2 {

    private static final String a = a_2.class.getName();

    private LruCache<String, Bitmap> c_3;
    private Handler d;
    private static volatile a_2 b_3;

    private a_2() {
        b();
    }

    public static a_2 a() {
        if (b_3 == null) {
            synchronized (a_2.class) {
                if (b_3 == null) {
                    b_3 = new a_2();
                }
            }
        }

        return b_3;
    }

    private void b() {
        // The cache capacity is one eighth of the maximum heap in bytes, so a 64 MB heap gives an
        // 8 MB cache.
        int totalMem = (int) Runtime.getRuntime().maxMemory();
        c_3 = new LruCache<String, Bitmap>(totalMem / 8)
        {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sized in bytes so that entries and capacity use the same unit.
                return value.getByteCount();
            }
        };

        // A Handler built without a looper binds to the thread that first calls a(). That thread
        // must have a looper, and the bitmaps are set on it.
        d = new Handler() {
            @Override
            public void handleMessage(Message message) {
                a_3 im = (a_3)message.obj;
                // only show the bitmap if the view is still bound to this url
                if (TextUtils.equals((String)im.b.getTag(), im.c)) {
                    im.b.setImageBitmap(im.a);
                }
            }
        };
    }

    class a_3 {
        Bitmap a;
        String c;
        ImageView b;

        private a_3() {
        }
    }

    public void a(String url, ImageView view, int maxSize) {
        if (url == null || !c.c(url)) {
            return;
        }

        if (view == null) {
            return;
        }

        // Tagging before the load lets a later request for the same view supersede this one; the
        // handler checks the tag before setting the bitmap.
        view.setTag(url);
        Bitmap bitmap = a(url);
        if (bitmap != null) {
            a(url, view, bitmap);
        }
        else {
            // On a cache miss, each request starts its own thread.
            b(url, view, maxSize);
        }
    }

    private void b(final String url, final ImageView view, final int maxSize) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = a(url, maxSize);
                // A failed load is not cached but is still posted, which clears the view if it is
                // still bound to this url.
                a(url, bitmap);
                a(url, view, bitmap);
            }
        }).start();
    }

    private Bitmap a(String url, int maxSize) {
        return b.a(url, maxSize);
    }

    private void a(String url, ImageView view, Bitmap bitmap) {
        Message message = Message.obtain();

        a_3 im = new a_3();
        im.a = bitmap;
        im.c = url;
        im.b = view;
        message.obj = im;
        d.sendMessage(message);
    }

    private void a(String url, Bitmap bitmap) {
        // When two loads of the same url race, the entry already in the cache is kept.
        if (a(url) == null) {
            if (bitmap != null) {
                c_3.put(url, bitmap);
            }
        }
    }

    private Bitmap a(String url) {
        return c_3.get(url);
    }

}
