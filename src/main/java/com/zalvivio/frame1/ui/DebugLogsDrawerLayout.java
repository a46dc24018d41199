/*
 * A debug drawer panel that lists log entries from the application's LumberYard in a vertical
 * RecyclerView. Its buttons scroll to either end, clear the log, or share it as a file. The list
 * starts from the entries LumberYard has already buffered. While the view is attached to a window,
 * it is LumberYard's log listener and grows through addLog. It unregisters on detach.
 */
package com.zalvivio.frame1.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.ui.adapter.LogAdapter;
import com.zalvivio.frame1.util.Intents;
import com.zalvivio.frame1.util.LumberYard;
import com.zalvivio.pass.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class DebugLogsDrawerLayout extends LinearLayout
    implements View.OnClickListener, LumberYard.OnLogListener {
  private static final String TAG = DebugLogsDrawerLayout.class.getSimpleName();
  private final LumberYard lumberYard;
  private final LogAdapter adapter;
  private RecyclerView logsList;

  public DebugLogsDrawerLayout(Context context) {
    this(context, null);

  }

  public DebugLogsDrawerLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Both full constructors do the same setup, and lumberYard and adapter must be assigned before
   * initViews, which reads both.
   */
  public DebugLogsDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    lumberYard = BaseApplication.get(context).getLumberYard();
    adapter = new LogAdapter(context);
    initViews(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public DebugLogsDrawerLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    lumberYard = BaseApplication.get(context).getLumberYard();
    adapter = new LogAdapter(context);
    initViews(context);
  }

  private void initViews(Context context) {
    // attachToRoot is true with this as root, so the layout's views become children of this
    // LinearLayout and the findViewById calls below can reach them.
    LayoutInflater.from(context).inflate(R.layout.debug_logs_drawer, this, true);

    logsList = (RecyclerView) findViewById(R.id.debug_logs_list);

    findViewById(R.id.scroll_to_top).setOnClickListener(this);
    findViewById(R.id.scroll_to_bottom).setOnClickListener(this);
    findViewById(R.id.clear).setOnClickListener(this);
    findViewById(R.id.share).setOnClickListener(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    logsList.setLayoutManager(layoutManager);

    logsList.setAdapter(adapter);
    // Shows the entries buffered before this view existed; later ones arrive one at a time through
    // addLog.
    adapter.setLogs(lumberYard.bufferedLogs());
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    lumberYard.addOnLogListener(this);
  }

  @Override public void onClick(View view) {
    if (view.getId() == R.id.scroll_to_bottom) {
      // Scrolls only when last is above 0, so with zero or one entry the button does nothing; with
      // 10 entries it scrolls to index 9.
      int last = adapter.getItemCount() - 1;
      if (last > 0) {
        logsList.smoothScrollToPosition(last);
      }
    } else if (view.getId() == R.id.scroll_to_top) {
      logsList.smoothScrollToPosition(0);
    } else if (view.getId() == R.id.clear) {
      List<LumberYard.Entry> emptyList = Collections.emptyList();
      // Empties LumberYard's own buffer as well as the adapter, so the cleared entries do not come
      // back the next time bufferedLogs is read.
      lumberYard.bufferedLogs().clear();
      adapter.setLogs(emptyList);
      adapter.notifyDataSetChanged();
    } else if (view.getId() == R.id.share) {
      // When share returns null nothing happens; otherwise the file is offered as a plain-text
      // EXTRA_STREAM through Intents.maybeStartChooser.
      File log = lumberYard.share();
      if (log != null) {
        Intent shareLogIntent = new Intent(Intent.ACTION_SEND);
        shareLogIntent.setType("text/plain");
        shareLogIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(log));
        Intents.maybeStartChooser(getContext(), shareLogIntent);
      }
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Matches the registration in onAttachedToWindow, so no entries are pushed into the adapter
    // while the view is off the window.
    lumberYard.removeOnLogListener();
  }

  @Override public void addLog(@NonNull LumberYard.Entry newLog) {
    if (adapter != null) {
      adapter.addLog(newLog);
    }
  }
}
