/*
 * Binds PayAgreement.PayMethod entries to item_pay_method rows: the name code picks an icon and a
 * label, and state picks a status text and color. Only state 3 depends on position, marking the
 * first row as the priority method.
 */
package com.zalvivio.network.car.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import com.zalvivio.network.car.model.PayAgreement
import com.zalvivio.pass.R
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import java.util.ArrayList

class PayCenterAdapter(private val context: Context,
                       recyclerView: RecyclerView,
                       datas: ArrayList<PayAgreement.PayMethod>)
    : ZYRecyclerViewAdapter<PayAgreement.PayMethod>(recyclerView, datas, R.layout.item_pay_method) {


    override fun bindData(holder: ZYViewHolder?, method: PayAgreement.PayMethod?, position: Int) {
        val iconIv = holder!!.getView<AppCompatImageView>(R.id.itemPayMethodIconIv)
        val nameTv = holder.getView<AppCompatTextView>(R.id.itemPayMethodNameTv)
        val statusTv = holder.getView<AppCompatTextView>(R.id.itemPayMethodStatusTv)


        // Codes "wx", "ywt" and "zfb" map to the WeChat, merchant and Alipay icons; any other code
        // passes resource id 0.
        iconIv.setImageResource(when(method!!.name) {
            "wx" -> R.mipmap.icon_wechat_pay
            "ywt" -> R.mipmap.icon_merchant_pay
            "zfb" -> R.mipmap.icon_alipay
            else -> 0
        })
        // An unknown code gets the plain Alipay payment label rather than a blank.
        nameTv.text = when(method.name) {
            "wx" -> "微信免密支付"
            "ywt" -> "一网通银行卡解绑"
            "zfb" -> "支付宝免密支付"
            else -> "支付宝支付"
        }
        // States 0 and 1 show the same unbound text in gray; a state outside 0 to 3 sets nothing
        // on statusTv.
        when(method.state) {
            0 -> {
                statusTv.text = "未绑定"
                statusTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_80))
            }
            1 -> {
                statusTv.text = "未绑定"
                statusTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_80))
            }
            // State 2 reads as a card bound but password-free payment not yet opened, still shown
            // in gray.
            2 -> {
                statusTv.text = "已绑卡，未开通免密"
                statusTv.setTextColor(ContextCompat.getColor(context, com.altetro.zy.R.color.gray_80))
            }
            3 -> {
                // the first entry is the preferred payment method
                val isPriority = position == 0
                if(isPriority) {
                    statusTv.text = "已开通 优先支付"
                } else {
                    statusTv.text = "已开通"
                }
                // Both opened variants use orange_bt from this app's resources, while the gray
                // states use the library's colors.
                statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
            }

        }
    }
}
