/*
 * Wraps either an activity or a root view and looks up one child view at a time. bind stores the
 * found view in the public view field, and setText and setVisibility act on that field, each
 * returning this so calls chain.
 */
package app.binder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Finds views under an activity or a root view. bind selects one; view holds it, and
 * setText/setVisibility act on it (nothing happens when no view was found).
 */
public class ViewBinderImpl implements ViewBinder {
    public Activity activity;
    public View root;
    public View view;

    public ViewBinderImpl(Activity activity) {
        this.activity = activity;
    }

    public ViewBinderImpl(View root) {
        this.root = root;
    }

    @Override
    public ViewBinderImpl bind(int id) {
        // When both sources are present, root wins. A binder built with an activity has a null
        // root, so the lookup goes through the activity instead.
        view = root != null ? root.findViewById(id) : activity.findViewById(id);
        return this;
    }

    public ViewBinderImpl setText(CharSequence text) {
        // instanceof is false for null, so a missing view and a non-text view are both skipped the
        // same way.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public ViewBinderImpl setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }
}
