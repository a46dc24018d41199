package com.zalvivio.network.car.view

import android.content.Context
import android.support.v4.widget.ViewDragHelper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * A row that slides left to show the buttons behind it: the first child is the button area (at the
 * right edge), the second the row itself.
 */
class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface SwipeChangeListener {
        fun onOpen(mSwipeLayout: SwipeLayout) {}
        fun onClose(mSwipeLayout: SwipeLayout) {}
        fun onStartOpen(mSwipeLayout: SwipeLayout) {}
        fun onStartClose(mSwipeLayout: SwipeLayout) {}
    }

    private var listener: SwipeChangeListener? = null
    private var isOpen = false

    private val back: View get() = getChildAt(0)
    private val front: View get() = getChildAt(1)

    private val dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = child === front

        override fun getViewHorizontalDragRange(child: View) = back.width

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = Math.max(-back.width, Math.min(0, left))

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            if (xvel < 0 || front.left < -back.width / 2) open() else close()
        }
    })

    fun setSwipeChangeListener(listener: SwipeChangeListener) {
        this.listener = listener
    }

    fun open() {
        listener?.onStartOpen(this)
        slide(-back.width)
        isOpen = true
        listener?.onOpen(this)
    }

    fun close() {
        if (!isOpen && front.left == 0) return
        listener?.onStartClose(this)
        slide(0)
        isOpen = false
        listener?.onClose(this)
    }

    private fun slide(left: Int) {
        if (dragHelper.smoothSlideViewTo(front, left, 0)) postInvalidateOnAnimation()
        else front.offsetLeftAndRight(left - front.left)
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        back.layout(width - back.measuredWidth, 0, width, back.measuredHeight)
        if (isOpen) front.offsetLeftAndRight(-back.width)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }
}
