/*
 * Shows a centred, cancelable dialog with a radio group and turns a checked button into a boolean
 * for OnGenderSelectedListener. The listener must be set before the user taps: a check with no
 * listener set still closes the dialog, and the choice is lost.
 */
package com.zalvivio.pass.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.zalvivio.pass.R;

/**
 * 性别选择组件
 */
public class GenderPickerDialog extends Dialog {

    private OnGenderSelectedListener listener;

    public GenderPickerDialog(Context context) {
        this(context, R.style.myDialogStytle);
    }

    public GenderPickerDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    public void setOnGenderSelectedListener(OnGenderSelectedListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gender, null);
        RadioGroup buttonGroup = ((RadioGroup) view.findViewById(R.id.layout_gender_rg));
        buttonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button with id layout_gender_rg_rb_1 reports true and layout_gender_rg_rb_2
                // reports false; any other checked id reports nothing.
                switch (checkedId) {
                    case R.id.layout_gender_rg_rb_1:
                        if (listener != null) {
                            listener.onGenderSelected(true);
                        }
                        break;
                    case R.id.layout_gender_rg_rb_2:
                        if (listener != null) {
                            listener.onGenderSelected(false);
                        }
                        break;

                }
                // Dismisses on every check change, whether or not a listener was told.
                dismiss();
            }
        });
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wm = getWindow().getAttributes();
        wm.gravity = Gravity.CENTER;
        getWindow().setAttributes(wm);
    }

    public static interface OnGenderSelectedListener {
        void onGenderSelected(boolean sex);
    }
}
