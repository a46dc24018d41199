/*
 * Contract for objects that can supply a target as a string.
 */
package com.altetro.captivate.view.bean

interface IIndexTargetInterface {
    fun getTarget(): String
}
