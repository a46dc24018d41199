/*
 * A presenter that fetches member data through MemberService and hands each outcome to one of five
 * optional view callbacks. Each constructor sets only the views a given screen needs and leaves
 * the rest null. Every request method follows the same path: it creates the service from
 * RetrofitManager, applies the default schedulers, and logs the response as JSON. It then calls
 * the view's success method only when isSuccess holds and the needed payload is non-null;
 * otherwise it passes the server's errorMsg. A stream error sends a fixed network-error message
 * instead.
 */
package com.zalvivio.network.car.mvp.impl

import android.text.TextUtils
import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.MemberService
import com.zalvivio.network.car.mvp.presenter.MemberPresenter
import com.zalvivio.network.car.mvp.presenter.MemberPresenter.DetailsView
import com.zalvivio.network.car.mvp.presenter.MemberPresenter.ExchangeGoodsView
import com.zalvivio.network.car.mvp.presenter.MemberPresenter.ExchangeView
import com.zalvivio.network.car.mvp.presenter.MemberPresenter.IntegralView
import com.zalvivio.network.car.mvp.presenter.MemberPresenter.MemberView
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.JsonUtil
import io.reactivex.rxkotlin.subscribeBy

class MemberPresenterImpl : MemberPresenter {
    /**
     * These view fields are set only in the constructors and are never reassigned or cleared here.
     * Each request method reads exactly one of them with !!, so it may only be called on an
     * instance built with that view.
     */
    private var memberView: MemberView? = null
    private var exchangeView: ExchangeView? = null
    private var exchangeGoodsView: ExchangeGoodsView? = null
    private var detailsView: DetailsView? = null
    private var integralView: IntegralView? = null

    /**
     * The overloads differ only in parameter types. Passing a bare null to a one-argument
     * constructor is ambiguous in Kotlin, so callers need a typed argument.
     */
    constructor(memberView: MemberView?) {
        this.memberView = memberView
    }

    constructor(exchangeView: ExchangeView?) {
        this.exchangeView = exchangeView
    }

    constructor(memberView: MemberView?, exchangeView: ExchangeView?) {
        this.memberView = memberView
        this.exchangeView = exchangeView
    }

    constructor(exchangeGoodsView: ExchangeGoodsView?) {
        this.exchangeGoodsView = exchangeGoodsView
    }

    constructor(
        memberView: MemberView?,
        exchangeGoodsView: ExchangeGoodsView?,
        exchangeView: ExchangeView?
    ) {
        this.memberView = memberView
        this.exchangeGoodsView = exchangeGoodsView
        this.exchangeView = exchangeView
    }

    constructor(exchangeGoodsView: ExchangeGoodsView?, exchangeView: ExchangeView?) {
        this.exchangeGoodsView = exchangeGoodsView
        this.exchangeView = exchangeView
    }

    constructor(detailsView: DetailsView?) {
        this.detailsView = detailsView
    }

    constructor(exchangeView: ExchangeView?, detailsView: DetailsView?) {
        this.exchangeView = exchangeView
        this.detailsView = detailsView
    }

    constructor(integralView: IntegralView?) {
        this.integralView = integralView
    }


    /**
     * Only the method name is sent, with no parameters. A response with isSuccess true but a null
     * result still goes to requestMemberInfoFailed with the server's errorMsg.
     */
    override fun requestMemberInfo() {
        //获取会员信息
        RetrofitManager.get().create(MemberService::class.java)
            .request("user.member.getMemberInfo")
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(onError = {
                LogUtils.log("会员信息失败:" + JsonUtil.toJson(it))
                memberView!!.requestMemberInfoFailed("网络错误，请稍后再试")
            }, onNext = {
                LogUtils.log("会员信息:" + JsonUtil.toJson(it))
                if (it.isSuccess && it.result != null) {
                    // The success callback gets the unwrapped result, not the whole response.
                    memberView!!.requestMemberInfoSuccess(it.result!!)
                } else memberView!!.requestMemberInfoFailed(it.errorMsg)
            })
    }

    /**
     * Success requires a non-null result.page, and only that page object reaches the view. For
     * example, isSuccess true with result present but page null takes the failure branch.
     */
    override fun obtainExchangeGoods(districtId: String, posType: Int, page: Int, pageSize: Int) {
        //获取兑换商品列表
        RetrofitManager.get().create(MemberService::class.java)
            .request("user.member.getGoodsList", districtId, posType, page, pageSize)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(onError = {
                LogUtils.log("兑换商品列表失败:" + JsonUtil.toJson(it))
                exchangeGoodsView!!.obtainExchangeGoodsFailed("网络错误，请稍后再试")
            }, onNext = {
                LogUtils.log("兑换商品列表:" + JsonUtil.toJson(it))
                if (it.isSuccess && it.result != null && it.result!!.page != null) exchangeGoodsView!!.obtainExchangeGoodsSuccess(
                    it.result!!.page!!
                ) else exchangeGoodsView!!.obtainExchangeGoodsFailed(it.errorMsg)
            })
    }

    /**
     * Success requires a non-empty requestId. TextUtils.isEmpty treats both null and "" as empty,
     * so either one routes to exchangeGoodsFailed. Unlike the other methods, the whole response
     * object is passed to exchangeGoodsSuccess rather than its result.
     */
    override fun exchangeGoods(districtId: String, goodsId: String) {
        //兑换商品
        RetrofitManager.get().create(MemberService::class.java)
            .request("user.member.exchangeGoods", districtId, goodsId)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(onError = {
                LogUtils.log("兑换商品失败:" + JsonUtil.toJson(it))
                exchangeView!!.exchangeGoodsFailed("网络错误，请稍后再试")
            }, onNext = {
                LogUtils.log("兑换商品:" + JsonUtil.toJson(it))
                if (it.isSuccess && it.result != null && !TextUtils.isEmpty(it.result!!.requestId)) exchangeView!!.exchangeGoodsSuccess(
                    it
                ) else exchangeView!!.exchangeGoodsFailed(it.errorMsg)
            })
    }

    /**
     * This method calls send on the service, where the others call request. Success needs only a
     * non-null result.
     */
    override fun obtainGoodsDetails(districtId: String, goodsId: String) {
        //商品详情
        RetrofitManager.get().create(MemberService::class.java)
            .send("user.member.getGoodsInfo", districtId, goodsId)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(onError = {
                LogUtils.log("商品详情失败:" + JsonUtil.toJson(it))
                detailsView!!.obtainGoodsDetailsFailed("网络错误，请稍后再试")
            }, onNext = {
                LogUtils.log("商品详情:" + JsonUtil.toJson(it))
                if (it.isSuccess && it.result != null) detailsView!!.obtainGoodsDetailsSuccess(it.result!!) else detailsView!!.obtainGoodsDetailsFailed(it.errorMsg)
            })
    }

    /**
     * queryType is passed back with both the success and the failure callback, so the view can
     * tell which list a response belongs to. For example, a failure for queryType 2 arrives as
     * obtainUserIntegralFailed(2, message).
     */
    override fun obtainUserIntegral(queryType: Int, page: Int, pageSize: Int) {
        //积分明细
        RetrofitManager.get().create(MemberService::class.java)
            .request("user.member.getPointList", queryType, page, pageSize)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(onError = {
                LogUtils.log("积分明细失败:" + JsonUtil.toJson(it))
                integralView!!.obtainUserIntegralFailed(queryType, "网络错误，请稍后再试")
            }, onNext = {
                LogUtils.log("积分明细:" + JsonUtil.toJson(it))
                if (it.isSuccess && it.result != null && it.result!!.page != null) integralView!!.obtainUserIntegralSuccess(
                    queryType, it.result!!.page!!
                ) else integralView!!.obtainUserIntegralFailed(queryType, it.errorMsg)
            })
    }
}
