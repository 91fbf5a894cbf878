/*
 * Tests four pieces: XListView's pull-to-refresh and load-more, StrokeTextView's outlined text, a
 * DialogFragment that fetches an image URL into a view, and ClickIdProvider reading a click id
 * from the app's own APK file. The APK test writes built bytes to a temp file and points the
 * application's sourceDir at it, so the provider reads those bytes as the installed package.
 * ClickIdState keeps what it read in static fields, so reset clears them before each test and
 * again partway through the last one.
 */
package com.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.view.listview.XListView;
import com.android.xiaoappleai.ttlrapp.R;
import com.bytedance.applog.convert.ClickIdProvider;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

import app.channel.apk.reader.sign.block.ClickIdState;
import app.channel.apk.reader.sign.block.zip.ZipEndRecord;
import app.ui.dialog.fragment.DialogFragment;
import app.ui.dialog.fragment.DialogFragmentBuilder;
import app.ui.dialog.listview.XListViewHeader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    @Before
    public void reset() {
        // Without this, a click id read by an earlier test would be returned without reading the
        // file.
        ClickIdState.loaded = false;
        ClickIdState.clickIds = new String[]{"", "", ""};
    }

    /**
     * Sends a vertical drag at x 10. It goes down at fromY, makes twenty moves 50 ms apart that
     * each cover a twentieth of the distance, then goes up at toY after 1100 ms. From 300 to 100,
     * each move is 10 px up.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void pullingUpAtTheEndLoadsMoreAndPullingDownRefreshes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity, null);
        activity.setContentView(list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        final int[] calls = new int[2];
        list.setXListViewListener(new XListView.RefreshListener() {
            public void onRefresh() { calls[0]++; }
            public void onLoadMore() { calls[1]++; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Pulling up at the end does nothing while load-more is disabled.
        drag(list, 300, 100);
        assertEquals(0, calls[1]);
        // Once load-more is enabled, the same pull calls onLoadMore once.
        list.setPullLoadEnable(true);
        drag(list, 300, 100);
        assertEquals(1, calls[1]);
        list.setPullLoadEnable(true); // that load has ended
        // A click on the footer also starts loading, bringing the count to 2.
        list.footerView.performClick();
        assertEquals(2, calls[1]);

        drag(list, 10, 80); // the header shows less than its height
        assertEquals(0, calls[0]);
        // A longer pull, from 10 to 300, takes the header past its height. Release then calls
        // onRefresh once and leaves the header refreshing.
        drag(list, 10, 300);
        assertEquals(1, calls[0]);
        assertEquals(XListViewHeader.STATE_REFRESHING, list.headerView.state);
        // the refresh ends: the header goes back to its normal state, out of sight
        list.stopRefresh();
        // Lets 500 ms of the clock pass so the scroll back has ended when computeScroll applies
        // it. Afterwards the header is in its normal state and 0 px tall.
        SystemClock.sleep(500);
        list.computeScroll();
        assertEquals(XListViewHeader.STATE_NORMAL, list.headerView.state);
        assertEquals(0, list.headerView.getVisiableHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTextIsDrawnOverAWhiteStroke() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The 40sp size makes the glyphs large enough to have both stroke pixels and fill pixels.
        StrokeTextView text = new StrokeTextView(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.textSize, "40sp").build());
        text.setText("天天");
        text.setTextColor(Color.BLACK);
        activity.setContentView(text);
        shadowOf(Looper.getMainLooper()).idle();
        // Draws the laid-out view into a bitmap of its own size. Native graphics mode makes the
        // drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int white = 0, black = 0;
        // Counts only pixels that are exactly white or exactly black.
        for (int p : pixels) {
            white += p == Color.WHITE ? 1 : 0;
            black += p == Color.BLACK ? 1 : 0;
        }
        // the glyphs in black, over a white stroke that shows round them
        assertTrue(white > 0);
        assertTrue(black > 0);
    }

    @Test
    public void theDialogSetsAnImageFromItsUrl() throws Exception {
        // The served image is a 12 x 7 PNG built with ImageIO, so reading back width 12 proves the
        // bitmap came from this response.
        BufferedImage png = new BufferedImage(12, 7, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(png, "png", out);
        final byte[] body = out.toByteArray();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/close.png", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DialogFragmentBuilder<DialogFragment> builder = DialogFragment.newBuilder();
            builder.layout = R.layout.common_tips_dialog;
            DialogFragment dialog = builder.build();
            // imageMap and textMap map view ids to an image URL or a text that the dialog applies
            // when its view is built.
            dialog.imageMap.put(R.id.btn_close, "http://127.0.0.1:" + server.getAddress().getPort() + "/close.png");
            dialog.textMap.put(R.id.tv_dlg_title, "标题");
            dialog.showDialog(activity.getSupportFragmentManager(), "");
            ImageView image = null;
            // The image arrives asynchronously, so the loop drains the looper and waits up to 100
            // times 50 ms, about five seconds, for a BitmapDrawable.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                image = dialog.getDialog().findViewById(R.id.btn_close);
                if (image.getDrawable() instanceof BitmapDrawable) break;
                Thread.sleep(50);
            }
            assertEquals(12, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

            // dismissed and shown again, the same dialog binds its text once more
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            dialog.showDialog(activity.getSupportFragmentManager(), "");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("标题", ((TextView) dialog.getDialog().findViewById(R.id.tv_dlg_title)).getText().toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Writes the bytes to a temp APK, points sourceDir at it and returns click_id/click_id_nature
     * from the JSON the provider fills in. optString turns a missing key into an empty string.
     */
    private static String readClickId(byte[] apk) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = File.createTempFile("app", ".apk");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk);
        }
        context.getApplicationInfo().sourceDir = file.getPath();
        JSONObject json = new JSONObject();
        new ClickIdProvider().getIdAndSetIntoJson(json, context);
        return json.optString("click_id") + "/" + json.optString("click_id_nature");
    }

    // bytes, then a ZIP end record (central directory right after them) and its comment
    private static byte[] apk(byte[] before, byte[] comment) {
        // 22 bytes is the fixed size of a ZIP end record before its comment.
        ByteBuffer b = ByteBuffer.allocate(before.length + 22 + comment.length).order(ByteOrder.LITTLE_ENDIAN);
        // The fields in order are: the signature, eight zero bytes for the disk numbers and entry
        // counts, a central directory size of 0, its offset set to before.length so it starts
        // right after the given bytes, and the comment length.
        b.put(before).putInt(0x06054b50).putLong(0).putInt(0).putInt(before.length).putShort((short) comment.length).put(comment);
        return b.array();
    }

    @Test
    public void clickIdComesFromTheSigningBlockElseFromTheTrailingText() throws Exception {
        byte[] value = "{\"click_id\":\"c1\",\"click_id_nature\":\"n1\"}".getBytes("UTF-8");
        // Lays out a signing block: the size field (8 bytes), one pair (8-byte length, 4-byte ID,
        // then the value), the size again (8 bytes) and the 16-byte magic. With this 40-byte value
        // the capacity is 8 + 12 + 40 + 24 = 84.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        // The size excludes the leading size field itself, so it is 84 - 8 = 76 here, and the pair
        // length is 4 + 40 = 44.
        long size = block.capacity() - 8;
        block.putLong(size).putLong(4 + value.length).putInt(1903654775).put(value).putLong(size).put("APK Sig Block 42".getBytes("US-ASCII"));
        // The block sits right before the central directory offset named by the end record, and
        // its pair's value supplies both fields.
        assertEquals("c1/n1", readClickId(apk(block.array(), new byte[0])));

        byte[] text = "{\"click_id\":\"c2\"}".getBytes("UTF-8");
        ByteBuffer tail = ByteBuffer.allocate(text.length + 2 + 4).order(ByteOrder.LITTLE_ENDIAN);
        // The ZIP comment ends with the JSON text, its 2-byte length and the end-record signature,
        // so those are the file's last bytes.
        tail.put(text).putShort((short) text.length).put(ZipEndRecord.SIGNATURE);
        // The four leading bytes form a ZIP local header signature and no signing block, so only
        // the trailing text can supply an id.
        byte[] noBlock = apk(new byte[]{'P', 'K', 3, 4}, tail.array());
        // what was read is kept for later calls
        assertEquals("c1/n1", readClickId(noBlock));
        // Clearing the cached state forces a fresh read, which now finds c2 in the tail with no
        // nature.
        reset();
        assertEquals("c2/", readClickId(noBlock));
    }
}
