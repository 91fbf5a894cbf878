package app.core.widget.recycler.listener;

/**
 * Hears a SlideLinearLayoutManager's pages; every method does nothing by default.
 */
public interface SlideListener {
    // scrolling stopped on position; last is the last position
    default void onSlided(int position, int last) {
    }

    // the row at position came onto the screen
    default void onPageAttached(int position) {
    }

    // the row at position left the screen
    default void onPageDetached(int position) {
    }
}
