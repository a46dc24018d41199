/*
 * Shows a list of ads chosen by the device's current location. processLogic opens a loading dialog
 * and subscribes to location updates; each non-null fix is stored in currentLocation and passed to
 * loadAd. loadAd sends the coordinates and a device identifier to the presenter. The presenter
 * answers through loadAdvertisingSuccess or loadAdvertisingFailed, which switch between the list
 * and the empty layout. A pull-to-refresh reuses the last stored fix, and onDestroy ends the
 * location subscription.
 */
package com.zalvivio.network.car.ui.activity.app

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.telephony.TelephonyManager
import android.view.View
import android.widget.LinearLayout
import com.amap.api.location.AMapLocation
import com.zalvivio.network.car.adapter.HDAdapter
import com.zalvivio.network.car.mvp.impl.AdPresenterImpl
import com.zalvivio.network.car.mvp.model.Ad
import com.zalvivio.network.car.mvp.presenter.AdPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.amap.AMapUtils
import com.zalvivio.pass.R
import com.zalvivio.pass.rx.RxUtils
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class HDActivity : BaseActivity(), AdPresenter.LoadView {

    /**
     * Last fix from the location stream. It is null until the first fix arrives, so a swipe before
     * then starts no load.
     */
    private var currentLocation: AMapLocation? = null
    /**
     * Kept so onDestroy can stop location updates.
     */
    private var locationDisposable: Disposable? = null
    /**
     * The adapter holds this same list instance. It is refilled in place on success, so it must
     * not be swapped for a new list.
     */
    private val hdList = arrayListOf<Ad.A>()
    private var adPresenter: AdPresenter? = null
    private var adapter: HDAdapter? = null

    override fun layoutId(): Int = R.layout.activity_hd

    override fun init(savedInstanceState: Bundle?) {
        adPresenter = AdPresenterImpl(this)
        adapter = HDAdapter(this, findViewById(R.id.hdRecyclerView), hdList)
        findViewById<RecyclerView>(R.id.hdRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hdRecyclerView).adapter = adapter

        findViewById<SwipeRefreshLayout>(R.id.hdSwipeRefreshLayout).setOnRefreshListener {
            // Reloads with the stored fix rather than waiting for a new one.
            currentLocation?.let { loadAd(it) }
        }

        findViewById<AppCompatTextView>(R.id.emptyView).text = "暂无活动内容"
    }

    override fun getToolBarTitle(): String? = "活动"

    override fun processLogic() {
        showLoadingDialog()
        // Every non-null emission starts a new load, and null emissions are skipped. A location
        // error goes to the same failure handler the presenter uses, which shows the empty layout.
        locationDisposable = AMapUtils().with(this).observeLocation().compose(RxUtils.defaultSchedulers()).subscribeBy(
            onError = {
                loadAdvertisingFailed(it.message ?: "")
            },
            onNext = {
                it?.run {
                    currentLocation = this
                    loadAd(this)
                }
            }
        )
    }

    private fun loadAd(location: AMapLocation) {
        val builder = StringBuilder()
        // For example, longitude 116.4 and latitude 39.9 give "116.4,39.9", with longitude first.
        builder.append(location.longitude).append(",").append(location.latitude)
        // The result comes back through loadAdvertisingSuccess or loadAdvertisingFailed.
        adPresenter!!.loadAdvertising(6, deviceId(), builder.toString())
    }

    @SuppressLint("HardwareIds")
    private fun deviceId(): String {
        val mTelephony = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Uses the telephony id when it is present and falls back to the ANDROID_ID secure setting
        // when it is null.
        return if (mTelephony.deviceId != null) {
            mTelephony.deviceId
        } else {
            Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        }
    }

    override fun loadAdvertisingSuccess(adList: ArrayList<Ad.A>) {
        hideLoadingDialog()
        // Stops the swipe spinner when the load came from a pull-to-refresh.
        if (findViewById<SwipeRefreshLayout>(R.id.hdSwipeRefreshLayout).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.hdSwipeRefreshLayout).isRefreshing = false
        }
        // Clearing before adding replaces the old items instead of appending to them.
        hdList.clear()
        hdList.addAll(adList)
        adapter!!.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.hdRecyclerView).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.GONE
    }

    override fun loadAdvertisingFailed(errorMsg: String) {
        // On failure hdList keeps its old items, but the list is hidden behind the empty layout.
        if (findViewById<SwipeRefreshLayout>(R.id.hdSwipeRefreshLayout).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.hdSwipeRefreshLayout).isRefreshing = false
        }
        hideLoadingDialog()
        findViewById<RecyclerView>(R.id.hdRecyclerView).visibility = View.GONE
        findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // Disposing stops location emissions that would otherwise call loadAd after the activity
        // is destroyed.
        locationDisposable?.dispose()
        super.onDestroy()
    }
}
