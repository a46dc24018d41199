/*
 * Declares paging through trip records, filtered by isFinished, and deleting one record by order
 * number and type. RecordView's list is nullable, so a success callback can carry no list at all.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.model.StrokeRecord

/**
 * 行程记录
 */
interface StrokeRecordPresenter {

    interface RecordView {
        fun recordResultSuccess(list: ArrayList<StrokeRecord.Record>?)
        fun recordResultError(message: String)
    }

    interface DeleteView {
        fun deleteStrokeSuccess(result: Result)
        fun deleteStrokeFailed(errorMsg: String)
    }

    fun loadStrokeRecords(page: Int, isFinished: Int)

    fun deleteStrokeRecord(orderNum: String, orderType: Int)
}
