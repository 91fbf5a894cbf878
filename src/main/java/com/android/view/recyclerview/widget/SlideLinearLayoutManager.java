/*
 * Extends LinearLayoutManager so that a SnapFlingHelper handles snapping and a SlideListener hears
 * about pages. When attached to a RecyclerView, it registers itself for child attach and detach
 * events and binds the helper's scroll and fling listeners to that view. Every vertical scroll
 * call records its delta in lastScrollDelta. The attach and detach callbacks forward the child's
 * adapter position, and when scrolling goes idle the snap view's position is reported with the
 * last item index. slideListener may be null at any time, so each callback checks it before use.
 */
package com.android.view.recyclerview.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import app.core.widget.recycler.listener.SlideListener;
import lib.support.widget.snap.SnapFlingHelper;

/**
 * 滑动LayoutManager
 */
public class SlideLinearLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Shared with onAttachedToWindow, which points its recyclerView at the host view and installs
     * it as that view's fling listener.
     */
    public SnapFlingHelper flingHelper = new SnapFlingHelper();

    /**
     * Last dy passed to scrollVerticallyBy, recorded even when horizontal orientation blocks the
     * scroll; the attach and detach callbacks read it.
     */
    public int lastScrollDelta;
    public SlideListener slideListener;

    /**
     * Constructor
     *
     * @param context      Not used.
     * @param orientation  Layout orientation. Should be {@link #HORIZONTAL} or {@link #VERTICAL}.
     * @param reverseLayout When set to true, layouts from end to start.
     */
    public SlideLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Reports only on the transition to idle, so a fling or drag produces a single onSlided call
     * when it settles.
     */
    @Override
    public void onScrollStateChanged(int state) {
        // 滚动已停止
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The second argument is the last adapter index, so an adapter with 5 items reports
            // onSlided(position, 4).
            int position = getPosition(flingHelper.findSnapView(this));

            if (slideListener != null) {
                slideListener.onSlided(position, getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dy;

        // In horizontal mode vertical scrolling consumes nothing and returns 0, but
        // lastScrollDelta has already been updated above.
        if (getOrientation() == HORIZONTAL) {
            return 0;
        } else {
            return super.scrollVerticallyBy(dy, recycler, state);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Either sign of lastScrollDelta leads to the same onPageAttached call with the view's
        // adapter position.
        if (lastScrollDelta >= 0) {
            if (slideListener == null) {
                return;
            }
            int index = getPosition(view);
            slideListener.onPageAttached(index);
        } else {
            if (slideListener == null) {
                return;
            }
            int index = getPosition(view);
            slideListener.onPageAttached(index);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // Both branches send the detached view's adapter position to onPageDetached when a
        // listener is set.
        if (lastScrollDelta > 0) {
            if (slideListener != null) {
                int index = getPosition(view);
                slideListener.onPageDetached(index);
            }
        } else {
            if (slideListener != null) {
                int index = getPosition(view);
                slideListener.onPageDetached(index);
            }
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        // Runs on every attach to a window and feeds the child attach and detach callbacks above.
        recyclerView.addOnChildAttachStateChangeListener(this);

        // 将 flingHelper 绑定到新的 RecyclerView
        if (flingHelper.recyclerView != recyclerView) {
            // Rebinding happens only for a different RecyclerView, and the previous view loses the
            // helper's scroll and fling listeners first so the helper never serves two views.
            if (flingHelper.recyclerView != null) {
                flingHelper.recyclerView.removeOnScrollListener(flingHelper.scrollListener);
                flingHelper.recyclerView.setOnFlingListener(null);
            }

            flingHelper.recyclerView = recyclerView;
            // Throws if the new view already has a fling listener. By then
            // flingHelper.recyclerView refers to that view, but neither listener has been added.
            if (recyclerView.getOnFlingListener() != null) {
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            }
            flingHelper.recyclerView.addOnScrollListener(flingHelper.scrollListener);
            flingHelper.recyclerView.setOnFlingListener(flingHelper);
            new Scroller(flingHelper.recyclerView.getContext(),
                    new DecelerateInterpolator());
            // Called last, after both the scroll listener and the fling listener are in place on
            // the new view.
            flingHelper.attach();
        }
    }

}
