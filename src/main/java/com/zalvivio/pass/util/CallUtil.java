package com.zalvivio.pass.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.pass.PassengerApp;

/**
 * Calls, toasts and checks used by the older screens.
 */
public class CallUtil {

    public static void showToast(String message, int duration, Context context) {
        Toast.makeText(context, message, duration).show();
    }

    /** Dials the customer-service number from the client config. */
    public static void callServicePhone(Activity activity, PassengerApp app) {
        ToolsUtils.INSTANCE.callPhone(activity, app);
    }

    public static void callCustomerService(Activity activity, PassengerApp app) {
        callServicePhone(activity, app);
    }

    public static void complain(Activity activity, BaseApplication app) {
        callServicePhone(activity, (PassengerApp) app);
    }

    public static boolean isPhoneNumber(String phone) {
        return ToolsUtils.INSTANCE.isMobileNO(phone);
    }

    /** The service number that takes upstream SMS, from the client config ("" until it is loaded). */
    public static String getServiceNumber(Context context) {
        PassengerApp app = PassengerApp.get(context);
        return app.getConfig() == null ? "" : app.getConfig().getCustomService();
    }

    public static String getMetaData(Context context, String key) {
        return ToolsUtils.INSTANCE.getAppMetaData(context, key);
    }

    public static void logError(String message) {
        Log.e("pass", String.valueOf(message));
    }
}
