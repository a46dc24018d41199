package com.zalvivio.network.car.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * A row that slides left to reveal a menu: the first child is the row, the second (the menu, for
 * example a delete button) sits to its right and shows when the row is swiped open.
 */
class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Callers implement the pair they need; the others do nothing. */
    interface SwipeChangeListener {
        fun onStartOpen(mSwipeLayout: SwipeLayout) {}
        fun onOpen(mSwipeLayout: SwipeLayout) {}
        fun onOpened(mSwipeLayout: SwipeLayout) {}
        fun onClose(mSwipeLayout: SwipeLayout) {}
        fun onClosed(mSwipeLayout: SwipeLayout) {}
    }

    private var listener: SwipeChangeListener? = null
    var swipeChangeListener: SwipeChangeListener?
        get() = listener
        @JvmName("putSwipeChangeListener") set(value) { listener = value }
    var isOpen = false
        private set
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f

    private fun menuWidth() = if (childCount > 1) getChildAt(1).measuredWidth else 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (childCount > 1) {
            val menu = getChildAt(1)
            menu.layout(width, menu.top, width + menu.measuredWidth, menu.bottom)
        }
        scrollTo(if (isOpen) menuWidth() else 0, 0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downX = ev.x
        return ev.actionMasked == MotionEvent.ACTION_MOVE && Math.abs(ev.x - downX) > touchSlop
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = ev.x
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val dx = ev.x - downX
                if (dx < -touchSlop && !isOpen) open()
                else if (dx > touchSlop && isOpen) close()
            }
        }
        return true
    }

    fun setSwipeChangeListener(listener: SwipeChangeListener?) {
        this.listener = listener
    }

    fun open() {
        listener?.onStartOpen(this)
        isOpen = true
        scrollTo(menuWidth(), 0)
        listener?.onOpen(this)
        listener?.onOpened(this)
    }

    fun close() {
        if (!isOpen) return
        isOpen = false
        scrollTo(0, 0)
        listener?.onClose(this)
        listener?.onClosed(this)
    }
}
