package com.android.view.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import app.ui.dialog.listview.HeaderLayoutListener;
import app.ui.dialog.listview.XListViewFooter;
import app.ui.dialog.listview.XListViewHeader;

@SuppressLint("ClickableViewAccessibility")
public class XListView extends ListView implements OnScrollListener {

    public float lastY = -1; // save event y
    public Scroller scroller; // used for scroll back
    public OnScrollListener scrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    public RefreshListener refreshListener;

    // -- header view
    public XListViewHeader headerView;
    // header view content, hidden when pull refresh is disabled
    public RelativeLayout headerContent;
    public TextView timeView;
    // header height above which a release starts a refresh
    public int headerHeight;
    // header view is refreshing or not
    public boolean refreshing = false;

    // -- footer view
    public XListViewFooter footerView;
    // whether the footer view has been added to the list
    public boolean footerAdded = false;
    // total list items, used to detect is at the bottom of list.
    public int totalItemCount;

    // scroll back target: 0 for the header, 1 for the footer
    public int scrollTarget;

    // footer is loading more
    public boolean loading;

    // pull refresh is enabled
    public boolean refreshEnabled = true;
    // pull load at the footer is enabled
    public boolean loadEnabled;

    // the header can be pulled down
    public boolean bouncesEnabled = true;

    // move events are handled; when false they are swallowed
    public boolean scrollEnabled = true;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // XListView needs the scroll event and dispatches it to the
        // user's scroll listener.
        super.setOnScrollListener(this);

        // init header view
        headerView = new XListViewHeader(context);
        headerContent = headerView.findViewById(4000);
        timeView = headerView.findViewById(4003);
        addHeaderView(headerView);

        // init footer view
        footerView = new XListViewFooter(context);

        // init header height
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    /**
     * Enables or disables pull-to-load at the footer.
     */
    public void setPullLoadEnable(boolean isPullLoadEnable) {
        this.loadEnabled = isPullLoadEnable;
        if (!isPullLoadEnable) {
            footerView.innerView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footerView.contentView.getLayoutParams();
            layoutParams.height = 0;
            footerView.contentView.setLayoutParams(layoutParams);
            footerView.setOnClickListener(null);
            setFooterDividersEnabled(false);
        } else {
            // Clears any pending loading flag so the next pull or click can start a load.
            loading = false;
            footerView.innerView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footerView.contentView.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            footerView.contentView.setLayoutParams(layoutParams);
            footerView.setState(XListViewFooter.STATE_NORMAL);
            setFooterDividersEnabled(true);
            // set the footer view click enable
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loading) {
                        return;
                    }
                    loading = true;
                    footerView.setState(XListViewFooter.STATE_LOADING);
                    if (refreshListener != null) {
                        refreshListener.onLoadMore();
                    }
                }
            });
        }
    }

    /**
     * Stores the user's scroll listener; scroll events are forwarded to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    /**
     * Sets the listener notified on refresh and load more.
     */
    public void setXListViewListener(RefreshListener l) {
        refreshListener = l;
    }

    public void setPullRefreshEnable(boolean pullRefreshEnabled) {
        refreshEnabled = pullRefreshEnabled;
        if (!refreshEnabled) {// disable, hide the content
            // INVISIBLE keeps the content's layout space, so the header can still be pulled even
            // when it shows nothing.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the refresh that a release past the header height started, and scrolls the header back.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerView.setState(XListViewHeader.STATE_NORMAL);
            int height = headerView.getVisiableHeight();
            scrollTarget = 0;
            scroller.startScroll(0, height, 0, -height, 400);
            invalidate();
        }
    }

    /**
     * Sets the last refresh time text.
     */
    public void setRefreshTime(String time) {
        timeView.setText(time);
    }

    private void invokeOnScrolling() {
        // Only an XScrollListener is told about header and footer movement; a plain listener gets
        // list scroll events only.
        if (scrollListener instanceof XScrollListener) {
            ((XScrollListener) scrollListener).onXListScroll(this);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // scrollTarget decides whether the animated value drives the header height or the
            // footer margin; postInvalidate keeps this running until the scroller finishes.
            if (scrollTarget == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    public void setBouncesEnabled(boolean enable) {
        bouncesEnabled = enable;
    }

    public void setScrollEnabled(boolean enable) {
        this.scrollEnabled = enable;
    }

    /**
     * Pulls the header or footer while moving and settles them on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 marks that no ACTION_DOWN was seen; the first event then seeds lastY so the first
        // move delta is not measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 0
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: // 2
                if (!scrollEnabled) {
                    // Consumes moves without passing them to the list, so neither the list nor the
                    // header and footer move.
                    return true;
                }
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header is pulled only at the top of the list, when the header is already
                // showing or the finger moves down, and only while bouncesEnabled is set.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0) && bouncesEnabled) {
                    headerPulled(deltaY);
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    footerPulled(deltaY);
                }
                break;
            default:
                // Up, cancel and any other action settle the header and footer.
                lastY = -1;// reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    headerReleased();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    footerReleased();
                }
                break;
        }
        // Still passed to the list so normal scrolling keeps working alongside the pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so a child that consumes a gesture keeps it and the pull handling here
        // never sees it.
        return false;
    }

    /**
     * Grows the header while pulled down.
     */
    private void headerPulled(float deltaY) {
        float height = deltaY;
        // Damps the pull: a 90 px finger move grows the header by 50 px. The int cast drops the
        // fraction, so each move under 1.8 px adds nothing.
        height /= OFFSET_RADIO;// 1.8f
        headerView.setVisiableHeight(headerView.getVisiableHeight() + (int) height);
        if (refreshEnabled && !refreshing) {
            if (headerView.getVisiableHeight() > headerHeight) {
                headerView.setState(XListViewHeader.STATE_READY);
            } else {
                headerView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list pinned at its first row while the header grows.
        setSelection(0);
        android.util.Log.d(TAG, "" + height);
        invokeOnScrolling();
    }

    /**
     * Grows the footer's bottom margin while pulled up.
     */
    private void footerPulled(float deltaY) {
        float height = -deltaY;
        height /= OFFSET_RADIO;// 1.8f
        int bottomMargin = footerView.getBottomMargin() + (int) height;
        if (loadEnabled && !loading) {
            // Past 50 px of bottom margin a release starts loading more.
            if (bottomMargin > 50) {
                footerView.setState(XListViewFooter.STATE_READY);
            } else {
                footerView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        // set the pulled height
        footerView.setBottomMargin(bottomMargin);
    }

    /**
     * Starts a refresh if none is running and the header was pulled far enough, and scrolls it back.
     */
    private void headerReleased() {
        if (refreshEnabled && !refreshing) {
            if (headerView.getVisiableHeight() > headerHeight) {
                refreshing = true;
                headerView.setState(XListViewHeader.STATE_REFRESHING);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }
        int height = headerView.getVisiableHeight();
        int finalHeight = 0;
        if (height != 0) {
            // while refreshing, leave a header that is not above its full height
            if (refreshing && height <= headerHeight) {
                return;
            }
            // scroll back to 0, or to the full header height while refreshing
            if (refreshing && height > headerHeight) {
                finalHeight = headerHeight;
            }
            this.scrollTarget = 0;
            // Example: released at 300 with headerHeight 180 while refreshing, it scrolls by -120
            // to 180 over 400 ms. When not refreshing it scrolls all the way back to 0.
            this.scroller.startScroll(0, height, 0, finalHeight - height, 400);
            invalidate();
        }
    }

    /**
     * Starts loading more if the footer was pulled far enough and scrolls it back.
     */
    private void footerReleased() {
        if (loadEnabled && footerView.getBottomMargin() > 50 && !loading) {
            loading = true;
            footerView.setState(XListViewFooter.STATE_LOADING);
            if (refreshListener != null) {
                refreshListener.onLoadMore();
            }
        }
        int bottomMargin = footerView.getBottomMargin();
        // The margin always scrolls back to 0, even while loading.
        if (bottomMargin > 0) {
            this.scrollTarget = 1;
            this.scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // send to user's listener
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
		/* make sure the footer view is added only once */
        if (!footerAdded) {
            footerAdded = true;
            // The footer is added before super.setAdapter; on older platform versions, footers
            // added after setAdapter are not shown.
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public interface RefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public interface XScrollListener extends OnScrollListener {
        public void onXListScroll(View layout);
    }

    private static final String TAG = "XListView";
    private static final float OFFSET_RADIO = 1.8f;

}
