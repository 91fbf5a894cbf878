/*
 * Static helpers shared across the app: toasts, a private preferences file named after the
 * package, manifest meta-data, a dp converter, asset text and a JSON GET. The GET runs on a fresh
 * thread and hands back to the main looper through a Handler, delivering a JSONObject or a
 * NetError to the listener. readAll is the common stream reader behind both the asset and the HTTP
 * paths.
 */
package common.tools.util.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.core.net.NetError;
import app.core.net.ResponseListener;
import ext.common.dispatch.Dispatcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Random;

import org.json.JSONObject;

/**
 * App-wide helpers: toasts, the settings file named by the package, manifest values, assets and
 * HTTP GET.
 */
public class AppUtils {
    /** Set by BaseActivity on first start. */
    public static Application application;
    /**
     * Public and static with no setter; nothing in this class assigns it.
     */
    public static Dispatcher dispatcher;

    public static void showToast(Context context, String message, int length) {
        Toast.makeText(context, message, length).show();
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Both preference helpers open the same file, named by the package, so a key written by
        // putInt is read back from that file.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes synchronously on the calling thread, and its boolean result is dropped.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /** A manifest meta-data value of the application, or null. */
    public static String getConfigValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A manifest with no meta-data gives null, and so does a key whose value is not a
            // String, since Bundle.getString returns null for it.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A random int from 0 to max inclusive. */
    public static int randomInt(int max) {
        // nextInt's bound is exclusive, hence the +1: max 5 gives 0 to 5. A max below 0 makes the
        // bound non-positive, which nextInt rejects with IllegalArgumentException.
        return new Random().nextInt(max + 1);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5 + 0.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The whole asset as UTF-8 text, or null when it can't be read. */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // try-with-resources closes the asset stream even when reading fails; a missing asset
            // throws IOException and so gives null.
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * GETs url on a new thread; the JSON body goes to onSuccess, anything else to onFailure, both
     * on the main thread. A body whose response names no charset is read as ISO-8859-1.
     */
    public static void httpGet(final String url, final ResponseListener listener) {
        // Created on the calling thread but bound to the main looper, so the worker's posts run on
        // the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object result;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int status = conn.getResponseCode();
                // Any status but 200 becomes a NetError with that code and message, and the body
                // is not read.
                if (status != HttpURLConnection.HTTP_OK) {
                    result = new NetError(status, conn.getResponseMessage());
                } else {
                    String charset = "ISO-8859-1";
                    String type = conn.getContentType();
                    if (type != null && type.toLowerCase().contains("charset=")) {
                        // Everything after "charset=" is taken: "application/json; charset=UTF-8"
                        // gives "UTF-8". The lowercase copy only finds the index, so the name
                        // keeps its own case.
                        charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
                    }
                    try (InputStream in = conn.getInputStream()) {
                        // A body that is not a JSON object, or an unknown charset name, throws,
                        // and the catch below turns it into a NetError.
                        result = new JSONObject(new String(readAll(in), Charset.forName(charset)));
                    }
                }
                conn.disconnect();
            } catch (Exception e) {
                // Code 0 marks failures that produced no HTTP status, such as a timeout after 10
                // seconds or an unreachable host.
                result = new NetError(0, String.valueOf(e));
            }
            // The lambda needs an effectively final variable, and result is assigned in several
            // branches.
            final Object done = result;
            main.post(() -> {
                if (done instanceof NetError) {
                    listener.onFailure((NetError) done);
                } else {
                    listener.onSuccess(done);
                }
            });
        }).start();
    }

    /** Everything left in the stream. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // With a non-empty buf, read returns -1 at end of stream and at least one byte otherwise,
        // so the loop ends only at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
