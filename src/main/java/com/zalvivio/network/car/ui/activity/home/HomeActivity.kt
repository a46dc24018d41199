package com.zalvivio.network.car.ui.activity.home

import android.os.Bundle
import com.zalvivio.network.car.model.MLocation
import com.zalvivio.network.car.mvp.presenter.LocationPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.ui.fragment.NetworkCarFragment
import com.zalvivio.pass.R

/**
 * 首页：网约车地图页的宿主
 */
class HomeActivity : BaseActivity() {

    var location: MLocation? = null
    var mode: Int = 0
    var locationPresenter: LocationPresenter? = null

    override fun layoutId(): Int = R.layout.activity_home

    override fun init(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.homeContainer, NetworkCarFragment(), NetworkCarFragment.getTag())
                .commit()
        }
    }

    override fun processLogic() {
    }

    override fun hasToolbar(): Boolean = false

    override fun getToolBarTitle(): String? = null
}
