/*
 * Base screen whose onCreate styles the host window, sets the content layout, makes sure the
 * shared DispatcherImpl and AppUtils globals exist, loads the saved user once per process,
 * registers the WeChat login receiver, and only then calls the subclass's initData and initView in
 * that order. Subclasses supply getLayoutId, initData and initView. Window, orientation and
 * receiver calls all go through hostActivity, which HostActivity provides. The receiver registered
 * in onCreate is unregistered in onDestroy.
 */
package app.base;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import android.support.v4.app.FragmentActivity;

import app.binder.ViewBinderImpl;
import app.user.UserInfo;
import app.core.util.WindowUtils;
import app.wxlogin.WxLoginReceiver;
import common.tools.util.app.AppUtils;
import app.plugin.base.host.HostActivity;

import com.android.xiaoappleai.ttlrapp.R;

import ext.common.dispatch.Dispatcher;
import ext.common.dispatch.impl.DispatcherImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends HostActivity {

    public ActivityHolder activityHolder;
    public FragmentActivity activity;
    public FragmentActivity context;
    /**
     * Passed by value to WxLoginReceiver in onCreate, so a subclass must set it in its own field
     * initializer or constructor for the receiver to see it.
     */
    public int loginType = 0;
    public ViewBinderImpl viewHolder;

    /**
     * Static, so one UserInfo is shared by every screen for the life of the process; it is read
     * from disk only while it is still null.
     */
    public static UserInfo userData;
    /**
     * Called near the end of onCreate, before initView, once the layout, viewHolder, userData and
     * receiver are all set.
     */
    public abstract void initData();
    public abstract void initView();
    /**
     * A value of 0 or less skips setContentView, leaving the subclass to build its view itself.
     */
    public abstract int getLayoutId();
    public WxLoginReceiver loginReceiver;

    public void showToast(String message) {
        AppUtils.showToast(context, message, Toast.LENGTH_LONG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHolder = new ActivityHolder(hostActivity);

        // Lets content lay out behind the status bar; with the transparent colour set next, the
        // bar is drawn over the layout.
        final int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        activityHolder.activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        activityHolder.activity.getWindow().setStatusBarColor(activityHolder.activity.getResources().getColor(R.color.transparent));

        if (getLayoutId() > 0){
            setContentView(getLayoutId());
        }

        hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        WindowUtils.setupWindow(hostActivity);

        // Ensure an singleton object of DispatcherImpl.
        if (DispatcherImpl.instance == null) {
            // Double-checked locking on Dispatcher.class keeps two threads from both creating an
            // instance; the inner null check sees one made while waiting.
            synchronized (Dispatcher.class){
                if (DispatcherImpl.instance == null) {
                    DispatcherImpl.instance = new DispatcherImpl();
                }
            }
        }
        // Filled only while empty, so the first screen to open sets these globals and later
        // screens leave them as they are.
        if (AppUtils.dispatcher == null) {
            AppUtils.dispatcher = DispatcherImpl.instance;
        }

        if (AppUtils.application == null) {
            AppUtils.application = hostActivity.getApplication();
        }

        new Handler();

        // Binds against the host activity, so viewHolder lookups resolve in the layout set above.
        viewHolder = new ViewBinderImpl(hostActivity);
        // activity and context are the same host object; context is used below to find the user
        // data path.
        activity = hostActivity;
        context = activity;


        if (userData == null) {
            // This blank UserInfo stays in place if the file is absent or unreadable; such errors
            // are printed, not thrown.
            userData = new UserInfo();
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                // The directory path and file name are joined directly, so getUserDataPath must
                // end with a separator.
                File file = new File(userData.getUserDataPath(context) + "user.data");
                if (file.exists()) {
                    fis = new FileInputStream(file.toString());
                    ois = new ObjectInputStream(fis);
                    userData = (UserInfo) ois.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The object stream is closed before the file stream it wraps.
                try {
                    if (ois != null) {
                        ois.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Built after userData is loaded, so the receiver gets the loaded object rather than null.
        loginReceiver = new WxLoginReceiver(context,userData,loginType);
        loginReceiver.host = new LoginReceiverCallback(this);
        // 设置微信监听回调
        IntentFilter filter = new IntentFilter("com.tencent.wxlogin");
        // 自Android 13起须声明不导出，只收本应用的广播（目标SDK 34起未声明会抛出异常）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hostActivity.registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            hostActivity.registerReceiver(loginReceiver,filter);
        }

        initData();
        initView();
    }

    public void setupExtra() {
    }

    /** Called once the WeChat account is bound and saved; screens may override it. */
    public void onWechatBound() {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键时结束当前页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning here skips super.onKeyDown, so the default back handling does not also
            // run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁广播
        if (loginReceiver != null)
            hostActivity.unregisterReceiver(loginReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
