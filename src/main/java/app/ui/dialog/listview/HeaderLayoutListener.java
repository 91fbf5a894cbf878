/*
 * Global-layout listener that copies the header content's measured height into
 * XListView.headerHeight. It removes itself after the first layout that gives a positive height.
 */
package app.ui.dialog.listview;

import android.view.ViewTreeObserver;

import com.android.view.listview.XListView;

/**
 * Takes the header content's height as the list's refresh height once it is laid out, then
 * stops listening.
 */
public class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public XListView list;

    public HeaderLayoutListener(XListView list) {
        this.list = list;
    }

    @Override
    public void onGlobalLayout() {
        // The height is 0 before the first layout pass.
        int height = list.headerContent.getHeight();
        // not laid out yet: wait for the next layout
        if (height <= 0) {
            return;
        }
        list.headerHeight = height;
        // Removed from headerView's observer, so it must have been added to that same view's
        // observer to actually stop.
        list.headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
