/*
 * Every show variant ends up in toast(). It drops empty text, moves work to the main thread, and
 * cancels the previous toast before showing the new one. All aliases show a short toast except the
 * showLong pair.
 */
package com.altetro.zy.widget;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.altetro.zy.SdkInitializer;

/**
 * Toasts without a Context: the application context comes from SdkInitializer. Calls from any
 * thread are shown on the main thread; a new toast replaces the one still on screen.
 */
public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The last toast shown. It is only read and written on the main thread.
     */
    private static Toast toast;

    public static void show(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes int resId) {
        // The text is resolved through the application context from SdkInitializer.
        show(SdkInitializer.getContext().getString(resId));
    }

    public static void showLong(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void showLong(@StringRes int resId) {
        showLong(SdkInitializer.getContext().getString(resId));
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showInfo(String message) {
        show(message);
    }

    public static void showSuccess(String message) {
        show(message);
    }

    public static void showWarning(String message) {
        show(message);
    }

    public static void showError(String message) {
        show(message);
    }

    public static void error(String message) {
        showError(message);
    }

    public static void b(String message) {
        show(message);
    }

    private static void toast(final String message, final int duration) {
        // Null or empty text shows nothing and gives no error.
        if (message == null || message.length() == 0) {
            return;
        }
        // Off the main thread, the call is posted to the main thread and re-enters toast(), where
        // this check then passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    toast(message, duration);
                }
            });
            return;
        }
        if (toast != null) {
            // Cancelling the previous toast makes quick calls replace each other instead of
            // queuing.
            toast.cancel();
        }
        toast = Toast.makeText(SdkInitializer.getContext(), message, duration);
        toast.show();
    }
}
