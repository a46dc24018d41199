package com.zalvivio.frame1.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.zalvivio.frame1.widget.Toaster;
import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.data.DataController;
import com.zalvivio.frame1.data.api.BaseServiceProvider;
import com.squareup.picasso.Picasso;

public class BaseFragment extends Fragment {

  protected BaseActivity activity;
  protected DataController dataController;
  protected Picasso picasso;
  protected BaseApplication application;


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    activity = (BaseActivity) getActivity();
    application = BaseApplication.get(activity);
    dataController = application.getDataController();
    picasso = dataController.getPicasso();
  }

  protected <T extends BaseServiceProvider<?>> T getProvider(Class<T> clazz) {
    return dataController.getProvider(clazz);
  }


  protected void showLongToast(@NonNull String text) {
    Toaster.showLong(text);
  }

  protected void showLongToast(@StringRes int text) {
    Toaster.showLong(text);
  }

  protected void showShortToast(@NonNull String text) {
    Toaster.showShort(text);
  }

  protected void showShortToast(@StringRes int text) {
    Toaster.showShort(text);
  }


}
