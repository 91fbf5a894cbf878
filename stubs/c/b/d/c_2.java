package c.b.d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for a shrunk image-loading library (its image task): the served one
 * (android-query 0.25.9) needs Apache HttpClient, which Android 15 does not have.
 * p(...) downloads the URL with HttpURLConnection off the main thread, decodes it with
 * BitmapFactory and sets it on the ImageView on the main thread. Only the arguments that the
 * dialog's call gives meaning to are used.
 */
public class c_2 {
    public static final int DEFAULT_TIMEOUT = 15000;

    /**
     * Loads url into view, trying 1 + retries times, each with timeout ms (0: the default).
     * memCache, fileCache, targetWidth, fallbackId, preset, animationId, ratio, anchor, round,
     * invalidate and callback are not used by this stand-in.
     */
    public static void p(Activity activity, Context context, final ImageView view, final String url,
                         boolean memCache, boolean fileCache, int targetWidth, int fallbackId,
                         Bitmap preset, int animationId, float ratio, float anchor,
                         int timeout, final int retries, int round, boolean invalidate, Object callback) {
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        final int timeoutMs = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
        final Handler main = new Handler(Looper.getMainLooper());
        // Unlike the library, each call starts a thread of its own and decodes the image at full
        // size; when every attempt fails the view keeps what it had instead of showing a fallback
        // image.
        new Thread(() -> {
            Bitmap bitmap = null;
            for (int attempt = 0; attempt <= retries && bitmap == null; attempt++) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeoutMs);
                    conn.setReadTimeout(timeoutMs);
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                        }
                        byte[] data = out.toByteArray();
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Log.w("c_2", "image load failed: " + url, e);
                }
            }
            final Bitmap result = bitmap;
            if (result != null) {
                main.post(() -> view.setImageBitmap(result));
            }
        }, "image-loader").start();
    }
}
