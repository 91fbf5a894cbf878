/*
 * Keeps one row centred in a RecyclerView by measuring each child's centre against the list's
 * middle with distanceToMiddle. On a fling, onFling picks the nearest row beyond the middle in the
 * fling's direction and smooth-scrolls it there; when that row is not laid out, it scrolls to the
 * adjacent adapter position instead. When scrolling goes idle after any movement, the scroll
 * listener calls snapToNearest to finish the alignment. All paths end in scrollBy, which moves
 * only along the layout manager's axis.
 */
package lib.support.widget.snap;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a RecyclerView one row (page) at a time: a fling goes to the next or previous row,
 * and when a drag or fling comes to rest the row nearest the middle is scrolled into place.
 * The owner sets recyclerView, adds scrollListener and sets this as the fling listener, then calls attach().
 */
public class SnapFlingHelper extends RecyclerView.OnFlingListener {
    /**
     * attach, snapToNearest and scrollBy expect this to be set.
     */
    public RecyclerView recyclerView;
    // snaps the row nearest the middle when scrolling stops
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // scrolling moved since the last stop
        public boolean moved = false;

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            // A snap's own smooth scroll sets moved again and ends in another idle, which snaps
            // once more. That second pass finds distance 0, scrollBy does nothing, and the cycle
            // stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (moved) {
                    moved = false;
                    snapToNearest();
                }
            } else {
                moved = true;
            }
        }
    };

    /**
     * Puts the row nearest the middle into place, if rows are laid out.
     */
    public void attach() {
        if (recyclerView != null) {
            snapToNearest();
        }
    }

    /**
     * Returns the child whose centre is nearest the middle of the list, or null without children.
     */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Ties keep the earlier child, since only a strictly smaller distance replaces it.
            int distance = Math.abs(distanceToMiddle(layoutManager, child));
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    /**
     * Scrolls to the next row (positive velocity) or the previous one along the list's axis.
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        // Returning false leaves the fling to RecyclerView's default handling.
        if (lm == null || recyclerView.getAdapter() == null) {
            return false;
        }
        View nearest = findSnapView(lm);
        if (nearest == null) {
            return false;
        }
        int velocity = lm.canScrollVertically() ? velocityY : velocityX;
        boolean forward = velocity > 0;
        // the nearest row past the middle in the fling direction
        View target = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            int distance = distanceToMiddle(lm, child);
            // A positive distance means the centre lies below or right of the middle, so the sign
            // flip makes ahead positive for rows in the fling's direction. For example, with
            // 1000-px rows filling a 1000-px list scrolled 100 px into row 0, a forward fling
            // finds row 1 at 900 and scrolls by 900.
            int ahead = forward ? distance : -distance;
            if (ahead > 0 && ahead < best) {
                best = ahead;
                target = child;
            }
        }
        if (target != null) {
            scrollBy(lm, distanceToMiddle(lm, target));
            return true;
        }
        // the next row is not laid out yet: scroll to its position, the stop then centres it
        int position = lm.getPosition(nearest) + (forward ? 1 : -1);
        // Past either end of the adapter, the nearest row is recentred instead.
        if (position < 0 || position >= lm.getItemCount()) {
            scrollBy(lm, distanceToMiddle(lm, nearest));
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
        // true tells RecyclerView the fling is consumed, so it starts no fling of its own.
        return true;
    }

    /**
     * Smoothly scrolls the row nearest the middle into place.
     */
    public void snapToNearest() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        View nearest = findSnapView(lm);
        if (nearest != null) {
            scrollBy(lm, distanceToMiddle(lm, nearest));
        }
    }

    /**
     * Signed distance from the list's middle to the child's centre along the scroll axis.
     */
    public int distanceToMiddle(RecyclerView.LayoutManager lm, View child) {
        if (lm.canScrollVertically()) {
            // The middle of the padded area: a height of 1000 with no padding gives 500.
            int middle = lm.getPaddingTop() + (lm.getHeight() - lm.getPaddingTop() - lm.getPaddingBottom()) / 2;
            return lm.getDecoratedTop(child) + lm.getDecoratedMeasuredHeight(child) / 2 - middle;
        }
        int middle = lm.getPaddingLeft() + (lm.getWidth() - lm.getPaddingLeft() - lm.getPaddingRight()) / 2;
        return lm.getDecoratedLeft(child) + lm.getDecoratedMeasuredWidth(child) / 2 - middle;
    }

    public void scrollBy(RecyclerView.LayoutManager lm, int distance) {
        // A zero distance starts no scroll, which ends the idle-snap cycle.
        if (distance == 0) {
            return;
        }
        if (lm.canScrollVertically()) {
            recyclerView.smoothScrollBy(0, distance);
        } else {
            recyclerView.smoothScrollBy(distance, 0);
        }
    }
}
