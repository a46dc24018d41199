/*
 * Gives each activity built on it the app's shared services and a view container, all looked up
 * once in onCreate. It keeps the activity listed in ActivityManager from onResume until onStop. Rx
 * subscriptions added to disposables are ended when the activity is destroyed. Subclasses call
 * exitByDoubleBack and the toast helpers.
 */
package com.zalvivio.frame1.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.data.DataController;
import com.zalvivio.frame1.toast.ToastUtil;
import com.zalvivio.frame1.util.ActivityManager;
import com.zalvivio.frame1.util.BuildType;
import com.zalvivio.pass.R;
import com.squareup.picasso.Picasso;

/**
 * 基础Activity
 */
public class BaseActivity extends FragmentActivity {
  private static final long EXIT_INTERVAL_MS = 2 * 1000; // 2 seconds
  protected BaseApplication app;
  protected DataController dataController;
  protected Picasso picasso;
  protected ActivityManager activityManager;
  protected ViewGroup container;
  private long lastBackPressed = 0; // 0 is special value meaning no previous attempt.

  protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Order matters: dataController comes from app, and picasso and activityManager both come from
    // dataController.
    app = BaseApplication.get(this);
    dataController = app.getDataController();
    picasso = dataController.getPicasso();
    activityManager = dataController.getActivityManager();
    // container is assigned only here, so subclasses can use it only after super.onCreate returns.
    container = BuildType.getContainer().bindView(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Paired with the removal in onStop, so an activity is held there only while it is started,
    // not for its whole life.
    activityManager.add(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    activityManager.remove(this);
  }

  @Override
  protected void onDestroy() {
    // Disposing ends every subscription added so far, and a disposed CompositeDisposable also
    // disposes anything added to it later.
    disposables.dispose();
    super.onDestroy();
  }

  protected void exitByDoubleBack() {
    final long now = SystemClock.elapsedRealtime();

    // back was tapped recently.
    if (now - lastBackPressed < EXIT_INTERVAL_MS) {
      activityManager.kill();
      return;
    }

    lastBackPressed = now;
    showToast(R.string.press_once_again_to_exit);
  }

  protected void showToast(@NonNull String text) {
    ToastUtil.show(text);
  }

  protected void showToast(@StringRes int stringId) {
    ToastUtil.show(stringId);
  }

  protected void showLongToast(@NonNull String text) {
    ToastUtil.showLong(text);
  }

  protected void showLongToast(@StringRes int stringId) {
    ToastUtil.showLong(stringId);
  }
}
