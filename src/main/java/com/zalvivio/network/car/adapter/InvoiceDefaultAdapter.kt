/*
 * Binds each default invoice entry into a swipeable row showing name, full address, email and
 * individual/company type, and forwards taps on the row and its delete button to callbacks set
 * through the two setter methods. All rows share swipeList: a row that finishes opening is
 * recorded there, and when any row starts opening every recorded row is closed and the list is
 * emptied. Clicks pass only the first tap in each two-second window.
 */
package com.zalvivio.network.car.adapter

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.zalvivio.network.car.mvp.model.InvoiceDefault
import com.zalvivio.network.car.view.SwipeLayout
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.adapter.BaseRecyclerAdapter
import com.altetro.zy.adapter.CommonViewHolder
import com.altetro.zy.utils.StringUtil
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * Description:默认发票信息 - 适配器
 */
class InvoiceDefaultAdapter(
    recyclerView: RecyclerView,
    datas: List<InvoiceDefault.Default>
) : BaseRecyclerAdapter<InvoiceDefault.Default>(recyclerView, datas, R.layout.item_invoice_default) {

    /**
     * Shared by every bound row; it holds only rows reported open since the last start of an
     * opening.
     */
    private val swipeList: ArrayList<SwipeLayout> = arrayListOf()

    /**
     * Null until setOnDeleteListener runs; until then delete taps still close the row but report
     * nothing.
     */
    private var deleteListener: OnDeleteListener? = null
    /**
     * Null until setOnItemListener runs; until then row taps are ignored.
     */
    private var onItemListener: OnItemListener? = null

    interface OnDeleteListener {
        fun onDelete(position: Int)
    }

    /**
     * Wraps the lambda in an OnDeleteListener; calling it again replaces the earlier one.
     */
    fun setOnDeleteListener(delete: (Int) -> Unit) {
        this.deleteListener = object : OnDeleteListener {
            override fun onDelete(position: Int) {
                delete(position)
            }
        }
    }

    interface OnItemListener {
        fun onItem(v: View, position: Int)
    }

    /**
     * Wraps the lambda in an OnItemListener, replacing any earlier one.
     */
    fun setOnItemListener(delete: (View, Int) -> Unit) {
        this.onItemListener = object : OnItemListener {
            override fun onItem(v: View, position: Int) {
                delete(v, position)
            }

        }
    }

    /**
     * The address joins province, city, area and detailAddress only when detailAddress is
     * non-empty, otherwise it shows blank. isIndividual "1" shows 个人, any other value shows 企业.
     */
    override fun bindData(holder: CommonViewHolder?, data: InvoiceDefault.Default?, position: Int) {

        //持票人 邮寄地址 持票人邮箱 类型
        holder!!.setText(R.id.itemInvoiceDefaultNameTv, if (StringUtil.isEmpty(data!!.invoiceName)) "" else data.invoiceName)
                .setText(R.id.itemInvoiceDefaultAddressTv, if (StringUtil.isEmpty(data.detailAddress)) "" else data.province + data.city + data.area + data.detailAddress)
                .setText(R.id.itemInvoiceDefaultEmailTv, if (StringUtil.isEmpty(data.email)) "" else data.email)
                .setText(R.id.itemInvoiceDefaultTypeTv, if (data.isIndividual == "1") "个人" else "企业")

        val layoutView = holder.getView(R.id.itemInvoiceDefaultView) as LinearLayout
        val swipeLayout = holder.getView(R.id.itemInvoiceDefaultSwipe) as SwipeLayout
        // A delete tap reports this row's bound position, then closes the row.
        val deleteBtn = holder.getView(R.id.itemInvoiceDefaultDeleteBtn) as AppCompatTextView

        swipeLayout.setSwipeChangeListener(object : SwipeLayout.SwipeChangeListener {
            override fun onOpen(mSwipeLayout: SwipeLayout) {
                swipeList.add(mSwipeLayout)
            }

            //关闭其他已展开的条目
            override fun onStartOpen(mSwipeLayout: SwipeLayout) {
                // Closes each row that was recorded as open.
                swipeList.forEach {
                    it.close()
                }

                // Emptied so rows already closed are not closed again on the next opening.
                swipeList.clear()
            }

        })

        //删除
        RxView.clicks(deleteBtn).throttleFirst(2, TimeUnit.SECONDS)
                .subscribeBy(onError = {}, onNext = {
                    deleteListener?.onDelete(position)
                    swipeLayout.close()
                })

        //条目点击
        RxView.clicks(layoutView).throttleFirst(2, TimeUnit.SECONDS)
                .subscribeBy(onError = {}, onNext = {
                    onItemListener?.onItem(holder.convertView, position)
                })

    }
}
