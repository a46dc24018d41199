package com.zalvivio.network.car.view.marquee

import android.view.View

/**
 * Click on a marquee row (or one of its child views).
 */
interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
