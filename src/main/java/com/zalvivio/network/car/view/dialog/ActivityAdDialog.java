/*
 * Shows a full-screen dialog with an image banner and a countdown that closes it after ten
 * seconds. The constructor sizes the window to the display, inflates and binds the layout, starts
 * the countdown and wires the close button. setupBanner is then called with the picture list, and
 * page clicks go to the listener set through setClickListener. The countdown subscription is
 * shared state: the tick handler, the close button and the wrapped dismiss listener each dispose
 * it as the dialog goes away.
 */
package com.zalvivio.network.car.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvivio.pass.R;
import com.zalvivio.pass.loader.GlideImageLoader;
import com.zalvivio.pass.rx.RxSchedulers;
import com.altetro.banner.ZYBanner;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivityAdDialog extends BaseDialog {

    @BindView(R.id.zy_banner)
    ZYBanner zyBanner;
    @BindView(R.id.adDialogCountDownTv)
    AppCompatTextView adDialogCountDownTv;
    @BindView(R.id.adDialogCloseBtn)
    AppCompatImageView adDialogCloseBtn;

    private Disposable countDownDisposable;
    private AdClickListener clickListener;
    private Context context;

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ActivityAdDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ActivityAdDialog(Context context, int themeResId) {
        super(context, themeResId);
        setupDialog(context);
    }

    /**
     * The context must be an Activity, because its window manager supplies the display size; any
     * other context makes the cast throw ClassCastException.
     */
    private void setupDialog(Context context) {
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_activity_ad, null);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        // The same params object goes to the view and then to the window, so the gravity set on
        // the next line reaches both.
        view.setLayoutParams(lp);
        lp.gravity = Gravity.CENTER;

        this.setCanceledOnTouchOutside(false);
        this.getWindow().setAttributes(lp);
        this.setContentView(view);
        // Binding has to happen before the subscription and the click listener below, because both
        // use the bound views.
        ButterKnife.bind(this, view);

        //启动倒计时
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(tick -> 10 - tick.intValue())
                .filter(count -> count >= 0)
                .compose(RxSchedulers.backgroundToMainTransformer())
                .subscribe(count -> {
                    // Ticks start at once and arrive every second. Tick 0 maps to 10 and tick 10
                    // maps to 0, and later ticks give negatives that the filter drops. The text
                    // therefore runs 10s, 9s … 0s over about ten seconds, starting from
                    // construction rather than from show().
                    adDialogCountDownTv.setText(count + "s");
                    //倒计时结束，关闭对话框
                    if (count == 0) {
                        // Disposing stops the interval, which would otherwise keep ticking behind
                        // the filter.
                        countDownDisposable.dispose();
                        this.dismiss();
                    }
                });

        //控制点击关闭按钮时， 先关闭流再关闭dialog
        adDialogCloseBtn.setOnClickListener(v -> {
            if (countDownDisposable != null) {
                countDownDisposable.dispose();
            }
            this.dismiss();
        });
    }

    public void setupBanner(List<String> pics) {
        zyBanner.d(1);
        zyBanner.b(6);
        zyBanner.a(com.altetro.banner.d.a);
        zyBanner.a(new GlideImageLoader());
        //设置数据源
        zyBanner.b(pics);
        //设置轮播时间
        zyBanner.a(3000);
        // The listener is read at click time, so setClickListener may be called before or after
        // setupBanner; with no listener set, clicks are ignored.
        zyBanner.a(position -> {
            if (clickListener != null) {
                clickListener.onPageClick(position);
            }
        });
        zyBanner.a();
    }

    /**
     * The countdown is disposed when the dialog is dismissed, before the registered listener
     * runs.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // A null listener still installs this wrapper, so dismissal disposes the countdown even
        // when no callback is wanted.
        super.setOnDismissListener(dialog -> {
            if (countDownDisposable != null) {
                countDownDisposable.dispose();
            }
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        });
    }

    public interface AdClickListener {
        void onPageClick(int index);
    }
}
