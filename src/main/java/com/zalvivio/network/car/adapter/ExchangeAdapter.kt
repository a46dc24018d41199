/*
 * Binds ExchangeGoods.Goods items into item_member_exchange rows, filling platform, worth, name
 * and point texts and showing or hiding the exchange button by showExchange. Button taps go
 * through one stored listener, which is null and does nothing until setOnGoodsExchangeListener is
 * called; the click lambda reads the field only when tapped.
 */
package com.zalvivio.network.car.adapter

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.zalvivio.network.car.mvp.model.ExchangeGoods
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.pass.R
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder

class ExchangeAdapter(
    recyclerView: RecyclerView,
    datas: ArrayList<ExchangeGoods.Goods>,
    val showExchange: Boolean
) : ZYRecyclerViewAdapter<ExchangeGoods.Goods>(
    recyclerView, datas, R.layout.item_member_exchange
) {

    interface OnGoodsExchangeListener {
        fun onOnGoodsExchange(goods: ExchangeGoods.Goods?, position: Int)
    }

    private var goodsExchangeListener: OnGoodsExchangeListener? = null

    /**
     * Platform "1" gets the first label, and any other value, null included, gets the second.
     * Empty or null text fields become "". The !! calls throw if holder or data is null.
     */
    override fun bindData(holder: ZYViewHolder?, data: ExchangeGoods.Goods?, position: Int) {
        holder!!.setText(
            R.id.itemExchangePlatformTv,
            if (data!!.platform == "1") "出租车" else "网约车"
        ).setText(
            R.id.itemExchangeGoodsValueTv,
            if (TextUtils.isEmpty(data.goodsWorth)) "" else data.goodsWorth
        ).setText(
            R.id.itemExchangeGoodsTypeTv,
            if (TextUtils.isEmpty(data.goodsName)) "" else data.goodsName
        ).setText(
            R.id.itemExchangeGoodsScoreTv,
            if (TextUtils.isEmpty(data.payPoint)) "" else data.payPoint)
        // showExchange is fixed at construction, so every row gets the same visibility.
        holder.getView<AppCompatTextView>(R.id.itemExchangeGoodsBtn).visibility = if (showExchange) View.VISIBLE else View.GONE
        /**
         * item点击事件
         */
        ClickUtils.clickView(holder.getView(R.id.itemExchangeGoodsBtn)) {
            // The position is the one captured when this row was bound.
            goodsExchangeListener?.onOnGoodsExchange(data, position)
        }
    }

    /**
     * Wraps the lambda in the interface, and a later call replaces the earlier listener.
     */
    fun setOnGoodsExchangeListener(e: (ExchangeGoods.Goods?, Int) -> Unit) {
        this.goodsExchangeListener = object : OnGoodsExchangeListener {
            override fun onOnGoodsExchange(goods: ExchangeGoods.Goods?, position: Int) {
                e.invoke(goods, position)
            }
        }
    }
}
