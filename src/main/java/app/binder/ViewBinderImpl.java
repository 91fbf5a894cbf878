package app.binder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Finds views under an activity or a root view. bind/id select one; view and currentView hold it,
 * and setText/text/setVisibility act on it (nothing happens when no view was found).
 */
public class ViewBinderImpl implements ViewBinder {
    public Activity activity;
    public View root;
    public View view;
    public View currentView;

    public ViewBinderImpl(Activity activity) {
        this.activity = activity;
    }

    public ViewBinderImpl(View root) {
        this.root = root;
    }

    @Override
    public ViewBinderImpl bind(int id) {
        view = currentView = root != null ? root.findViewById(id) : activity.findViewById(id);
        return this;
    }

    public ViewBinderImpl id(int id) {
        return bind(id);
    }

    public ViewBinderImpl setText(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public ViewBinderImpl text(CharSequence text) {
        return setText(text);
    }

    public ViewBinderImpl setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }
}
