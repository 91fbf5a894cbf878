/*
 * Walks the screens reached from MainActivity's mine tab: the feedback form, and the web page used
 * for the agreement and the privacy policy. mineEntry builds a new MainActivity, switches to the
 * mine tab, checks the version label and returns the intent the clicked entry starts. start then
 * launches that intent for real, so each screen runs with the extras the app itself sends. The
 * reset clears BaseActivity.userData and PluginLoader's static fields before each test, since
 * statics outlive any one activity.
 */
package com.android.autohome.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.base.BaseActivity;
import app.core.plugin.PluginLoader;

import com.android.autohome.MainActivity;
import com.android.xiaoappleai.ttlrapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void reset() {
        // Static fields survive between tests in the same JVM, so they are cleared here to keep
        // one test's user data and plugin state out of the next.
        BaseActivity.userData = null;
        PluginLoader.loaded = false;
        PluginLoader.hostPackageName = null;
    }

    /** Opens the mine tab from MainActivity, clicks the entry and returns the intent it starts. */
    private static Intent mineEntry(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_mine_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mine fragment's view exists only after the tab click and the idle.
        View mine = main.mineFragment.getView();
        assertEquals("当前版本：V119", ((TextView) mine.findViewById(R.id.tv_versioncode)).getText().toString());
        mine.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void mineTabEntriesOpenFeedbackAndPages() {
        assertEquals(FeedBackActivity.class.getName(), mineEntry(R.id.iv_setting_fb_btn).getComponent().getClassName());
        Intent policy = mineEntry(R.id.iv_setting_policy_btn);
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("隐私政策", policy.getStringExtra("title"));
        assertTrue(policy.getStringExtra("webview_url").endsWith("dz_ttlr_privacy_policy.html"));
        assertTrue(policy.getStringExtra("webview_url").startsWith("https://"));
        Intent agreement = mineEntry(R.id.iv_setting_agreement_btn);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertTrue(agreement.getStringExtra("webview_url").endsWith("dz_ttlr_user_agreement.html"));
    }

    @Test
    public void feedbackPicksOptionAndSubmits() {
        FeedBackActivity activity = start(FeedBackActivity.class, mineEntry(R.id.iv_setting_fb_btn));
        assertEquals("客服反馈", ((TextView) activity.findViewById(R.id.tv_back_title)).getText().toString());

        // Each pair holds the layout that opens the picker and the row whose title shows the
        // choice.
        int[][] rows = {{R.id.profession_layout, R.id.profession_select}, {R.id.age_layout, R.id.age_select},
                {R.id.sex_layout, R.id.sex_select}};
        String[] picked = {"上班族", "18~25岁", "女"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i][0]).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ListView list = popup.getContentView().findViewById(R.id.listview);
            // Picks position 1 with id 1 in the popup's list, which is the second option of each
            // list.
            list.performItemClick(null, 1, 1);
            // Choosing closes the popup and copies the option's text into both the row title and
            // the matching selected field.
            assertFalse(popup.isShowing());
            TextView title = activity.findViewById(rows[i][1]).findViewById(R.id.title);
            assertEquals(picked[i], title.getText().toString());
        }
        assertEquals("上班族", activity.selectedProfession);
        assertEquals("18~25岁", activity.selectedAge);
        assertEquals("女", activity.selectedSex);

        View submit = activity.findViewById(R.id.feedbackbtn);
        submit.performClick();
        // An empty content box blocks submission with a toast. The count of 1 shows that no other
        // toast came before it.
        assertEquals("请填写您的问题！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        ((EditText) activity.findViewById(R.id.content)).setText("打字卡顿");
        // With text entered, the same button submits and shows the success toast.
        submit.performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageLoadsUrlAndRoutesLinks() {
        Intent intent = mineEntry(R.id.iv_setting_agreement_btn);
        WebViewActivity activity = start(WebViewActivity.class, intent);
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_back_title)).getText().toString());
        WebView web = activity.findViewById(R.id.webview);
        // The page loads exactly the URL from the intent extra, blocks mixed content, and loads no
        // plugin.
        assertEquals(intent.getStringExtra("webview_url"), shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertFalse(PluginLoader.loaded);

        // An http(s) link is loaded inside the same WebView and starts no activity. Returning true
        // means the client handled the URL itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://127.0.0.1/next.html"));
        assertEquals("https://127.0.0.1/next.html", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A link with another scheme is sent out as an ACTION_VIEW intent carrying that URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:10086", view.getDataString());

        // No app answers the scheme: logged only, the page stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws for an intent nothing resolves. The client
        // still returns true and the WebView keeps its last page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/none"));
        assertEquals("https://127.0.0.1/next.html", shadowOf(web).getLastLoadedUrl());
        // Turned off again so the next start in this test is recorded instead of checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // A download, here an APK, is handed to the system as ACTION_VIEW on its URL.
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/app.apk", "", "", "application/vnd.android.package-archive", 1);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/app.apk", download.getDataString());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
