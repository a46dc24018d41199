/*
 * Form-encoded POSTs to the passenger API for payment: agreementState returns a PayAgreement,
 * closeFreePay sends an operate_type string, and payMoney and invoicePay each return a Payment for
 * a pay method and an amount.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.model.PayAgreement
import com.zalvivio.network.car.mvp.model.Payment
import com.zalvivio.network.car.mvp.model.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Payment calls: free-pay agreement state and closing it, order and invoice payment.
 */
interface PayService {

    @POST("/passenger/api")
    @FormUrlEncoded
    fun agreementState(@Field("method") method: String): Observable<PayAgreement>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun closeFreePay(@Field("method") method: String,
                     @Field("operate_type") operateType: String): Observable<Result>

    /**
     * The amount is a Double sent as its text, so 12.5 goes out as "12.5"; invoicePay sends its
     * amount the same way under invoice_money.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun payMoney(@Field("method") method: String,
                 @Field("pay_method") payMethod: String,
                 @Field("order_num") orderNum: String,
                 @Field("order_type") orderType: Int,
                 @Field("money") money: Double): Observable<Payment>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun invoicePay(@Field("method") method: String,
                   @Field("pay_method") payMethod: String,
                   @Field("invoice_number") invoiceNumber: String,
                   @Field("invoice_money") invoiceMoney: Double): Observable<Payment>
}
