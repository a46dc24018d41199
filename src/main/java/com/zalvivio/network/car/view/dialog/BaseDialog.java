/*
 * Dialog base that builds a LoadingDialog from the same context at construction, lets subclasses
 * show and hide it, and styles buttons as enabled or disabled from app resources.
 */
package com.zalvivio.network.car.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.zalvivio.pass.R;

public class BaseDialog extends Dialog {

    private Context context;
    private LoadingDialog loadingDialog;

    /**
     * The constructor is package-private, so subclasses must live in this package.
     */
    BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        loadingDialog = new LoadingDialog(context, R.style.DialogStyle);
    }

    protected void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Enabled buttons get a drawable background and a color state list for the text, while
     * disabled ones get flat colors. A null button is ignored. Clickability follows enable, but a
     * later setOnClickListener call makes the view clickable again.
     */
    public void setButtonStyle(Button button, boolean enable) {
        if (button != null) {
            if (enable) {
                button.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_bg));
                button.setTextColor(ContextCompat.getColorStateList(context, R.color.button_text));
            } else {
                button.setBackgroundColor(ContextCompat.getColor(context, R.color.color_8));
                button.setTextColor(ContextCompat.getColor(context, R.color.color_14));
            }
            button.setClickable(enable);
        }
    }


    /**
     * Differs from setButtonStyle only in the enabled resources; the disabled look is the same.
     */
    public void setAltButtonStyle(Button button, boolean enable) {
        if (button != null) {
            if (enable) {
                button.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_bg1));
                button.setTextColor(ContextCompat.getColorStateList(context, R.color.button_text1));
            } else {
                button.setBackgroundColor(ContextCompat.getColor(context, R.color.color_8));
                button.setTextColor(ContextCompat.getColor(context, R.color.color_14));
            }
            button.setClickable(enable);
        }
    }
}
