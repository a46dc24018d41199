/*
 * Shows a two-page trip record screen: a fixed-mode TabLayout bound to a ViewPager whose adapter
 * serves an uncompleted and a completed fragment. initView builds the fragment list, then the
 * title list, then the adapter, which reads both lists on demand, so both must be filled before
 * the ViewPager gets the adapter. A call posted to the tab layout then uses reflection on its
 * private tab strip to give every tab equal width and side margins.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.content.res.Resources
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.ui.fragment.stroke.record.CompletedFragment
import com.zalvivio.network.car.ui.fragment.stroke.record.UnCompletedFragment
import com.zalvivio.pass.R
import kotlinx.android.synthetic.main.activity_stroke_record.*
import java.lang.reflect.Field

class StrokeRecordActivity : BaseActivity() {
    /**
     * getCount takes its size from this list, so the pager has one page per title, and fragments
     * must hold at least as many entries.
     */
    private var titles: MutableList<String>? = null
    private var fragments: MutableList<Fragment>? = null
    private var unCompletedFragment: UnCompletedFragment? = null
    private var completedFragment: CompletedFragment? = null
    private var pageAdapter: TabPageAdapter? = null

    companion object {
        val TAG = "StrokeRecordActivity"
    }

    override fun layoutId(): Int {
        return R.layout.activity_stroke_record
    }

    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        initFragment()
        // Posted so it runs after setupWithViewPager below has built the tab views, rather than
        // finding the strip empty or only partly filled.
        strokeRecordTabLayout.post {
            setIndicator(strokeRecordTabLayout, 50, 50)
        }
        titles = mutableListOf()
        titles!!.add("未完成")
        titles!!.add("已完成")
        strokeRecordTabLayout.tabMode = TabLayout.MODE_FIXED
        // setupWithViewPager below replaces these tabs with ones built from the adapter's page
        // titles.
        strokeRecordTabLayout.addTab(strokeRecordTabLayout.newTab().setText(titles!![0]))
        strokeRecordTabLayout.addTab(strokeRecordTabLayout.newTab().setText(titles!![1]))
        pageAdapter = TabPageAdapter(supportFragmentManager)
        strokeRecordViewPager.adapter = pageAdapter
        strokeRecordViewPager.let { strokeRecordTabLayout.setupWithViewPager(it) }
    }

    override fun processLogic() {

    }


    private fun initFragment() {
        fragments = mutableListOf()
        unCompletedFragment = UnCompletedFragment()
        completedFragment = CompletedFragment()
        fragments!!.add(unCompletedFragment!!)
        fragments!!.add(completedFragment!!)
    }

    override fun getToolBarTitle(): String? {
        return "行程记录"
    }


    private inner class TabPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence {
            // The modulo keeps any position in range. With two titles, position 3 maps to index 1.
            return titles!![position % titles!!.size]
        }

        override fun getItem(position: Int): Fragment {
            // The order matches titles, so page 0 is the uncompleted fragment.
            return fragments!![position]
        }

        override fun getCount(): Int {
            return titles!!.size
        }
    }

    // Sets left/right margins (in dp) on every tab view inside TabLayout's internal tab strip.
    fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
        // This depends on the private field name slidingTabIndicator. If the field is missing, the
        // exception is printed and the !! below then throws.
        val c = tabs.javaClass
        var tabStrip: Field? = null
        try {
            tabStrip = c.getDeclaredField("slidingTabIndicator")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        tabStrip!!.isAccessible = true
        var llTab: LinearLayout? = null
        try {
            llTab = tabStrip.get(tabs) as LinearLayout
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        // These values use the system display metrics. For example, at density 2.0, 50 dp becomes
        // 100 px.
        val left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip.toFloat(), Resources.getSystem().displayMetrics).toInt()
        val right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip.toFloat(), Resources.getSystem().displayMetrics).toInt()
        for (i in 0 until llTab!!.childCount) {
            val child = llTab.getChildAt(i)
            child.setPadding(0, 0, 0, 0)
            // Width 0 with weight 1 splits the strip evenly among the tabs once margins are taken.
            // Padding was cleared above, so only the margins space them.
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            params.leftMargin = left
            params.rightMargin = right
            child.layoutParams = params
            child.invalidate()
        }
    }


}
