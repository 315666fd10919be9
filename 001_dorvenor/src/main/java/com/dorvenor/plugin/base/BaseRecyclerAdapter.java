/*
 * Base RecyclerView adapter over a list of T. Binding passes each position's item and that
 * position to the holder's onBindView; subclasses create the holders and can use inflateView for
 * their layouts.
 */
package com.dorvenor.plugin.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a data list that each holder binds by position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>> {

    protected List<T> data = new ArrayList<>();
    protected ItemClickListener mItemClickListener;

    public void setData(List<T> list) {
        // Keeps the given list itself and sends no change notification; null makes getItemCount
        // return 0.
        data = list;
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    protected View inflateView(ViewGroup parent, int layoutId) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving the
        // attaching to RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder<T> holder, int position) {
        holder.onBindView(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
