package com.zalvivio.network.car.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View

/**
 * A ViewPager whose height follows the page on show: each page registers its view by position, and
 * the pager measures itself to the view of the current page.
 */
class MViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private val views = SparseArray<View>()

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                requestLayout()
            }
        })
    }

    fun setupView(view: View, position: Int) {
        views.put(position, view)
    }

    fun setup(view: View, position: Int) = setupView(view, position)

    fun setViewForPosition(view: View, position: Int) = setupView(view, position)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val view = views.get(currentItem)
        if (view != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(view.measuredHeight, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
