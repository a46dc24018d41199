/*
 * Builds the tip panel in code: a full-width opaque white column pinned to the bottom, holding a
 * title, one button per entry of AMOUNTS and a cancel button. All buttons call back into the route
 * screen given through setActivity. That call must come before the first tap, because the
 * listeners read the field when a button is clicked.
 */
package com.zalvivio.pass.ui.map;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Panel over the waiting-for-driver view to add a tip to the order: each amount goes to the route
 * screen's sendReceipt, cancel closes the panel.
 */
public class MapTipView extends RelativeLayout {
    /**
     * Adding or changing an entry here adds or changes a button; each value is passed unchanged as
     * the tip amount.
     */
    static final String[] AMOUNTS = {"5", "10", "20"};
    private MultiRouteActivity activity;

    public MapTipView(Context context) {
        super(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(context);
        title.setText("添加小费");
        panel.addView(title);
        // The loop variable is final, so each listener keeps its own amount; for example the
        // second button sends "10".
        for (final String amount : AMOUNTS) {
            Button button = new Button(context);
            button.setText(amount + "元");
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.sendReceipt(amount);
                }
            });
            panel.addView(button);
        }
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideTipView();
            }
        });
        panel.addView(cancel);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(panel, params);
    }

    public void setActivity(MultiRouteActivity activity) {
        this.activity = activity;
    }
}
