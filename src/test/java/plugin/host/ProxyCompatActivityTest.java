/*
 * Runs screens of the app as plug-ins inside ProxyCompatActivity under Robolectric. hosting()
 * builds a DLPluginIntent for the package and a plug-in class, then retargets it at the proxy, so
 * Robolectric starts the proxy. Through the proxy's delegate, views, dialogs, receivers and next
 * started intent, the tests check that the plug-in is wired to the proxy, that clicks, keys and
 * lifecycle reach it, that its move to another screen becomes another proxy launch, and that
 * recreation hands saved state over.
 */
package plugin.host;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.BaseActivity;

import com.android.autohome.MainActivity;
import com.android.autohome.ui.FeedBackActivity;
import com.android.autohome.ui.LoadActivity;
import com.android.base.DLPluginIntent;
import com.android.xiaoappleai.ttlrapp.R;
import com.umeng.commonsdk.internal.DLIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProxyCompatActivityTest {

    /**
     * setClass changes only the component and keeps the extras DLPluginIntent put in.
     */
    private static Intent hosting(Class<?> plugin) {
        Context app = RuntimeEnvironment.getApplication();
        return new DLPluginIntent(app.getPackageName(), plugin).setClass(app, ProxyCompatActivity.class);
    }

    @Test
    public void hostedScreenShowsAnswersAndClosesTheProxy() {
        ActivityController<ProxyCompatActivity> controller = Robolectric.buildActivity(ProxyCompatActivity.class, hosting(FeedBackActivity.class));
        // below Android 8.0, a window attribute set before the plug-in is attached goes to no plug-in
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        // SDK_INT is lowered only around this call, before setup() attaches the plug-in, and the
        // finally block raises it again even if the call throws.
        try {
            controller.get().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        ProxyCompatActivity proxy = controller.setup().get();
        // The delegate is the plug-in instance; its host, activity and context fields must all be
        // the proxy, and it must hold a plug-in config.
        FeedBackActivity screen = (FeedBackActivity) proxy.delegate;
        assertSame(proxy, screen.hostActivity);
        assertSame(proxy, screen.activity);
        assertSame(proxy, screen.context);
        assertNotNull(screen.pluginConfig);
        // The plug-in's title appears in the proxy's own view tree, and its back button closes the
        // proxy itself.
        assertEquals("客服反馈", ((TextView) proxy.findViewById(R.id.tv_back_title)).getText().toString());

        proxy.findViewById(R.id.btn_back).performClick();
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void plainProxyActivityRefusesAndFinishes() {
        // The same plug-in intent aimed at the plain ProxyActivity: no plug-in is loaded and the
        // activity finishes.
        Intent intent = hosting(FeedBackActivity.class).setClass(RuntimeEnvironment.getApplication(), ProxyActivity.class);
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
        assertNull(proxy.pluginContext.plugin);
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void keysAndLifecycleReachThePlugin() {
        ActivityController<ProxyCompatActivity> controller = Robolectric.buildActivity(ProxyCompatActivity.class, hosting(MainActivity.class)).setup();
        ProxyCompatActivity proxy = controller.get();
        // Counted once the plug-in is up; destroy must unregister exactly one receiver, so n here
        // becomes n - 1 after.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();

        // The looper is idled so that anything posted by the key handling has run before
        // MainActivity's exit dialog is read.
        proxy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出应用", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_title)).getText().toString());

        controller.pause().stop().destroy();
        assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void pluginStartsTheNextPluginInTheProxy() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("new_user", false).commit();
        ProxyCompatActivity proxy = Robolectric.buildActivity(ProxyCompatActivity.class, hosting(LoadActivity.class)).setup().get();

        // The next screen starts as another ProxyCompatActivity naming MainActivity as its
        // plug-in, and the current proxy finishes.
        Intent next = shadowOf(proxy).getNextStartedActivity();
        assertEquals(ProxyCompatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next.getStringExtra(DLIntent.EXTRA_CLASS));
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void restartHandsTheSavedStateToThePlugin() {
        ActivityController<ProxyCompatActivity> controller = Robolectric.buildActivity(ProxyCompatActivity.class, hosting(FeedBackActivity.class)).setup();
        assertNull(controller.get().getIntent().getExtras().get("savedInstanceState"));

        // After recreation the intent carries "kill" and a saved-state bundle, and a BaseActivity
        // delegate shows the layout again.
        controller.recreate();
        ProxyCompatActivity proxy = controller.get();
        assertTrue(proxy.getIntent().getBooleanExtra("kill", false));
        assertNotNull(proxy.getIntent().getBundleExtra("savedInstanceState"));
        assertTrue(proxy.delegate instanceof BaseActivity);
        assertEquals("客服反馈", ((TextView) proxy.findViewById(R.id.tv_back_title)).getText().toString());
    }
}
