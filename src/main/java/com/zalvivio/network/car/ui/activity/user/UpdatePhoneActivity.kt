/*
 * Runs a two-page phone-number update flow in a ViewPager. The hint page comes first and the
 * update page second. init fills the fragment list before it attaches the adapter, because the
 * adapter reads that list for both its page count and its pages. goTo lets the fragments switch
 * pages by index. The back button closes the screen. hasToolbar returns false, so BaseActivity
 * skips its toolbar setup.
 */
package com.zalvivio.network.car.ui.activity.user

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.ui.fragment.user.PhoneHintFragment
import com.zalvivio.network.car.ui.fragment.user.UpdatePhoneFragment
import com.zalvivio.network.car.util.StatusBarHelper
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.altetro.banner.b.h
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_update_phone.*
import java.util.concurrent.TimeUnit

class UpdatePhoneActivity : BaseActivity() {
    /**
     * The order of this list sets the page indexes: 0 is PhoneHintFragment and 1 is
     * UpdatePhoneFragment.
     */
    private var fragments = ArrayList<Fragment>()

    override fun layoutId(): Int {
        return R.layout.activity_update_phone
    }

    override fun init(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this,R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // These adds must come before the adapter is attached, because getCount returns
        // fragments.size.
        fragments.add(PhoneHintFragment())
        fragments.add(UpdatePhoneFragment())
        // The true argument makes the ViewPager draw its pages in reverse order while the
        // transformer runs.
        updatePhoneVp.setPageTransformer(true, h())
        updatePhoneVp.adapter = MAdapter(supportFragmentManager)
    }

    /**
     * position indexes fragments, so 0 shows the hint page and 1 shows the update page.
     */
    fun goTo(position: Int) {
        updatePhoneVp.currentItem = position
    }

    override fun processLogic() {

    }


    override fun hasToolbar(): Boolean {
        return false
    }

    override fun getToolBarTitle(): String? {
        return null
    }

    /**
     * The class is inner so getItem and getCount can read the activity's fragments list.
     */
    inner class MAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        val fm: FragmentManager

        init {
            this.fm = fm
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    override fun click() {
        super.click()
        // throttleFirst lets through the first tap in each 2-second window and drops the rest, so
        // rapid taps call finish once.
        RxView
            .clicks(updatePhoneBackBtn)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribeBy {
                finish()
            }
    }
}
