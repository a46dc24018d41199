/*
 * Accepts an Int only when it is zero or greater: 0 passes and -1 fails.
 */
package com.zalvivio.network.car.ui.activity.app

import io.reactivex.functions.Predicate

/**
 * 只保留非负值的过滤器。
 */
internal object IsNonNegativeFilter : Predicate<Int> {
    @Throws(Exception::class)
    override fun test(it: Int) = it >= 0
}
