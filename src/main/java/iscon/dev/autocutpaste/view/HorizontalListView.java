/*
 * A horizontally scrolling row that asks its adapter for every view at once and adds them to a
 * single LinearLayout, with no recycling. setAdapter registers an observer, so each
 * notifyDataSetChanged clears the row and rebuilds every view; this is how the selection frames
 * drawn by the adapters get updated.
 */
package iscon.dev.autocutpaste.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A scrolling row of every view of its adapter, rebuilt when the adapter's data changes. Clicking
 * one calls the item click listener with its position (and a null AdapterView).
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener listener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fill();
            }
        });
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void fill() {
        // Clearing first keeps a rebuild from appending a second copy of every item.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null here, so adapters create a fresh view for every item on
            // each rebuild.
            View child = adapter.getView(i, null, row);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The AdapterView argument is null, so listeners must rely on position or id.
                    // setOnItemClickListener must have been called before the first click.
                    listener.onItemClick(null, view, position, adapter.getItemId(position));
                }
            });
            row.addView(child);
        }
    }
}
