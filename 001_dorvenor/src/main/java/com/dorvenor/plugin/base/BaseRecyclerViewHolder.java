/*
 * Holder base whose subclasses fill the item view from one item and its position, as called by
 * BaseRecyclerAdapter.
 */
package com.dorvenor.plugin.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void onBindView(T data, int position);
}
