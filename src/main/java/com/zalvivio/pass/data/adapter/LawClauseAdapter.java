/*
 * Backs a list view with clause rows: each row shows one LawModel.Body's law_category, and that
 * item's law_id serves as the row id. The adapter keeps the caller's list itself rather than a
 * copy, so edits to it show only after the adapter is told its data changed.
 */
package com.zalvivio.pass.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.LawModel;

import java.util.List;

/**
 * Rows of legal clause titles.
 */
public class LawClauseAdapter extends BaseAdapter {
    private final Context context;
    private final List<LawModel.Body> items;

    public LawClauseAdapter(Context context, List<LawModel.Body> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).law_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are refilled rather than rebuilt; only a fresh row is inflated, and it is
        // not attached to the parent because the list view adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_law_clause, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.adapter_law_clause_tv_name)).setText(items.get(position).law_category);
        return convertView;
    }
}
