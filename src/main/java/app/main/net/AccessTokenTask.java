/*
 * Worker thread that fetches one URL and hands the body back to a Handler, so the result is
 * processed on the handler's thread. Start it with start(); calling run() would do the network
 * work on the caller's thread.
 */
package app.main.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import common.tools.util.app.AppUtils;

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
            // Each timeout is 10 seconds, one for connecting and one for each read, so a silent
            // server cannot hold the thread forever.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            byte[] body;
            // try-with-resources closes the stream, and finally disconnects even when the read
            // throws.
            try (InputStream in = conn.getInputStream()) {
                body = AppUtils.readAll(in);
            } finally {
                conn.disconnect();
            }
            Bundle data = new Bundle();
            // The body is decoded as UTF-8 whatever charset the server declares.
            data.putString("result", new String(body, "UTF-8"));
            // The message carries the caller's what code, so one handler can tell this result
            // apart from others.
            Message msg = handler.obtainMessage(what);
            msg.setData(data);
            handler.sendMessage(msg);
        } catch (Exception e) {
            // On any failure the error is only logged and no message is sent, so the handler hears
            // nothing at all.
            Log.e("AccessTokenTask", "GET failed: " + e);
        }
    }
}
