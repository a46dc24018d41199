/*
 * Provides a template fragment: each subclass supplies a layout id, and onViewCreated then builds
 * the loading dialog, fetches the app singleton and calls initView, onViewClick and processLogic
 * in that order. The dialog helpers and the navigation helper depend on state that onViewCreated
 * sets up, so they work only after the view exists.
 */
package com.zalvivio.network.car.ui.base

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvivio.network.car.util.KeyboardUtils
import com.zalvivio.network.car.view.dialog.LoadingDialog
import com.zalvivio.pass.PassengerApp

abstract class BaseFragment : Fragment() {

    /**
     * Null until onViewCreated runs, so showLoadingDialog and hideLoadingDialog throw if they are
     * called earlier.
     */
    var loadingDialog: LoadingDialog? = null
    var passengerApp: PassengerApp? = null

    fun getApp(): PassengerApp? = passengerApp

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun processLogic()

    protected open fun onViewClick() {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingDialog = LoadingDialog(activity!!)
        passengerApp = PassengerApp.getInstance()!!
        // initView runs before onViewClick, so subclass click handlers can read state that
        // initView loaded.
        initView(savedInstanceState)
        onViewClick()
        processLogic()
    }

    /**
     * 显示loading弹跳框
     */
    fun showLoadingDialog() {
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!loadingDialog!!.isShowing)
            loadingDialog!!.show()
    }

    /**
     * 隐藏loading弹跳框
     */
    fun hideLoadingDialog() {
        if (loadingDialog!!.isShowing)
            loadingDialog!!.dismiss()
    }

    /**
     * 跳转界面传递参数
     */
    fun forwardActivity(activityClass: Class<*>, bundle: Bundle?) {

        KeyboardUtils.hideKeyboard(activity!!)

        val intent = Intent(activity, activityClass)

        // A null bundle starts the activity with no extras.
        if (bundle != null)
            intent.putExtras(bundle)

        startActivity(intent)
    }

    override fun onDestroyView() {
        // Uses ?. because loadingDialog stays null if onViewCreated never ran, and it dismisses
        // the dialog before the view is torn down.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        super.onDestroyView()
    }


}
