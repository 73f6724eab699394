/*
 * Puts every row view of the list's adapter inside a SwipeMenuLayout, so each row can be swiped to
 * show its menu. All other adapter calls, including data-set observers, are passed straight to the
 * wrapped adapter. getView either reuses a recycled layout or builds a new one. It builds the
 * layout's menu through the list's creator and stamps the row position onto the layout, which
 * SwipeMenuListView later reads.
 */
package com.prinero.auvilink.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the adapter given to a {@link SwipeMenuListView}: every row view of the wrapped adapter is
 * put into a {@link SwipeMenuLayout} that carries the menu the list's creator builds.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

    private final ListAdapter adapter;
    private final SwipeMenuListView listView;

    SwipeMenuAdapter(SwipeMenuListView listView, ListAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        // A recycled layout keeps the menu it was built with, so the creator runs only when a new
        // layout is made, not on every bind.
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            // A recycled view may still be scrolled open from its old position, so it is reset
            // before it shows another item.
            layout.close();
            // The old content view is offered to the wrapped adapter for reuse; setContentView
            // swaps children only when a different view comes back.
            layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
        } else {
            SwipeMenu menu = new SwipeMenu();
            // With no creator set, the menu stays empty, so the row has a menu width of 0 and
            // cannot be swiped.
            if (listView.getMenuCreator() != null) {
                listView.getMenuCreator().createMenu(menu);
            }
            layout = new SwipeMenuLayout(listView, adapter.getView(position, null, parent), menu);
        }
        // Set on every bind, because menu clicks and swipe callbacks report this field as the
        // row's position.
        layout.position = position;
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // View types are forwarded so the list recycles a layout only for rows whose wrapped view
        // type matches.
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
