/*
 * Provides a full-screen dialog that shows the dailog_book_order layout, normally built through
 * Builder.create(). The one-argument constructor uses the BookDialog style and blocks cancellation
 * by both the back key and an outside touch. Builder.create shows the dialog first, then sizes its
 * window to the display and sets the content view.
 */
package com.zalvivio.pass.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zalvivio.pass.R;

public class PCDialog extends Dialog {
    private Button Nbtn;
    private Button Ybtn;

    public PCDialog(Context context) {
        super(context, R.style.BookDialog);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        initViews(context);
    }

    /**
     * This constructor leaves the cancel settings untouched, so the theme's defaults apply.
     */
    public PCDialog(Context context, int theme) {
        super(context, theme);
        initViews(context);

    }

    private void initViews(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels * 0.8);
    }

    public static class Builder {
        private View addedView;

        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * mContext must be an Activity, since its default display supplies the window's width and
         * height.
         */
        public PCDialog create() {
            PCDialog mDialog = new PCDialog(mContext);
            mDialog.show();
            View root = LayoutInflater.from(mContext).inflate(R.layout.dailog_book_order, null);
            Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // Sized to the whole display, for example 1080 by 1920 on a 1080x1920 screen.
            p.width = d.getWidth();  //宽度设置为屏幕宽度
            p.height = d.getHeight(); //高度设置为屏幕高度
            mDialog.getWindow().setAttributes(p);
            mDialog.setContentView(root);
            return mDialog;
        }

        /**
         * Returns the builder so calls can be chained.
         */
        public Builder addView(View v) {
            this.addedView = v;
            return this;
        }
    }

}
