/*
 * Shows a list of HistoryLocation entries as RecyclerView rows, each with the address and city
 * plus district, and a collect checkbox that is hidden for history entries. Callers pass lambdas,
 * which are wrapped in the nested listener interfaces. onBindViewHolder sends throttled taps, long
 * presses and checkbox changes to those listeners along with the bound position. setCollectList
 * swaps in the set of collected addresses and rebinds every row, so each checkbox matches its
 * address.
 */
package com.zalvivio.network.car.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvivio.network.car.dao.HistoryLocation
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/** 地址搜索结果列表适配器 */
class PoiSearchAdapter(
    val context: Context,
    val datas: List<HistoryLocation>
) : RecyclerView.Adapter<PoiSearchAdapter.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and until then taps are ignored.
     */
    private var onItemClickListener: OnItemClickListener? = null

    private var onItemLongClickListener: OnItemLongClickListener? = null

    private var onItemCollectListener: OnItemCollectListener? = null

    /**
     * Holds collected addresses, which are matched exactly against HistoryLocation.address. When
     * it is null, every row shows as not collected.
     */
    private var collectList: ArrayList<String>? = null

    /** 点击监听 */
    fun setOnItemClickListener(f: (v: View, position: Int) -> Unit) {
        onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) = f(v, position)
        }
    }

    /** 长按监听 */
    fun setOnItemLongClickListener(f: (v: View, position: Int) -> Boolean) {
        onItemLongClickListener = object : OnItemLongClickListener {
            override fun onItemLongClick(v: View, position: Int) = f(v, position).let { false }
        }
    }

    /** 收藏监听 */
    fun setOnItemCollectListener(c: (v: View, position: Int, checked: Boolean) -> Unit) {
        onItemCollectListener = object : OnItemCollectListener {
            override fun onItemCollect(v: View, position: Int, checked: Boolean) = c(v, position, checked)
        }
    }

    //设置数据收藏集合
    fun setCollectList(collectList: ArrayList<String>?) {
        this.collectList = collectList
        // Rebinds all rows, because any row's checkbox may change when the set changes.
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val location: HistoryLocation = datas[position]
        // Stores the bound position on the row view for code that reads the tag.
        holder!!.itemView.tag = position
        val itemPoiTitleTv = holder.itemView.findViewById<AppCompatTextView>(R.id.item_poi_title_tv)
        itemPoiTitleTv.text = location.address
        val itemPoiAddressTv = holder.itemView.findViewById<AppCompatTextView>(R.id.item_poi_address_tv)
        // Joins the two values with no separator, so city "A" and district "B" show as "AB".
        itemPoiAddressTv.text = "${location.city}${location.district}"

        //设置点击事件
        RxView.clicks(holder.itemView).throttleFirst(3, TimeUnit.SECONDS).subscribe {
            // Throttling keeps only the first tap in each 3-second window, so repeated taps reach
            // the listener once.
            onItemClickListener?.also { onItemClickListener?.onItemClick(holder.itemView, position) }
        }

        //设置长按事件
        RxView.longClicks(holder.itemView).throttleFirst(3, TimeUnit.SECONDS).subscribe {
            onItemLongClickListener?.also { it.onItemLongClick(holder.itemView, position) }
        }

        //设置是否显示收藏框
        holder.itemPoiCollectionBox.visibility = if (location.isHistory) View.GONE else View.VISIBLE
        //收藏集合为null时默认未收藏
        holder.itemPoiCollectionBox.setOnCheckedChangeListener(null)
        // The checked listener was cleared just above, so this programmatic update does not fire
        // onItemCollect for a recycled row. A null or empty set, or no match, leaves the box
        // unchecked.
        holder.itemPoiCollectionBox.isChecked = collectList?.run {
            size > 0 && contains(location.address)
        } == true
        //收藏监听事件
        holder.itemPoiCollectionBox.setOnCheckedChangeListener { _, isChecked ->
            onItemCollectListener?.also {
                // Passes the position captured at bind time, so the listener sees the row this
                // holder was last bound to.
                it.onItemCollect(holder.itemView, position, isChecked)
            }
        }

    }

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_poi_search, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        /**
         * Looked up once per holder, while the title and address views are looked up again on
         * every bind.
         */
        var itemPoiCollectionBox: AppCompatCheckBox = itemView!!.findViewById(R.id.itemPoiCollectionBox)
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(v: View, position: Int): Boolean
    }

    interface OnItemCollectListener {
        fun onItemCollect(v: View, position: Int, checked: Boolean)
    }

}
