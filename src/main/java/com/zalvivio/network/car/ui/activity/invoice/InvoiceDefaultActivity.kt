/*
 * Lets the user create or edit preset invoice details, and sends them to the server through an
 * InvoicePresenter. An optional InvoiceDefault.Default in the intent switches the screen into edit
 * mode and pre-fills the form. An optional operate-type extra fixes the invoice type and locks the
 * type radio group. Form values are copied into fields by verify(), checked there, and only then
 * passed by update() to the presenter. On success, an InvoiceRefreshEvent is posted and the screen
 * closes; on failure, the error message is shown as a toast.
 */
package com.zalvivio.network.car.ui.activity.invoice

import android.os.Bundle
import android.view.View
import com.zalvivio.network.car.event.InvoiceRefreshEvent
import com.zalvivio.network.car.mvp.impl.InvoicePresenterImpl
import com.zalvivio.network.car.mvp.model.InvoiceDefault
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.InvoicePresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.AddressPicker
import com.zalvivio.network.car.util.RegexUtils
import com.zalvivio.network.car.util.UpdateLog
import com.altetro.zy.widget.ToastUtil as CarToastUtil
import com.zalvivio.network.car.view.dialog.OptionsPickerView
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_invoice_default.*
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * 发票预设信息的新增与编辑
 */
class InvoiceDefaultActivity : BaseActivity(), InvoicePresenter.UpdateView {
    /**
     * Created in processLogic(), and dereferenced with !! in update(), so a save must not happen
     * before processLogic() has run.
     */
    private var invoicePresenter: InvoicePresenter? = null
    /**
     * 0 means the identifier number is required and its container is shown; 1 means it is hidden
     * and not checked; the radio group's child 1 selects 0 and child 0 selects 1.
     */
    private var invoiceType = 1
    private var invoiceTitle = ""
    private var invoiceIdentifierNum = ""
    private var email = ""
    private var invoiceContactPerson = ""
    private var invoiceContactPhone = ""
    private var mProvince = ""
    private var mCity = ""
    private var mDistrict = ""
    /**
     * Concatenation of province, city and district; verify() tests only this string for emptiness,
     * so it must be refreshed whenever the three parts change.
     */
    private var invoiceArea = ""
    private var address = ""
    private val provinceItems = ArrayList<String>()
    private val cityItems = ArrayList<ArrayList<String>>()
    private val districtItems = ArrayList<ArrayList<ArrayList<String>>>()
    /**
     * Allowed lengths of the identifier number when invoiceType is 0; any other length fails
     * verify().
     */
    private val lengthList = arrayListOf(15, 18, 20)
    /**
     * Comes from the intent extra, defaulting to 1 (identifier hidden); it chooses the initial
     * radio selection in init().
     */
    private var operateStatusType = 1

    private var operateType = 0//0add 1edit

    companion object {
        /**
         * Intent keys read in init(): one holds the serialized preset to edit, the other the int
         * that fixes the invoice type.
         */
        val EXTRA_INVOICE = "defaultInvoice"
        val EXTRA_INVOICE_OPERATE_TYPE = "operateType"
    }

    private var invoiceDefault: InvoiceDefault.Default? = null

    override fun layoutId(): Int {
        return R.layout.activity_invoice_default
    }

    override fun init(savedInstanceState: Bundle?) {
        // A present preset is cast directly, so the extra must hold an InvoiceDefault.Default or
        // the cast throws.
        if (intent != null && intent.hasExtra(EXTRA_INVOICE)) {
            invoiceDefault = intent.getSerializableExtra(EXTRA_INVOICE) as InvoiceDefault.Default
        }

        if (intent != null && intent.hasExtra(EXTRA_INVOICE_OPERATE_TYPE)) {
            operateStatusType = intent.getIntExtra(EXTRA_INVOICE_OPERATE_TYPE, 1)
            invoiceDefaultTypeRg.isEnabled = false
        }

        // Maps type to radio index the opposite way round, e.g. operateStatusType 0 checks child
        // 1, which is the identifier-visible choice.
        invoiceDefaultTypeRg.check(invoiceDefaultTypeRg.getChildAt(if (operateStatusType == 0) 1 else 0).id)
        when (operateStatusType) {
            0
            -> {
                invoiceType = 0
                invoiceDefaultIdentifierContainer.visibility = View.VISIBLE
            }
            1
            -> {
                invoiceType = 1
                invoiceDefaultIdentifierContainer.visibility = View.GONE
            }
        }

        // Runs after the type setup, so an edited preset's isIndividual overrides the intent-based
        // selection.
        initData()
        // The picker is given the same three lists that the area button later passes to
        // OptionsPickerView.
        AddressPicker.create(this, provinceItems, cityItems, districtItems).show()
    }

    override fun getToolBarTitle(): String? {
        return "预设信息"
    }

    override fun processLogic() {
        invoicePresenter = InvoicePresenterImpl(this)
    }

    private fun initData() {
        if (invoiceDefault != null) {
            // Marks edit mode, which makes update() send "edit" together with this preset's id.
            operateType = 1//edit
            invoiceType = invoiceDefault!!.isIndividual.toInt()
            // isIndividual 0 checks child 1 and shows the identifier container; any other value
            // checks child 0 and hides it.
            val checkedIndex = if (invoiceDefault!!.isIndividual.toInt() == 0) 1 else 0
            invoiceDefaultTypeRg.check(invoiceDefaultTypeRg.getChildAt(checkedIndex).id)
            invoiceDefaultIdentifierContainer.visibility = if (checkedIndex == 0) View.GONE else View.VISIBLE
            invoiceDefaultTitleEt.setText(invoiceDefault!!.invoiceName)
            invoiceDefaultIdentifierNumEt.setText(invoiceDefault!!.invoiceNumber)
            invoiceDefaultEmailEt.setText(invoiceDefault!!.email)
            invoiceDefaultContactPersonEt.setText(invoiceDefault!!.ownerName)
            invoiceDefaultContactPhoneEt.setText(invoiceDefault!!.ownerPhone)
            mProvince = invoiceDefault!!.province
            mCity = invoiceDefault!!.city
            mDistrict = invoiceDefault!!.area
            invoiceArea = mProvince + mCity + mDistrict
            invoiceDefaultAreaBtn.text = invoiceArea
            invoiceDefaultAddressEt.setText(invoiceDefault!!.detailAddress)
        }
    }

    override fun click() {
        super.click()
        // Finds the index of the checked button by scanning the children, since the listener
        // receives only the view id; index 0 sets type 1 and index 1 sets type 0.
        invoiceDefaultTypeRg.setOnCheckedChangeListener { radioGroup, checkId ->
            for (i in 0 until radioGroup.childCount) {
                if (radioGroup.getChildAt(i).id == checkId) {
                    when (i) {
                        0
                        -> {
                            invoiceType = 1
                            invoiceDefaultIdentifierContainer.visibility = View.GONE
                        }
                        1
                        -> {
                            invoiceType = 0
                            invoiceDefaultIdentifierContainer.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        //所在城市 弹窗
        RxView.clicks(invoiceDefaultAreaBtn).throttleFirst(3, TimeUnit.SECONDS).subscribeBy(onNext = {
            val picker = OptionsPickerView(this)
            picker.setData(provinceItems, cityItems, districtItems)
            picker.setOnPickerSelectListener { province, city, district ->
                mProvince = province
                // The three picked parts replace the stored address parts together, so province,
                // city and district always come from one selection.
                mCity = city
                mDistrict = district
                invoiceArea = mProvince + mCity + mDistrict
                invoiceDefaultAreaBtn.text = invoiceArea
                picker.dismiss()
            }
            picker.show()
        })

        //申请
        RxView.clicks(invoiceDefaultSaveBtn).throttleFirst(3, TimeUnit.SECONDS).subscribeBy(onNext = {
            if (verify()) {
                // throttleFirst ignores further taps for 3 seconds, which limits repeated saves
                // while a request is pending.
                update()
            }
        })
    }

    /**
     * 发送数据至服务器
     */
    private fun update() {
        // passengerApp is force-unwrapped, so it must be set before saving.
        UpdateLog.collectPoint("29", this, passengerApp!!.passengerPhone)
        showLoadingDialog()
        // In add mode the id is an empty string and invoiceDefault may be null; in edit mode
        // invoiceDefault is non-null because operateType was set only when it existed.
        invoicePresenter!!.update(if (operateType == 0) "add" else "edit",
                if (operateType == 0) "" else invoiceDefault!!.id,
                invoiceType, invoiceTitle,
                invoiceIdentifierNum,
                email,
                invoiceContactPerson,
                invoiceContactPhone,
                mProvince,
                mCity,
                mDistrict,
                address)
    }

    /**
     * 表单校验
     */
    private fun verify(): Boolean {
        // The form is read here rather than in update(), so verify() must run first to refresh the
        // fields that update() sends.
        invoiceTitle = invoiceDefaultTitleEt.text.toString().trim()
        invoiceIdentifierNum = invoiceDefaultIdentifierNumEt.text.toString().trim()
        email = invoiceDefaultEmailEt.text.toString().trim()
        invoiceContactPerson = invoiceDefaultContactPersonEt.text.toString().trim()
        invoiceContactPhone = invoiceDefaultContactPhoneEt.text.toString().trim()
        // Unlike the other inputs, the address is not trimmed, so a value made only of spaces
        // passes the empty check.
        address = invoiceDefaultAddressEt.text.toString()
        // The checks form one else-if chain: only the first failing rule shows a toast, and the
        // rest are skipped.
        var inspectionResults = true
        if (StringUtil.isEmpty(invoiceTitle)) {
            inspectionResults = false
            ToastUtil.show("发票抬头不能为空")
        } else if (invoiceType == 0 && StringUtil.isEmpty(invoiceIdentifierNum)) {
            inspectionResults = false
            ToastUtil.show("企业识别号不能为空")
        } else if (StringUtil.isEmpty(email)) {
            inspectionResults = false
            ToastUtil.show("邮箱地址不能为空")
        } else if (StringUtil.isEmpty(invoiceContactPerson)) {
            inspectionResults = false
            ToastUtil.show("联系人不能为空")
        } else if (StringUtil.isEmpty(invoiceContactPhone)) {
            inspectionResults = false
            ToastUtil.show("联系电话不能为空")
        } else if (StringUtil.isEmpty(invoiceArea)) {
            inspectionResults = false
            ToastUtil.show("地址不能为空")
        } else if (StringUtil.isEmpty(address)) {
            inspectionResults = false
            ToastUtil.show("地址不能为空")
        } else if (!RegexUtils.containsSpecialChars(invoiceTitle)) {
            inspectionResults = false
            ToastUtil.show("发票抬头中不能含有特殊字符")
        } else if (!RegexUtils.containsSpecialChars(invoiceContactPerson)) {
            inspectionResults = false
            ToastUtil.show("联系人中不能含有特殊字符")
        } else if (invoiceType == 0 && !lengthList.contains(invoiceIdentifierNum.length) ||
                invoiceType == 0 && !RegexUtils.isValidTaxNo(invoiceIdentifierNum)) {
            inspectionResults = false
            CarToastUtil.show("纳税人识别号需为15、18、20为数字或大写字母")
        } else if (!RegexUtils.isPhoneNumber(invoiceContactPhone)) {
            inspectionResults = false
            ToastUtil.show("电话号码格式错误")
        }
        return inspectionResults
    }

    /**
     * Hides the loading dialog opened in update() before reporting the result.
     */
    override fun invoiceUpdateSuccess(result: Result) {
        hideLoadingDialog()
        ToastUtil.show("添加成功")
        //发送消息
        EventBus.getDefault().post(InvoiceRefreshEvent(1))
        finish()
    }

    /**
     * The screen stays open on failure, so the user can correct the form and save again.
     */
    override fun invoiceUpdateFailed(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.show(errorMsg)
    }
}
