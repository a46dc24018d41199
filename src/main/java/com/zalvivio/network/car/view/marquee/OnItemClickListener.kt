package com.zalvivio.network.car.view.marquee

import android.view.View

/**
 * Told which marquee row (or which of its clickable children) was tapped.
 */
interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
