/*
 * Feeds log entries into a RecyclerView, one plain TextView per row showing the entry's
 * prettyPrint text. setLogs replaces the whole list with a copy and redraws every row, while
 * addLog appends to that copy and announces only the new last row.
 */
package com.zalvivio.frame1.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvivio.frame1.util.LumberYard;

import java.util.ArrayList;
import java.util.List;

/**
 * One line per log entry: tag, level letter and message.
 */
public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {
  private final Context context;
  private List<LumberYard.Entry> logs = new ArrayList<>();

  public LogAdapter(Context context) {
    this.context = context;
  }

  /** Shows a copy of the given entries. */
  public void setLogs(List<LumberYard.Entry> logs) {
    // Copying keeps later changes to the caller's list from altering rows without a notify; addLog
    // then appends to this copy only.
    this.logs = new ArrayList<>(logs);
    notifyDataSetChanged();
  }

  public void addLog(LumberYard.Entry entry) {
    logs.add(entry);
    notifyItemInserted(logs.size() - 1);
  }

  @Override public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Rows are built in code from the adapter's context, full width and content height, with no
    // layout file.
    TextView view = new TextView(context);
    view.setLayoutParams(new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new LogViewHolder(view);
  }

  @Override public void onBindViewHolder(LogViewHolder holder, int position) {
    holder.text.setText(logs.get(position).prettyPrint());
  }

  @Override public int getItemCount() {
    return logs.size();
  }

  static final class LogViewHolder extends RecyclerView.ViewHolder {
    final TextView text;

    LogViewHolder(TextView text) {
      super(text);
      this.text = text;
    }
  }
}
