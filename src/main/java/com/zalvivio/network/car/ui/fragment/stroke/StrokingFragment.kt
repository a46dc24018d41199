/*
 * Shows the driver and car details of the current order during a ride, lets the passenger cancel
 * the order or call the driver, and updates the layout when ride events arrive on the event bus.
 * initView reads the order attachment from the hosting StrokeActivity, fills the info views and
 * registers with EventBus. processLogic creates the presenter that the cancel dialog later calls,
 * and the presenter reports back through cancelStrokeSuccess or cancelStrokeError. A companion
 * singleton holds the latest instance: initView replaces it, and onDestroy clears it. setViewPager
 * must run before initView, because initView dereferences the pager.
 */
package com.zalvivio.network.car.ui.fragment.stroke

import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.Toast

import com.bumptech.glide.Glide
import com.zalvivio.network.car.event.StrokeEvent
import com.zalvivio.network.car.model.EMessageInfo
import com.zalvivio.network.car.mvp.impl.OrderPresenterImpl
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.OrderPresenter
import com.zalvivio.network.car.ui.activity.stroke.StrokeActivity
import com.zalvivio.network.car.ui.base.BaseFragment
import com.zalvivio.network.car.util.UpdateLog
import com.zalvivio.network.car.view.CircleImageView
import com.zalvivio.network.car.view.MViewPager
import com.zalvivio.network.car.view.dialog.CancelReasonDialog
import com.zalvivio.network.car.view.dialog.SweetInfoDialog
import com.zalvivio.pass.R
import com.zalvivio.pass.image.ImageOptions
import com.zalvivio.pass.util.ToolsUtils
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.widget.ToastUtil

import io.reactivex.rxkotlin.subscribeBy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.concurrent.TimeUnit

class StrokingFragment : BaseFragment(), OrderPresenter.CancelView {

    /**
     * Created in processLogic; the cancel-reason listener dereferences it, so a cancel before
     * processLogic has run would throw.
     */
    private var orderPresenter : OrderPresenter? = null

    private var viewPager : MViewPager? = null

    /**
     * Copied from StrokeActivity in initDriverInfo; the click handlers read it at click time and
     * skip their action when it or its order is null.
     */
    var attache : EMessageInfo.Attache? = null

    companion object {

        private var mInstance : StrokingFragment? = null

        /**
         * Synchronized so that concurrent first calls create a single instance; initView can later
         * replace it with the fragment that is actually attached.
         */
        @Synchronized
        fun getInstance () : StrokingFragment {
            if (mInstance == null) {
                mInstance = StrokingFragment()
            }
            return mInstance!!
        }

    }

    fun setViewPager (viewPager : MViewPager) {
        this.viewPager = viewPager
    }

    override fun getLayoutId() = R.layout.fragment_stroking

    override fun initView(savedInstanceState: Bundle?) {

        mInstance = this

        // Sets up the pager with the fragment root at index 0; this throws if setViewPager was not
        // called first or the view is not yet created.
        viewPager!!.setupView(view!!, 0)

        initDriverInfo()

        // Registers here and unregisters in onDestroyView, so each created view is registered
        // exactly once.
        EventBus.getDefault().register(this)

    }

    private fun initDriverInfo () {

        // The cast assumes the host is always StrokeActivity; any other host throws
        // ClassCastException.
        attache = (activity as StrokeActivity).getAttache()
        if (attache != null) {
            // Once an attachment exists, its order is asserted non-null, so an attachment without
            // an order throws here.
            val order = attache!!.order!!
            view!!.findViewById<AppCompatTextView>(R.id.strokeInfoPlateTv).text =
                if (order.plateNumber.isEmpty()) "" else order.plateNumber
            view!!.findViewById<AppCompatTextView>(R.id.strokeInfoCarModelTv).text =
                if (order.carModel.isEmpty()) "" else order.carModel
            view!!.findViewById<AppCompatTextView>(R.id.strokeInfoDriverNameTv).text =
                if (order.driverName.isEmpty()) "" else order.driverName
            view!!.findViewById<AppCompatTextView>(R.id.strokeInfoDriverScoreTv).text =
                if (order.driverServerScore.isEmpty()) "" else order.driverServerScore
            Glide.with(activity!!)
                .load(order.driverCover)
                .apply(ImageOptions.avatarOptions())
                .into(view!!.findViewById<CircleImageView>(R.id.strokeInfoDriverAvatarIv))
        } else {
            Toast.makeText(activity, "获取司机信息失败", Toast.LENGTH_SHORT).show()
        }

        // Only state "1" changes the layout: it centres and shows the hint, then hides the cancel
        // button and the car model. The other listed states and a null attachment leave the layout
        // as it is.
        when (attache?.orderState) {
            "1" -> {

                val tv = view!!.findViewById<AppCompatTextView>(R.id.strokeInfoHintTv)
                tv.gravity = Gravity.CENTER
                tv.text = "欢迎乘坐示例出行，请系好安全带，车上提供手机充电器，祝您旅途愉快。"
                view!!.findViewById<AppCompatTextView>(R.id.strokeInfoHintTv).visibility = View.VISIBLE

                hideCancelButton()
                hideCarModelText()

            }
            "2" -> {

            }
            "7" -> {

            }
            "8" -> {
            }
            "3" -> {

            }
        }

    }

    override fun processLogic() {

        orderPresenter = OrderPresenterImpl(this)

    }

    /**
     * Delivered on the main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStrokeEvent (event : StrokeEvent) {
        when (event.type) {
            // Type 1005 moves the host to page 2 and disables back navigation there.
            1005 -> {

                (activity as StrokeActivity).showPage(2)
                (activity as StrokeActivity).setBackEnabled(false)

            }
            // Type 10015 applies the same layout as order state "1", so a live change matches what
            // initDriverInfo shows when the screen is reopened in that state.
            10015 -> {

                val tv = view!!.findViewById<AppCompatTextView>(R.id.strokeInfoHintTv)
                tv.gravity = Gravity.CENTER
                tv.text = "欢迎乘坐示例出行，请系好安全带，车上提供手机充电器，祝您旅途愉快。"
                view!!.findViewById<AppCompatTextView>(R.id.strokeInfoHintTv).visibility = View.VISIBLE
                
                hideCancelButton()
                hideCarModelText()

            }
        }
    }

    private fun hideCancelButton () {
        view!!.findViewById<Button>(R.id.strokeInfoCancelBtn).visibility = View.GONE
    }

    private fun hideCarModelText () {
        view!!.findViewById<AppCompatTextView>(R.id.strokeInfoCarModelTv).visibility = View.GONE
    }

    override fun onViewClick() {
        super.onViewClick()

        // throttleFirst passes the first click and drops any further clicks within 3 seconds,
        // which keeps taps from stacking dialogs.
        RxView.clicks(view!!.findViewById<Button>(R.id.strokeInfoCancelBtn))
            .throttleFirst(3, TimeUnit.SECONDS)
            .subscribeBy {

                val cancelDialog = CancelReasonDialog(activity!!)
                cancelDialog.setOnCancelReasonClickListener { position, reason ->
                    UpdateLog.collectPointFive("16", activity!!, passengerApp!!.passengerPhone, "网约车")
                    // With no known order, the listener returns after logging, so no cancel
                    // request is sent and no loading dialog appears.
                    val order = attache?.order ?: return@setOnCancelReasonClickListener
                    orderPresenter!!.cancelStroke(order.orderNum, reason, "1", "023")
                    // The loading dialog shown here is hidden by whichever presenter callback
                    // fires.
                    showLoadingDialog()
                }
                cancelDialog.show()

            }

        RxView.clicks(view!!.findViewById<AppCompatImageView>(R.id.strokeInfoDriverPhoneBtn))
            .throttleFirst(3, TimeUnit.SECONDS)
            .subscribeBy {

                val confirmDialog = SweetInfoDialog(activity!!)
                confirmDialog.setHintText("拨打司机电话")
                confirmDialog.setConfirmClickListener(object : SweetInfoDialog.ButtonClickListener {
                    override fun onAction() {
                        // With no order, onAction returns before dismissing, so the dialog stays
                        // open.
                        val order = attache?.order ?: return

                        ToolsUtils.callPhone(activity!!, order.driverPhone)
                        UpdateLog.collectPointFive("17", activity!!, passengerApp!!.passengerPhone, order.orderNum)
                        confirmDialog.dismiss()

                    }
                })
                confirmDialog.show()

            }

    }

    /**
     * Hides the loading dialog, confirms the cancellation, finishes the host activity and then
     * logs the event.
     */
    override fun cancelStrokeSuccess(result: Result) {

        hideLoadingDialog()

        ToastUtil.showToast("订单取消成功")

        (activity as StrokeActivity).finish()

        UpdateLog.collectPointFive("16", activity!!, passengerApp!!.passengerPhone, "网约车")

    }

    /**
     * Shows the presenter's message and keeps the screen open so the passenger can try again.
     */
    override fun cancelStrokeError(errorMsg: String) {

        hideLoadingDialog()

        ToastUtil.showToast(errorMsg)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check stops the destruction of an older fragment from clearing a newer
        // instance that another initView has stored.
        if (mInstance === this) {
            mInstance = null
        }
    }

}
