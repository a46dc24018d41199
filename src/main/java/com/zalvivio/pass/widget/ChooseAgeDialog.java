/*
 * Shows a centered, cancelable dialog with an AgeWheelPicker holding ages 16 to 60 and hands the
 * chosen value to a listener. The picker is filled and preselected in the constructor. setAge
 * moves the selection later. Picking an item calls the listener and dismisses the dialog.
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

public class ChooseAgeDialog extends Dialog {

    private AgeWheelPicker picker;
    private OnAgeChangeListener onAgeChangeListener;
    /**
     * Initial selection; "18" matches one of the generated items.
     */
    private String age = "18";

    public ChooseAgeDialog(Context context) {
        this(context, R.style.myDialogStytle);
    }

    public ChooseAgeDialog(Context context, int themeResId) {
        super(context, themeResId);

        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_dialog_age, null);
        picker = (AgeWheelPicker) root.findViewById(R.id.layout_dialog_age_ap);
        List<String> list = new ArrayList<>();
        // The upper bound is exclusive, so the list holds "16" through "60", 45 items in all.
        for (int i = 16; i < 61; i++) {
            list.add(i + "");
        }
        picker.setItems(list);
        picker.setSelectedItem(age);
        picker.setOnWheelViewListener(new AgeWheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String item) {
                // Without a listener the selection changes but the dialog stays open, so set a
                // listener before showing.
                if (onAgeChangeListener != null) {
                    onAgeChangeListener.setAgeSelected(item);
                    dismiss();
                }
            }
        });
        setContentView(root);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes((android.view.WindowManager.LayoutParams) p);
    }

    /**
     * Only the strings "16" to "60" have a matching item in the picker's list.
     */
    public void setAge(String age) {
        this.age = age;
        picker.setSelectedItem(age);
    }

    public void setOnAgeChangeListener(OnAgeChangeListener onAgeChangeListener) {
        this.onAgeChangeListener = onAgeChangeListener;
    }

    public interface OnAgeChangeListener {
        void setAgeSelected(String age);
    }
}
