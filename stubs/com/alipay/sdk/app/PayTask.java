// Stand-in for the Alipay payment SDK's PayTask (not available here): every payment answers
// "unpaid" (user cancelled, status 6001), in the SDK's result string form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={unpaid};result={}";
    }
}
