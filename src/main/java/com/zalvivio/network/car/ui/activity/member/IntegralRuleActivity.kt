/*
 * Shows the points rule screen: init only sets a white, light-mode status bar, and the layout and
 * toolbar title give the content.
 */
package com.zalvivio.network.car.ui.activity.member

import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.StatusBarHelper
import com.zalvivio.pass.R
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class IntegralRuleActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_integral_rule
    }

    override fun init(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun getToolBarTitle(): String? {
        return "积分规则"
    }

    /**
     * Left empty because this screen loads no data.
     */
    override fun processLogic() {

    }
}
