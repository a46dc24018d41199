/*
 * Points-mall screen that lists exchangeable goods in a two-column grid and opens a details screen
 * for a tapped item. On start it fills the header with the user's points, grade and avatar from
 * the launching intent. It then gets a one-shot location fix for an area code and asks the
 * presenter for goods. The presenter answers through obtainExchangeGoodsSuccess or
 * obtainExchangeGoodsFailed, and both hide the loading dialog. The stored area code is reused by
 * every refresh and passed to the details screen.
 */
package com.zalvivio.network.car.ui.activity.member

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.bumptech.glide.Glide
import com.zalvivio.network.car.adapter.ExchangeAdapter
import com.zalvivio.network.car.mvp.impl.MemberPresenterImpl
import com.zalvivio.network.car.mvp.model.ExchangeGoods
import com.zalvivio.network.car.mvp.presenter.MemberPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.util.StatusBarHelper
import com.zalvivio.network.car.util.amap.AmapGeocoder
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import com.zalvivio.pass.image.ImageOptions
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_exchange_goods.*

/**
 * 积分兑换页.
 */
class ExchangeGoodsActivity : BaseActivity(), MemberPresenter.ExchangeGoodsView {

    // The same list instance is handed to the adapter, so changes here show after
    // notifyDataSetChanged.
    private val goodsList = arrayListOf<ExchangeGoods.Goods>()

    private var goodsAdapter: ExchangeAdapter? = null

    private var memberPresenter: MemberPresenter? = null

    // Stays empty if location fails, and is then sent as-is with goods requests.
    private var mAdCode = ""

    // Points from the intent, 0 when absent; forwarded to the points-details screen.
    private var userIntegral: Int = 0

    override fun layoutId(): Int {
        return R.layout.activity_exchange_goods
    }

    override fun getToolBarTitle(): String? {
        return "积分商城"
    }

    override fun init(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        memberPresenter = MemberPresenterImpl(this)

        initView()
    }

    override fun processLogic() {
        showLoadingDialog()

        // Goods are requested once the one-shot location fix supplies the area code; on a location
        // error they are requested with the current (empty) area code.
        AmapGeocoder().withActivity(this).setOnceLocation(true)
                .observeLocation()
                .subscribeBy(onError = {
                    memberPresenter!!.obtainExchangeGoods(mAdCode, 0, 1, 20)
                }, onNext = {
                    mAdCode = it.adCode
                    memberPresenter!!.obtainExchangeGoods(mAdCode, 0, 1, 20)
                })
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Header fields and userIntegral are set only when the grade extra is present.
        if (intent != null && intent.hasExtra(EXTRA_USER_GRADLE)) {
            val userGradle = intent.getStringExtra(EXTRA_USER_GRADLE)
            userIntegral = intent.getIntExtra(EXTRA_USER_INTEGRAL, 0)
            exchangeGoodsUserIntegralTv.text = "我的积分：$userIntegral"
            exchangeGoodsUserGradeTv.text = userGradle
            Glide.with(this).load(PassengerApp.instance()!!.passengerInfo.result?.userCover)
                    .apply(ImageOptions.avatarOptions())
                    .into(exchangeGoodsUserAvatarIv)
        }

        goodsAdapter = ExchangeAdapter(exchangeGoodsRv, goodsList, false)
        exchangeGoodsRv.layoutManager = GridLayoutManager(this@ExchangeGoodsActivity, 2)
        exchangeGoodsRv.adapter = goodsAdapter
        // The position indexes goodsList directly, which relies on the adapter rendering that same
        // list.
        goodsAdapter!!.setOnItemClickListener(object : ZYRecyclerViewAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                val bundle = Bundle()
                bundle.putString(GoodsDetailsActivity.EXTRA_AD_CODE, mAdCode)
                bundle.putString(GoodsDetailsActivity.EXTRA_GOODS_ID, goodsList[position].goodsId)
                forwardActivity(GoodsDetailsActivity::class.java, bundle)
            }
        })

        // A refresh repeats the request with the current area code, and the success callback then
        // replaces the list instead of appending.
        exchangeGoodsRefreshLayout.setOnRefreshListener {
            memberPresenter!!.obtainExchangeGoods(mAdCode, 0, 1, 20)
            showLoadingDialog()
        }
    }

    override fun click() {
        super.click()
        ClickUtils.clickView(exchangeGoodsUserIntegralTv) {
            val bundle = Bundle()
            bundle.putInt(IntegralDetailsActivity.EXTRA_USER_INTEGRAL, userIntegral)
            forwardActivity(IntegralDetailsActivity::class.java, bundle)
        }
    }


    // Runs for both the first load and refreshes, which it tells apart by the refresh state.
    override fun obtainExchangeGoodsSuccess(goodsPage: ExchangeGoods.Page) {
        hideLoadingDialog()

        // While refreshing, old goods are cleared so the new page replaces them. Otherwise the
        // page is appended, as on the first load into the empty list.
        if (exchangeGoodsRefreshLayout.isRefreshing) {
            goodsList.clear()
            exchangeGoodsRefreshLayout.isRefreshing = false
        }
        // Assumes the page always carries a non-null goods list.
        goodsList.addAll(goodsPage.goodsList!!)
        goodsAdapter!!.notifyDataSetChanged()
    }

    override fun obtainExchangeGoodsFailed(errorMsg: String) {
        hideLoadingDialog()
        // Ends any pull-to-refresh so the spinner does not stay after an error.
        exchangeGoodsRefreshLayout.isRefreshing = false
        ToastUtil.show(errorMsg)
    }


    // Extra keys used by callers to pass the user's points and grade.
    companion object {
        val EXTRA_AD_CODE = "adCode"
        val EXTRA_USER_INTEGRAL = "userIntegral"
        val EXTRA_USER_GRADLE = "userGradle"
    }

}
