/*
 * Shows a paged list of messages of one type, fetched 15 at a time through a presenter, and lets
 * the user delete rows. `init` wires the views and listeners first, and `processLogic` then
 * creates the presenter. The presenter reports back through the query and delete view methods.
 * Every listener and callback uses the presenter with `!!`, so it must exist before any of them
 * fire. `pageIndex` and `isLoadMore` are shared between the pull-to-refresh, load-more and result
 * callbacks, which read `isLoadMore` to decide how to finish.
 */
package com.zalvivio.network.car.ui.activity.message

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.zalvivio.network.car.adapter.MessageAdapter
import com.zalvivio.network.car.mvp.impl.MessagePresenterImpl
import com.zalvivio.network.car.mvp.model.MessageInfo
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.MessagePresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import com.altetro.zy.adapter.BaseRecyclerAdapter
import com.altetro.zy.widget.ToastUtil
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity(), MessagePresenter.QueryView, MessagePresenter.DeleteView {

    // Index of the row whose delete is in flight; a second delete started before the first returns
    // overwrites it.
    private var deletePosition: Int = 0
    private var messagePresenter: MessagePresenter? = null

    private var messageList: ArrayList<MessageInfo.Message> = arrayListOf()
    private var adapter: MessageAdapter? = null

    private var isLoadMore: Boolean = false
    // 1-based page number; load-more increments it before querying and refresh resets it to 1.
    private var pageIndex: Int = 1
    // Stays empty when the intent has no EXTRA_MSG_TYPE; the value is sent unchanged in every
    // query and delete.
    private var messageType: String = ""
    override fun layoutId(): Int {
        return R.layout.activity_message
    }

    override fun init(savedInstanceState: Bundle?) {
        if (intent != null && intent.hasExtra(EXTRA_MSG_TYPE)) {
            messageType = intent.getStringExtra(EXTRA_MSG_TYPE)
        }

        adapter = MessageAdapter(messageRv, messageList)
        messageRv.layoutManager = LinearLayoutManager(this)
        messageRv.adapter = adapter
        emptyView.text = "暂无消息内容"

        // Only paging is reset here; old rows are cleared in queryMessageSuccess, which still sees
        // isRefreshing as true.
        messageRefreshLayout.setOnRefreshListener {
            pageIndex = 1
            isLoadMore = false
            messagePresenter!!.queryMessage(messageType, pageIndex, 15)
            showLoadingDialog()
        }

        adapter!!.setPagingListener(object : BaseRecyclerAdapter.PagingListener {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                pageIndex += 1
                isLoadMore = true
                messagePresenter!!.queryMessage(messageType, pageIndex, 15)
            }
        })

        adapter!!.setOnDeleteListener {
            deletePosition = it
            // The adapter position is used directly as an index into messageList, the list the
            // adapter was built with.
            val msg = messageList[it]
            messagePresenter!!.deleteMessage(msg.id, messageType, "id")
            showLoadingDialog()
        }
    }

    override fun getToolBarTitle(): String? = "消息列表"

    override fun processLogic() {
        messagePresenter = MessagePresenterImpl(this, this)
        messagePresenter!!.queryMessage(messageType, pageIndex, 15)
        showLoadingDialog()
    }

    override fun queryMessageSuccess(messages: ArrayList<MessageInfo.Message>) {
        hideLoadingDialog()

        // On the first load the spinner is not showing, so results append to the empty list; after
        // a pull refresh they replace it.
        if (messageRefreshLayout != null && messageRefreshLayout.isRefreshing) {
            messageList.clear()
            messageRefreshLayout.isRefreshing = false
        }

        // Example: a load-more page returning 7 rows appends them and ends the footer; a page of
        // 15 keeps load-more enabled.
        if (messages.size > 0) {
            messageList.addAll(messages)
            adapter!!.notifyDataSetChanged()

            // a full page of 15 means more messages may follow
            if (messages.size == 15) {
                adapter!!.setEnableLoadMore(true)
            } else {
                if (isLoadMore) {
                    adapter!!.loadFinished()
                }
            }
            messageRv.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
        } else {
            if (isLoadMore) {
                adapter!!.loadFinished()
            }
            messageRv.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        }
    }

    override fun queryMessageFailed(errorMsg: String) {
        hideLoadingDialog()
        if (messageRefreshLayout.isRefreshing) {
            messageRefreshLayout.isRefreshing = false
        }

        // A failed first page shows the empty view. A failed load-more keeps the rows already
        // shown, ends the loading footer and gives back its page number.
        if (!isLoadMore) {
            messageRv.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        } else {
            pageIndex--
            adapter!!.loadFinished()
        }
    }

    override fun deleteMessageSuccess(result: Result) {
        hideLoadingDialog()
        messageList.removeAt(deletePosition)
        adapter!!.notifyDataSetChanged()
    }

    override fun deleteMessageFailed(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.showToast(errorMsg)
    }

    override fun onDestroy() {
        // Relies on processLogic having created the presenter; detaching before super.onDestroy
        // stops later callbacks reaching this view.
        messagePresenter!!.detach()
        super.onDestroy()
    }

    companion object {
        val EXTRA_MSG_TYPE: String = "msgType"
    }

}
