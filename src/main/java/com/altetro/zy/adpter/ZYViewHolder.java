/*
 * Row view holder for ZYRecyclerViewAdapter that caches child views by id and offers chainable
 * setters for text, click listeners, visibility and image resources, each returning this.
 */
package com.altetro.zy.adpter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A list row that finds its views once and keeps them.
 */
public class ZYViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ZYViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id caches null and is looked up again next time. The id must be in the
            // row's layout, or the setters fail with NullPointerException.
            views.put(id, view);
        }
        return (V) view;
    }

    public ZYViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public ZYViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public ZYViewHolder setVisible(int id, boolean visible) {
        // Hidden views use GONE, so they give up their space in the layout rather than leaving a
        // gap.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Same as setText, taking a String.
     */
    public ZYViewHolder a(int id, String text) {
        return setText(id, text);
    }

    public ZYViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }
}
