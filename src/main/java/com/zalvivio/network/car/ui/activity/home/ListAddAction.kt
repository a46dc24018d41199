/*
 * Consumer that appends every received string to the list passed in.
 */
package com.zalvivio.network.car.ui.activity.home

import io.reactivex.functions.Consumer

class ListAddAction(private val list: ArrayList<String>) : Consumer<String> {
    override fun accept(it: String) {
        list.add(it)
    }
}
