/*
 * Accepts levels whose levelType equals the result's member levelType, and throws if memberInfo is
 * null.
 */
package com.zalvivio.network.car.ui.activity.member

import com.zalvivio.network.car.mvp.model.VIPMember
import io.reactivex.functions.Predicate

class MemberLevelPredicate(private val result: VIPMember.Result) : Predicate<VIPMember.Level> {
    override fun test(it: VIPMember.Level)= it.levelType == result.memberInfo!!.levelType
}
