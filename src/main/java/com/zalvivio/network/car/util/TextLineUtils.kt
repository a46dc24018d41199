/*
 * Adds a strike-through or an underline to an AppCompatTextView's text by changing the flags on
 * its Paint.
 */
package com.zalvivio.network.car.util

import android.graphics.Paint
import android.support.v7.widget.AppCompatTextView

/**
 * 给TextView的文本添加中划线或下划线
 * getPaint().setFlags() = Paint.UNDERLINE_TEXT_FLAG  添加下划线
 */
class TextLineUtils {
    companion object {

        // 中划线
        fun addMiddleDash(textView: AppCompatTextView) {
            // 去除文本的锯齿
            textView.paint.isAntiAlias = true
            // 设置中划线并加清晰
            textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        // 下划线
        fun addUnderDash(textView: AppCompatTextView) {
            // 去除文本的锯齿
            textView.paint.isAntiAlias = true
            // 设置下划线
            textView.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
    }
}
