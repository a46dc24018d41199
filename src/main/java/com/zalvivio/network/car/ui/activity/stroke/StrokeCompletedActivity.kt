/*
 * Shows the end-of-trip screen: a map at zoom level 10 with its zoom, location, rotate and tilt
 * controls off, above a pager with GoPayFragment at page 0 and PayFragment at page 1. init fills
 * the fragment list before the pager adapter reads it, then opens page 0. Each lifecycle callback
 * is passed on to the MapView.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.ui.fragment.stroke.GoPayFragment
import com.zalvivio.network.car.ui.fragment.stroke.PayFragment
import com.zalvivio.network.car.view.NoScrollViewPager
import com.zalvivio.pass.R

class StrokeCompletedActivity : BaseActivity() {

    /**
     * 地图
     */
    private var mAMap: AMap? = null

    override fun layoutId(): Int {
        return R.layout.activity_stroke_completed
    }

    /**
     * Order matters here: MAdapter reads fragments in getCount and getItem, so initFragment must
     * run before the adapter is set. A limit of 2 keeps both pages attached.
     */
    override fun init(savedInstanceState: Bundle?) {
        initMap(savedInstanceState)
        initFragment()
        findViewById<NoScrollViewPager>(R.id.strokeCompletedVp).adapter =
            MAdapter(supportFragmentManager)
        findViewById<NoScrollViewPager>(R.id.strokeCompletedVp).offscreenPageLimit = 2
        goToNext(0)
    }

    override fun getToolBarTitle(): String? = "行程结束"

    override fun processLogic() {
    }


    /**
     * 初始化地图
     */
    private fun initMap(savedInstanceState: Bundle?) {
        // The MapView gets onCreate with the saved state before its map is read and set up.
        findViewById<MapView>(R.id.strokeCompletedMapView).onCreate(savedInstanceState)
        mAMap = findViewById<MapView>(R.id.strokeCompletedMapView).map
        mAMap!!.uiSettings.isZoomControlsEnabled = false
        mAMap!!.uiSettings.isMyLocationButtonEnabled = false
        mAMap!!.uiSettings.isRotateGesturesEnabled = false
        mAMap!!.uiSettings.isTiltGesturesEnabled = false
        mAMap!!.mapType = AMap.MAP_TYPE_NORMAL
        // zoomTo changes only the zoom, so the camera keeps its current centre.
        mAMap!!.moveCamera(CameraUpdateFactory.zoomTo(10F))
    }

    /** 跳转到 position*/
    fun goToNext(position: Int) {
        findViewById<NoScrollViewPager>(R.id.strokeCompletedVp).setCurrentItem(position)
    }


    /** 初始化 fragment 列表*/
    private fun initFragment() {
        fragments = ArrayList<Fragment>()
        goPayFragment = GoPayFragment()
        payFragment = PayFragment()
        fragments!!.add(goPayFragment!!)
        fragments!!.add(payFragment!!)
    }

    /**
     * These overrides forward each activity event to the MapView so the map pauses, saves and
     * releases in step.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.strokeCompletedMapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.strokeCompletedMapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.strokeCompletedMapView).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.strokeCompletedMapView).onDestroy()
    }


    private var fragments: ArrayList<Fragment>? = null

    /** fragment */
    var goPayFragment: GoPayFragment? = null
    var payFragment: PayFragment? = null

    /**
     * Serves the prebuilt fragments by position rather than creating new ones.
     */
    inner class MAdapter (val fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments!![position]
        }

        override fun getCount(): Int {
            return fragments?.size!!
        }
    }

    companion object {

        val TAG = "StrokeCompletedActivity"
    }
}
