/*
 * Binds a list to a RecyclerView. onCreateViewHolder inflates the layout a subclass names for the
 * view type and wraps it in that subclass's holder, and onBindViewHolder hands the holder the item
 * at its position. The click listener is kept in a protected field for subclasses; this class does
 * not call it.
 */
package com.pelnetro.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list: subclasses name the row layout and make its holder.
 */
public abstract class RvAdapter<T> extends RecyclerView.Adapter<RvHolder> {

    protected Context mContext;
    protected List<T> list;
    protected RvListener listener;

    public RvAdapter(Context context, List<T> list, RvListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    /** Shows this list instead. */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract RvHolder getHolder(View view, int viewType);

    @Override
    public RvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return getHolder(view, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RvHolder holder, int position) {
        holder.bindHolder(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setList(null) clears the rows instead of throwing.
        return list == null ? 0 : list.size();
    }
}
