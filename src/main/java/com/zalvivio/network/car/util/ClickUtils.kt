/*
 * Sends each click through an RxBinding stream that lets only the first click of each throttle
 * window through, so a fast double tap runs the callback once. Stream errors go to an empty
 * onError handler.
 */
package com.zalvivio.network.car.util

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * ClickUtils
 */
class ClickUtils {
    companion object {
        /**
         * 防双击
         *
         * @param view  view
         * @param c 回调事件
         */
        fun clickView(view: View, c: (view: View) -> Unit) {
            // With a one-second window, a click at 0 ms fires and clicks until 1000 ms are
            // dropped.
            RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeBy(onError = {}, onNext = {
                    c(view)
                })
        }

        /**
         * 防止重复点击
         *
         * @param view   view
         * @param duration   点击间隔，秒
         * @param c 回调事件
         */
        fun clickViewThrottled(view: View, duration: Long, c: (view: View) -> Unit) {
            RxView.clicks(view)
                .throttleFirst(duration, TimeUnit.SECONDS)
                .subscribeBy(onError = {}, onNext = {
                    c(view)
                })
        }

        /**
         * 防双击，回调被点击view的下标
         *
         * @param vs 需要监听的view
         * @param c 回调事件
         */
        fun clickViews(vs: Array<View>, c: (index: Int, view: View) -> Unit) {
            for (view in vs) {
                // The index comes from indexOf at click time, so a view listed twice reports its
                // first position.
                RxView.clicks(view)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeBy(onError = {}, onNext = {
                        c(vs.indexOf(view), view)
                    })
            }
        }
    }
}
