package app.main.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the access-token URL on its own thread and sends the body to the handler as "result".
 */
public class AccessTokenTask extends Thread {
    public final Handler handler;
    public final String url;
    public final int what;

    public AccessTokenTask(Handler handler, String url, int what) {
        this.handler = handler;
        this.url = url;
        this.what = what;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            Bundle data = new Bundle();
            data.putString("result", body.toString("UTF-8"));
            Message msg = handler.obtainMessage(what);
            msg.setData(data);
            handler.sendMessage(msg);
        } catch (Exception e) {
            Log.e("AccessTokenTask", "GET failed: " + e);
        }
    }
}
