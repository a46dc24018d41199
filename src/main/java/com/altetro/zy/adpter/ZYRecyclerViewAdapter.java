/*
 * A RecyclerView adapter that inflates one row layout into ZYViewHolder rows, fills them through
 * the abstract bindData, and drives paged loading. A scroll listener added in the constructor
 * calls loadMore when the list moves down and its last row is on screen. loadMore calls the
 * load-more and paging listeners once, then blocks further calls until the screen calls
 * loadFinished, or setHasMore or one of its aliases. hasMore starts true and loading false, so the
 * first scroll to the end asks for a page as soon as a listener is set.
 */
package com.altetro.zy.adpter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altetro.zy.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * A list adapter over one row layout: rows are filled by bindData, taps reach the item listener, and
 * scrolling to the last row asks the load-more (or paging) listener for the next page until the
 * screen says there is no more.
 */
public abstract class ZYRecyclerViewAdapter<T> extends RecyclerView.Adapter<ZYViewHolder> {
    protected final RecyclerView recyclerView;
    protected final List<T> data;
    private final int layoutId;
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private BaseRecyclerAdapter.PagingListener pagingListener;
    private boolean hasMore = true;
    private boolean loading;

    public ZYRecyclerViewAdapter(RecyclerView recyclerView, List<T> data, int layoutId) {
        this.recyclerView = recyclerView;
        this.data = data;
        this.layoutId = layoutId;
        // Registered on the given RecyclerView at construction, so the recycler must be non-null
        // and gets one scroll listener per adapter created.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager lm = view.getLayoutManager();
                // dy > 0 limits this to scrolling toward the end, and only LinearLayoutManager and
                // its subclasses are checked. onScrolled fires on every scroll step, so loadMore's
                // loading flag is what keeps this to one request.
                if (dy > 0 && lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    public abstract void bindData(ZYViewHolder holder, T data, int position);

    @Override
    public ZYViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ZYViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ZYViewHolder holder, int position) {
        bindData(holder, data.get(position), position);
        if (onItemClickListener == null) return; // rows that handle their own taps keep them
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, not captured at bind time.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** Asks for the next page once, unless a page is loading or there is no more. */
    public void loadMore() {
        // Returns with loading unchanged when no listener is set, so a listener set later still
        // lets the next scroll trigger.
        if (!hasMore || loading || (onLoadMoreListener == null && pagingListener == null)) {
            return;
        }
        // Set before the calls, so a scroll during the listener cannot ask again; it stays set
        // until loadFinished or setHasMore.
        loading = true;
        if (onLoadMoreListener != null) onLoadMoreListener.onLoadMore();
        // Both listeners are told when both are set.
        if (pagingListener != null) pagingListener.onLoadMore();
    }

    public void removeItem(int position) {
        // This changes the caller's list too, since it is kept by reference; an out-of-range
        // position throws from List.remove.
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setPagingListener(BaseRecyclerAdapter.PagingListener listener) {
        this.pagingListener = listener;
    }

    /** A page arrived; more may follow. */
    public void loadFinished() {
        // Leaves hasMore as it is, so the next scroll to the end can ask again.
        loading = false;
    }

    public void finishLoadMore() {
        setNoMore();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Also clears loading, so passing true allows the very next scroll to the end to request a
        // page.
        loading = false;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setHasMore(enabled);
    }

    public void setEnableLoadMore(boolean enabled) {
        setHasMore(enabled);
    }

    /** The last page arrived. */
    public void setNoMore() {
        setHasMore(false);
    }

    public void loadMoreEnd() {
        setNoMore();
    }

    public void showLoadMoreEnd() {
        setNoMore();
    }

    public interface OnItemClickListener extends BaseRecyclerAdapter.OnItemClickListener {
    }

    /**
     * onRetry is not called by this adapter.
     */
    public interface OnLoadMoreListener {
        void onRetry();

        void onLoadMore();
    }
}
