package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.mvp.model.DriverInfo

/**
 * 司机相关的接口
 */
interface DriverPresenter {

    interface QueryView {

        /**
         * 查询常走的司机信息列表
         */
        fun queryDriverSuccess(driverList: ArrayList<DriverInfo.Driver>)

        fun queryDriverFailed(errorMsg: String)
    }

    interface OperateView {

        fun operateDriverFailed(errorMsg: String)

        /**
         * No data is returned, so the view must keep the driverId and relationType it sent in
         * order to update its list.
         */
        fun operateDriverSuccess()
    }

    /**
     * 查询常走的司机信息列表
     *
     * @param relationType 两者关系类型(1关注；2屏蔽；0查全部；不传就是传0)
     */
    fun queryDriver(relationType: Int)

    /**
     * 屏蔽/关注司机
     *
     * @param driverId     司机ID
     * @param relationType 两者关系类型(1关注；2屏蔽)
     * @param operation    操作(add,cancel)
     */
    fun operateDriver(driverId: String, relationType: Int, operation: String)

}
