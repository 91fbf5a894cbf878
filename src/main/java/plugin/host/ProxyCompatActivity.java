/*
 * Same plugin host as ProxyActivity but built on FragmentActivity. Asset, resource and theme
 * lookups prefer pluginContext's objects, class loading always uses the plugin class loader, and
 * callbacks go to the PluginDelegate stored by attach. It also forwards permission results. When
 * the activity is re-created, it writes a kill flag and the saved bundle into the launch intent
 * before pluginContext.init reads that intent. onWindowAttributesChanged forwards only below
 * Android O and only once a delegate is attached.
 */
package plugin.host;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import app.plugin.core.api.PluginCallback;
import app.plugin.core.api.PluginContext;
import app.plugin.core.api.PluginHost;

/**
 * 宿主Activity
 */
public class ProxyCompatActivity extends FragmentActivity implements PluginHost {
    
    public PluginContext pluginContext = new PluginContext(this);
    
    /**
     * Set only through attach. Forwarded callbacks dereference it without a null check, so attach
     * must run before the first callback that forwards; only onWindowAttributesChanged, which the
     * window can call while the activity is set up, checks it.
     */
    public PluginDelegate delegate;
    

    // =============================================================================================
    // 宿主Activity的基本特性与插件中的Activity一致
    // =============================================================================================
    @Override
    public AssetManager getAssets() {
        return pluginContext.assets != null ? pluginContext.assets : super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        // There is no fallback to super here, unlike the asset, resource and theme lookups.
        return pluginContext.classLoaderManager.pluginClassLoader;
    }

    @Override
    public Resources getResources() {
        return pluginContext.resources != null ? pluginContext.resources : super.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return pluginContext.theme != null ? pluginContext.theme : super.getTheme();
    }

    /**
     * 关联插件回调
     */
    @Override
    public void attach(PluginDelegate delegate, PluginCallback callback) {
        this.delegate = delegate;
    }

    // =============================================================================================
    // 宿主Activity的生命周期需要代理到插件类的同等生命周期
    // =============================================================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    } 

    @Override
    public void onBackPressed() {
        delegate.onBackPressed();
        // The delegate sees the back press first; super.onBackPressed then runs its default
        // handling regardless.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // 重建时把恢复用的bundle记录到intent中
        if (null != savedInstanceState) {
            // savedInstanceState is non-null only when the activity is re-created, for example
            // after a configuration change or process death. The flag and the bundle are put on
            // the intent from getIntent, which is the one passed to pluginContext.init, so init
            // can tell a restore from a fresh start.
            intent.putExtra("kill", true);
            intent.putExtra("savedInstanceState", savedInstanceState);
        }
        // 将启动Intent交给插件上下文处理
        pluginContext.init(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        delegate.onCreateOptionsMenu(menu);
        // The delegate's return value is dropped; the caller gets super's result.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // super handles the key first and its result is discarded; the delegate's answer is the
        // one returned.
        return delegate.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        return delegate.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        delegate.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        delegate.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        delegate.onPause();
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        // Permission results reach the delegate first, then super handles them as usual.
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        delegate.onRestart();
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // super is not called, so the default restore of the activity's view state does not run;
        // only the delegate reads the bundle.
        delegate.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        delegate.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Without a call to super, outState holds only what the delegate writes into it.
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        delegate.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // super's result is discarded and the delegate decides whether the touch counts as
        // handled.
        return delegate.onTouchEvent(event);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        // 仅在Android 8.0以下转发给插件，且插件已关联
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && delegate != null) {
            delegate.onWindowAttributesChanged(params);
        }
        // super runs on every SDK level and whether or not a delegate is attached; only the
        // forward is conditional.
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

}
