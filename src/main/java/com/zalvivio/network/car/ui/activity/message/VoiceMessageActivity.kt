/*
 * Lists one message category, whose type comes from MessageActivity.EXTRA_MSG_TYPE, and reloads
 * page 1 with 15 messages on pull-to-refresh. The presenter is made in processLogic. Each answer
 * either replaces the whole list or swaps it for the empty view. onDestroy detaches the presenter.
 */
package com.zalvivio.network.car.ui.activity.message

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalvivio.network.car.adapter.MessageAdapter
import com.zalvivio.network.car.mvp.impl.MessagePresenterImpl
import com.zalvivio.network.car.mvp.model.MessageInfo
import com.zalvivio.network.car.mvp.presenter.MessagePresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.pass.R
import kotlinx.android.synthetic.main.activity_message.*

/**
 * The voice ("sys_audio_msg") messages of the message centre, newest first.
 */
class VoiceMessageActivity : BaseActivity(), MessagePresenter.QueryView {

    private val messageList = arrayListOf<MessageInfo.Message>()
    private var adapter: MessageAdapter? = null
    private var messageType = ""
    private var messagePresenter: MessagePresenter? = null

    override fun layoutId() = R.layout.activity_message

    override fun getToolBarTitle(): String? = "语音消息"

    override fun init(savedInstanceState: Bundle?) {
        // A missing extra gives an empty type rather than null, and the query is still made with
        // it.
        messageType = intent?.getStringExtra(MessageActivity.EXTRA_MSG_TYPE) ?: ""
        adapter = MessageAdapter(messageRv, messageList)
        messageRv.layoutManager = LinearLayoutManager(this)
        messageRv.adapter = adapter
        emptyView.text = "暂无消息内容"
        // Refresh repeats the first-page query; only page 1 of 15 is ever requested here, so each
        // answer is the full list to show.
        messageRefreshLayout.setOnRefreshListener { messagePresenter!!.queryMessage(messageType, 1, 15) }
    }

    override fun onDestroy() {
        // Detaches the presenter created in processLogic before the activity's own teardown.
        messagePresenter!!.detach()
        super.onDestroy()
    }

    override fun processLogic() {
        messagePresenter = MessagePresenterImpl(this as MessagePresenter.QueryView)
        messagePresenter!!.queryMessage(messageType, 1, 15)
    }

    override fun queryMessageSuccess(messages: ArrayList<MessageInfo.Message>) {
        messageRefreshLayout.isRefreshing = false
        messageList.clear()
        // Replaces the list rather than appending to it, since every query here asks for page 1.
        messageList.addAll(messages)
        adapter!!.notifyDataSetChanged()
        messageRv.visibility = View.VISIBLE
        emptyLayout.visibility = View.GONE
    }

    // The error text is not shown; a failure just swaps in the empty view with 暂无消息内容, even when
    // messages were listed before.
    override fun queryMessageFailed(errorMsg: String) {
        messageRefreshLayout.isRefreshing = false
        messageRv.visibility = View.GONE
        emptyLayout.visibility = View.VISIBLE
    }
}
