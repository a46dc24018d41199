/*
 * Lists the user's invoice presets and either returns a tapped preset to the caller or opens it in
 * InvoiceDefaultActivity. init reads the mode from the intent and binds the adapter to the shared
 * datas list. processLogic creates the presenter and requests the presets, and the presenter
 * callbacks refill datas and switch between the list and the empty layout. invoicePresenter is
 * only assigned in processLogic, so the delete listener and the refresh handler depend on it
 * having run first.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalvivio.network.car.adapter.InvoiceDefaultAdapter
import com.zalvivio.network.car.event.InvoiceRefreshEvent
import com.zalvivio.network.car.mvp.impl.InvoicePresenterImpl
import com.zalvivio.network.car.mvp.model.InvoiceDefault
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.InvoicePresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.R as ZyR
import com.altetro.zy.adpter.decoration.DividerDecoration
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import kotlinx.android.synthetic.main.activity_invoice_setting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开票设置
 */
class InvoiceSettingActivity : BaseActivity(), InvoicePresenter.DefaultView,
    InvoicePresenter.DeleteView {

    companion object {
        val RESULT_CHOOSE_DEFAULT = "resultChoose"
        val RESULT_CHOOSE_TYPE = "resultType"
    }

    private var invoicePresenter: InvoicePresenter? = null
    private var datas: ArrayList<InvoiceDefault.Default>? = null
    private var mAdapter: InvoiceDefaultAdapter? = null

    /**
     * Becomes 637 (selection mode) only when the caller passes RESULT_CHOOSE_DEFAULT; it drives
     * the tap action, the title and the filtering of loaded presets.
     */
    private var chooseType = 0  //0  无选择  637  选择某个预设
    /**
     * Compared with each preset's isIndividual in selection mode and sent as the operate type when
     * adding. A value of 1 picks the personal empty message; any other value picks the company
     * one.
     */
    private var operateStatus = 1 //默认

    override fun layoutId(): Int = R.layout.activity_invoice_setting

    override fun init(savedInstanceState: Bundle?) {

        EventBus.getDefault().register(this)

        if (intent != null && intent.hasExtra(RESULT_CHOOSE_DEFAULT)) {
            chooseType = intent.getIntExtra(RESULT_CHOOSE_DEFAULT, 637)
            operateStatus = intent.getIntExtra(RESULT_CHOOSE_TYPE, 1)
        }

        datas = ArrayList()
        // The adapter holds the same datas list, so every change below is followed by
        // notifyDataSetChanged.
        mAdapter = InvoiceDefaultAdapter(invoiceSetRv, datas!!)
        invoiceSetRv.layoutManager = LinearLayoutManager(this)
        invoiceSetRv.addItemDecoration(DividerDecoration(ZyR.color.gray_40, 1))
        invoiceSetRv.adapter = mAdapter

        mAdapter!!.setOnItemListener { _, position ->
            val preset = datas!![position]
            // In selection mode the preset goes back under "chooseDefault" with RESULT_OK and the
            // screen closes; otherwise the preset is opened for viewing or editing.
            if (chooseType == 637) {
                val intent = Intent()
                intent.putExtra("chooseDefault", preset)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                val bundle = Bundle()
                bundle.putSerializable(InvoiceDefaultActivity.EXTRA_INVOICE, preset)
                forwardActivity(InvoiceDefaultActivity::class.java, bundle)
            }
        }

        mAdapter!!.setOnDeleteListener { position ->
            val preset = datas!![position]
            // The position is passed along so deleteInvoiceDefaultSuccess can remove the same row.
            invoicePresenter!!.deleteInvoiceDefault(preset.id, position)
        }
    }

    override fun getToolBarTitle(): String? {
        return if (chooseType == 637) "选择开票设置" else "开票设置"
    }

    override fun processLogic() {
        invoicePresenter = InvoicePresenterImpl(this, this)
        invoicePresenter!!.getInvoiceDefault()
        // Both the success and failure callbacks hide this dialog.
        showLoadingDialog()
    }

    override fun setToolbarRightTitle(): String {
        setToolbarRightTextColor(R.color.orange_bt)
        return "添加"
    }

    override fun click() {
        super.click()
        RxView.clicks(toolbar_right_btn).subscribeBy(onNext = {
            val bundle1 = Bundle()
            bundle1.putInt(InvoiceDefaultActivity.EXTRA_INVOICE_OPERATE_TYPE, operateStatus)
            forwardActivity(InvoiceDefaultActivity::class.java, bundle1)
        })

        RxView.clicks(invoiceSetAddBtn).subscribeBy(onNext = {
            val bundle1 = Bundle()
            bundle1.putInt(InvoiceDefaultActivity.EXTRA_INVOICE_OPERATE_TYPE, operateStatus)
            forwardActivity(InvoiceDefaultActivity::class.java, bundle1)
        })
    }

    override fun invoiceDefaultSuccess(list: ArrayList<InvoiceDefault.Default>) {
        hideLoadingDialog()
        if (list.size > 0) {
            datas!!.clear()
            // In selection mode only presets whose isIndividual matches operateStatus are kept.
            // For example, with operateStatus 1, items with isIndividual 1 stay and the rest are
            // dropped. toObservable on a list emits synchronously, so datas is filled before the
            // size check below.
            when (chooseType) {
                637 -> list
                        .toObservable()
                        .filter { it.isIndividual.toInt() == operateStatus }
                        .subscribeBy(onNext = { datas!!.add(it) })
                else -> datas!!.addAll(list)
            }
            if (datas!!.size > 0) {
                mAdapter!!.notifyDataSetChanged()
                invoiceSetEmptyLayout.visibility = View.GONE
                invoiceSetRv.visibility = View.VISIBLE
            } else {
                // Reached when presets exist but none match the current type.
                invoiceSetEmptyTv.text = if (operateStatus == 1)
                    "暂无个人开票预设信息"
                else
                    "暂无公司开票预设信息"
                invoiceSetEmptyLayout.visibility = View.VISIBLE
                invoiceSetRv.visibility = View.GONE
            }
        } else {
            // An empty response leaves datas as it was and only hides the list.
            invoiceSetEmptyLayout.visibility = View.VISIBLE
            invoiceSetRv.visibility = View.GONE
        }
    }

    override fun invoiceDefaultFailed(errorMsg: String) {
        hideLoadingDialog()
        invoiceSetEmptyLayout.visibility = View.VISIBLE
        invoiceSetRv.visibility = View.GONE
    }

    override fun deleteInvoiceDefaultSuccess(result: Result, position: Int) {
        // Removes by the index captured when delete was tapped.
        datas!!.removeAt(position)
        mAdapter!!.notifyDataSetChanged()
        ToastUtil.show("删除成功")
    }

    override fun deleteInvoiceDefaultFailed(errorMsg: String) {
        ToastUtil.show(errorMsg)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceRefreshEvent(event: InvoiceRefreshEvent) {
        // Only type 1 reloads the list; other event types are ignored.
        when(event.type){
            1->{
                invoicePresenter!!.getInvoiceDefault()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in init, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

}
