/*
 * Serves as a base adapter for marquee rows. Subclasses supply a layout id and fill each row in
 * initView, while the adapter handles click wiring. getView inflates a fresh row on every call
 * without reusing convertView, then attaches the stored listener either to the listed child ids or
 * to the whole row. Rows built before setItemClickListener is called get no click handling.
 */
package com.zalvivio.network.car.view.marquee

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class MarqueeLayoutAdapter<T>(private val mDatas: List<T>?) : BaseAdapter() {
    private var mItemClickListener: OnItemClickListener? = null
    private var mClickIds: IntArray? = null


    protected abstract val itemLayoutId: Int

    override fun getCount(): Int {
        // A null list counts as empty, so no rows are requested.
        return mDatas?.size ?: 0
    }

    override fun getItem(position: Int): T {
        return mDatas!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        initView(view, position, getItem(position))
        if (mItemClickListener != null) {
            // 指定了子view时只让这些子view可点击，否则整个条目可点击
            if (mClickIds != null && mClickIds!!.isNotEmpty()) {
                // An id with no matching view in the row yields null and is skipped, and the row
                // itself stays unclickable in this branch.
                mClickIds!!.map { view.findViewById<View>(it) }.forEach { child ->
                    child?.setOnClickListener { mItemClickListener!!.onItemClick(it, position) }
                }
                return view
            }
            view.setOnClickListener { mItemClickListener!!.onItemClick(it, position) }
        }
        return view
    }

    protected abstract fun initView(view: View, position: Int, item: T)

    /**
     * 设置条目item整体可以点击或几个孩子view可以点击
     */
    fun setItemClickListener(itemClickListener: OnItemClickListener, vararg ids: Int) {
        mItemClickListener = itemClickListener
        // Passing no ids stores an empty array, which getView treats as whole-row clicking.
        mClickIds = ids
    }
}
