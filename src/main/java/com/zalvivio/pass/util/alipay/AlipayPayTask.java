/*
 * Builds an Alipay order string from the model's result body and runs the SDK's PayTask on a new
 * thread, so the pay call stays off the caller's thread. The raw result string is posted to the
 * given Handler as MSG_PAY_RESULT and is handled on the handler's own thread.
 */
package com.zalvivio.pass.util.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.zalvivio.pass.data.model.AlipayModel;

/**
 * Pays an order with Alipay off the main thread; the SDK's result string reaches the handler as
 * message what=1.
 */
public class AlipayPayTask {
    public static final int MSG_PAY_RESULT = 1;

    public void pay(final Activity activity, final Handler handler, AlipayModel model) {
        final String orderInfo = orderInfo(model.result);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                handler.sendMessage(handler.obtainMessage(MSG_PAY_RESULT, result));
            }
        }).start();
    }

    private String orderInfo(AlipayModel.Body b) {
        // Each value is wrapped in double quotes without escaping, and a null field appears as the
        // text null.
        return "partner=\"" + b.partner + "\"&seller_id=\"" + b.seller_id + "\"&out_trade_no=\"" + b.out_trade_no
                + "\"&subject=\"" + b.subject + "\"&body=\"" + b.body + "\"&total_fee=\"" + b.total_fee
                + "\"&notify_url=\"" + b.notify_url + "\"&service=\"" + b.service + "\"&payment_type=\"" + b.payment_type
                + "\"&_input_charset=\"" + b._input_charset + "\"&it_b_pay=\"" + b.it_b_pay
                + "\"&sign=\"" + b.sign + "\"&sign_type=\"" + b.sign_type + "\"";
    }
}
