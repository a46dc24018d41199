/*
 * Helpers that put disposables into a CompositeDisposable: += works as a statement, while addTo
 * returns the same disposable so it chains after subscribe.
 */
package io.reactivex.rxkotlin

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

fun Disposable.addTo(compositeDisposable: CompositeDisposable) : Disposable {
    compositeDisposable.add(this)
    return this
}
