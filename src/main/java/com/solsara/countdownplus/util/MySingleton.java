/*
 * Holds one Volley request queue and an image loader built on that queue. Both are created lazily
 * on the first getInstance call and then shared by every caller. Requests go through
 * addToRequestQueue, and the loader keeps fetched bitmaps in a small in-memory cache keyed by URL.
 */
package com.solsara.countdownplus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue and one image loader, with a small memory cache, for the whole app.
 */
public class MySingleton {
    /**
     * Set once and never cleared, so only the first caller's context is used to build the queue.
     */
    private static MySingleton mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private MySingleton(Context context) {
        // The application context is taken, so the queue does not hold on to the calling activity.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // LruCache counts each entry as size 1 unless sizeOf is overridden, so this keeps the
            // 20 most recently used bitmaps.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) { return cache.get(url); }

            @Override
            public void putBitmap(String url, Bitmap bitmap) { cache.put(url, bitmap); }
        });
    }

    /**
     * Synchronized so that two threads arriving first cannot build two queues.
     */
    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
