/*
 * Takes a View and does nothing; usable as a no-op listener.
 */
package com.zalvivio.network.car.ui.activity.home

import android.view.View

object IgnoreViewClickAction : (View) -> Unit {
    override fun invoke(it: View) {}
}
