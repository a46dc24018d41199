/*
 * builder() must come first, because it clears the sheet and adds the cancel row. addSheetItem
 * always inserts just above that last row, and setTitle puts one title row at the top. Each item's
 * position is fixed when it is added, from the child count at that moment.
 */
package com.altetro.zy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom sheet of choices: an optional title, one row per item and a cancel row. Tapping an item
 * closes the sheet and tells its listener (with the item's 1-based position).
 */
public class ActionSheetDialog extends Dialog {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final LinearLayout content;
    private TextView titleView;

    public ActionSheetDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
        if (getWindow() != null) getWindow().setGravity(Gravity.BOTTOM);
    }

    public ActionSheetDialog builder() {
        content.removeAllViews();
        // removeAllViews dropped the old title row, so the reference is reset and setTitle will
        // create a new one.
        titleView = null;
        TextView cancel = row("取消", 0xFF333333);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancel);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // Calling setTitle again only changes the text of the existing row.
        if (titleView == null) {
            titleView = row(title, 0xFF999999);
            content.addView(titleView, 0);
        }
        titleView.setText(title);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, int color, final OnSheetItemClickListener listener) {
        // The child count already includes the cancel row, so one is not subtracted for it. After
        // builder, the first item gets 1 - 0 = 1 and the second gets 2. With a title, [title,
        // cancel] gives 2 - 1 = 1.
        final int which = content.getChildCount() - (titleView == null ? 0 : 1);
        TextView item = row(text, color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The sheet is closed before the listener runs, and a null listener only closes
                // it.
                if (listener != null) listener.onClick(which);
            }
        });
        // Inserts above the cancel row. Without builder() the index is -1, which LinearLayout
        // takes as appending.
        content.addView(item, content.getChildCount() - 1);
        return this;
    }

    private TextView row(String text, int color) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        // The padding is 32 raw pixels, not dp.
        t.setPadding(0, 32, 0, 32);
        return t;
    }
}
