/*
 * Maps a level to its index in the given list by equality, giving -1 when the level is absent.
 */
package com.zalvivio.network.car.ui.activity.member

import com.zalvivio.network.car.mvp.model.VIPMember
import io.reactivex.functions.Function

class LevelIndexFunction(private val list: ArrayList<VIPMember.Level>) : Function<VIPMember.Level, Int> {
    override fun apply(it: VIPMember.Level) = list.indexOf(it)
}
