/*
 * Collects the invoice title, tax number, email and remarks, then submits one invoicing request.
 * init picks the mode from the extras: if EXTRA_BY_AMOUNT is present the invoice is by amount
 * only, otherwise the trip numbers, their total and the merge flag are read. Two child screens
 * feed the form through onActivityResult: a chosen title preset fills the text fields, and the
 * remarks screen fills three remark strings. The presenter is created in processLogic and must
 * exist before submit is pressed.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zalvivio.network.car.event.FinishEvent
import com.zalvivio.network.car.event.RefreshEvent
import com.zalvivio.network.car.mvp.impl.InvoicePresenterImpl
import com.zalvivio.network.car.mvp.model.InvoiceDefault
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.InvoicePresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.view.dialog.InvoiceSuccessDialog
import com.zalvivio.pass.R
import com.altetro.zy.widget.ToastUtil
import kotlinx.android.synthetic.main.activity_invoice_perfect.*
import org.greenrobot.eventbus.EventBus
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 发票信息: title, tax number, email and remarks for the trips chosen by trip ("realTimeOrder",
 * "totalFee", "isMerge") or for an amount ("byAmount"), then the application.
 */
class InvoicePerfectActivity : BaseActivity(), InvoicePresenter.InvoiceView {

    /**
     * Trip numbers to invoice; this stays empty in by-amount mode and is sent joined by commas.
     */
    private var orderNums = arrayListOf<String>()
    /**
     * The amount shown and sent; in by-trip mode it is the total passed in, not a sum computed
     * here.
     */
    private var money = 0.0
    private var isMerge = 0
    private var byAmount = false
    /**
     * These three remark parts come back from InvoiceRemarksActivity; each is sent as it is, and
     * empty ones are left out of the summary text.
     */
    private var remarkInfo = ""
    private var remarkRegister = ""
    private var remarkBank = ""
    private var invoicePresenter: InvoicePresenter? = null

    override fun layoutId() = R.layout.activity_invoice_perfect

    override fun getToolBarTitle(): String? = "发票信息"

    override fun init(savedInstanceState: Bundle?) {
        // The mode depends on whether the key exists, not on its value: an intent carrying
        // EXTRA_BY_AMOUNT with 0.0 is still by amount.
        byAmount = intent.hasExtra(EXTRA_BY_AMOUNT)
        if (byAmount) {
            money = intent.getDoubleExtra(EXTRA_BY_AMOUNT, 0.0)
        } else {
            // A missing list becomes an empty list instead of null, so joinToString later yields
            // nothing rather than failing.
            orderNums = intent.getStringArrayListExtra(EXTRA_ORDERS) ?: arrayListOf()
            money = intent.getDoubleExtra(EXTRA_TOTAL_FEE, 0.0)
            isMerge = intent.getIntExtra(EXTRA_IS_MERGE, 0)
        }
        // For example, 12.5 shows as 开票金额12.50元; this display uses the default locale's symbols,
        // unlike the amount that is sent.
        invoicePerfectMoneyTv.text = "开票金额${DecimalFormat("0.00").format(money)}元"
        // Only the second button, index 1, shows the tax-number field. The index is found from the
        // checked id, so the result does not depend on the ids' values.
        invoicePerfectTypeRg.setOnCheckedChangeListener { group, checkedId ->
            invoicePerfectIdentifierContainer.visibility =
                    if (group.indexOfChild(group.findViewById(checkedId)) == 1) View.VISIBLE else View.GONE
        }
        // Selects the first type. The listener is set beforehand, so if this changes the
        // selection, the listener hides the tax-number field.
        invoicePerfectTypeRg.check(invoicePerfectTypeRg.getChildAt(0).id)
    }

    override fun processLogic() {
        // Created here, not in init; the submit handler below uses it with !!.
        invoicePresenter = InvoicePresenterImpl(this as InvoicePresenter.InvoiceView)
    }

    /** 1 individual, 0 company, as the title presets keep it. */
    private fun isIndividual() = if (invoicePerfectTypeRg.indexOfChild(invoicePerfectTypeRg.findViewById(invoicePerfectTypeRg.checkedRadioButtonId)) == 1) 0 else 1

    override fun click() {
        super.click()
        // Opens the preset list for the current title type. RESULT_CHOOSE_DEFAULT carries the same
        // number as REQUEST_DEFAULT, and the chosen preset comes back under "chooseDefault".
        ClickUtils.clickView(invoicePerfectChooseDefaultBtn) {
            val bundle = Bundle()
            bundle.putInt(InvoiceSettingActivity.RESULT_CHOOSE_DEFAULT, 637)
            bundle.putInt(InvoiceSettingActivity.RESULT_CHOOSE_TYPE, isIndividual())
            forwardActivityForResult(InvoiceSettingActivity::class.java, bundle, REQUEST_DEFAULT)
        }
        // Opens the remarks screen with the current remarks; its answer replaces all three, and a
        // missing one becomes empty.
        ClickUtils.clickView(invoicePerfectRemarkBtn) {
            val bundle = Bundle()
            bundle.putString(InvoiceRemarksActivity.EXTRA_REMARK_INFO, remarkInfo)
            bundle.putString(InvoiceRemarksActivity.EXTRA_REMARK_REGISTER, remarkRegister)
            bundle.putString(InvoiceRemarksActivity.EXTRA_REMAKK_BANK, remarkBank)
            forwardActivityForResult(InvoiceRemarksActivity::class.java, bundle, REQUEST_REMARKS)
        }
        ClickUtils.clickView(invoicePerfectSubmitBtn) {
            // The loading dialog is hidden only in onSuccess or onFailure, so it stays up until
            // the presenter answers.
            showLoadingDialog()
            // Company invoices (isIndividual 0) send the trimmed tax number, while individuals
            // send it empty even if one was typed. US symbols and no grouping make 1234.5 go as
            // "1234.50" in any locale. The fixed 2 is passed as invoiceType, the four empty
            // strings fill the owner and address parameters, and openType is 2 by amount, 1 by
            // trip.
            invoicePresenter!!.invoicing(isIndividual(),
                    invoicePerfectTitleEt.text.toString().trim(),
                    if (isIndividual() == 1) "" else invoicePerfectIdentifierNumEt.text.toString().trim(),
                    invoicePerfectEmailEt.text.toString().trim(),
                    "", "", "", "",
                    DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(money), 2,
                    orderNums.joinToString(","), if (byAmount) 2 else 1, isMerge,
                    remarkInfo, remarkRegister, remarkBank)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled child screen, or one that returns no data, leaves the form unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_DEFAULT) {
            // Only the title, tax number and email are copied from the chosen preset; the selected
            // title type stays as it was.
            val preset = data.getSerializableExtra("chooseDefault") as InvoiceDefault.Default
            invoicePerfectTitleEt.setText(preset.invoiceName)
            invoicePerfectIdentifierNumEt.setText(preset.invoiceNumber)
            invoicePerfectEmailEt.setText(preset.email)
        } else if (requestCode == REQUEST_REMARKS) {
            remarkInfo = data.getStringExtra(InvoiceRemarksActivity.EXTRA_REMARK_INFO) ?: ""
            remarkRegister = data.getStringExtra(InvoiceRemarksActivity.EXTRA_REMARK_REGISTER) ?: ""
            remarkBank = data.getStringExtra(InvoiceRemarksActivity.EXTRA_REMAKK_BANK) ?: ""
            // The parts are joined with a full-width comma: info "A", register "" and bank "B"
            // show as A，B.
            invoicePerfectRemarkTv.text = listOf(remarkInfo, remarkRegister, remarkBank).filter { it.isNotEmpty() }.joinToString("，")
        }
    }

    override fun onSuccess(result: Result) {
        hideLoadingDialog()
        // RefreshEvent goes out at once, while FinishEvent(1) and finish wait for the dialog's
        // confirm, so the screen stays until the user closes the message.
        EventBus.getDefault().post(RefreshEvent(true))
        InvoiceSuccessDialog(this).apply {
            setSuccessTitle("提交成功")
            setSuccessContent("电子发票将发送至您的邮箱")
            setOnInvoiceDialogConfirmClickListener {
                dismiss()
                EventBus.getDefault().post(FinishEvent(1))
                finish()
            }
        }.show()
    }

    /**
     * The form stays filled, so the user can change it and submit again.
     */
    override fun onFailure(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.show(errorMsg)
    }

    companion object {
        /**
         * This key both selects the by-amount mode and carries the amount as a double.
         */
        const val EXTRA_BY_AMOUNT = "byAmount"
        const val EXTRA_ORDERS = "realTimeOrder"
        const val EXTRA_TOTAL_FEE = "totalFee"
        const val EXTRA_IS_MERGE = "isMerge"
        /**
         * These request codes route onActivityResult; REQUEST_DEFAULT equals the value sent as
         * RESULT_CHOOSE_DEFAULT.
         */
        private const val REQUEST_DEFAULT = 637
        private const val REQUEST_REMARKS = 638
    }
}
