/*
 * Shows one goods item's details and lets the user exchange it, using the goods id and ad code
 * from the launching intent. init sets up the status bar, the presenter and a tip list backed by
 * the shared tips field. processLogic then asks the presenter for details, which return through
 * obtainGoodsDetailsSuccess or obtainGoodsDetailsFailed. The exchange button opens a confirm
 * dialog; confirming sends both ids to the presenter, and the exchange callbacks report the
 * outcome by toast.
 */
package com.zalvivio.network.car.ui.activity.member

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalvivio.network.car.mvp.impl.MemberPresenterImpl
import com.zalvivio.network.car.mvp.model.GoodsInfo
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.MemberPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.util.StatusBarHelper
import com.altetro.zy.widget.ToastUtil
import com.zalvivio.network.car.view.dialog.NormalDialog
import com.zalvivio.pass.R
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import kotlinx.android.synthetic.main.activity_goods_details.*

class GoodsDetailsActivity : BaseActivity(), MemberPresenter.DetailsView, MemberPresenter.ExchangeView {

    // Intent extra keys that a caller must use for this screen to read the ids.
    companion object {
        val EXTRA_GOODS_ID = "goodsId"
        val EXTRA_AD_CODE = "adCode"

    }

    private var memberPresenter: MemberPresenter? = null
    private var tipAdapter: TipAdapter? = null
    // The adapter holds this same list, so adding to it and notifying refreshes the rows.
    private val tips: ArrayList<GoodsInfo.Tip> = ArrayList()

    private var goodsId = ""
    private var adCode = ""

    override fun layoutId(): Int {
        return R.layout.activity_goods_details
    }


    override fun init(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        memberPresenter = MemberPresenterImpl(this, this)
        // Both extras are read only when the goods id extra is present.
        if (intent!=null&&intent.hasExtra(EXTRA_GOODS_ID)){
            goodsId = intent.getStringExtra(EXTRA_GOODS_ID)
            adCode = intent.getStringExtra(EXTRA_AD_CODE)
        }

        goodsDetailsRv.layoutManager = LinearLayoutManager(this)
        // The adapter must exist before the details callback calls notifyDataSetChanged on it.
        tipAdapter = TipAdapter()
        goodsDetailsRv.adapter = tipAdapter
    }

    override fun getToolBarTitle(): String? {
        return "商品详情"
    }

    override fun processLogic() {
        memberPresenter!!.obtainGoodsDetails(adCode, goodsId)
    }

    override fun click() {
        super.click()
        // The exchange request is sent only from the dialog's confirm; cancel does nothing.
        ClickUtils.clickView(goodsDetailsExchangeBtn) {
            NormalDialog(this).apply {
                setContent("确认兑换？")
                setOnNormalDialogClickListener(object : NormalDialog.NormalDialogClickListener {
                    override fun onConfirmClick() {
                        memberPresenter!!.exchangeGoods(adCode, goodsId)
                    }

                    override fun onCancelClick() {

                    }

                })
            }.show()
        }
    }

    override fun obtainGoodsDetailsSuccess(goodsInfo: GoodsInfo.Result) {
        // Platform "1" gives the first label; any other value gives the second.
        goodsDetailsPlatformTv.text = if (goodsInfo.goods!!.platform == "1") "出租车" else "网约车"
        goodsDetailsWorthTv.text = goodsInfo.goods!!.goodsWorth
        goodsDetailsNameTv.text = goodsInfo.goods!!.goodsName
        // Tips are appended, not replaced, so a second successful load would list them twice.
        tips.addAll(goodsInfo.tips!!)
        tipAdapter!!.notifyDataSetChanged()
        // The details container is shown only after the fields and tips are filled.
        goodsDetailsContainer.visibility  = View.VISIBLE
    }

    override fun obtainGoodsDetailsFailed(errorMsg: String) {
        ToastUtil.show(errorMsg)
    }

    override fun exchangeGoodsSuccess(result: Result) {
        ToastUtil.showSuccess("兑换成功")
    }

    override fun exchangeGoodsFailed(errorMsg: String) {
        ToastUtil.showError(errorMsg)
    }

    // Declared inner so it can use the activity's goodsDetailsRv and tips.
    inner class TipAdapter : ZYRecyclerViewAdapter<GoodsInfo.Tip>(goodsDetailsRv,tips,R.layout.item_goods_tips) {
        override fun bindData(holder: ZYViewHolder?, tip: GoodsInfo.Tip?, position: Int) {
            holder!!.a(R.id.itemGoodsTipTitleTv,tip!!.title)
                    .a(R.id.itemGoodsTipIntroTv,tip.description)
        }
    }
}
