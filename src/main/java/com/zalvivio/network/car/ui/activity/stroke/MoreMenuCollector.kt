/*
 * Appends each received menu item to the list supplied at construction, in arrival order.
 */
package com.zalvivio.network.car.ui.activity.stroke

import com.zaaach.toprightmenu.MenuItem

/**
 * 更多弹出菜单收集器.
 */
class MoreMenuCollector(
        private val menuList: ArrayList<MenuItem>
) : (MenuItem) -> Unit {
    override fun invoke(p1: MenuItem) {
        menuList.add(p1)
    }
}
