/*
 * Shows a static coupon explanation screen; BaseActivity takes the layout and toolbar title from
 * the overrides, and init and processLogic do nothing.
 */
package com.zalvivio.network.car.ui.activity.coupon

import android.os.Bundle
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R

class CouponDescriptionActivity : BaseActivity() {
    override fun init(savedInstanceState: Bundle?) {
    }

    override fun getToolBarTitle(): String? = "优惠券说明"

    override fun layoutId(): Int = R.layout.activity_coupon_description

    override fun processLogic() {

    }
}
