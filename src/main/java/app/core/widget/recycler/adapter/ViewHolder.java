/*
 * RecyclerView holder that remembers each child view it has found, so repeated binds of a row
 * avoid walking the view tree again.
 */
package app.core.widget.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder that finds views by id once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    // views found so far, by id
    public SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // A lookup that finds nothing stores null, and views.get returns null for it next time
        // too, so a missing id is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
