/*
 * Rx mapping function that turns each incoming string into a menu item titled with that string.
 */
package com.zalvivio.network.car.ui.activity.stroke

import com.zaaach.toprightmenu.MenuItem
import io.reactivex.functions.Function

/**
 * 用字符串装配 MenuItem.
 */
object MenuItemFactory :Function<String,MenuItem>{
    override fun apply(t: String): MenuItem {
        return createItem(t)
    }

    private fun createItem(str:String):MenuItem{
        return MenuItem(str)
    }
}
