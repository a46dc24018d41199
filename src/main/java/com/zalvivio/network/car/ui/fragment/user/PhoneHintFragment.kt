/*
 * Shows the phone hint layout and, when its button is tapped, tells the hosting
 * UpdatePhoneActivity to goTo(1); the view setup, logic and destroy hooks add nothing of their
 * own.
 */
package com.zalvivio.network.car.ui.fragment.user

import android.os.Bundle
import com.zalvivio.network.car.ui.activity.user.UpdatePhoneActivity
import com.zalvivio.network.car.ui.base.BaseFragment
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_phone_hint.*
import java.util.concurrent.TimeUnit

class PhoneHintFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_hint
    }


    override fun onViewClick() {
        super.onViewClick()

        // throttleFirst passes the first tap and drops further taps for two seconds, so a double
        // tap calls goTo only once; the cast throws unless the host is UpdatePhoneActivity.
        val clickObs = RxView.clicks(phoneHintBtn).throttleFirst(2, TimeUnit.SECONDS)
        clickObs.subscribeBy(onNext = {
            (activity as UpdatePhoneActivity).goTo(1)
        })
    }

    override fun processLogic() {

    }


    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
