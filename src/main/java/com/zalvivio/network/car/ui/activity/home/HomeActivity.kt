package com.zalvivio.network.car.ui.activity.home

import android.os.Bundle
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R

/**
 * 首页：网约车地图页的宿主
 */
class HomeActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_home

    override fun init(savedInstanceState: Bundle?) {
    }

    override fun processLogic() {
    }

    override fun hasToolbar(): Boolean = false

    override fun getToolBarTitle(): String? = null
}
