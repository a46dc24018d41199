/*
 * Gives fragments shared access to application-wide services. onAttach casts the host activity to
 * BaseActivity and takes the BaseApplication, its DataController and that controller's Picasso, so
 * getProvider and picasso can only be used after attachment. The toast helpers forward to
 * ToastUtil.
 */
package com.zalvivio.frame1.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.zalvivio.frame1.toast.ToastUtil;
import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.data.DataController;
import com.zalvivio.frame1.data.api.BaseServiceProvider;
import com.squareup.picasso.Picasso;

public class BaseFragment extends Fragment {

  protected BaseActivity activity;
  protected DataController dataController;
  protected Picasso picasso;
  protected BaseApplication application;
  protected Context context;


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Throws ClassCastException if the host activity does not extend BaseActivity.
    activity = (BaseActivity) getActivity();
    this.context = context;
    application = BaseApplication.get(activity);
    // The order matters: application must be set before dataController, and dataController before
    // picasso.
    dataController = application.getDataController();
    picasso = dataController.getPicasso();
  }

  /**
   * Returns the controller's cached provider for clazz; before onAttach, dataController is null
   * and this throws NullPointerException.
   */
  protected <T extends BaseServiceProvider<?>> T getProvider(Class<T> clazz) {
    return dataController.getProvider(clazz);
  }


  protected void showLongToast(@NonNull String text) {
    ToastUtil.showLong(text);
  }

  protected void showLongToast(@StringRes int text) {
    ToastUtil.showLong(text);
  }

  protected void showToast(@NonNull String text) {
    ToastUtil.show(text);
  }

  /**
   * Short and plain toasts both call ToastUtil.show, so showToast and showShortToast behave the
   * same.
   */
  protected void showShortToast(@NonNull String text) {
    ToastUtil.show(text);
  }

  protected void showShortToast(@StringRes int text) {
    ToastUtil.show(text);
  }


}
