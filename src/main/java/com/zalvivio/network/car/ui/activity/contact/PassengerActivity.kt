/*
 * Lets the user pick or type a passenger for a ride, then posts the choice as an EventBus
 * PassengerEvent and closes. init seeds the list with a "本人" entry holding the app user's own
 * phone. processLogic asks the presenter for saved contacts of type 20 and appends them, and the
 * presenter answers through the Query, Book and Add view callbacks. A passenger comes from tapping
 * a row, picking from the system contacts, or typing into the two fields. Names other than "本人" go
 * to addEmergencyContact first, and the event is posted from that call's callback. passengerName
 * and passengerPhone carry the chosen values between the click handlers and those callbacks.
 */
package com.zalvivio.network.car.ui.activity.contact

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.zalvivio.network.car.event.PassengerEvent
import com.zalvivio.network.car.mvp.impl.EmergencyPresenterImpl
import com.zalvivio.network.car.mvp.model.Emergency
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.EmergencyPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.RegexUtils
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.widget.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_passenger.*
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class PassengerActivity : BaseActivity(), EmergencyPresenter.QueryView, EmergencyPresenter.BookView, EmergencyPresenter.AddView {

    companion object {
        /**
         * Request code passed to startActivityForResult for the contacts picker and checked again
         * in onActivityResult.
         */
        val CONTACT_REQUEST_CODE = 1113
    }

    private var presenter: EmergencyPresenter? = null
    /**
     * Backing list shared with PassengerAdapter, which takes this reference in its constructor.
     */
    private var emergencyList: ArrayList<Emergency.Info>? = null
    private var adapter: PassengerAdapter? = null
    private var emergencyInfo: Emergency.Info? = null

    /**
     * Hold the last chosen name and phone, which addEmergencyContactSuccess and
     * addEmergencyContactFailed read to build the event.
     */
    private var passengerName = ""
    private var passengerPhone = ""
    override fun layoutId() = R.layout.activity_passenger

    override fun init(savedInstanceState: Bundle?) {
        emergencyList = ArrayList()
        // Index 0 is the self entry, and server contacts are appended after it.
        emergencyList!!.add(Emergency.Info("本人", passengerApp!!.passengerPhone))
        // Built only after emergencyList is assigned, because the inner adapter captures the list
        // when it is constructed.
        adapter = PassengerAdapter()
        presenter = EmergencyPresenterImpl(this, this, this)
        passengerRecordRv.layoutManager = LinearLayoutManager(this)
        passengerRecordRv.adapter = adapter

        //添加点击事件
        adapter!!.setOnItemClickListener(object : ZYRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // position indexes emergencyList directly, so rows and list entries must stay in
                // the same order.
                emergencyInfo = emergencyList!![position]
                populateForm()
                //接下来上传服务器
                passengerName = emergencyInfo!!.contactName
                passengerPhone = emergencyInfo!!.contactPhone
                // Any other name is first saved as a type 20 contact, and the event is then posted
                // from the add callback rather than here.
                if (passengerName != "本人") {
                    presenter!!.addEmergencyContact("add", passengerName, passengerPhone, 20)
                } else {
                    // The SMS flag is 1 when the switch is on, else 0.
                    EventBus.getDefault().post(PassengerEvent(emergencyInfo!!, if (passengerSmsSwitch.isChecked) 1 else 0))
                    finish()
                }
            }
        })
    }

    override fun click() {
        super.click()

        // throttleFirst drops further taps for two seconds, so one burst of taps opens the picker
        // only once.
        RxView.clicks(passengerFromBookBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onNext = {
            val intent1 = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            startActivityForResult(intent1, CONTACT_REQUEST_CODE)
        })

        RxView.clicks(passengerConfirmBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onNext = {
            if (isInputValid()) {
                // passengerName here is the trimmed typed name that isInputValid just stored, so
                // typing "本人" by hand also skips the add call.
                if (passengerName != "本人") {
                    presenter!!.addEmergencyContact("add", passengerName, passengerPhone, 20)
                } else {
                    emergencyInfo = Emergency.Info()
                    emergencyInfo!!.contactName = passengerName
                    emergencyInfo!!.contactPhone = passengerPhone
                    EventBus.getDefault().post(PassengerEvent(emergencyInfo!!, if (passengerSmsSwitch.isChecked) 1 else 0))
                    finish()
                }
            }
        })

        // Enables the button when both fields are non-empty. Unlike the name watcher it does not
        // run RegexUtils.isMobile, and isInputValid repeats the full check on confirm.
        RxTextView.textChanges(passengerPhoneEt)
                .subscribeBy(onError = { it.printStackTrace() }, onNext = {
                    val readyEnable = !TextUtils.isEmpty(it) && !TextUtils.isEmpty(passengerNameEt.text.toString().trim())
                    if (readyEnable) {
                        passengerConfirmBtn.setBackgroundResource(R.drawable.selector_login_button_background)
                        passengerConfirmBtn.isEnabled = true
                    } else {
                        passengerConfirmBtn.setBackgroundResource(R.drawable.shape_login_button_gray_background)
                        passengerConfirmBtn.isEnabled = false
                    }
                })

        RxTextView.textChanges(passengerNameEt)
                .subscribeBy(onError = { it.printStackTrace() }, onNext = {
                    val readyEnable = !TextUtils.isEmpty(it)
                            && !TextUtils.isEmpty(passengerPhoneEt.text.toString().trim())
                            && RegexUtils.isMobile(passengerPhoneEt.text.toString().trim())
                    if (readyEnable) {
                        passengerConfirmBtn.setBackgroundResource(R.drawable.selector_login_button_background)
                        passengerConfirmBtn.isEnabled = true
                    } else {
                        passengerConfirmBtn.setBackgroundResource(R.drawable.shape_login_button_gray_background)
                        passengerConfirmBtn.isEnabled = false
                    }
                })
    }

    /**
     * As a side effect, copies the trimmed field text into passengerName and passengerPhone. It
     * then checks for an empty name, an empty phone, and a bad mobile format, in that order, and
     * toasts only the first failure. For example, a blank name with a bad phone shows only the
     * name message.
     */
    private fun isInputValid(): Boolean {
        passengerName = passengerNameEt.text.toString().trim()
        passengerPhone = passengerPhoneEt.text.toString().trim()
        return when {
            TextUtils.isEmpty(passengerName) -> {
                ToastUtil.show("乘车人姓名不能为空"); false
            }
            TextUtils.isEmpty(passengerPhone) -> {
                ToastUtil.show("乘车人手机号码不能为空"); false
            }
            !RegexUtils.isMobile(passengerPhone) -> {
                ToastUtil.show("乘车人手机号码格式错误"); false
            }
            else -> {
                true
            }
        }
    }

    /**
     * The setText calls fire the text watchers. The button is then enabled unconditionally, which
     * overrides what the watchers decided.
     */
    private fun populateForm() {
        passengerNameEt.setText(emergencyInfo!!.contactName)
        passengerPhoneEt.setText(emergencyInfo!!.contactPhone)
        passengerConfirmBtn.setBackgroundResource(R.drawable.selector_login_button_background)
        passengerConfirmBtn.isEnabled = true
    }

    override fun checkPermission() {
        super.checkPermission()
        val permission: RxPermissions = RxPermissions(this)
        // The granted flag is not used here; the request only prompts the user.
        permission.request(Manifest.permission.READ_CONTACTS).subscribeBy(onError = { it.printStackTrace() }, onNext = { })
    }

    override fun getToolBarTitle(): String? = "更换乘车人"

    override fun processLogic() {
        // Loads saved contacts of the same type 20 that is used when adding.
        presenter!!.queryEmergencyContact(20)
    }

    /**
     * Builds the event from passengerName and passengerPhone as set before the add call, not from
     * result.
     */
    override fun addEmergencyContactSuccess(result: Result) {
        emergencyInfo = Emergency.Info()
        emergencyInfo!!.contactName = passengerName
        emergencyInfo!!.contactPhone = passengerPhone
        EventBus.getDefault().post(PassengerEvent(emergencyInfo!!, if (passengerSmsSwitch.isChecked) 1 else 0))
        finish()
    }

    /**
     * Posts the same event as the success path, so the chosen passenger is still delivered when
     * saving the contact fails.
     */
    override fun addEmergencyContactFailed(errorMsg: String) {
        emergencyInfo = Emergency.Info()
        emergencyInfo!!.contactName = passengerName
        emergencyInfo!!.contactPhone = passengerPhone
        EventBus.getDefault().post(PassengerEvent(emergencyInfo!!, if (passengerSmsSwitch.isChecked) 1 else 0))
        finish()
    }

    override fun queryEmergencyContactSuccess(emergency: Emergency) {
        // Appends after the self entry, and the !! operators throw if result or list is null.
        emergencyList!!.addAll(emergency.result!!.list!!)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * On failure the list keeps only the self entry.
     */
    override fun queryEmergencyContactFailed(errorMsg: String) {
    }

    /**
     * The presenter calls this after reading the picked contact's cursor. It fills the form and
     * waits for the user to confirm.
     */
    override fun contactBookSuccess(emergency: Emergency.Info) {
        emergencyInfo = emergency
        populateForm()
    }

    override fun contactBookFailed(errorMsg: String) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and any result other than RESULT_OK, such as a cancelled pick, are
        // ignored.
        if (requestCode == CONTACT_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val uri = data!!.data
                    val cursor = contentResolver.query(uri, null, null, null, null)
                    // Moves the cursor to the picked contact's row before the presenter reads it.
                    cursor.moveToFirst()
                    presenter!!.contactBook(this, cursor)
                }
            }
        }
    }

    /**
     * Shares emergencyList by reference, so notifyDataSetChanged after addAll is enough to show
     * the new rows.
     */
    inner class PassengerAdapter : ZYRecyclerViewAdapter<Emergency.Info>(passengerRecordRv, emergencyList, R.layout.item_passenger) {
        override fun bindData(holder: ZYViewHolder?, info: Emergency.Info?, position: Int) {
            // A null or empty name or phone is shown as an empty string.
            holder!!.setText(R.id.itemPassengerNameTv, if (StringUtil.isEmpty(info!!.contactName)) "" else info.contactName)
                    .setText(R.id.itemPassengerPhoneTv, if (StringUtil.isEmpty(info.contactPhone)) "" else info.contactPhone)
        }
    }

}
