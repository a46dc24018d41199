/*
 * Sends emergency-contact queries and additions through Retrofit and reports each answer to the
 * view given for it, and reads a picked contact's name and first phone number from the contacts
 * provider. Views are held in nullable fields and each callback dereferences its view with !!, so
 * a call whose view is null throws when its answer arrives.
 */
package com.zalvivio.network.car.mvp.impl

import android.app.Activity
import android.database.Cursor
import android.provider.ContactsContract
import com.zalvivio.network.car.http.API
import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.EmergencyService
import com.zalvivio.network.car.mvp.model.Emergency
import com.zalvivio.network.car.mvp.presenter.EmergencyPresenter
import com.zalvivio.pass.rx.RxSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * 紧急联系人 / 乘车人：查询、添加，及从通讯录读取一位联系人
 */
class EmergencyPresenterImpl : EmergencyPresenter {

    private var queryView: EmergencyPresenter.QueryView? = null
    private var bookView: EmergencyPresenter.BookView? = null
    private var addView: EmergencyPresenter.AddView? = null

    /**
     * Only addView is set here, so queryEmergencyContact and contactBook need the three-argument
     * constructor.
     */
    constructor(addView: EmergencyPresenter.AddView?) {
        this.addView = addView
    }

    constructor(queryView: EmergencyPresenter.QueryView?, bookView: EmergencyPresenter.BookView?, addView: EmergencyPresenter.AddView?) {
        this.queryView = queryView
        this.bookView = bookView
        this.addView = addView
    }

    /**
     * Success needs both isSuccess and a non-null result.list; a null errorMsg becomes an empty
     * message, and a transport error always shows the fixed network message.
     */
    override fun queryEmergencyContact(type: Int) {
        RetrofitManager.get().create(EmergencyService::class.java)
            .queryEmergencyContact(API.API_QUERY_EMERGENCY_CONTACT, type)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(
                onError = { queryView!!.queryEmergencyContactFailed("网络错误，请稍后再试") },
                onNext = {
                    if (it.isSuccess && it.result?.list != null) queryView!!.queryEmergencyContactSuccess(it)
                    else queryView!!.queryEmergencyContactFailed(it.errorMsg ?: "")
                }
            )
    }

    override fun addEmergencyContact(option: String, contactName: String, contactPhone: String, type: Int) {
        RetrofitManager.get().create(EmergencyService::class.java)
            .addEmergencyContact(API.API_ADD_EMERGENCY_CONTACT, option, contactName, contactPhone, type)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(
                onError = { addView!!.addEmergencyContactFailed("网络错误，请稍后再试") },
                onNext = {
                    if (it.isSuccess) addView!!.addEmergencyContactSuccess(it)
                    else addView!!.addEmergencyContactFailed(it.errorMsg ?: "")
                }
            )
    }

    /**
     * The cursor is on the picked row of ContactsContract.Contacts; the first phone number of that
     * contact is read from the phone table, spaces and dashes dropped.
     */
    override fun contactBook(activity: Activity, cursor: Cursor) {
        val name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) ?: ""
        val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
        // The caller's cursor is closed here once name and id are read, so it must not be used
        // after this call.
        cursor.close()
        val phones = activity.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id), null)
        var phone = ""
        if (phones != null) {
            if (phones.moveToFirst()) {
                // For example "123 456-7890" becomes "1234567890".
                phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(Regex("[\\s-]"), "")
            }
            phones.close()
        }
        // phone is empty when the resolver returned null, the contact has no phone row, or the
        // number held only spaces and dashes; all three report the failure.
        if (phone.isEmpty()) bookView!!.contactBookFailed("该联系人没有电话号码")
        else bookView!!.contactBookSuccess(Emergency.Info(name, phone))
    }
}
