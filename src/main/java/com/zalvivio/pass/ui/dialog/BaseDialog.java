package com.zalvivio.pass.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the older screens' dialogs, shown with a given theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
