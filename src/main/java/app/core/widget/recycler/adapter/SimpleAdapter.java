/*
 * Base RecyclerView adapter for one row type. It inflates the subclass's layout, wraps each row in
 * a caching ViewHolder and passes each list element to bindItem. Each row gets one click listener
 * that reports the row's current adapter position to the optional itemClickListener.
 */
package app.core.widget.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.core.widget.recycler.listener.ItemClickListener;

/**
 * Adapter of one row layout over a list; subclasses give the layout and bind each item.
 */
public abstract class SimpleAdapter extends RecyclerView.Adapter<ViewHolder> {
    public Context context;
    public List<?> list;
    // told of a row click when set
    public ItemClickListener itemClickListener;

    public SimpleAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    // layout id of a row
    public abstract int getItemLayout();

    // fills the row with the item
    public abstract void bindItem(ViewHolder holder, Object obj);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemLayout is called for every new holder. attachToRoot is false because the
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        // final so the click listener below can capture it. The listener is set once per holder,
        // not per bind, so recycling does not add more listeners.
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so it follows moves. It is
                // NO_POSITION for a row that was removed or is waiting for layout, and those
                // clicks are dropped.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Elements arrive as plain Object, so bindItem casts them to the type its list holds.
        bindItem(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }
}
