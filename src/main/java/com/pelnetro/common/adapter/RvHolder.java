package com.pelnetro.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of an {@link RvAdapter}: a tap on it goes to the listener.
 */
public abstract class RvHolder<T> extends RecyclerView.ViewHolder {

    public RvHolder(View itemView, int type, final RvListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v.getId(), getAdapterPosition());
                }
            }
        });
    }

    public abstract void bindHolder(T data, int position);
}
