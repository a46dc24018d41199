/*
 * Hosts the ride map fragment and the side menu. init adds NetworkCarFragment only on a fresh
 * start. processLogic requests the client config with the app version and device model; the answer
 * is stored on passengerApp, or a failure is shown as a toast. click makes the menu button open
 * the drawer, and makes each menu row close the drawer and open its screen.
 */
package com.zalvivio.network.car.ui.activity.home

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import com.altetro.zy.utils.AppUtils
import com.altetro.zy.widget.ToastUtil
import com.zalvivio.network.car.model.MLocation
import com.zalvivio.network.car.mvp.impl.ConfigPresenterImpl
import com.zalvivio.network.car.mvp.model.Config
import com.zalvivio.network.car.mvp.presenter.ConfigPresenter
import com.zalvivio.network.car.mvp.presenter.LocationPresenter
import com.zalvivio.network.car.ui.activity.app.HDActivity
import com.zalvivio.network.car.ui.activity.app.SettingActivity
import com.zalvivio.network.car.ui.activity.help.HelpActivity
import com.zalvivio.network.car.ui.activity.message.MessageTypeActivity
import com.zalvivio.network.car.ui.activity.recommend.UserRecommendActivity
import com.zalvivio.network.car.ui.activity.stroke.StrokeRecordActivity
import com.zalvivio.network.car.ui.activity.user.PersonInfoActivity
import com.zalvivio.network.car.ui.activity.user.WalletActivity
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.ui.fragment.NetworkCarFragment
import com.zalvivio.pass.R
import kotlinx.android.synthetic.main.activity_home.*

/**
 * 首页：网约车地图页的宿主；菜单抽屉通往各个页面，启动时取客户端配置
 */
class HomeActivity : BaseActivity(), ConfigPresenter.ConfigView {

    var location: MLocation? = null
    var mode: Int = 0
    var locationPresenter: LocationPresenter? = null

    override fun layoutId(): Int = R.layout.activity_home

    override fun init(savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores the earlier fragment itself; replacing it
        // here would throw away the restored fragment and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.homeContainer, NetworkCarFragment(), NetworkCarFragment.getTag())
                .commit()
        }
    }

    override fun processLogic() {
        ConfigPresenterImpl(this).obtainConfig(AppUtils.getVersionName(this), Build.MODEL)
    }

    override fun click() {
        homeMenuBtn.setOnClickListener { homeDrawer.openDrawer(Gravity.START) }
        // Pairs each drawer row with the screen it opens; forEach then gives every row the same
        // handler, which closes the drawer and forwards with no extras.
        mapOf(homePersonInfoTv to PersonInfoActivity::class.java, homeStrokeRecordTv to StrokeRecordActivity::class.java,
            homeWalletTv to WalletActivity::class.java, homeMessageTv to MessageTypeActivity::class.java,
            homeRecommendTv to UserRecommendActivity::class.java, homeActivityTv to HDActivity::class.java,
            homeHelpTv to HelpActivity::class.java, homeSettingTv to SettingActivity::class.java).forEach { (row, screen) ->
            row.setOnClickListener {
                homeDrawer.closeDrawers()
                forwardActivity(screen, null)
            }
        }
    }

    override fun obtainConfigSuccess(config: Config.ConfigData) {
        // The new config replaces any config stored earlier on the application object.
        passengerApp!!.config = config
    }

    override fun obtainConfigFailed(errorMsg: String) {
        ToastUtil.show(errorMsg)
    }

    // Both feature callbacks belong to ConfigView, but this screen does nothing with their
    // answers.
    override fun featuresSuccess(featuresCode: Int) {
    }

    override fun featuresFailed(errorMsg: String) {
    }

    override fun hasToolbar(): Boolean = false

    override fun getToolBarTitle(): String? = null
}
