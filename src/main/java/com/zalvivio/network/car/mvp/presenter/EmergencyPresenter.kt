/*
 * Declares the contract for emergency contacts: querying and adding one by integer type, and
 * reading one from a device Cursor, with outcomes delivered through three view interfaces of
 * success and failure callbacks.
 */
package com.zalvivio.network.car.mvp.presenter

import android.app.Activity
import android.database.Cursor
import com.zalvivio.network.car.mvp.model.Emergency
import com.zalvivio.network.car.mvp.model.Result

/**
 * 应急服务 Presenter
 */
interface EmergencyPresenter {

    fun queryEmergencyContact(type: Int)

    fun addEmergencyContact(option: String, contactName: String, contactPhone: String, type: Int)

    /**
     * Its success callback in BookView yields one Emergency.Info, not a whole Emergency.
     */
    fun contactBook(activity: Activity, cursor: Cursor)

    interface QueryView {
        fun queryEmergencyContactSuccess(emergency: Emergency)
        fun queryEmergencyContactFailed(errorMsg: String)
    }

    interface AddView {
        fun addEmergencyContactSuccess(result: Result)
        fun addEmergencyContactFailed(errorMsg: String)
    }

    interface BookView {
        fun contactBookSuccess(emergency: Emergency.Info)
        fun contactBookFailed(errorMsg: String)
    }

}
