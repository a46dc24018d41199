/*
 * Shows the passenger's message categories and reloads them each time the screen resumes or is
 * pulled to refresh. A load first asks the geocoder for a location, then passes
 * "longitude,latitude" to the message presenter, whose success or failure callback either fills
 * the list or shows the empty layout. Each row can be swiped open to delete its category: ad rows
 * go through the ad presenter and other rows through the message presenter. Replies from both
 * presenters settle the oldest entry of deletingRows. Tapping a row opens the screen for its type
 * and records a collect point.
 */
package com.zalvivio.network.car.ui.activity.message

import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.amap.api.location.AMapLocation
import com.bumptech.glide.Glide
import com.zalvivio.network.car.mvp.impl.AdPresenterImpl
import com.zalvivio.network.car.mvp.impl.MessagePresenterImpl
import com.zalvivio.network.car.mvp.model.MessageType
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.AdPresenter
import com.zalvivio.network.car.mvp.presenter.MessagePresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.UpdateLog
import com.zalvivio.network.car.util.amap.AmapGeocoder
import com.zalvivio.network.car.view.SwipeLayout
import com.zalvivio.pass.R
import com.zalvivio.pass.rx.RxSchedulers
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.adapter.BaseRecyclerAdapter
import com.altetro.zy.adapter.CommonViewHolder
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_message.*
import java.util.concurrent.TimeUnit

/**
 * Implements the type-loading and delete view callbacks of both presenters, so each presenter's
 * reply lands in one of the methods below.
 */
class MessageTypeActivity : BaseActivity(), MessagePresenter.TypeView,
    MessagePresenter.DeleteView,AdPresenter.DeleteMessageTypeOrAdView {

    /**
     * The adapter receives this same list object when it is built, so loads change its contents in
     * place rather than assigning a new list.
     */
    private var mTypeList: ArrayList<MessageType.Type>? = null

    private var mAdapter: TypeAdapter? = null

    private var messagePresenter: MessagePresenter? = null

    /**
     * Rows whose delete was sent, oldest first. Each delete reply, from either presenter, settles
     * the oldest of them, so a second delete sent before the first reply takes no other row.
     */
    private val deletingRows = ArrayList<MessageType.Type>()

    private var adPresenter: AdPresenter? = null

    override fun layoutId(): Int = R.layout.activity_message

    override fun init(savedInstanceState: Bundle?) {
        mTypeList = ArrayList()
        // Built after mTypeList is assigned because the adapter takes the list reference in its
        // constructor; swapping these two lines would hand the adapter null.
        mAdapter = TypeAdapter()
        messagePresenter = MessagePresenterImpl(this, this)
        adPresenter = AdPresenterImpl(this)
        messageRv.layoutManager = LinearLayoutManager(this)
        messageRv.adapter = mAdapter
        emptyView.text = "暂无消息内容"
        // A pull repeats the whole location-then-load path, not just the presenter call.
        messageRefreshLayout.setOnRefreshListener {
            startLocation()
        }
        // Looks the type up by adapter position. "ad_msg" opens AdMessageActivity with no bundle,
        // and any type not listed falls back to MessageActivity.
        mAdapter!!.setOnItemClickListener { _, position ->
            val bundle = Bundle()
            bundle.putString(MessageActivity.EXTRA_MSG_TYPE, mTypeList!![position].type)
            when (mTypeList!![position].type) {
                "order_msg" -> forwardActivity(MessageActivity::class.java, bundle)
                "sys_txt_msg" -> forwardActivity(MessageActivity::class.java, bundle)
                "ad_msg" -> forwardActivity(AdMessageActivity::class.java, null)
                "sys_audio_msg" ->forwardActivity(VoiceMessageActivity::class.java,bundle)
                else -> forwardActivity(MessageActivity::class.java, bundle)
            }
            // Only the four listed types record a collect point; any other type records nothing.
            when (mTypeList!![position].type) {
                "order_msg" -> UpdateLog.collectPoint("8",this,passengerApp!!.passengerPhone)
                "sys_txt_msg" -> UpdateLog.collectPoint("9",this,passengerApp!!.passengerPhone)
                "ad_msg" -> UpdateLog.collectPoint("7",this,passengerApp!!.passengerPhone)
                "sys_audio_msg" ->UpdateLog.collectPoint("10",this,passengerApp!!.passengerPhone)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground, including the first start right after init.
        startLocation()
    }

    override fun getToolBarTitle(): String = "消息列表"

    override fun onDestroy() {
        messagePresenter!!.detach()
        super.onDestroy()
    }

    override fun processLogic() {

    }

    override fun loadMessageTypeSuccess(typeList: ArrayList<MessageType.Type>) {
        hideLoadingDialog()
        // Stops the spinner only when a pull started it; loads started from onResume leave it
        // alone.
        if (messageRefreshLayout.isRefreshing) {
            messageRefreshLayout.isRefreshing = false
        }
        // Clears and refills the list the adapter holds, so a refresh replaces the rows instead of
        // appending to them.
        mTypeList!!.clear()
        mTypeList!!.addAll(typeList)
        mAdapter!!.notifyDataSetChanged()
        messageRv.visibility = View.VISIBLE
        emptyLayout.visibility = View.GONE
    }

    override fun loadMessageTypeFailed(errorMsg: String) {
        hideLoadingDialog()
        if (messageRefreshLayout.isRefreshing) {
            messageRefreshLayout.isRefreshing = false
        }
        // The earlier rows stay in mTypeList but are hidden behind the empty layout, which shows
        // the text set in init.
        messageRv.visibility = View.GONE
        emptyLayout.visibility = View.VISIBLE
    }

    /**
     * 删除消息成功
     */
    override fun deleteMessageSuccess(result : Result) {
        // Removes the row whose delete was sent first and not yet answered.
        mTypeList!!.remove(deletingRows.removeAt(0))
        // Redraws the whole list, because only the removed object is known and not its index.
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * 删除消息失败
     */
    override fun deleteMessageFailed(errorMsg : String) {
        // A failed delete still dequeues its row, keeping the queue aligned. For example, if rows
        // A and B are sent and A fails, A is dropped and B's later reply removes B.
        deletingRows.removeAt(0)
        ToastUtil.show(errorMsg)
    }

    override fun deleteSuccess(result: Result) {
        // The ad-type delete path settles the same queue as the other message types.
        mTypeList!!.remove(deletingRows.removeAt(0))
        // The ad-type delete path redraws the same way after its removal.
        mAdapter!!.notifyDataSetChanged()
    }

    override fun deleteFailed(errorMsg: String) {
        // This failure path also dequeues, for the same alignment reason as deleteMessageFailed.
        deletingRows.removeAt(0)
        ToastUtil.show(errorMsg)
    }

    private fun startLocation() {
        // The dialog opened here is closed on a location error, a null location, or by whichever
        // presenter callback answers the load.
        showLoadingDialog()
        // Location results are delivered on the main thread, so the callbacks can touch views
        // directly.
        AmapGeocoder().withActivity(this).observeLocation()
                .compose(RxSchedulers.backgroundToMainTransformer())
                .subscribeBy(
                        onError = {
                            hideLoadingDialog()
                            ToastUtil.show("网络错误，请稍后再试")
                        },
                        onNext = {
                            if (it != null) {
                                // On a valid location the dialog stays open until
                                // loadMessageTypeSuccess or loadMessageTypeFailed hides it.
                                loadAD(it)
                            } else {
                                hideLoadingDialog()
                                ToastUtil.show("网络错误，请稍后再试")
                            }
                        }
                )
    }

    private fun loadAD(location: AMapLocation) {
        // Longitude comes first. For example, longitude 116.4 and latitude 39.9 give "116.4,39.9".
        val locationStr: String = location.longitude.toString() + "," + location.latitude.toString()
        messagePresenter!!.loadMessageType(locationStr)
    }

    /**
     * An inner class, so bindData can reach the activity's presenters, list and deletingRows.
     */
    inner class TypeAdapter : BaseRecyclerAdapter<MessageType.Type>(
            messageRv,
            mTypeList,
            R.layout.item_message_new
    ) {

        /**
         * Swipe layouts reported open since the last close. Closing any one row closes every
         * recorded layout and empties the list.
         */
        private val swipeList = ArrayList<SwipeLayout>()

        override fun bindData(holder: CommonViewHolder?, data: MessageType.Type?, position: Int) {
            Glide.with(this@MessageTypeActivity).load(data!!.iconUrl).into(holder!!.getView(R.id.itemNewMsgIconIv) as ImageView)
            holder.setText(R.id.itemNewMsgTitleTv, if (StringUtil.isEmpty(data.title)) "" else data.title)
                    .setText(R.id.itemNewMsgTimeTv, if (StringUtil.isEmpty(data.createdAt)) "" else data.createdAt)
                    .setText(R.id.itemNewMsgDescTv, if (StringUtil.isEmpty(data.msgDesc)) "" else data.msgDesc)
            val swipeMsg: SwipeLayout = holder.getView(R.id.itemMsgTypeSwipeLayout) as SwipeLayout
            val deleteBtn: AppCompatTextView = holder.getView(R.id.itemMsgTypeDeleteBtn) as AppCompatTextView
            val itemLayout :LinearLayout = holder.getView(R.id.itemMsgTypeItem) as LinearLayout
            // The listener is set again on each bind, so a recycled row reports to the current
            // adapter's swipeList.
            swipeMsg.swipeChangeListener = object : SwipeLayout.SwipeChangeListener {
                override fun onOpen(mSwipeLayout: SwipeLayout) {
                    swipeList.add(mSwipeLayout)
                }

                override fun onClose(mSwipeLayout: SwipeLayout) {
                    // Closes every layout opened so far, so at most the rows opened since the last
                    // close are shut together.
                    for (layout in swipeList) {
                        layout.close()
                    }
                    swipeList.clear()
                }
            }
            // throttleFirst ignores further taps within two seconds of the first one. The row is
            // queued in deletingRows before the request is sent, so the reply can find it. Ad rows
            // pass the marker "type" as the first argument to the ad presenter, while other rows
            // pass it last to the message presenter.
            RxView.clicks(deleteBtn).throttleFirst(2, TimeUnit.SECONDS)
                    .subscribeBy(
                            onError = {

                            },
                            onNext = {
                                deletingRows.add(data)
                                when(data.type){
                                    "ad_msg" -> adPresenter!!.deleteMessageTypeOrAd("type","",data.type)
                                    else ->  messagePresenter!!.deleteMessage("", data.type, "type")
                                }
                                swipeMsg.close()
                            }
                    )
            // Repeats the item-click routing and collect points for taps on the row's content
            // layout.
            RxView.clicks(itemLayout)
                    .subscribeBy(
                            onError = {

                            },
                            onNext = {
                                val bundle = Bundle()
                                bundle.putString(MessageActivity.EXTRA_MSG_TYPE, mTypeList!![position].type)
                                when (data.type) {
                                    "order_msg" -> forwardActivity(MessageActivity::class.java, bundle)
                                    "sys_txt_msg" -> forwardActivity(MessageActivity::class.java, bundle)
                                    "ad_msg" -> forwardActivity(AdMessageActivity::class.java, null)
                                    "sys_audio_msg" ->forwardActivity(VoiceMessageActivity::class.java,bundle)
                                    else -> forwardActivity(MessageActivity::class.java, bundle)
                                }
                                when (mTypeList!![position].type) {
                                    "order_msg" -> UpdateLog.collectPoint("8",this@MessageTypeActivity,passengerApp!!.passengerPhone)
                                    "sys_txt_msg" -> UpdateLog.collectPoint("9",this@MessageTypeActivity,passengerApp!!.passengerPhone)
                                    "ad_msg" -> UpdateLog.collectPoint("7",this@MessageTypeActivity,passengerApp!!.passengerPhone)
                                    "sys_audio_msg" ->UpdateLog.collectPoint("10",this@MessageTypeActivity,passengerApp!!.passengerPhone)
                                }
                            }
                    )
        }
    }
}
