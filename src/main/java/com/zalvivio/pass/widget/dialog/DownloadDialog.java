/*
 * A modal download dialog: it inflates a layout at 80% of the screen width, with a title, a cancel
 * button and a container for one extra view. DownloadDialogBuilder stores the title, cancel text,
 * cancel listener and custom view through chained setters. Its create() builds a fresh dialog with
 * the one-argument constructor and copies those settings onto the child views the dialog looked
 * up. create() does not show the dialog; the caller calls show() on the result.
 */
package com.zalvivio.pass.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivio.pass.R;

public class DownloadDialog extends Dialog {

    private TextView titleView;
    private TextView cancelButton;
    private LinearLayout container;


    /**
     * Uses the BaseDialog style and blocks both the back key and outside touches, so the dialog
     * closes only through a dismiss() call, such as one made by the cancel listener.
     */
    public DownloadDialog(Context context) {
        super(context, R.style.BaseDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews(context);
    }

    /**
     * Unlike the one-argument constructor, this keeps the default cancelable settings.
     */
    public DownloadDialog(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    /**
     * A 1080 px wide screen gives (int)(1080 * 0.8) = 864 px, with the height wrapping the
     * content. The lookups run after setContentView because before it the views are not attached
     * and the fields would stay null.
     */
    private void initViews(Context context) {
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        int width = (int) (display.widthPixels * 0.8);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = LayoutInflater.from(context)
                .inflate(R.layout.dialog_download, null);
        setContentView(root, layoutParams);

        titleView = (TextView) findViewById(R.id.tv_title);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        container = (LinearLayout) findViewById(R.id.container);
    }

    public static class DownloadDialogBuilder {

        private String title = "";
        private String cancelText = "";
        private OnClickListener cancelListener;
        private Context context;
        private View customView;

        public DownloadDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * The title is always set, so an unset title shows the empty default. The cancel text is
         * applied only when it is non-empty, so otherwise the layout's own label stays.
         */
        public DownloadDialog create() {
            final DownloadDialog dialog = new DownloadDialog(context);

            dialog.titleView.setText(this.title);
            if (!TextUtils.isEmpty(cancelText))
                dialog.cancelButton.setText(cancelText);

            if (customView != null)
                dialog.container.addView(customView);

            // The wrapper passes the dialog and BUTTON_NEGATIVE to the listener but does not
            // dismiss, so the listener must close the dialog itself. With no listener the button
            // has no click handler.
            if (cancelListener != null)
                dialog.cancelButton
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            return dialog;
        }


        public DownloadDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DownloadDialogBuilder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public DownloadDialogBuilder setCancelListener(OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public DownloadDialogBuilder setCancelButton(String buttonText,
                                                     OnClickListener listener) {
            this.cancelText = buttonText;
            this.cancelListener = listener;
            return this;
        }


        public DownloadDialogBuilder setCancelButton(int buttonText,
                                                     OnClickListener listener) {
            this.cancelText = context.getString(buttonText);
            this.cancelListener = listener;
            return this;
        }


        public DownloadDialogBuilder setCustomView(View view) {
            this.customView = view;
            return this;
        }
    }
}
