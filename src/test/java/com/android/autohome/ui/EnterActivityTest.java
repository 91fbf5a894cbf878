/*
 * Checks EnterActivity, the typing screen opened from the task tab: which passage and labels each
 * type gets, how progress, speed and the countdown update, how the submit dialog saves a row into
 * user_record, and for which install channels an event is sent. Each test opens the activity with
 * a type extra through open, then reads its views, toasts, dialogs and the database. The reset
 * before each test clears the database helper's shared instance and c.c.a.a_2.events, so rows and
 * events from one test never count in another.
 */
package com.android.autohome.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.database.DaziDbHelper;
import com.android.autohome.MainActivity;
import com.android.xiaoappleai.ttlrapp.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {

    @Before
    public void reset() {
        // Dropping the cached helper makes getInstance build a new one for this test's
        // application, instead of reusing one left over from an earlier test.
        DaziDbHelper.instance = null;
        c.c.a.a_2.events.clear();
    }

    /**
     * The type extra picks the mode, as the first test's mapping shows: 1 for common characters, 2
     * for timed, 3 for free, and 4 for the qualification test. The title extra is not checked by
     * these tests.
     */
    private static EnterActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class)
                .putExtra("type", type).putExtra("title", "t");
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(EnterActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Counts the rows in user_record. When there is a row, it also checks the first one: a
     * four-digit eid, a yyyy-MM-dd HH:mm:ss datetime, and the timed-practice title, which is the
     * only mode this file submits.
     */
    private static int records() {
        try (Cursor c = DaziDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select title, eid, datetime from user_record", null)) {
            if (c.moveToFirst()) {
                assertTrue(c.getString(1).matches("\\d{4}"));
                assertTrue(c.getString(2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
                assertEquals("计时打字练习", c.getString(0));
            }
            return c.getCount();
        }
    }

    @Test
    public void taskEntryTypeSubmitOkSavesRecord() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Parallel arrays: each task-tab entry must start EnterActivity with the matching title
        // and type. The last intent, for timed practice, is then used to launch the activity for
        // real.
        int[] entries = {R.id.ll_start, R.id.ll_putongdazi, R.id.ll_dazi_custom, R.id.ll_dazi_limit};
        String[] titles = {"打字赚钱资格测试", "常用字练习", "自由打字练习", "计时打字练习"};
        int[] types = {4, 1, 3, 2};
        Intent started = null;
        for (int i = 0; i < entries.length; i++) {
            main.taskFragment.getView().findViewById(entries[i]).performClick();
            started = shadowOf(main).getNextStartedActivity();
            assertEquals(EnterActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
            assertEquals(types[i], started.getIntExtra("type", 0));
        }
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class, started).setup().get();
        assertEquals("计时打字练习", text(enter, R.id.tv_back_title));
        // Type 2 draws its passage from classicLines.
        assertTrue(enter.classicLines.contains(text(enter, R.id.tv_context)));

        ((EditText) enter.findViewById(R.id.et_input_dianpu)).setText("人之初，性本善。");
        // The expected figures fit a fixed base of 72 characters whatever passage was drawn: 8
        // typed characters give 8/72 = 11.1111%, shown with four decimals.
        assertEquals("打字进度：11.1111%", text(enter, R.id.tv_dazi_progress));

        // Submitting asks for confirmation first. Only ok saves and finishes; the cancel test
        // shows that the other buttons save nothing.
        enter.findViewById(R.id.btn_layout_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要提交吗？", text(dialog.getWindow().getDecorView(), R.id.desc));
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(enter.isFinishing());
        // Exactly one row was written by the single confirmed submit.
        assertEquals(1, records());
    }

    @Test
    public void typeChoosesPassageAndLabels() {
        EnterActivity rule = open(1);
        assertTrue(rule.ruleLines.contains(text(rule, R.id.tv_context)));
        assertEquals(View.GONE, rule.findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.GONE, rule.findViewById(R.id.tv_shudu).getVisibility());
        EnterActivity classic = open(2);
        assertEquals(View.VISIBLE, classic.findViewById(R.id.tv_shudu).getVisibility());
        EnterActivity free = open(3);
        assertTrue(free.allLines.contains(text(free, R.id.tv_context)));
        assertNull(ShadowToast.getTextOfLatestToast());
        EnterActivity test = open(4);
        assertTrue(test.allLines.contains(text(test, R.id.tv_context)));
        assertEquals("请先完成打字资格测试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressAndSpeedFollowTyping() {
        EnterActivity enter = open(1);
        EditText input = enter.findViewById(R.id.et_input_dianpu);
        // Builds 90 copies of one character. 90/72 gives 125%, so progress is not capped at 100.
        input.setText(new String(new char[90]).replace('\0', '字'));
        assertEquals("打字进度：125.0000%", text(enter, R.id.tv_dazi_progress));
        // Clearing the input brings progress back to zero.
        input.setText("");
        assertEquals("打字进度：0.0000%", text(enter, R.id.tv_dazi_progress));
        // The number is pulled out of the speed label with a regex. The test only requires it to
        // lie in [30, 80).
        int speed = Integer.parseInt(text(enter, R.id.tv_shudu).replaceAll("打字速度：(\\d+)字/分", "$1"));
        assertTrue(speed >= 30 && speed < 80);
    }

    @Test
    public void timerTicksAndFinishes() {
        // Type 2 counts down from ten minutes, and 09:59 is already shown once the activity is up.
        EnterActivity enter = open(2);
        assertEquals("时间：09:59", text(enter, R.id.tv_time));
        // Advancing the looper clock 60 s moves the label one minute, to 08:59. Nine more minutes
        // reach the end, which toasts and sets countDownTimer to null.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("时间：08:59", text(enter, R.id.tv_time));
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals("计时结束！", ShadowToast.getTextOfLatestToast());
        assertNull(enter.countDownTimer);
    }

    @Test
    public void cancelAndCloseSaveNothingBackAndHelp() {
        EnterActivity enter = open(2);
        // Both the cancel button (id cannel) and the close icon dismiss the submit dialog without
        // saving or finishing.
        for (int id : new int[]{R.id.cannel, R.id.btn_close}) {
            enter.findViewById(R.id.btn_layout_right).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_close).getVisibility());
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(0, records());
        assertFalse(enter.isFinishing());
        enter.findViewById(R.id.tv_next_task).performClick();
        assertEquals("暂时没有帮助信息！", ShadowToast.getTextOfLatestToast());
        // The back button finishes the screen.
        enter.findViewById(R.id.btn_back).performClick();
        assertTrue(enter.isFinishing());
    }

    @Test
    public void channelRuleSendsRegisterOnlyForDouyin() {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The Bundle comes from Robolectric's mutable package info, so each value put here is what
        // the next activity reads.
        Bundle meta = shadowOf(pm).getInternalMutablePackageInfo(name).applicationInfo.metaData;
        String[] values = {"official", "ks", "dy:123", "DouYin", null};
        int[] sent = {0, 0, 1, 2, 2};
        for (int i = 0; i < values.length; i++) {
            meta.putString("tgchannel", values[i]);
            open(3);
            // values[i] is the failure message, so a failure names the channel value that broke.
            assertEquals(values[i], sent[i], c.c.a.a_2.events.size());
        }
        // The recorded event text is the event name, then its JSON parameters, then a trailing 1.
        assertEquals("register {\"method\":\"wechat\",\"is_success\":\"yes\"} 1", c.c.a.a_2.events.get(0));
    }
}
