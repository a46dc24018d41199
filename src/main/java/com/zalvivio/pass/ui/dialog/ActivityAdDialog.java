/*
 * Shows a full-screen dialog holding an image banner that outside taps do not close; its back
 * control cancels it. The constructor sizes the window to the activity's display and binds the
 * views, so setImages can only be used after construction. Banner item clicks are passed by
 * position to an optional OnBannerClickListener.
 */
package com.zalvivio.pass.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvivio.pass.R;
import com.zalvivio.pass.loader.GlideImageLoader;
import com.altetro.banner.ZYBanner;
import com.altetro.banner.d;

import java.util.List;

public class ActivityAdDialog extends BaseDialog {

    @BindView(R.id.zy_banner)
    ZYBanner zyBanner;

    private Context context;

    /**
     * Optional; while it is null, banner clicks are ignored instead of failing.
     */
    private OnBannerClickListener adClickListener;

    public void setAdClickListener(OnBannerClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public ActivityAdDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ActivityAdDialog(Context context, int themeResId) {
        super(context, themeResId);
        setupWindow(context);
    }

    private void setupWindow(Context context) {
        this.context = context;
        DisplayMetrics d = new DisplayMetrics();
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;//获得当前窗体
        activity.getWindowManager().getDefaultDisplay().getMetrics(d);//获取尺寸,
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_activity_ad, null);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width and height take the full display size in pixels, for example 1080 by 1920 on such
        // a screen, so the dialog covers the whole screen.
        params.width = d.widthPixels;
        params.height = d.heightPixels;
        // The window attributes also serve as the root view's layout params, since
        // WindowManager.LayoutParams is a ViewGroup.LayoutParams.
        root.setLayoutParams(params);
        params.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        getWindow().setAttributes(params);
        setContentView(root);
        // Binding after setContentView fills zyBanner and wires the back click; until this runs,
        // zyBanner is null.
        ButterKnife.bind(this, root);
    }


    public void setImages(List<String> images){
        zyBanner.d(1);
        zyBanner.b(6);
        zyBanner.a(d.a);
        zyBanner.a(new GlideImageLoader());
        zyBanner.b(images);
        zyBanner.a(3000);
        zyBanner.a(new com.altetro.banner.a.a_2() {
            @Override
            public void a(int position) {
                // The listener is read at click time, so one set after setImages still receives
                // clicks.
                if (adClickListener != null) {
                    adClickListener.onItemClick(position);
                }
            }
        });
        zyBanner.a();
    }

    @OnClick(R.id.back)
    void onBackClick() {
        cancel();
        zyBanner.c();
    }

    public interface OnBannerClickListener{
        void onItemClick(int position);
    }
}
