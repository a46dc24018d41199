/*
 * Callback contract through which a payment outcome is reported as one boolean flag.
 */
package com.zalvivio.pass.data.api;

public interface WXPayListener {
    void WxPaySucess(boolean isSusses);
}
