/*
 * Starts a WeChat payment as soon as the object is constructed. The constructor creates an IWXAPI
 * for the app id in the model and compares the installed WeChat app's supported API level with a
 * fixed threshold. If the level is high enough it sends a PayReq built from the model's result
 * fields; otherwise it reports failure through the application's pay listener. Only the
 * unsupported path calls the listener here.
 */
package com.zalvivio.pass.util.wxpay;

import android.content.Context;

import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.data.model.WxPayModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import timber.log.Timber;

public class WxPayUtil {
    /**
     * Assigned in the constructor before wxPay runs, so wxPay can use it without a null check.
     */
    private IWXAPI api;

    public WxPayUtil(Context context, WxPayModel model) {
        api = WXAPIFactory.createWXAPI(context, model.result.appid,false);
        //判断是否支持微信支付
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        Timber.e("=====isPaySupported=====" + isPaySupported);
        if (isPaySupported) {
            wxPay(model, context);
        } else {
            //不支持应该给是提示，目前未做
            PassengerApp passengerApp = (PassengerApp) context.getApplicationContext();
            if (passengerApp.getWxPayListener() != null) {
                // Reports false so the caller's payment flow can end even though no request was
                // sent; with no listener registered, nothing is signalled.
                passengerApp.getWxPayListener().WxPaySucess(false);
            }
        }
    }

    private void wxPay(WxPayModel model, Context context) {
        // Every request field is copied from model.result, which the constructor has already
        // dereferenced, so it is non-null here.
        PayReq req = new PayReq();
        req.appId = model.result.appid;
        req.partnerId = model.result.partnerid;
        req.prepayId = model.result.prepayid;
        req.nonceStr = model.result.noncestr;
        req.timeStamp = model.result.timestamp;
        req.packageValue = model.result.packag;
        req.sign = model.result.sign;
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // The boolean result is only written to the log line below.
        boolean isk = api.sendReq(req);
        Timber.e("==req.appId==" + req.appId +
                "==req.partnerId==" + req.partnerId +
                "==req.prepayId==" + req.prepayId +
                "==req.nonceStr==" + req.nonceStr +
                "==req.timeStamp==" + req.timeStamp +
                "==req.packageValue==" + req.packageValue +
                "===req.sign=" + req.sign +
                "==api.sendReq(req)==" + isk);

    }


}
