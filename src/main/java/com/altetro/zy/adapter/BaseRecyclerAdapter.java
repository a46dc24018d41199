/*
 * A RecyclerView adapter that inflates one layout for every row into a CommonViewHolder and hands
 * each row's item to bindData. By default bindData calls the empty convert, so a subclass
 * overrides one of them. A tap on a row is passed to the item click listener with the row's
 * position. The list is kept by reference, so the caller changes it and calls the notify methods
 * for the rows to follow.
 */
package com.altetro.zy.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list, one row layout for all items. Subclasses fill a row in
 * bindData (or convert); a row tap goes to the OnItemClickListener with the row's position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected RecyclerView recyclerView;
    protected List<T> datas;
    private int layoutId;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(RecyclerView recyclerView, List<T> datas, @LayoutRes int layoutId) {
        this.recyclerView = recyclerView;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        // A new click listener is set on each bind, replacing the one from the row's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time, so the position stays right after
                    // rows above were inserted or removed without a rebind; it can be NO_POSITION
                    // (-1) while a layout is pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        bindData(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    protected void bindData(CommonViewHolder holder, T data, int position) {
        convert(holder, data, position);
    }

    protected void convert(CommonViewHolder holder, T item, int position) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * ZYRecyclerViewAdapter.loadMore calls its onLoadMore.
     */
    public interface PagingListener {
        void onRefresh();

        void onLoadMore();
    }
}
