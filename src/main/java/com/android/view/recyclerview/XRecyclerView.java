/*
 * Holds the pull-refresh and load-more switches and two progress style ints as plain public
 * fields, each setter only storing its value, and builds a default RefreshHeader in the
 * constructor that getDefaultRefreshHeaderView hands out. Nothing in this class reads the switches
 * or styles, so their effect lies with whatever code reads the fields.
 */
package com.android.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * RecyclerView with switches for pull refresh and load more, and their progress styles.
 * The screens turn both off, so the refresh header is kept but never added to the list.
 */
public class XRecyclerView extends RecyclerView {
    // pull down to refresh is on
    public boolean pullRefreshEnabled = true;
    // load more at the end is on
    public boolean loadingMoreEnabled = true;
    // progress indicator styles of the header and the footer
    public int refreshProgressStyle;
    public int loadingMoreProgressStyle;
    // the default refresh header
    public RefreshHeader refreshHeader;

    /**
     * Only the inflation constructor exists, so the view is built from a layout or with an
     * explicit AttributeSet.
     */
    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header exists from construction on, so getDefaultRefreshHeaderView returns null only
        // if the field is reassigned.
        refreshHeader = new RefreshHeader(context);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public RefreshHeader getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    /**
     * The default refresh header: a line with the last refresh time.
     */
    public static class RefreshHeader extends LinearLayout {
        // the last refresh time line, shown or gone
        public TextView timeView;

        public RefreshHeader(Context context) {
            super(context);
            timeView = new TextView(context);
            // The time line starts gone, and setRefreshTimeVisible is the only place in the class
            // that changes that.
            timeView.setVisibility(View.GONE);
            addView(timeView);
        }

        public void setRefreshTimeVisible(boolean visible) {
            timeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
