/*
 * Presenter contract for app configuration: obtainConfig fetches system parameters for a version
 * and phone model, and obtainFeaturesConfig fetches a feature switch code. ConfigView holds
 * callbacks for both requests.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.mvp.model.Config

/**
 * 管理 Config 相关的接口
 */
interface ConfigPresenter {

    interface ConfigView {

        fun obtainConfigSuccess(config: Config.ConfigData)

        fun obtainConfigFailed(errorMsg: String)

        /**
         * 返回功能权限开关标识
         */
        fun featuresSuccess(featuresCode: Int)

        fun featuresFailed(errorMsg: String)
    }

    /**
     * Its methods match ConfigView's feature callbacks, so one class implementing both interfaces
     * needs only one body for each.
     */
    interface FeaturesView {

        fun featuresSuccess(featuresCode: Int)

        fun featuresFailed(errorMsg: String)
    }

    /**
     * 获取APP系统配置参数
     *
     * @param appVersion 版本类型
     * @param phoneModel 手机型号
     */
    fun obtainConfig(appVersion: String, phoneModel: String)

    /**
     * 获取功能权限开关标识
     */
    fun obtainFeaturesConfig()
}
