/*
 * Adapts a list of strings to a ListView using the platform's one-line row layout. Rows are
 * recycled through convertView, and the text is rewritten on every call. A null list shows no
 * rows.
 */
package app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * ListView adapter of strings, one TextView row each; getItem gives the string.
 */
public class StringListAdapter extends BaseAdapter {
    public Context context;
    public List<String> list;

    public StringListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getItem or getView for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id is not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflate only when there is no recycled row to reuse. attachToRoot is false because the
        // ListView adds the row itself. The text is set for both new and recycled rows, since a
        // reused row still shows its old string.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(position));
        return view;
    }
}
