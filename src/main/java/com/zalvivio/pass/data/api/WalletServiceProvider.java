/*
 * Wraps a WalletService client built for the base URL from RandomUtil and exposes wallet and
 * voucher requests. Each call passes a method name string to the service, applies the shared
 * RxSchedulers transformer and delivers the result to the caller's ApiSubscriber, which owns
 * success and error handling.
 */
package com.zalvivio.pass.data.api;

import com.zalvivio.frame1.RandomUtil;
import com.zalvivio.frame1.data.api.BaseServiceProvider;
import com.zalvivio.pass.rx.ApiSubscriber;
import com.zalvivio.pass.rx.RxSchedulers;
import com.zalvivio.pass.data.api.service.WalletService;
import com.zalvivio.pass.data.model.Vouchers;
import com.zalvivio.pass.data.model.Wallet;

public class WalletServiceProvider extends BaseServiceProvider<WalletService> {

    public WalletServiceProvider() {
        super(RandomUtil.getBaseUrl(), WalletService.class);
    }


    public void getWallet(ApiSubscriber<Wallet> subscriber) {
        service.wallet("user.user.wallet")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(subscriber);
    }

    /**
     * pageNum and pageSize go to the service unchanged; no range check is made here.
     */
    public void getVouchers(int pageNum, int pageSize, ApiSubscriber<Vouchers> subscriber) {
        service.vouchers("user.user.coupon", pageNum, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(subscriber);
    }


}
