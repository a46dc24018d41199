/*
 * Declares six order requests and five view interfaces; each view pairs a success callback with a
 * failure callback that carries the error message.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.mvp.model.EstimatedCost
import com.zalvivio.network.car.mvp.model.Order
import com.zalvivio.network.car.mvp.model.ProgressOrder
import com.zalvivio.network.car.mvp.model.Result

/**
 * 订单相关的接口
 */
interface OrderPresenter {

    interface CancelView {

        /**
         * Result holds only the status and, at most, a requestId, so a successful cancel returns
         * no order data.
         */
        fun cancelStrokeSuccess(result: Result)

        fun cancelStrokeError(errorMsg: String)
    }

    interface DetailView {

        fun queryOrderDetailSuccess(order: Order)

        fun queryOrderDetailFailed(errorMsg: String)
    }

    interface EstimatedView {

        /**
         * Unlike the other views, this success callback gets the whole EstimatedCost reply, so the
         * caller reads the figures from its cost field, which may be null.
         */
        fun estimatedCostDetail(estimatedCost: EstimatedCost)

        fun estimatedCostFailed(errorMsg: String)
    }

    interface ProgressView {

        fun progressOrderSuccess(order: ProgressOrder)

        fun progressOrderFailed(errorMsg: String)
    }

    interface ComplaintsView {

        fun complaintsSuccess(result: Result)

        fun complaintsFailed(errorMsg: String)
    }

    /**
     * 取消派单中的订单
     */
    fun cancelOrder(orderNum: String, reason: String, type: String, addressCode: String)

    /**
     * 撤销行程
     */
    fun cancelStroke(orderNum: String, reason: String, type: String, addressCode: String)

    /**
     * 订单详情
     */
    fun queryOrderDetail(orderNum: String, orderType: Int, carType: Int)

    /**
     * 费用预估
     *
     * @param point 出发地 "经度,纬度"
     */
    fun getEstimatedCost(distance: Double, minutes: Int, adCode: String, point: String)

    /**
     * 上报位置并查询未完成的订单
     */
    fun reportLocation(point: String, deviceId: String)

    /**
     * 行程投诉
     */
    fun complaints(orderNum: String, orderType: Int, content: String)
}
