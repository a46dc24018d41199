/*
 * Shows an advertisement image full screen, loading it with Picasso, and shows the dialog as soon
 * as loading starts. setAdImagview decides whether to show anything. It keys a SharedPreferences
 * file by the current user's token and records each image URL it displays, so unless the config's
 * ad flag is 1, a given URL appears only once per user. Tapping the image opens UexamActivity when
 * the config has a jump URL, and either view dismisses the dialog. setAdImagview must run before
 * any click, because onClick reads passengerApp, which is assigned there.
 */
package com.zalvivio.pass.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.account.UexamActivity;
import com.zalvivio.pass.widget.roundimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;

public class MainAd_Dialog extends Dialog implements View.OnClickListener {
    ImageView adImageView;
    ImageView cancle;
    private Context context;
    private PassengerApp passengerApp;

    public MainAd_Dialog(Context context) {
        this(context, R.style.DialogTheme);

    }

    public MainAd_Dialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }


    /**
     * The context must be an Activity, since its window manager supplies the screen size used for
     * the dialog.
     */
    private void initView(Context context) {
        this.context = context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ad,null);
        adImageView = (ImageView) view.findViewById(R.id.id_adimg);
        adImageView.setOnClickListener(this);
        cancle = (ImageView) view.findViewById(R.id.back);
        cancle.setOnClickListener(this);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // One LayoutParams object serves both the content view and the window, so both take the
        // full screen width and height in pixels.
        p.width = displayMetrics.widthPixels;
        p.height = displayMetrics.heightPixels;
        view.setLayoutParams(p);
        p.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        getWindow().setAttributes((WindowManager.LayoutParams) p);
        setContentView(view);
    }


    public void setAdImagview(@NonNull String imgUrl) {
        passengerApp = (PassengerApp) PassengerApp.get(context);
        // Uses one preference file per user token; each key and value is the image URL itself and
        // serves only as a marker that the URL was shown.
        SharedPreferences sp = context.getSharedPreferences(passengerApp.getPassengerInfo().result.userToken, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // For any flag other than 1, an image is shown only the first time its URL is seen for
        // this user. For example, a second call with the same URL finds the stored value and does
        // nothing.
        if (passengerApp.getConfig().getAd_flag() != 1) {
            String imgurl = sp.getString(imgUrl, "");
            if (!TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(imgurl)) {
                initImage(imgUrl);
                edit.putString(imgUrl, imgUrl);
                edit.commit();
            }
        } else {
            if (!TextUtils.isEmpty(imgUrl)) {
                initImage(imgUrl);
                edit.putString(imgUrl, imgUrl);
                edit.commit();
            }
        }
    }

    /**
     * Calling this directly skips the once-per-user check. show() runs right after the load is
     * queued, so the placeholder is visible until Picasso delivers the image or the error
     * drawable.
     */
    public void initImage(String imgUrl) {
        Picasso picasso = BaseApplication.get(context).getDataController().getPicasso();
        picasso.setIndicatorsEnabled(false);
        picasso.load(imgUrl)
                .transform(new RoundedTransformationBuilder().build())
                .placeholder(R.drawable.syggjiazhaizhong)
                .error(R.drawable.syggjiazhaizhong)
                .into(adImageView);
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_adimg:
                // passengerApp is assigned only in setAdImagview, so that method must have run
                // before the image is tapped.
                if (!TextUtils.isEmpty(passengerApp.getConfig().getJump_url())) {
                    Intent intent = new Intent(context, UexamActivity.class);
                    context.startActivity(intent);
                }
                dismiss();
                break;
            case R.id.back:
                dismiss();
                break;
        }
    }
}
