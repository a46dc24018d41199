/*
 * Presenter contract for laws and regulations: obtainLawMenu reports to MenuView and
 * obtainLawDetail reports to DetailView, each through one success and one failure callback.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.mvp.model.Law

/**
 * 法律法规相关的接口
 */
interface AppPresenter {

    interface MenuView {

        fun obtainLawMenuFailed(errorMsg: String)

        fun obtainLawMenuSuccess(menu: ArrayList<Law.L>)
    }

    /**
     * On success it gets a single Law.L, while the menu gets a list.
     */
    interface DetailView {

        fun obtainLawDetailFailed(errorMsg: String)

        fun obtainLawDetailSuccess(menu: Law.L)
    }

    /**
     * 获取法律法规菜单
     */
    fun obtainLawMenu()

    /**
     * 获取法律法规详情
     *
     * @param title 页面标题
     */
    fun obtainLawDetail(title: String)
}
