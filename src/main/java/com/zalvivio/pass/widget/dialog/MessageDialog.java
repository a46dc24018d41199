/*
 * A message dialog with a title, a message, an insure button and a cancel button, plus a container
 * for an extra view, all sized to 80% of the screen width. MessageDialogBuilder collects texts,
 * listeners and an optional custom view through chained setters. Its create() builds a new dialog
 * and copies these onto the child views, hiding the message when a custom view is given.
 * getDialog() keeps the dialog it last built and reuses it while it is showing. Showing is left to
 * the caller, through show() or showWithoutMessage().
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

public class MessageDialog extends Dialog {

    /**
     * Public, unlike the other views, so callers can change or hide the message after create().
     */
    public TextView messageView;
    private TextView titleView;
    private TextView insureButton;
    private TextView cancelButton;
    private LinearLayout container;


    /**
     * Blocks the back key and outside touches, so the dialog closes only through dismiss(), for
     * example from a button listener.
     */
    public MessageDialog(Context context) {
        super(context, R.style.BaseDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews(context);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    /**
     * A 720 px wide screen gives a 576 px dialog. findViewById runs after setContentView so the
     * lookups find the inflated views.
     */
    private void initViews(Context context) {
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        int width = (int) (display.widthPixels * 0.8);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = LayoutInflater.from(context)
                .inflate(R.layout.dialog_base, null);
        setContentView(root, layoutParams);

        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        insureButton = (TextView) findViewById(R.id.btn_insure);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        container = (LinearLayout) findViewById(R.id.container);
    }

    /**
     * The message stays hidden on later show() calls on this same dialog, since nothing here
     * restores its visibility.
     */
    public void showWithoutMessage() {
        messageView.setVisibility(View.GONE);
        show();
    }

    public static class MessageDialogBuilder {

        private String message = "";
        private String title = "";
        private String insureText = "";
        private String cancelText = "";
        private OnClickListener insureListener;
        private OnClickListener cancelListener;
        private Context context;
        private View customView;
        /**
         * Only getDialog() writes this field; create() returns a new dialog without storing it
         * here.
         */
        private MessageDialog dialog;

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * This local dialog shadows the field. The click wrappers capture this local one and pass
         * it to the listeners.
         */
        public MessageDialog create() {
            final MessageDialog dialog = new MessageDialog(context);

            dialog.titleView.setText(title);
            dialog.messageView.setText(message);
            if (!TextUtils.isEmpty(insureText))
                dialog.insureButton.setText(insureText);
            if (!TextUtils.isEmpty(cancelText))
                dialog.cancelButton.setText(cancelText);

            // A custom view takes the message's place: the message is hidden even if one was set,
            // and the view goes into the container.
            if (customView != null) {
                dialog.messageView.setVisibility(View.GONE);
                dialog.container.addView(customView);
            }

            // Each wrapper forwards the dialog with BUTTON_POSITIVE or BUTTON_NEGATIVE and does
            // not dismiss. A button with no listener gets no click handler.
            if (insureListener != null)
                dialog.insureButton
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                insureListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });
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

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public MessageDialogBuilder setInsureListener(OnClickListener listener) {
            this.insureListener = listener;
            return this;
        }

        public MessageDialogBuilder setCancelListener(OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public MessageDialogBuilder setInsureButton(String buttonText,
                                                    OnClickListener listener) {
            this.insureText = buttonText;
            this.insureListener = listener;
            return this;
        }

        public MessageDialogBuilder setCancelButton(String buttonText,
                                                    OnClickListener listener) {
            this.cancelText = buttonText;
            this.cancelListener = listener;
            return this;
        }

        public MessageDialogBuilder setInsureButton(int buttonText,
                                                    OnClickListener listener) {
            this.insureText = context.getString(buttonText);
            this.insureListener = listener;
            return this;
        }

        public MessageDialogBuilder setCancelButton(int buttonText,
                                                    OnClickListener listener) {
            this.cancelText = context.getString(buttonText);
            this.cancelListener = listener;
            return this;
        }

        /** The dialog last built, built anew once it is no longer showing. */
        public MessageDialog getDialog() {
            // While the cached dialog is showing, calls return it unchanged and setter changes
            // made since then are not applied. After it is dismissed, a new dialog is built from
            // the current settings.
            if (dialog == null || !dialog.isShowing()) dialog = create();
            return dialog;
        }

        public MessageDialogBuilder setCustomView(View view) {
            this.customView = view;
            return this;
        }
    }
}
