package c.b.d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for a shrunk image-loading library (its image task): the served one
 * (android-query 0.25.9) needs Apache HttpClient, which Android 15 does not have.
 * p(...) downloads the URL with HttpURLConnection off the main thread, decodes it with
 * BitmapFactory and sets it on the ImageView on the main thread.
 */
public class c_2 {
    public static final int DEFAULT_TIMEOUT = 15000;
    // decoded images by URL, about 4 MB
    public static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    // the last URL asked for each view, so a late answer does not overwrite a newer one
    public static final Map<ImageView, String> pending = new WeakHashMap<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Loads url into view.
     *
     * @param activity    the requesting activity, may be null (not used)
     * @param context     the context, may be null (not used: the view's own is used)
     * @param view        the target
     * @param url         the image URL
     * @param memCache    look up and keep the image in the memory cache
     * @param fileCache   keep a file copy (not done by this stand-in)
     * @param targetWidth decode down to about this width; 0 for full size
     * @param fallbackId  image resource shown when loading fails; 0 for none
     * @param preset      bitmap shown while loading; null for none
     * @param animationId animation played when the image is set; 0 for none
     * @param ratio       height to width ratio of the view (not used)
     * @param anchor      crop anchor for the ratio (not used)
     * @param timeout     connect and read timeout in ms; 0 for the default
     * @param retries     extra attempts after a failure
     * @param round       corner radius (not used)
     * @param invalidate  skip the memory cache lookup and download again
     * @param callback    completion callback (not used)
     */
    public static void p(Activity activity, Context context, final ImageView view, final String url,
                         final boolean memCache, boolean fileCache, final int targetWidth, final int fallbackId,
                         Bitmap preset, final int animationId, float ratio, float anchor,
                         int timeout, final int retries, int round, boolean invalidate, Object callback) {
        if (view == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            pending.remove(view);
            if (fallbackId != 0) {
                view.setImageResource(fallbackId);
            }
            return;
        }
        if (memCache && !invalidate) {
            Bitmap cached = memoryCache.get(url);
            if (cached != null) {
                pending.remove(view);
                view.setImageBitmap(cached);
                return;
            }
        }
        if (preset != null) {
            view.setImageBitmap(preset);
        }
        pending.put(view, url);
        final int timeoutMs = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                for (int attempt = 0; attempt <= retries && bitmap == null; attempt++) {
                    try {
                        bitmap = decode(download(url, timeoutMs), targetWidth);
                    } catch (IOException e) {
                        bitmap = null;
                    }
                }
                final Bitmap result = bitmap;
                if (result != null && memCache) {
                    memoryCache.put(url, result);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // a newer load for this view took over
                        if (!url.equals(pending.get(view))) {
                            return;
                        }
                        pending.remove(view);
                        if (result != null) {
                            view.setImageBitmap(result);
                            if (animationId != 0) {
                                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animationId));
                            }
                        } else if (fallbackId != 0) {
                            view.setImageResource(fallbackId);
                        }
                    }
                });
            }
        }, "image-loader").start();
    }

    /**
     * GETs url and returns the body.
     */
    public static byte[] download(String url, int timeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Decodes data, halving the size while it stays at least targetWidth wide; null if not an image.
     */
    public static Bitmap decode(byte[] data, int targetWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (targetWidth > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth > 0 && options.outWidth / (sample * 2) >= targetWidth) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
