/*
 * Wraps a RecyclerView that uses either a LinearLayoutManager or a StaggeredGridLayoutManager,
 * chosen by constructor, to report scroll state and visible item ranges and to scroll to given
 * positions. getOnScrollListener registers a listener that, on each scroll, refreshes the shared
 * count fields from whichever manager is non-null and passes them to the caller. The position
 * methods read the same fields, but only from the linear manager. setShowItemPosition may leave
 * the move flag set, and setShowItemButtomPosition consumes it on its next call to finish aligning
 * a target item.
 */
package com.zalvivio.network.car.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import com.zalvivio.network.car.util.LogUtils

class RecylerViewUtil {
    private var recyclerView : RecyclerView? = null
    private var linearLayoutManager : LinearLayoutManager?= null
    private var staggeredGridLayoutManager : StaggeredGridLayoutManager?= null

    private var pastVisiblesItems : Int?= null

    private var visibleItemCount : Int ?= null

    private var totalItemCount : Int ?= null

    private var buttomItemCount : Int ?= null

    /**
     *  都是具体使用多少而定
     * */
     private var topPositions : IntArray ?= null
     /**
      * These are scratch arrays, sized to spanCount on the first staggered scroll and reused
      * afterward; topPositions ends up holding the last visible position of each span and
      * buttomPositions the first visible ones.
      */
     private var buttomPositions : IntArray ?= null
     private var buttomVisibleItemPosition = 0
     private var topVisibleItemPosition = 0

    /**
     * Set when setShowItemPosition falls back to a plain scrollToPosition for an item at or past
     * the last index, and cleared by setShowItemButtomPosition.
     */
    private var move : Boolean = false
    constructor(mRecyclerView : RecyclerView,mLinearLayoutManager : LinearLayoutManager){
        this.recyclerView = mRecyclerView
        this.linearLayoutManager = mLinearLayoutManager
    }

    constructor(mRecyclerView : RecyclerView,mStaggeredGridLayoutManager : StaggeredGridLayoutManager){
        this.recyclerView = mRecyclerView
        this.staggeredGridLayoutManager = mStaggeredGridLayoutManager
    }

    interface OnUtilScrollListener{
        fun onScrollChanged(newSta : Boolean)

        fun onShowItemLinstener(topItemCount: Int,buttomItemCount: Int,visibleItemCount: Int,totalItemCount: Int)
    }

    fun getOnScrollListener(onUtilScrollListener : OnUtilScrollListener){

        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            // 位移监听
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // Reports the first and last visible adapter positions as the top and bottom
                // values.
                if (linearLayoutManager != null){
                    visibleItemCount = linearLayoutManager!!.childCount
                    totalItemCount = linearLayoutManager!!.itemCount
                    pastVisiblesItems = linearLayoutManager!!.findFirstVisibleItemPosition()
                    buttomItemCount = linearLayoutManager!!.findLastVisibleItemPosition()
                    onUtilScrollListener.onShowItemLinstener(pastVisiblesItems!!,buttomItemCount!!,visibleItemCount!!,totalItemCount!!)
                }else if (staggeredGridLayoutManager!= null){
                    visibleItemCount = staggeredGridLayoutManager!!.childCount
                    totalItemCount = staggeredGridLayoutManager!!.itemCount
                    /**
                     *  都是具体使用多少而定
                     * */
                    if (topPositions == null){
                        topPositions = IntArray(staggeredGridLayoutManager!!.spanCount)
                    }
                    if (buttomPositions == null){
                        buttomPositions = IntArray(staggeredGridLayoutManager!!.spanCount)
                    }
                    staggeredGridLayoutManager!!.findFirstVisibleItemPositions(buttomPositions)
                    staggeredGridLayoutManager!!.findLastVisibleItemPositions(topPositions)
                    // Each side collapses to its largest per-span value: if the spans show first
                    // positions [4,5] and last positions [9,11], top is 5 and bottom is 11.
                    buttomVisibleItemPosition = findMax(topPositions!!)
                    topVisibleItemPosition = findMax(buttomPositions!!)
                    onUtilScrollListener.onShowItemLinstener(topVisibleItemPosition,buttomVisibleItemPosition,visibleItemCount!!,totalItemCount!!)
                }
            }
            // 滑动状态监听
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging and settling are both positive and report false; idle (0) reports
                // true.
                if (newState > 0){
                    onUtilScrollListener.onScrollChanged(false)
                }else if (newState == 0){
                    onUtilScrollListener.onScrollChanged(true)
                }
            }
        })
    }

    /**
     * Returns the largest element, starting from index 0, so an empty array would throw there.
     */
    private fun findMax(lastPositions : IntArray) : Int{
        var count = lastPositions[0]
        for (curr in lastPositions){
            if (curr > count) count = curr
        }
        return count
    }

    /**
    精确滚动到距离该position的距离
     * */
    fun setShowItemPosition(position : Int){
        // Needs the LinearLayoutManager constructor, since every read here goes through
        // linearLayoutManager!!.
        visibleItemCount = linearLayoutManager!!.childCount
        totalItemCount = linearLayoutManager!!.itemCount
        pastVisiblesItems = linearLayoutManager!!.findFirstVisibleItemPosition()
        buttomItemCount = linearLayoutManager!!.findLastVisibleItemPosition()
        if (position <= pastVisiblesItems!!){
            recyclerView!!.scrollToPosition(position)
            return
        }else if (position <= buttomItemCount!!){
            // Child views are indexed from the first visible item, so first visible 5 and position
            // 8 give child 3; scrolling by its top (say 240px) brings that item to the top edge.
            val tops = position-pastVisiblesItems!!
            val view = recyclerView!!.getChildAt(tops)
            val top = view.top+0
            recyclerView!!.scrollBy(0,top)
            LogUtils.log("_____________>>>>>" +
                    "\n当前需要移动的Y轴距离:$top")
        }else if (position > buttomItemCount!! && position < totalItemCount!!-1){
            // Targets the item visibleItemCount-1 beyond position when that index still exists, so
            // 6 visible and position 20 request 25; otherwise it scrolls to position itself.
            if (visibleItemCount!!-1+position <= totalItemCount!!-1){
                recyclerView!!.scrollToPosition(visibleItemCount!!-1+position)
                return
            }else {
                recyclerView!!.scrollToPosition(position)
                LogUtils.log("显示超标了:${visibleItemCount!!-1+position}" +
                        "\n最的数量:$totalItemCount" + "\n")
                return
            }
        }else {
            // Position is at or past the last index, so only scrollToPosition runs here, and move
            // is set so a later call can align the item.
            recyclerView!!.scrollToPosition(position)
            move = true
        }
    }

    fun setShowItemButtomPosition(position: Int){
        if (move){
            move = false
            // Acts once per move flag; n is the target's child index, checked against childCount
            // so getChildAt is never called out of range.
            val n = position-linearLayoutManager!!.findFirstVisibleItemPosition()
            if (n>=0&&n<recyclerView!!.childCount){
                val view = recyclerView!!.getChildAt(n)
                val top = view.top+0
                recyclerView!!.scrollBy(0,top)
            }
        }
    }
    fun setShowItemPositionScroll(mIndex: Int){
        recyclerView!!.smoothScrollToPosition(mIndex)
    }

    fun setShowItemXY(x: Int,y : Int){
        recyclerView!!.scrollBy(x,y)
    }

    fun setShowItemInit(){
        recyclerView!!.scrollTo(0,0)
    }
}
