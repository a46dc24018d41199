/*
 * Declares an empty class whose companion object has no members.
 */
package com.zalvivio.network.car.util

 class ActivityStack {
    companion object {
    }
}
