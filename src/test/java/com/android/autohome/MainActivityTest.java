/*
 * Drives MainActivity under Robolectric to check three things: its bottom tabs, the back-key exit
 * flow, and whether its pager follows a swipe. Each test builds a fresh activity through start. It
 * then acts on the activity with clicks, key events or touch events, and drains the main looper
 * after each action so that posted work has run before the asserts. The exit tests depend on two
 * pieces of state: the activity's lastBackPressTime kept between presses, and the process-kill
 * record kept by ShadowProcess. Their assertions therefore depend on the order of presses.
 */
package com.android.autohome;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.ui.fragment.ClassroomFragment;
import app.ui.fragment.MineFragment;
import app.ui.fragment.ShiciFragment;
import app.ui.fragment.TaskFragment;

import com.android.xiaoappleai.ttlrapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs every task queued on the main looper so far. Without it, posted page switches and
     * dialog work would not yet be visible when the asserts run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() carries the activity through create, start and resume, and the idle then lets work
     * posted during those steps finish.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Sends a full down-then-up pair, since back handling may act on the up event. The trailing
     * idle lets a dialog shown in response appear.
     */
    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * True once the app has called Process.killProcess on its own pid, as recorded by
     * ShadowProcess.
     */
    private static boolean killed() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void tabClickShowsPageMovesHighlightAndPlaysClick() {
        MainActivity a = start();
        // These arrays are parallel: index i holds tab i's button, its icon and label, and the
        // fragment class its page must hold.
        int[] tabs = {R.id.ll_tab_task_btn, R.id.ll_tab_shici_btn, R.id.ll_tab_main_btn, R.id.ll_tab_mine_btn};
        View[][] marks = {{a.taskTabIcon, a.taskTabLabel}, {a.poemTabIcon, a.poemTabLabel},
                {a.mainTabIcon, a.mainTabLabel}, {a.mineTabIcon, a.mineTabLabel}};
        Class<?>[] pages = {TaskFragment.class, ShiciFragment.class, ClassroomFragment.class, MineFragment.class};

        // the first click is on tab 0, current from the start: it changes nothing and plays nothing
        int[] order = {0, 1, 2, 3, 0};
        for (int n = 0; n < order.length; n++) {
            int page = order[n];
            a.findViewById(tabs[page]).performClick();
            idle();
            assertEquals(page, a.viewPager.getCurrentItem());
            Fragment shown = a.fragments.get(page);
            assertEquals(pages[page], shown.getClass());
            assertTrue(shown.isResumed());
            // The page's view must sit directly inside the pager, which shows the fragment was
            // attached through the pager and not only created.
            assertSame(a.viewPager, shown.getView().getParent());
            // Exactly one icon and one label, those of the current page, may be selected at a
            // time.
            for (int i = 0; i < 4; i++) {
                assertEquals(i == page, marks[i][0].isSelected());
                assertEquals(i == page, marks[i][1].isSelected());
            }
            // The playback count is cumulative over the loop. The order visits 0, 1, 2, 3, 0, so
            // after step n the count must be n: the repeat click on the current tab is silent,
            // every real switch plays once, and the count reaches 4 after the fifth click.
            assertEquals(n, shadowOf(a.soundPlayer.soundPool).getResourcePlaybacks(R.raw.btn_click).size());
        }
    }

    @Test
    public void backKeyShowsExitDialogWhoseConfirmEndsApp() {
        MainActivity a = start();
        pressBack(a);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出应用", ((TextView) dialog.findViewById(R.id.tv_dlg_title)).getText().toString());
        assertEquals("您确定要退出应用吗？", ((TextView) dialog.findViewById(R.id.tv_dlg_message)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.tv_dlg_confirm)).getText().toString());
        // Only the confirm button is shown, and the dialog is not cancelable, so the back key
        // cannot dismiss it.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dlg_cancel).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(a.isFinishing());

        // Robolectric's killProcess only records the pid, so the test JVM goes on
        dialog.findViewById(R.id.tv_dlg_confirm).performClick();
        // Confirming both finishes the activity and kills the process.
        assertTrue(a.isFinishing());
        assertTrue(killed());
    }

    @Test
    public void secondBackWithin2000msEndsAppWithoutDialog() {
        MainActivity a = start();
        pressBack(a);
        Dialog first = ShadowDialog.getLatestDialog();
        // The close button only dismisses the dialog; the activity keeps running and no kill is
        // recorded.
        first.findViewById(R.id.btn_close).performClick();
        idle();
        assertFalse(first.isShowing());
        assertFalse(a.isFinishing());
        assertFalse(killed());

        // as if 2500 ms had passed since that press: the dialog comes again
        a.lastBackPressTime -= 2500;
        // With the gap now over the 2000 ms limit, this press is treated as a first press again,
        // and a new Dialog object is built instead of the old one being reshown.
        pressBack(a);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        second.findViewById(R.id.btn_close).performClick();
        idle();
        assertFalse(a.isFinishing());

        // This press follows the last one by only the test's own run time, well under 2000 ms. So
        // the app exits directly: no new dialog appears, and the latest dialog stays the closed
        // second one.
        pressBack(a);
        assertSame(second, ShadowDialog.getLatestDialog());
        assertFalse(second.isShowing());
        assertTrue(a.isFinishing());
        assertTrue(killed());
    }

    /**
     * Fakes a finger dragging across the middle of the view, from 10 px inside the right edge to x
     * 10. It sends ten moves 10 ms apart, each shifting x left by another x/11, then an up after
     * 110 ms. For a pager 1080 px wide, x is 1070 and each move goes about 97 px left.
     */
    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() - 10;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 11, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }

    @Test
    public void pagerSwipesOnlyWhenSwipeIsEnabled() {
        MainActivity a = start();
        swipeLeft(a.viewPager);
        assertEquals(0, a.viewPager.getCurrentItem());

        a.viewPager.setSwipeEnabled(true);
        swipeLeft(a.viewPager);
        assertEquals(1, a.viewPager.getCurrentItem());
    }
}
