package com.zalvivio.network.car.consumer

import io.reactivex.functions.Consumer

/**
 * Basic empty implementation consumer.
 * no logic
 */
open class EmptyConsumer<T> : Consumer<T> {
    /**
     * Drops every item; subclasses may override accept to handle some.
     */
    override fun accept(t: T) {
        // no-op
    }
}
