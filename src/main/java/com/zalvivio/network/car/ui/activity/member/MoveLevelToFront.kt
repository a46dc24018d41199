/*
 * Moves the level at a given index to the front of the shared list, mutating it in place.
 */
package com.zalvivio.network.car.ui.activity.member

import com.zalvivio.network.car.mvp.model.VIPMember

class MoveLevelToFront(private val levelList:ArrayList<VIPMember.Level>): (Int) -> Unit {
    override fun invoke(it: Int) {
        // For example, index 2 turns [A, B, C] into [C, A, B].
        levelList.add(0, levelList.removeAt(it))
    }
}
