/*
 * Shows a centred, cancelable dialog holding an AgeWheelPicker filled with the ages 16 to 80 as
 * strings. The wheel starts on the age field, which is "18" unless setCurrentAge changes it. When
 * the wheel reports a tap on its highlighted cell, the dialog passes that string to the registered
 * OnAgeSelectedListener and closes; with no listener set, taps are ignored and the dialog stays
 * open.
 */
package com.zalvivio.pass.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zalvivio.pass.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 年龄选择组件
 */
public class AgePickerDialog extends Dialog {

    private AgeWheelPicker wheelPicker;
    private String age = "18";
    private OnAgeSelectedListener ageListener;

    public AgePickerDialog(Context context, int themResId) {
        super(context, themResId);
        initView(context);
    }

    public AgePickerDialog(Context context) {
        this(context, R.style.myDialogStytle);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_age, null);
        wheelPicker = (AgeWheelPicker) view.findViewById(R.id.layout_dialog_age_ap);
        List<String> ages = new ArrayList<>();
        // The bounds are 16 inclusive to 81 exclusive, so the list holds 65 entries, "16" through
        // "80".
        for (int i = 16; i < 81; i++) {
            ages.add(i + "");
        }
        wheelPicker.setItems(ages);
        wheelPicker.setSelectedItem(age);
        wheelPicker.setOnWheelViewListener(new AgeWheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String selectedItem) {
                // Only when a listener is set does a selection get reported and close the dialog.
                if (ageListener != null) {
                    ageListener.onAgeSelected(selectedItem);
                    dismiss();
                }
            }
        });
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wm = getWindow().getAttributes();
        wm.gravity = Gravity.CENTER;
        getWindow().setAttributes(wm);
    }

    public void setCurrentAge(String age) {
        this.age = age;
        // The wheel matches by string equality, so an age outside 16 to 80 leaves the wheel where
        // it was while the age field still changes.
        wheelPicker.setSelectedItem(age);
    }

    public void setOnAgeSelectedListener(OnAgeSelectedListener listener) {
        this.ageListener = listener;
    }

    public static interface OnAgeSelectedListener {
        void onAgeSelected(String age);
    }
}
