/*
 * Robolectric tests that start MainActivity, switch tabs by clicking their buttons and check the
 * lists the pages show. They compare the poem list with the shici.json asset, check the classroom
 * list's seven titles and its click listener, follow the stored position across page switches and
 * restarts, and test one-row snapping after a fling or a slow drag together with the slide
 * listener's events. idle advances the main looper so scrolls finish before each check.
 */
package app.ui.fragment;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.autohome.MainActivity;
import com.android.view.recyclerview.widget.SlideLinearLayoutManager;
import com.android.xiaoappleai.ttlrapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.widget.recycler.adapter.SimpleAdapter;
import app.core.widget.recycler.listener.ItemClickListener;
import app.core.widget.recycler.listener.SlideListener;
import common.tools.util.app.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static void idle() {
        // Two seconds of looper time let smooth scrolls and delayed posts run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    // the row filling the list, at its top
    private static View row(RecyclerView list, int position) {
        View row = list.getChildAt(0);
        // Top 0 shows the list is snapped with this row filling it, not caught mid-scroll.
        assertEquals(0, row.getTop());
        assertEquals(position, list.getChildAdapterPosition(row));
        return row;
    }

    private RecyclerView poems() {
        activity.findViewById(R.id.ll_tab_shici_btn).performClick();
        idle();
        return list(activity.poemFragment);
    }

    @Test
    public void poemsTabListsEveryPoemOfTheFile() throws Exception {
        RecyclerView list = poems();
        // where a fling stops is stored
        list.fling(0, 5000);
        idle();
        row(list, 1);
        // This is the same preferences file AppUtils uses, keyed by the package name; the fling to
        // row 1 stored 1.
        assertEquals(1, activity.getSharedPreferences(activity.getPackageName(), 0).getInt("curr_position", -1));
        JSONArray groups = new JSONArray(AppUtils.readAsset(activity, "shici.json"));
        List<JSONObject> poems = new ArrayList<>();
        // Poems are listed in file order, group after group, with each group's details in turn.
        for (int i = 0; i < groups.length(); i++) {
            JSONArray details = groups.getJSONObject(i).getJSONArray("details");
            for (int j = 0; j < details.length(); j++) poems.add(details.getJSONObject(j));
        }
        assertEquals(poems.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < poems.size(); i++) {
            JSONObject poem = poems.get(i);
            list.scrollToPosition(i);
            idle();
            View row = row(list, i);
            // The label counts from 1: position 0 shows "第1首".
            assertEquals("第" + (i + 1) + "首", text(row, R.id.tv_progress_title));
            assertEquals(poem.getString("title"), text(row, R.id.tv_shici_title));
            assertEquals(poem.getString("type") + "  " + poem.getString("creator"), text(row, R.id.tv_shici_creator));
            assertEquals(poem.getString("detail"), text(row, R.id.tv_shici_content));
        }
        // two pages away the page's view is dropped; back on it, each poem is still listed once
        activity.viewPager.setCurrentItem(3, false);
        activity.viewPager.setCurrentItem(1, false);
        idle();
        // The page's view was recreated, so the list is looked up again rather than reusing list.
        assertEquals(poems.size(), list(activity.poemFragment).getAdapter().getItemCount());

        // the next start opens the tab at the stored poem
        AppUtils.putInt(activity, "curr_position", 4);
        // A second activity reads the stored 4 and opens at position 4, labelled "第5首".
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.ll_tab_shici_btn).performClick();
        idle();
        assertEquals("第5首", text(row(list(again.poemFragment), 4), R.id.tv_progress_title));
    }

    @Test
    public void classroomTabListsTheSevenTipsAndHandsOnRowClicks() {
        activity.findViewById(R.id.ll_tab_main_btn).performClick();
        idle();
        RecyclerView list = list(activity.mainFragment);
        // tall enough for every row
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Laid out at 2000 px, every tip gets a child view, so child i is row i.
        list.layout(0, 0, list.getWidth(), 2000);
        String[] tips = {"微信打字慢，怎么提高打字速度？", "用手机不会拼音打字怎么办？", "手机使用技巧集合！", "老年人怎么使用微信？",
                "一分钟读懂快学快用:电脑打字快速入门", "全网最全!在电脑上怎么学打字?", "想学五笔从零开始怎么学？"};
        assertEquals(tips.length, list.getChildCount());
        for (int i = 0; i < tips.length; i++) assertEquals(tips[i], text(list.getChildAt(i), R.id.tv_title));

        final List<Integer> clicks = new ArrayList<>();
        ((SimpleAdapter) list.getAdapter()).itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicks.add(position);
            }
        };
        list.getChildAt(4).performClick();
        assertEquals(Arrays.asList(4), clicks);
    }

    // a slow drag (no fling) by dy on the list
    private static void drag(RecyclerView list, int dy) {
        // Ten moves a second apart keep the finger slow, so lifting it starts no fling; dy 300
        // moves 30 px per step.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 100, 50 + dy * i / 10, 0));
        }
        // The up comes 2 seconds after the last move and at the same point, adding no speed.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 12000, MotionEvent.ACTION_UP, 100, 50 + dy, 0));
        idle();
    }

    @Test
    public void aFlingOrADragSnapsToOneRowAndEachStopIsHeard() {
        RecyclerView list = poems();
        final List<String> heard = new ArrayList<>();
        ((SlideLinearLayoutManager) list.getLayoutManager()).slideListener = new SlideListener() {
            @Override
            public void onSlided(int position, int last) {
                heard.add("stop " + position + "/" + last);
            }

            @Override
            public void onPageAttached(int position) {
                heard.add("in " + position);
            }

            @Override
            public void onPageDetached(int position) {
                heard.add("out " + position);
            }
        };
        // Each row fills the list, so the list's height is also a row's height.
        int height = list.getHeight();
        list.fling(0, 5000);
        idle();
        row(list, 1);
        assertTrue(heard.containsAll(Arrays.asList("in 1", "out 0")));
        assertEquals("stop 1/5", heard.get(heard.size() - 1));

        // dragged back under half a row: back to the same row; over half: the one before
        heard.clear();
        // Dragging down a third of a row leaves row 1's centre a third below the middle and row
        // 0's two thirds above it, so row 1 stays.
        drag(list, height / 3);
        row(list, 1);
        assertEquals("stop 1/5", heard.get(heard.size() - 1));
        // Dragging down two thirds puts row 0's centre a third above the middle and row 1's two
        // thirds below it, so row 0 takes its place.
        drag(list, height * 2 / 3);
        row(list, 0);
        assertEquals("stop 0/5", heard.get(heard.size() - 1));
    }
}
