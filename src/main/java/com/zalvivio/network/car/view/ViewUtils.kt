/*
 * Narrows TabLayout's indicator by reading its private mTabStrip field through reflection and
 * re-laying out each tab view inside it with side margins.
 */
package com.zalvivio.network.car.view

import android.content.res.Resources
import android.support.design.widget.TabLayout
import android.util.TypedValue
import android.widget.LinearLayout
import java.lang.reflect.Field

class ViewUtils {

    companion object {

        /**
         * 设置tablayout下划线的长度
         *
         * @param tabs 控件，dip值
         */


        fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
            val tabsClass = tabs.javaClass
            var tabStripField: Field? = null
            try {
                // If the field is missing, the exception is only printed and the !! below then
                // throws.
                tabStripField = tabsClass.getDeclaredField("mTabStrip")
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }

            tabStripField!!.isAccessible = true
            var llTab: LinearLayout? = null
            try {
                llTab = tabStripField.get(tabs) as LinearLayout
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            // Dip values become pixels through the system display metrics, so 10dip at density 2
            // gives 20px.
            val left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip.toFloat(), Resources.getSystem().displayMetrics).toInt()
            val right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip.toFloat(), Resources.getSystem().displayMetrics).toInt()

            val childCount = llTab!!.childCount
            for (i in 0 until childCount) {
                val child = llTab.getChildAt(i)
                child.setPadding(0, 0, 0, 0)
                // Width 0 with weight 1 splits the strip equally among the tabs; the margins then
                // narrow each tab inside its share, and padding is cleared first so only the
                // margins set that inset.
                val params = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f
                )
                params.leftMargin = left
                params.rightMargin = right
                child.layoutParams = params
                child.invalidate()
            }
        }
    }
}
