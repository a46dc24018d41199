/*
 * Renders MessageInfo.Message rows with a title, time, body and type icon inside a SwipeLayout
 * that reveals a delete button. Open rows are collected in swipeList, shared by all rows, and any
 * close event shuts them all. Delete taps are throttled and passed by position to the listener
 * from setOnDeleteListener.
 */
package com.zalvivio.network.car.adapter

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import com.zalvivio.network.car.mvp.model.MessageInfo
import com.zalvivio.network.car.view.SwipeLayout
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.utils.StringUtil
import io.reactivex.rxkotlin.subscribeBy
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MessageAdapter(recyclerView: RecyclerView,
                     datas: ArrayList<MessageInfo.Message>)
    : ZYRecyclerViewAdapter<MessageInfo.Message>(recyclerView, datas, R.layout.item_message) {

    /**
     * Stays null until setOnDeleteListener runs; until then a delete tap only closes the row.
     */
    private var deleteListener : OnDeleteListener? = null

    /**
     * Rows reported open since the last close event, shared across every bound row.
     */
    private val swipeList = ArrayList<SwipeLayout>()

    interface OnDeleteListener {
        fun onDelete(position: Int)
    }

    /**
     * Wraps the lambda in OnDeleteListener; a later call replaces the earlier listener.
     */
    fun setOnDeleteListener(delete: (position: Int) -> Unit) {
        deleteListener = object : OnDeleteListener {
            override fun onDelete(position: Int) {
                delete(position)
            }
        }
    }

    override fun bindData(holder: ZYViewHolder?, data: MessageInfo.Message?, position: Int) {
        // An empty title is blanked and its view hidden; an empty time or body is shown as an
        // empty string.
        holder!!.setText(R.id.itemMessageTitleTv, if(StringUtil.isEmpty(data!!.msgTitle)) "" else data.msgTitle)
                .setVisible(R.id.itemMessageTitleTv, !StringUtil.isEmpty(data.msgTitle))
                .setText(R.id.itemMessageTimeTv, if(StringUtil.isEmpty(data.sendTime)) "" else data.sendTime)
                .setText(R.id.itemMessageContentTv, if(StringUtil.isEmpty(data.msg)) "" else data.msg)
                .setImageResource(R.id.itemMessageTypeIv, when {
                    // An empty msgType, "0" or an unknown code such as "5" shows the normal icon;
                    // only "1" and "2" pick the activity and coupon icons.
                    StringUtil.isEmpty(data.msgType) -> R.mipmap.icon_message_normal
                    data.msgType == "0" -> R.mipmap.icon_message_normal
                    data.msgType == "1" -> R.mipmap.icon_message_activity
                    data.msgType == "2" -> R.mipmap.icon_message_coupon
                    else -> R.mipmap.icon_message_normal
                })

        val layout = holder.getView<SwipeLayout>(R.id.itemMessageSwipeLayout)
        val deleteBtn = holder.getView<AppCompatTextView>(R.id.itemMessageDeleteBtn)
        layout.setSwipeChangeListener(object : SwipeLayout.SwipeChangeListener {
            override fun onOpen(mSwipeLayout: SwipeLayout) {
                swipeList.add(mSwipeLayout)
            }

            override fun onClose(mSwipeLayout: SwipeLayout) {
                // Closing any row closes every row opened before it, then forgets them all.
                for (mSwipeItem in swipeList) {
                    mSwipeItem.close()
                }
                swipeList.clear()
            }

        })

        // throttleFirst passes the first tap and drops further taps for 2 seconds, so a double tap
        // deletes once; position is the value captured at bind time.
        RxView
                .clicks(deleteBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeBy (
                        onError = {},
                        onNext = {
                            deleteListener?.onDelete(position)
                            layout.close()
                        }
                )

    }
}
