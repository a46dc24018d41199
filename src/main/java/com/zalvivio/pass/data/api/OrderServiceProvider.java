/*
 * Sends order operations, such as creating, cancelling and re-pushing an order, adding a tip and
 * fetching a coupon, through OrderService and reports each reply to caller-supplied callbacks.
 * Each method picks between two service calls by the isEn flag. The encrypted call answers with a
 * BaseBody1 whose string result is decrypted, filtered, parsed into a body type and wrapped in a
 * new outer object; the plain call delivers the parsed response as it is. Every subscription joins
 * the inherited compositeDisposable, and exceptions thrown by callbacks are caught and printed
 * instead of reaching the stream.
 */
package com.zalvivio.pass.data.api;

import android.text.TextUtils;

import com.zalvivio.frame1.BaseUrlProvider;
import com.zalvivio.frame1.data.api.BaseServiceProvider;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.data.api.service.OrderService;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.BaseBody1;
import com.zalvivio.pass.data.model.CallCar;
import com.zalvivio.pass.data.model.Coupon_Bean;
import com.zalvivio.pass.util.JsonUtil;
import com.zalvivio.pass.util.StringCipher;
import com.zalvivio.pass.util.rx.IoMainTransformer;
import com.zalvivio.rx.NoOpObserver;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class OrderServiceProvider extends BaseServiceProvider<OrderService> {

    // 为 true 时接口返回加密的结果
    private boolean isEn = PassengerApp.IsEncryption;

    /**
     * The isEn field is set from PassengerApp.IsEncryption when the instance is created and never
     * reassigned here, so a later change to that static only affects providers created afterwards.
     */
    public OrderServiceProvider() {
        super(BaseUrlProvider.getBaseUrl(), OrderService.class);
    }

    /**
     * Submits a new order with every argument passed through unchanged. The two service methods
     * take car_seat at different places: createOrder takes it right after approach_check,
     * createOrder1 takes it last after p_num. Any added parameter must therefore be placed to
     * match each signature on its own.
     */
    public void createOrder(String uid, String utoken
            , String set_out_date
            , String sid, String hashkey, String ver, String chash, String appver,
                            double fromlon, double fromlat, String fromaddress
            , String from, String fromcode,
                            double tolon, String tolat, String toaddress, String to, String tocode, String passport_name
            , String passport, String passport_mobile, String passport_desc
            , String set_out, String coupon_id, String remark, int approach_check, String car_seat, int is_send_back
            , String send_back, String passport_code
            , int p_num,
            final Function<CallCar, Void> callback, Function<Void, Void> errorCallback) {
        // True selects the endpoint that answers with an encrypted string in BaseBody1; false
        // selects the one that answers with a ready CallCar.
        if (isEn) {
            compositeDisposable.add(service.createOrder(uid, utoken, set_out_date, sid, hashkey, ver, chash, appver,
                    fromlon, fromlat, fromaddress, from, fromcode,
                    tolon, tolat, toaddress, to, tocode,
                    passport_name, passport, passport_mobile, passport_desc, set_out, coupon_id, remark,
                    approach_check, car_seat, is_send_back,
                    send_back, passport_code, p_num)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onError(@NonNull Throwable e) {
                            // super.onError runs first so NoOpObserver handles the error before
                            // the caller hears of it.
                            super.onError(e);
                            try {
                                // The caller receives null rather than the Throwable, so it cannot
                                // tell a network failure from a server error.
                                errorCallback.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody) {
                            super.onNext(baseBody);
                            // A null or empty result skips the whole block: neither callback runs
                            // and the caller gets no reply for this request.
                            if (!TextUtils.isEmpty(baseBody.result)) {
                                // The decrypted text is turned into char codes, every ",0"
                                // substring is removed from that code string, and the codes are
                                // turned back into text; only what remains is parsed as JSON.
                                String result = StringCipher.decrypt(baseBody.result);
                                String json = StringCipher.fromCharCodes(StringCipher.toCharCodes(result).replace(",0", ""));
                                // Decryption and parsing sit outside the try, so an exception from
                                // them is not caught here the way callback exceptions are.
                                CallCar.Body callCar = JsonUtil.parseJson(json, CallCar.Body.class);
                                // The parsed body is wrapped in a new CallCar so the callback gets
                                // the same outer type the plain branch delivers.
                                CallCar callCar2 = new CallCar();
                                callCar2.result = callCar;
                                try {
                                    callback.apply(callCar2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }));
        } else {
            // Plain branch: the CallCar from the service goes to the callback as received, with no
            // decrypt step.
            compositeDisposable.add(service.createOrder1(uid, utoken, set_out_date, sid, hashkey, ver, chash, appver,
                    fromlon, fromlat, fromaddress, from, fromcode,
                    tolon, tolat, toaddress, to, tocode,
                    passport_name, passport, passport_mobile, passport_desc, set_out, coupon_id, remark,
                    approach_check, is_send_back,
                    send_back, passport_code, p_num, car_seat)
                    .compose(new IoMainTransformer<CallCar>())
                    .subscribeWith(new NoOpObserver<CallCar>() {
                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorCallback.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(@NonNull CallCar httpBaseBody) {
                            // super.onNext runs before the callback, as in every observer here.
                            super.onNext(httpBaseBody);
                            try {
                                callback.apply(httpBaseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        }
    }

    /**
     * Unlike the other methods, errorCallback takes a Throwable. Both branches pass the error.
     */
    public void cancelOrder(String uid, String utoken, String orderid, String msg, String type,
                            final Function<BaseBody, Void> callback, Function<Throwable, Void> errorCallback) {
        // orderid, msg and type go to the service unchanged. The encrypted reply is rebuilt into a
        // BaseBody just as createOrder rebuilds a CallCar.
        if (isEn) {
            compositeDisposable.add(service.cancelOrder(uid, utoken, orderid, msg, type)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                // Passing e lets the caller read the cause, for example its
                                // message, unlike the null handed out by the other methods.
                                errorCallback.apply(e);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody) {
                            super.onNext(baseBody);
                            // Empty or null result: no callback runs, the same as in createOrder.
                            if (!TextUtils.isEmpty(baseBody.result)) {
                                String result = StringCipher.decrypt(baseBody.result);
                                String json = StringCipher.fromCharCodes(StringCipher.toCharCodes(result).replace(",0", ""));
                                // The JSON is read as BaseBody.Body, the inner type the plain
                                // branch's BaseBody carries.
                                BaseBody.Body body = JsonUtil.parseJson(json, BaseBody.Body.class);
                                BaseBody response = new BaseBody();
                                response.result = body;
                                try {
                                    callback.apply(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }));
        } else {
            compositeDisposable.add(service.cancelOrder1(uid, utoken, orderid, msg, type)
                    .compose(new IoMainTransformer<BaseBody>())
                    .subscribeWith(new NoOpObserver<BaseBody>() {
                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                // The Throwable is passed here, as in the encrypted branch.
                                errorCallback.apply(e);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(@NonNull BaseBody httpBaseBody) {
                            super.onNext(httpBaseBody);
                            try {
                                callback.apply(httpBaseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        }
    }

    /**
     * Cancels a car call by user and order id only, with no token argument. Replies arrive as
     * BaseBody in both branches, and failures as a null argument to errorCallback.
     */
    public void cancelCallCar(String uid, String orderId, final Function<BaseBody, Void> callback, Function<Void, Void> errorCallback) {
        if (isEn) {
            compositeDisposable.add(service.cancelCallCar(uid, orderId)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody) {
                            super.onNext(baseBody);
                            // A null or empty result leaves both callbacks uncalled.
                            if (!TextUtils.isEmpty(baseBody.result)) {
                                // Same decrypt, strip ",0" and parse steps as createOrder, with
                                // BaseBody.Body as the target type.
                                String result = StringCipher.decrypt(baseBody.result);
                                String json = StringCipher.fromCharCodes(StringCipher.toCharCodes(result).replace(",0", ""));
                                BaseBody.Body body = JsonUtil.parseJson(json, BaseBody.Body.class);
                                BaseBody response = new BaseBody();
                                response.result = body;
                                try {
                                    callback.apply(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                // Null again: the cause of the failure is not passed on.
                                errorCallback.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }));
        } else {
            // cancelCallCar1 is the plain endpoint; its BaseBody reaches the callback unchanged.
            compositeDisposable.add(service.cancelCallCar1(uid, orderId)
                    .compose(new IoMainTransformer<BaseBody>())
                    .subscribeWith(new NoOpObserver<BaseBody>() {
                        @Override
                        public void onNext(@NonNull BaseBody httpBaseBody) {
                            super.onNext(httpBaseBody);
                            try {
                                callback.apply(httpBaseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorCallback.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }));
        }
    }

    /**
     * 重新呼叫接单
     */
    public void pushOrder(String uid, String utoken, String orderId, final Function<BaseBody, Void> callback, Function<Void, Void> errorCallback) {
        // Re-sends an order to be taken, identified by uid, token and order id. Encrypted replies
        // are rebuilt into a BaseBody, as in cancelOrder, and failures reach errorCallback as
        // null.
        if (isEn) {
            compositeDisposable.add(service.pushOrder(uid, utoken, orderId)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody) {
                            super.onNext(baseBody);
                            // A null or empty encrypted result means no callback runs at all.
                            if (!TextUtils.isEmpty(baseBody.result)) {
                                String result = StringCipher.decrypt(baseBody.result);
                                String json = StringCipher.fromCharCodes(StringCipher.toCharCodes(result).replace(",0", ""));
                                BaseBody.Body baseBody1 = JsonUtil.parseJson(json, BaseBody.Body.class);
                                BaseBody baseBody2 = new BaseBody();
                                baseBody2.result = baseBody1;
                                try {
                                    callback.apply(baseBody2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorCallback.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }));
        } else {
            // The plain reply reaches the callback as the service returned it.
            compositeDisposable.add(service.pushOrder1(uid, utoken, orderId)
                    .compose(new IoMainTransformer<BaseBody>())
                    .subscribeWith(new NoOpObserver<BaseBody>() {
                        @Override
                        public void onNext(@NonNull BaseBody baseBody) {
                            super.onNext(baseBody);
                            try {
                                callback.apply(baseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorCallback.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }));
        }
    }

    /**
     * 订单添加小费
     */
    public void orderAddTip(String uid, String orderId, String gratuity, final Function<BaseBody, Void> callback, Function<Void, Void> errorCallback) {
        // gratuity is passed as a string with no parsing or checks here, so any format the server
        // accepts goes through. The reply is handled like the other BaseBody calls, and
        // errorCallback gets null on failure.
        if (isEn) {
            compositeDisposable.add(service.orderAddTip(uid, orderId, gratuity)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {

                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody) {
                            super.onNext(baseBody);
                            // Empty or null result: neither callback runs.
                            if (!TextUtils.isEmpty(baseBody.result)) {
                                String result = StringCipher.decrypt(baseBody.result);
                                String json = StringCipher.fromCharCodes(StringCipher.toCharCodes(result).replace(",0", ""));
                                // Same decrypt, filter and parse steps as the other encrypted
                                // branches, into BaseBody.Body.
                                BaseBody.Body callTip = JsonUtil.parseJson(json, BaseBody.Body.class);
                                BaseBody response = new BaseBody();
                                response.result = callTip;
                                try {
                                    callback.apply(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorCallback.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }));
        } else {
            // orderAddTip1 is the plain endpoint; its BaseBody goes to the callback as received.
            compositeDisposable.add(service.orderAddTip1(uid, orderId, gratuity)
                    .compose(new IoMainTransformer<BaseBody>())
                    .subscribeWith(new NoOpObserver<BaseBody>() {
                        @Override
                        public void onNext(@NonNull BaseBody httpBaseBody) {
                            super.onNext(httpBaseBody);
                            try {
                                callback.apply(httpBaseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            try {
                                errorCallback.apply(null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }));
        }
    }

    /**
     * 获取优惠券信息
     */
    public void getcoupen(String uid, String sid, final Function<Coupon_Bean, Void> callback) {
        // The suffix pattern is reversed here: the encrypted branch calls getcoupen1 and the plain
        // branch calls getcoupen, while elsewhere the 1 marks the plain call. Swapping them would
        // send each branch to an endpoint whose reply type differs from what its observer expects.
        if (isEn) {
            compositeDisposable.add(service.getcoupen1(uid, sid)
                    .compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {


                        // No onError override and no error callback: a failure reaches only
                        // NoOpObserver's own onError, and the caller is never told.
                        @Override
                        public void onNext(@NonNull BaseBody1 baseBody) {
                            super.onNext(baseBody);
                            // A null or empty result also ends without any callback, so the caller
                            // cannot tell it apart from a pending request.
                            if (!TextUtils.isEmpty(baseBody.result)) {
                                String result = StringCipher.decrypt(baseBody.result);
                                String json = StringCipher.fromCharCodes(StringCipher.toCharCodes(result).replace(",0", ""));
                                // The JSON is parsed into Coupon_Bean.Body and wrapped in a new
                                // Coupon_Bean to match the plain branch's type.
                                Coupon_Bean.Body coupon = JsonUtil.parseJson(json, Coupon_Bean.Body.class);
                                Coupon_Bean response = new Coupon_Bean();
                                response.result = coupon;
                                try {
                                    callback.apply(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }));
        } else {
            // Plain branch: the Coupon_Bean goes to the callback as received; errors again reach
            // only NoOpObserver.
            compositeDisposable.add(service.getcoupen(uid, sid)
                    .compose(new IoMainTransformer<Coupon_Bean>())
                    .subscribeWith(new NoOpObserver<Coupon_Bean>() {

                        @Override
                        public void onNext(@NonNull Coupon_Bean httpBaseBody) {
                            super.onNext(httpBaseBody);
                            try {
                                callback.apply(httpBaseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        }
    }

}
