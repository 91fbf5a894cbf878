/*
 * Row click callback for SimpleAdapter; because the method has a default body, an empty
 * implementation compiles.
 */
package app.core.widget.recycler.listener;

import android.view.View;

/**
 * Hears a row click of a SimpleAdapter; the default does nothing.
 */
public interface ItemClickListener {
    default void onItemClick(View view, int position) {
    }
}
