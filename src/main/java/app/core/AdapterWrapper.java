/*
 * Passes every call to the adapter field, so view holders, item count and view types all come from
 * it. The field must be set before a list uses this wrapper, since no method checks it for null.
 */
package app.core;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a settings page through the stock preference adapter, which it wraps; data changes of the
 * wrapped adapter reach the list directly.
 */
public final class AdapterWrapper extends RecyclerView.Adapter {
    public RecyclerView.Adapter adapter;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    /**
     * Observers are registered on the wrapped adapter, so its notify calls reach the list without
     * this wrapper having to forward them.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        adapter.unregisterAdapterDataObserver(observer);
    }
}
