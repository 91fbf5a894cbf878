/*
 * Base fragment that inflates the layout from getLayoutId, binds a ViewBinderImpl to the inflated
 * root, then calls initViews so subclasses can look up views through viewHolder. Plugin intents
 * are forwarded only when hostContext is a BaseActivity.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binder.ViewBinderImpl;

import com.android.base.DLPluginIntent;

public abstract class BaseFragment extends Fragment {

    public ViewBinderImpl viewHolder;
    public View rootView;
    public Context context;
    public Context hostContext;  // The host context.

    public abstract int getLayoutId();
    public abstract void initViews();

    public int dispatchIntent(DLPluginIntent dlPluginIntent) {
        if (hostContext instanceof BaseActivity){
            return ((BaseActivity)hostContext).startPluginActivity(dlPluginIntent);
        }
        // Returns 0 when hostContext is unset or is not a BaseActivity, and nothing is started.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        viewHolder = new ViewBinderImpl(rootView);
        initViews();
        return rootView;
    }
}
