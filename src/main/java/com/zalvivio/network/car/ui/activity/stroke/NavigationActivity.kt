/*
 * Hosts a navigation view from the activity's layout and hands the activity's lifecycle events on
 * to it. The activity also registers itself as that view's listener.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.os.Bundle
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.amap.NaviViewListener
import com.zalvivio.pass.R
import kotlinx.android.synthetic.main.activity_navigation.*

class NavigationActivity : BaseActivity(), NaviViewListener {
    override fun layoutId(): Int {
        return R.layout.activity_navigation
    }

    override fun init(savedInstanceState: Bundle?) {
        // Gives the view its own onCreate with the saved state. This is the first of the lifecycle
        // calls passed on to the view in this class.
        navigationView.onCreate(savedInstanceState)
        navigationView.setAMapNaviViewListener(this)
    }

    override fun processLogic() {
    }

    override fun getToolBarTitle(): String? {
        return "导航"
    }

    override fun onResume() {
        super.onResume()
        navigationView.onResume()
    }

    override fun onPause() {
        super.onPause()
        navigationView.onPause()
    }

    override fun onDestroy() {
        // The view is torn down before the superclass's teardown. This is the reverse of onResume
        // and onPause, where the superclass runs first.
        navigationView.onDestroy()
        super.onDestroy()
    }

}
