/*
 * Receives each Timber log call, keeps the latest 200 entries in a synchronized list and posts
 * each new entry to a single listener on the main thread. Readers take the backlog from
 * bufferedLogs and live entries through addOnLogListener, which replaces any earlier listener;
 * share writes the buffer to a timestamped file and cleanUp deletes those files.
 */
package com.zalvivio.frame1.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Timber tree that keeps the latest log entries in memory for the debug log panel, and writes
 * them to a file for sharing.
 */
public final class LumberYard extends Timber.DebugTree {
  private static final int BUFFER_SIZE = 200;
  private static final String LOG_FILE_PREFIX = "logs-";

  private final Application app;
  private final List<Entry> entries = Collections.synchronizedList(new ArrayList<Entry>());
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private OnLogListener onLogListener;

  public LumberYard(Application app) {
    this.app = app;
  }

  @Override protected void log(int priority, String tag, @NonNull String message, Throwable t) {
    final Entry entry = new Entry(priority, tag, message);
    // Add and trim run under one lock so no thread sees more than 200 entries; once full, each add
    // drops the oldest at index 0, e.g. the 201st entry removes the first.
    synchronized (entries) {
      entries.add(entry);
      if (entries.size() > BUFFER_SIZE) {
        entries.remove(0);
      }
    }
    // The listener is read when the runnable runs, so an entry logged just before
    // removeOnLogListener is not delivered.
    mainHandler.post(new Runnable() {
      @Override public void run() {
        if (onLogListener != null) {
          onLogListener.addLog(entry);
        }
      }
    });
  }

  /** The live buffer, oldest entry first. */
  public List<Entry> bufferedLogs() {
    // Returns the live list, not a copy; code iterating it has to hold its lock, as share does.
    return entries;
  }

  public void addOnLogListener(OnLogListener listener) {
    onLogListener = listener;
  }

  public void removeOnLogListener() {
    onLogListener = null;
  }

  /**
   * Writes the buffered entries to a new file in the app's external files dir; null when that
   * dir is unavailable or the write fails.
   */
  public File share() {
    File dir = app.getExternalFilesDir(null);
    if (dir == null) {
      return null;
    }
    // The millisecond timestamp keeps names apart between calls, and the prefix and suffix are
    // what cleanUp matches on.
    File output = new File(dir, LOG_FILE_PREFIX + System.currentTimeMillis() + ".log");
    Writer writer = null;
    try {
      writer = new FileWriter(output);
      synchronized (entries) {
        for (Entry entry : entries) {
          writer.write(entry.prettyPrint());
          writer.write('\n');
        }
      }
      return output;
    } catch (IOException e) {
      Log.e("LumberYard", "Unable to write logs", e);
      return null;
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  /** Deletes the log files left by earlier share() calls. */
  public void cleanUp() {
    File dir = app.getExternalFilesDir(null);
    File[] files = dir == null ? null : dir.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      // Only names with both the "logs-" prefix and the ".log" suffix are deleted; other files in
      // the directory stay.
      if (file.getName().startsWith(LOG_FILE_PREFIX) && file.getName().endsWith(".log")) {
        file.delete();
      }
    }
  }

  public static final class Entry {
    public final int level;
    public final String tag;
    public final String message;

    public Entry(int level, String tag, String message) {
      this.level = level;
      this.tag = tag;
      this.message = message;
    }

    private String displayLevel() {
      switch (level) {
        case Log.VERBOSE:
          return "V";
        case Log.DEBUG:
          return "D";
        case Log.INFO:
          return "I";
        case Log.WARN:
          return "W";
        case Log.ERROR:
          return "E";
        case Log.ASSERT:
          return "A";
        default:
          return "?";
      }
    }

    public String prettyPrint() {
      // The tag is right-aligned in 22 characters and never cut, e.g. tag "Net", DEBUG and "ok"
      // give 19 spaces then "Net D ok".
      return String.format("%22s %s %s", tag, displayLevel(), message);
    }
  }

  public interface OnLogListener {
    void addLog(@NonNull Entry newLog);
  }
}
