/*
 * Shows a list of ads for the device's current location, and lets the user open an ad in
 * BrowserActivity or delete it with a swipe-revealed button. processLogic creates the presenter
 * and starts location updates. Each fix calls loadAD, and the presenter answers through
 * loadAdvertisingSuccess or loadAdvertisingFailed, which refill mAdList, the list AdAdapter
 * renders. A delete tap queues its row in deletingRows before calling the presenter, and
 * deleteSuccess or deleteFailed each take the head of that queue. Pull-to-refresh restarts the
 * location stream.
 */
package com.zalvivio.network.car.ui.activity.message

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ListView

import com.amap.api.location.AMapLocation
import com.zalvivio.network.car.mvp.impl.AdPresenterImpl
import com.zalvivio.network.car.mvp.model.Ad
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.AdPresenter
import com.zalvivio.network.car.mvp.presenter.AdPresenter.DeleteMessageTypeOrAdView
import com.zalvivio.network.car.mvp.presenter.AdPresenter.LoadView
import com.zalvivio.network.car.ui.activity.app.BrowserActivity
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.amap.AMapUtils
import com.zalvivio.network.car.view.SwipeLayout
import com.zalvivio.pass.R
import com.zalvivio.pass.rx.RxUtils
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.widget.ToastUtil

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import kotlinx.android.synthetic.main.activity_message.*

import java.util.concurrent.TimeUnit

/**
 * 广告讯息
 */
class AdMessageActivity : BaseActivity(), DeleteMessageTypeOrAdView, LoadView {

    /**
     * Created only in processLogic and dereferenced with !! in loadAD and the delete click, so
     * both need processLogic to have run first.
     */
    private var adPresenter: AdPresenter? = null
    /**
     * Set before AdAdapter is built, because the adapter's constructor argument reads this field;
     * afterwards the activity only changes it in place with clear, addAll and remove.
     */
    private var mAdList: ArrayList<Ad.A>? = null
    private var mAdapter: AdAdapter? = null
    private var locationDisposable: Disposable? = null
    /**
     * Rows whose delete was sent, oldest first; each delete reply settles the oldest, so a second
     * delete sent before the first reply takes no other row.
     */
    private val deletingRows = ArrayList<Ad.A>()
    val list: ListView? = null

    override fun layoutId(): Int {
        return R.layout.activity_message
    }

    override fun init(savedInstanceState: Bundle?) {
        // This assignment must come before the next line, since AdAdapter() reads mAdList while it
        // is being constructed.
        this.mAdList = arrayListOf()
        this.mAdapter = AdAdapter()
        messageRv.layoutManager = LinearLayoutManager(this)
        messageRv.adapter = mAdapter
        //初始化空界面显示
        emptyView.text = "暂无消息内容"
        messageRefreshLayout.setOnRefreshListener { startLocation() }
        // The position indexes mAdList, so the clicked row's adLink is sent to BrowserActivity
        // under the "activityUrl" key.
        mAdapter!!.setOnItemClickListener(ZYRecyclerViewAdapter.OnItemClickListener { v, position ->
            val intent = Intent(this@AdMessageActivity, BrowserActivity::class.java)
            intent.putExtra("activityUrl", mAdList!![position].adLink)
            startActivity(intent)
        })
    }


    override fun getToolBarTitle(): String? {
        return "消息列表"
    }

    override fun processLogic() {
        this.adPresenter = AdPresenterImpl(this, this)
        startLocation()
    }

    override fun loadAdvertisingSuccess(adList: ArrayList<Ad.A>) {
        hideLoadingDialog()
        // Stops the refresh spinner when the load came from a pull; loads started from
        // processLogic leave it untouched.
        if (messageRefreshLayout.isRefreshing) messageRefreshLayout.isRefreshing = false
        // Clearing before adding replaces the rows rather than appending: three old ads followed
        // by two new ones leaves two rows.
        this.mAdList!!.clear()
        this.mAdList!!.addAll(adList)
        mAdapter!!.notifyDataSetChanged()
        messageRv.visibility = View.VISIBLE
        emptyLayout.visibility = View.GONE
    }

    /**
     * Failure hides the list and shows the empty layout but leaves mAdList as it was, so a later
     * success shows fresh data again.
     */
    override fun loadAdvertisingFailed(errorMsg: String) {
        hideLoadingDialog()
        if (messageRefreshLayout.isRefreshing) messageRefreshLayout.isRefreshing = false
        messageRv.visibility = View.GONE
        emptyLayout.visibility = View.VISIBLE
    }

    override fun deleteSuccess(result: Result) {
        // Removes the row whose delete was sent first and not yet answered; the result itself
        // does not say which item was deleted.
        this.mAdList!!.remove(deletingRows.removeAt(0))
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Pops the queue head without touching mAdList, so the row stays visible and the queue stays
     * matched one-to-one with the presenter's replies.
     */
    override fun deleteFailed(errorMsg: String) {
        deletingRows.removeAt(0)
        ToastUtil.show(errorMsg)
    }

    //初始化广告请求
    private fun startLocation() {
        showLoadingDialog()
        // Every location fix triggers a new ad request; an error or a null fix hides the loading
        // dialog and shows a toast instead. A refresh replaces the previous location updates.
        locationDisposable?.dispose()
        // Each emission is handled on the schedulers set by RxUtils.defaultSchedulers, and the
        // Disposable is kept so that a refresh or onDestroy can stop the stream.
        locationDisposable = AMapUtils().with(this)
                .observeLocation()
                .compose(RxUtils.defaultSchedulers())
                .subscribeBy(
                        onError = {
                            hideLoadingDialog()
                            ToastUtil.show("网络错误，请稍后再试")
                        },
                        onNext = {
                            if (it != null) {
                                loadAD(it)
                            } else {
                                hideLoadingDialog()
                                ToastUtil.show("网络错误，请稍后再试")
                            }
                        }
                )
    }

    //获取广告内容
    private fun loadAD(it: AMapLocation) {
        // Builds a "longitude,latitude" string from the Double values; for example, longitude
        // 116.4 and latitude 39.9 give "116.4,39.9".
        val location = it.longitude.toString() + "," + it.latitude.toString()
        adPresenter!!.loadAdvertising(5, getDeviceSn(), location)
    }

    //获取deviceId
    @SuppressLint("HardwareIds")
    private fun getDeviceSn(): String {
        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Uses the telephony device id when it is non-null, and otherwise falls back to
        // Settings.Secure.ANDROID_ID.
        return if (tm.deviceId != null)
            tm.deviceId
        else
            Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
    }

    //消息适配器
    inner class AdAdapter : ZYRecyclerViewAdapter<Ad.A>(messageRv, mAdList, R.layout.item_ad_message) {

        /**
         * Shared by every row this adapter binds, so it tracks each SwipeLayout currently open
         * across the whole list.
         */
        private val swipeList: ArrayList<SwipeLayout>

        init {
            swipeList = arrayListOf()
        }

        /**
         * Runs for every bound row. Blank fields show as empty text, and a delete tap adds the
         * row's data to deletingRows before it asks the presenter to delete that adId, then closes
         * the row.
         */
        override fun bindData(holder: ZYViewHolder?, data: Ad.A?, position: Int) {
            holder!!.setText(R.id.itemAdMsgTitleTv, if (StringUtil.isEmpty(data!!.adName)) "" else data.adName)
                    .setText(R.id.itemAdMsgTimeTv, if (StringUtil.isEmpty(data.createdAt)) "" else data.createdAt)
                    .setText(R.id.itemAdMsgDescTv, if (StringUtil.isEmpty(data.adIntroduce)) "" else data.adIntroduce)
            //SwipeLayout
            val swipeLayout = holder.getView(R.id.itemAdMessageSwipeLayout) as SwipeLayout
            //删除按钮
            val deleteBtn = holder.getView(R.id.itemAdMessageDeleteBtn) as AppCompatTextView
            //查看详情按钮
            val detailBtn = holder.getView<View>(R.id.itemAdMsgDetailBtn)
            // throttleFirst lets through only the first tap in any two-second window, so a quick
            // double tap opens one browser rather than two.
            RxView.clicks(detailBtn)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribeBy(onError = {}, onNext = {
                        val intent = Intent(this@AdMessageActivity, BrowserActivity::class.java)
                        intent.putExtra("activityUrl", data.adLink)
                        startActivity(intent)
                    })
            //设置SwipeLayout
            swipeLayout.setSwipeChangeListener(object : SwipeLayout.SwipeChangeListener {
                /**
                 * 当打开swipelayout时,调用(添加到list)
                 */
                override fun onOpen(mSwipeLayout: SwipeLayout) {
                    // Records each row as it opens so that a later close can close them all
                    // together.
                    swipeList.add(mSwipeLayout)
                }

                /**
                 * 当关闭swipelayout时,调用(关闭list中的全部并清空list)
                 */
                override fun onClose(mSwipeLayout: SwipeLayout) {
                    // Closing any one row closes every recorded open row and then empties the
                    // list, so only a newly opened row is tracked afterwards.
                    for (layout in swipeList) {
                        layout.close()
                    }
                    swipeList.clear()
                }
            })
            //删除
            RxView.clicks(deleteBtn)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribeBy(onError = {}, onNext = {
                        deletingRows.add(data)
                        adPresenter!!.deleteMessageTypeOrAd("id", data.adId, "5")
                        swipeLayout.close()
                    })
        }
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops location fixes from calling loadAD or showing a
        // toast after the activity is gone.
        locationDisposable?.dispose()
        super.onDestroy()
    }
}
