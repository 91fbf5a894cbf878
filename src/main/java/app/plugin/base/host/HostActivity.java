/*
 * Base activity that runs either on its own or inside a proxy activity. isHosted tells the two
 * apart by comparing hostActivity with this. When hosted, the view, intent, window, fragment and
 * navigation calls go to the proxy, because the framework never set this instance up. The
 * lifecycle and input callbacks, which the proxy forwards, skip the framework's code and run only
 * the subclass's bodies. attach must be called before the first forwarded callback.
 */
package app.plugin.base.host;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.plugin.core.api.PluginCallback;
import app.plugin.core.api.PluginContext;

import com.umeng.commonsdk.internal.DLIntent;

import plugin.host.PluginDelegate;

/**
 * Base of the plug-in activities. Started directly, it is an ordinary activity and hostActivity is
 * itself. Hosted by a proxy (PluginContext.init), hostActivity is the proxy: the calls a screen
 * makes on itself go to the proxy, and the lifecycle that the proxy forwards skips the framework.
 */
public class HostActivity extends FragmentActivity implements PluginDelegate, PluginCallback {

    /** The activity that shows this screen. */
    public FragmentActivity hostActivity = this;
    /** The proxy's plug-in context; set only while a proxy hosts this activity. */
    public PluginContext pluginConfig;

    /**
     * Identity test: it becomes true only after attach puts a different activity in hostActivity.
     */
    public boolean isHosted() {
        return hostActivity != this;
    }

    /** Runs this activity inside proxy from now on. */
    public void attach(FragmentActivity proxy, PluginContext config) {
        // hostActivity is set before attachBaseContext, so every delegating override already
        // points at the proxy.
        hostActivity = proxy;
        pluginConfig = config;
        // The proxy becomes this instance's base context. ContextWrapper accepts a base only once,
        // so attach must run once, and only on an instance the framework did not start.
        attachBaseContext(proxy);
    }

    /**
     * Starts the plug-in activity that dlIntent names, with its extras: in the proxy when hosted,
     * else as an ordinary activity. Returns 0.
     */
    public int startPluginActivity(DLIntent dlIntent) {
        // Copies the action, data and extras, so the plug-in's arguments travel along.
        Intent intent = new Intent(dlIntent);
        if (isHosted()) {
            // Hosted, the proxy's own class is started again, and the copied extras tell the new
            // proxy which plug-in to create.
            intent.setClass(hostActivity, hostActivity.getClass());
        } else {
            // On its own, the named plug-in class is started directly from this app's package.
            intent.setClassName(this, dlIntent.getPluginClass());
        }
        hostActivity.startActivity(intent);
        // Always 0; a start failure shows up as an exception from startActivity, not as a return
        // value.
        return 0;
    }

    // ---------------------------------------------------------------- calls that go to the proxy

    @Override
    public void setContentView(int layoutResID) {
        // A hosted instance has no window of its own, so its layout goes into the proxy's window.
        if (isHosted()) hostActivity.setContentView(layoutResID); else super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        if (isHosted()) hostActivity.setContentView(view); else super.setContentView(view);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // The lookup searches the proxy's view tree, which holds whatever the hosted screen put
        // there through setContentView.
        return isHosted() ? hostActivity.<T>findViewById(id) : super.<T>findViewById(id);
    }

    @Override
    public Intent getIntent() {
        // Hosted, this is the proxy's intent, which also carries the plug-in's class and extras.
        return isHosted() ? hostActivity.getIntent() : super.getIntent();
    }

    @Override
    public Window getWindow() {
        return isHosted() ? hostActivity.getWindow() : super.getWindow();
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // Fragments added by a hosted screen live in the proxy's fragment manager and follow the
        // proxy's lifecycle.
        return isHosted() ? hostActivity.getSupportFragmentManager() : super.getSupportFragmentManager();
    }

    @Override
    public void startActivity(Intent intent) {
        // Started from the proxy, because a hosted instance is not a running activity of its own.
        if (isHosted()) hostActivity.startActivity(intent); else super.startActivity(intent);
    }

    @Override
    public void finish() {
        // Finishing the proxy is what closes a hosted screen.
        if (isHosted()) hostActivity.finish(); else super.finish();
    }

    @Override
    public boolean isFinishing() {
        return isHosted() ? hostActivity.isFinishing() : super.isFinishing();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (isHosted()) hostActivity.overridePendingTransition(enterAnim, exitAnim); else super.overridePendingTransition(enterAnim, exitAnim);
    }

    // ---------------------------------------------------------------- forwarded lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When hosted, the proxy has already run the framework's onCreate for itself. Calling
        // super here would run it on an instance the framework never set up, so only the
        // subclass's own body takes effect.
        if (!isHosted()) super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (!isHosted()) super.onStart();
    }

    @Override
    public void onRestart() {
        if (!isHosted()) super.onRestart();
    }

    @Override
    public void onResume() {
        if (!isHosted()) super.onResume();
    }

    @Override
    public void onPause() {
        if (!isHosted()) super.onPause();
    }

    @Override
    public void onStop() {
        if (!isHosted()) super.onStop();
    }

    @Override
    public void onDestroy() {
        // Same rule for teardown: the proxy's own onDestroy does the framework's cleanup.
        if (!isHosted()) super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hosted results reach this method only if the proxy forwards them; super is skipped
        // either way.
        if (!isHosted()) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!isHosted()) super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hosted, these return false, meaning "not handled", whatever super would have done.
        // Example: a hosted onKeyDown always gives false unless a subclass overrides it without
        // calling super.
        return !isHosted() && super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return !isHosted() && super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return !isHosted() && super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return !isHosted() && super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isHosted() && super.onTouchEvent(event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!isHosted()) super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isHosted()) super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (!isHosted()) super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Hosted, nothing is saved here; saved state can come back only through the proxy's
        // intent, as PluginContext.init reads it.
        if (!isHosted()) super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (!isHosted()) super.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Window callbacks are also left to the proxy, which owns the window.
        if (!isHosted()) super.onWindowFocusChanged(hasFocus);
    }
}
