package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.InvoiceDefault
import com.zalvivio.network.car.mvp.model.InvoiceDetail
import com.zalvivio.network.car.mvp.model.InvoiceInfo
import com.zalvivio.network.car.mvp.model.InvoiceRecord
import com.zalvivio.network.car.mvp.model.InvoiceStroke
import com.zalvivio.network.car.mvp.model.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Invoice calls: invoiceable trips, applying, records, details and title presets.
 */
interface ApiService {

    /** Trips that can still be invoiced, with the quota. */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun post(@Field("method") method: String): Observable<InvoiceInfo>

    /** Applies for an invoice. */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun post(@Field("method") method: String,
             @Field("is_individual") isIndividual: Int,
             @Field("invoice_name") invoiceName: String,
             @Field("identification_number") identificationNumber: String,
             @Field("email") email: String,
             @Field("owner_name") ownerName: String,
             @Field("owner_phone") ownerPhone: String,
             @Field("owner_area") ownerArea: String,
             @Field("detailed_address") detailAddress: String,
             @Field("invoice_money") invoiceMoney: String,
             @Field("invoice_type") invoiceType: Int,
             @Field("order_number") orderNumber: String,
             @Field("open_type") openType: Int,
             @Field("is_merge") isMerge: Int,
             @Field("extra_remark") extraRemark: String,
             @Field("extra_reg_info") extraRegInfo: String,
             @Field("extra_bank_info") extraBankInfo: String): Observable<Result>

    /** Title presets. */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun get(@Field("method") method: String): Observable<InvoiceDefault>

    /** Adds ("add") or edits ("edit") a title preset. */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun post(@Field("method") method: String,
             @Field("type") type: String,
             @Field("preset_id") presetId: String,
             @Field("invoice_type") invoiceType: Int,
             @Field("invoice_title") invoiceTitle: String,
             @Field("identify_number") identifyNumber: String,
             @Field("email") email: String,
             @Field("contact_person") contactPerson: String,
             @Field("contact_phone") contactPhone: String,
             @Field("province") province: String,
             @Field("city") city: String,
             @Field("district") district: String,
             @Field("address") address: String): Observable<Result>

    /** Invoice records. */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun fetch(@Field("method") method: String): Observable<InvoiceRecord>

    /** One invoice. */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun post(@Field("method") method: String,
             @Field("invoice_id") invoiceId: String): Observable<InvoiceDetail>

    /** Deletes a title preset. */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun get(@Field("method") method: String,
            @Field("preset_id") id: String): Observable<Result>

    /** The trips one invoice covers. */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun stroke(@Field("method") method: String,
               @Field("order_number") invoiceNum: String): Observable<InvoiceStroke>
}
