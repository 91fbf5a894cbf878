/*
 * Lists the activity callbacks a host proxy can forward to a plug-in, with the same names and
 * parameters as the Activity methods. Every method is a default that does nothing, and the boolean
 * ones return false, so an implementation overrides only the callbacks it needs.
 */
package plugin.host;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * The callbacks a proxy activity forwards to the plug-in it hosts; each does nothing unless
 * overridden.
 */
public interface PluginDelegate {
    default void onCreate(Bundle savedInstanceState) { }
    default void onActivityResult(int requestCode, int resultCode, Intent data) { }
    default void onBackPressed() { }
    default boolean onCreateOptionsMenu(Menu menu) { return false; }
    default void onDestroy() { }
    default boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
    default boolean onKeyUp(int keyCode, KeyEvent event) { return false; }
    default void onNewIntent(Intent intent) { }
    default boolean onOptionsItemSelected(MenuItem item) { return false; }
    default void onPause() { }
    /**
     * grantResults lines up with permissions by index, as in the Activity callback of the same
     * name.
     */
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
    default void onRestart() { }
    default void onRestoreInstanceState(Bundle savedInstanceState) { }
    default void onResume() { }
    default void onSaveInstanceState(Bundle outState) { }
    default void onStart() { }
    default void onStop() { }
    default boolean onTouchEvent(MotionEvent event) { return false; }
    default void onWindowAttributesChanged(WindowManager.LayoutParams params) { }
    default void onWindowFocusChanged(boolean hasFocus) { }
}
