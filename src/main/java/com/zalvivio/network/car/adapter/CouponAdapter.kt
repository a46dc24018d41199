/*
 * Binds coupon list rows from CouponInfo.Coupon items. bindData looks up the row's views, fills
 * the text fields with an empty fallback, and labels the platform type. It then resets every text
 * color to the full-strength set before applying the icon and greyed colors for the coupon's
 * state. Because RecyclerView reuses row views, that reset keeps a greyed row from passing its
 * colors on to the next coupon bound into it.
 */
package com.zalvivio.network.car.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalvivio.network.car.model.CouponInfo
import com.zalvivio.pass.R
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.utils.StringUtil

/**
 * The context is used only to resolve color resources in bindData.
 */
class CouponAdapter(private val context: Context, recyclerView: RecyclerView,
                    datas: ArrayList<CouponInfo.Coupon>) :
        ZYRecyclerViewAdapter<CouponInfo.Coupon>(recyclerView, datas, R.layout.item_coupon_old) {

    override fun bindData(holder: ZYViewHolder?, coupon: CouponInfo.Coupon?, i: Int) {

        // Views are looked up through the holder on every bind, not cached in the adapter.
        val itemCouponNameTv = holder!!.getView<AppCompatTextView>(R.id.itemCouponNameTv)
        val itemCouponTypeTv = holder.getView<AppCompatTextView>(R.id.itemCouponTypeTv)
        val itemCouponMoneyHintTv = holder.getView<AppCompatTextView>(R.id.itemCouponMoneyHintTv)
        val itemCouponMoneyTv = holder.getView<AppCompatTextView>(R.id.itemCouponMoneyTv)
        val itemCouponExpiredTimeTv = holder.getView<AppCompatTextView>(R.id.itemCouponExpiredTimeTv)
        val itemCouponLimitTv = holder.getView<AppCompatTextView>(R.id.itemCouponLimitTv)
        val itemCouponUseTimeTv = holder.getView<AppCompatTextView>(R.id.itemCouponUseTimeTv)
        val itemCouponStatusIv = holder.getView<AppCompatImageView>(R.id.itemCouponStatusIv)
        itemCouponNameTv.text = if (StringUtil.isEmpty(coupon!!.couponName)) "" else coupon.couponName
        itemCouponMoneyTv.text = if (StringUtil.isEmpty(coupon.couponAmount)) "" else coupon.couponAmount
        itemCouponExpiredTimeTv.text = if (StringUtil.isEmpty(coupon.couponUsedRule!!.expiresAt)) "" else coupon.couponUsedRule!!.expiresAt
        itemCouponLimitTv.text = if (StringUtil.isEmpty(coupon.couponUsedRule!!.orderAmountLimit)) "" else coupon.couponUsedRule!!.orderAmountLimit
        itemCouponUseTimeTv.text = if (StringUtil.isEmpty(coupon.couponUsedRule!!.suitableTime)) "" else coupon.couponUsedRule!!.suitableTime
        // "1" sets the taxi label and "2" the ride-hailing label. Any other value, null included,
        // leaves whatever text the view already held.
        when(coupon?.platformType){
            "1"-> itemCouponTypeTv.text = "出租车"
            "2"->itemCouponTypeTv.text = "网约车"
        }
        // Text colors start from the full-strength set, and only "3" and "4" grey them. The other
        // listed states only hide the status icon, and an unlisted state leaves the icon as it is.
        itemCouponNameTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.black))
        itemCouponExpiredTimeTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_100))
        itemCouponLimitTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_100))
        itemCouponUseTimeTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_100))
        itemCouponMoneyHintTv.setTextColor(ContextCompat.getColor(context, R.color.wallet_orange))
        itemCouponMoneyTv.setTextColor(ContextCompat.getColor(context, R.color.wallet_orange))
        // A null or unlisted state matches no branch, so the icon's visibility stays as it was
        // from an earlier bind.
        when (coupon?.couponState) {
            "0" -> {
                // States "0", "2", "5", "6" and "7" all only hide the status icon, the same as
                // "1".
                itemCouponStatusIv.visibility = View.GONE
            }
            "1" -> {
                // "1" keeps the icon hidden and the full-strength colors set above.
                itemCouponStatusIv.visibility = View.GONE
            }
            "2" -> {
                itemCouponStatusIv.visibility = View.GONE
            }
            "3" -> {
                // Used state: shows the used stamp and dims the text. The name goes to gray_80,
                // the three rule lines to gray_60, and the amount and its hint to translucent
                // orange.
                itemCouponStatusIv.setImageResource(R.mipmap.icon_coupon_used)
                itemCouponStatusIv.visibility = View.VISIBLE
                itemCouponNameTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_80))
                itemCouponExpiredTimeTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_60))
                itemCouponLimitTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_60))
                itemCouponUseTimeTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_60))
                itemCouponMoneyHintTv.setTextColor(ContextCompat.getColor(context, R.color.translucent_80_orange))
                itemCouponMoneyTv.setTextColor(ContextCompat.getColor(context, R.color.translucent_80_orange))
            }
            "4" -> {
                // The expired state applies the same dimmed palette as "3", and only the stamp
                // image differs.
                itemCouponStatusIv.setImageResource(R.mipmap.icon_coupon_expired)
                itemCouponStatusIv.visibility = View.VISIBLE
                itemCouponNameTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_80))
                itemCouponExpiredTimeTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_60))
                itemCouponLimitTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_60))
                itemCouponUseTimeTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_60))
                itemCouponMoneyHintTv.setTextColor(ContextCompat.getColor(context, R.color.translucent_80_orange))
                itemCouponMoneyTv.setTextColor(ContextCompat.getColor(context, R.color.translucent_80_orange))
            }
            "5" -> {
                itemCouponStatusIv.visibility = View.GONE
            }
            "6" -> {
                itemCouponStatusIv.visibility = View.GONE
            }
            "7" -> {
                itemCouponStatusIv.visibility = View.GONE
            }
        }
    }
}
