/*
 * Declares member-centre requests: member info, paged integral records, paged exchangeable goods,
 * goods details and exchanging a goods item. Each request has a view interface named after it
 * whose callbacks end in Success or Failed. The paged requests take page and pageSize, and their
 * views report one page at a time.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.mvp.model.ExchangeGoods
import com.zalvivio.network.car.mvp.model.GoodsInfo
import com.zalvivio.network.car.mvp.model.IntegralInfo
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.model.VIPMember

/**
 * 会员中心相关的业务
 */
interface MemberPresenter {

    /**
     * 请求会员中心数据
     */
    fun requestMemberInfo()

    /**
     * 查询用户积分
     */
    fun obtainUserIntegral(queryType: Int, page: Int, pageSize: Int)

    /**
     * 查询可兑换物品
     */
    fun obtainExchangeGoods(districtId: String, posType: Int, page: Int, pageSize: Int)

    /**
     * 商品信息
     */
    fun obtainGoodsDetails(districtId: String, goodsId: String)

    /**
     * 兑换商品
     */
    fun exchangeGoods(districtId: String, goodsId: String)

    interface MemberView {
        fun requestMemberInfoSuccess(memberResult: VIPMember.Result)
        fun requestMemberInfoFailed(errorMsg: String)
    }

    interface ExchangeGoodsView{
        /**
         * Success delivers one ExchangeGoods.Page, in line with the paged arguments of
         * obtainExchangeGoods.
         */
        fun obtainExchangeGoodsSuccess( goodsPage: ExchangeGoods.Page)
        fun obtainExchangeGoodsFailed(errorMsg: String)
    }

    /**
     * Success delivers one IntegralInfo.Page rather than a whole list. Both callbacks name the
     * queryType that was asked for.
     */
    interface IntegralView {
        fun obtainUserIntegralSuccess(queryType: Int, integral: IntegralInfo.Page)
        fun obtainUserIntegralFailed(queryType: Int, errorMsg: String)
    }

    interface DetailsView {
        fun obtainGoodsDetailsSuccess(goodsInfo: GoodsInfo.Result)
        fun obtainGoodsDetailsFailed(errorMsg: String)
    }

    /**
     * Success returns the generic Result type, the same type that AddView in EmergencyPresenter
     * receives.
     */
    interface ExchangeView {
        fun exchangeGoodsSuccess(result: Result)
        fun exchangeGoodsFailed(errorMsg: String)
    }

}
