package com.quaveto.android;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter and shows a non-selectable header row at position 0;
 * the wrapped adapter's items are shifted down by one.
 */
public class HeaderSpinnerAdapter implements ListAdapter, SpinnerAdapter {

    protected SpinnerAdapter delegate;
    protected Context context;
    protected int headerResource;
    protected int dropDownResource;
    protected LayoutInflater inflater;

    /**
     * A drop-down resource of -1 means there is no drop-down header layout.
     */
    public HeaderSpinnerAdapter(SpinnerAdapter adapter, int headerResource, Context context) {
        this(adapter, headerResource, -1, context);
    }

    public HeaderSpinnerAdapter(SpinnerAdapter adapter, int headerResource, int dropDownResource, Context context) {
        delegate = adapter;
        this.context = context;
        this.headerResource = headerResource;
        this.dropDownResource = dropDownResource;
        inflater = LayoutInflater.from(context);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Delegate item i is shown at position i + 1. convertView is not passed on, so the
        // delegate always builds a new row.
        return position == 0 ? getHeaderView(parent) : delegate.getView(position - 1, null, parent);
    }

    protected View getHeaderView(ViewGroup parent) {
        return inflater.inflate(headerResource, parent, false);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Without a drop-down header layout, the header row is an empty view
        return position == 0 ? (dropDownResource == -1 ? new View(context) : getDropDownHeaderView(parent)) : delegate.getDropDownView(position - 1, null, parent);
    }

    protected View getDropDownHeaderView(ViewGroup parent) {
        return inflater.inflate(dropDownResource, parent, false);
    }

    public int getCount() {
        int count = delegate.getCount();
        // An empty delegate gives zero rows, so a lone header is never shown.
        return count == 0 ? 0 : count + 1;
    }

    /**
     * A null item at position 0 lets callers detect that the header is still selected.
     */
    public Object getItem(int position) {
        return position == 0 ? null : delegate.getItem(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The header uses the last view type, the one type that getViewTypeCount reports.
        return position == 0 ? getViewTypeCount() - 1 : delegate.getItemViewType(position - 1);
    }

    @Override
    public int getViewTypeCount() {
        // A Spinner takes exactly one view type; no row reuses a convertView, so one is enough.
        return 1;
    }
    
    public long getItemId(int position) {
        return delegate.getItemId(position - 1);
    }

    public boolean hasStableIds() {
        return delegate.hasStableIds();
    }

    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    /**
     * Observers go to the delegate, so changes to the wrapped adapter refresh this one.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        delegate.registerDataSetObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }

    /**
     * The header row is disabled, so not all items are enabled.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    public boolean isEnabled(int position) {
        return position != 0;
    }
}
