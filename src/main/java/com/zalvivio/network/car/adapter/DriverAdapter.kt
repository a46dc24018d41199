/*
 * Fills each driver row of a RecyclerView with the driver's name, service score, avatar and two
 * score tags, and lets the row be swiped open to delete it. bindData picks the tags by rounding
 * the score text to a whole number and choosing one of five fixed pairs. All rows share swipeList,
 * so when one row starts to open, any other row recorded as open is closed first. A tap on a row's
 * delete button passes that row's bound position to the listener set through setOnDeleteListener,
 * then closes the row.
 */
package com.zalvivio.network.car.adapter

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalvivio.network.car.mvp.model.DriverInfo
import com.zalvivio.network.car.view.CircleImageView
import com.zalvivio.network.car.view.SwipeLayout
import com.zalvivio.pass.R
import com.zalvivio.pass.image.ImageOptions
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.utils.StringUtil
import io.reactivex.rxkotlin.subscribeBy
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class DriverAdapter(private val context: Context, recyclerView: RecyclerView, datas: ArrayList<DriverInfo.Driver>) : ZYRecyclerViewAdapter<DriverInfo.Driver>(recyclerView, datas, R.layout.item_driver) {

    /**
     * Rows that are open right now; every bound row's swipe listener shares this list.
     */
    private val swipeList = ArrayList<SwipeLayout>()

    /**
     * The pattern "0" formats with no fraction digits, rounding half-even as DecimalFormat does by
     * default.
     */
    private val scoreFormat = DecimalFormat("0")

    // Two tags per rounded service score, from 1 to 5
    private val level1 = arrayListOf("态度热情", "车内整洁")
    private val level2 = arrayListOf("物品齐全", "态度亲和")
    private val level3 = arrayListOf("车内整洁", "车技娴熟")
    private val level4 = arrayListOf("服务热情", "驾驶平稳")
    private val level5 = arrayListOf("规范专业", "驾驶平稳")


    interface OnDeleteListener {
        fun onDelete(position: Int)
    }

    private var deleteListener: OnDeleteListener? = null

    /**
     * A null holder or data throws a NullPointerException; an empty name or score is shown as
     * empty text.
     */
    override fun bindData(holder: ZYViewHolder?, data: DriverInfo.Driver?, position: Int) {
        holder!!.setText(R.id.itemDriverNameTv, if (StringUtil.isEmpty(data!!.driverName)) "" else data.driverName)
                .setText(R.id.itemDriverScoreTv, if (StringUtil.isEmpty(data.driverServerScore)) "" else data.driverServerScore)

        val imgAvatar = holder.getView(R.id.itemDriverAvatarIv) as CircleImageView
        val mSwipeLayout = holder.getView(R.id.itemDriverSwipe) as SwipeLayout
        val tvDelete = holder.getView(R.id.itemDriverDeleteBtn) as AppCompatTextView

        Glide.with(context).load(data.driverCover).apply(ImageOptions.avatarOptions()).into(imgAvatar)

        var level1Str = ""
        var level2Str = ""

        // For example, "4.6" rounds to 5 and picks the fifth pair, while "4.5" rounds half-even to
        // 4. Non-numeric text, null, or a result outside 1 to 5 matches no branch and leaves both
        // tags empty.
        when (data.driverServerScore?.toDoubleOrNull()?.let { scoreFormat.format(it).toIntOrNull() }) {
            1 -> {
                level1Str = level1[0]
                level2Str = level1[1]
            }

            2 -> {
                level1Str = level2[0]
                level2Str = level2[1]
            }

            3 -> {
                level1Str = level3[0]
                level2Str = level3[1]
            }

            4 -> {
                level1Str = level4[0]
                level2Str = level4[1]
            }

            5 -> {
                level1Str = level5[0]
                level2Str = level5[1]
            }
        }

        holder.setText(R.id.itemDriverScoreTv1, level1Str)

        holder.setText(R.id.itemDriverScoreTv2, level2Str)

        // Keeps track of opened rows so they can all be closed together
        mSwipeLayout.setSwipeChangeListener(object : SwipeLayout.SwipeChangeListener {
            override fun onOpen(mSwipeLayout: SwipeLayout) {
                swipeList.add(mSwipeLayout)
            }

            // Closing the recorded rows before the new row reports onOpen keeps at most one
            // recorded row open.
            override fun onStartOpen(mSwipeLayout: SwipeLayout) {
                for (layout in swipeList) {
                    layout.close()
                }
                swipeList.clear()
            }
        })

        // Only the first tap in each two-second window reaches the listener; the position is the
        // one passed to this bind call.
        RxView.clicks(tvDelete)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeBy(onNext = {
                    deleteListener?.onDelete(position)
                    mSwipeLayout.close()
                }, onError = {
                })

    }

    /**
     * Replaces any earlier listener; until it is called, delete taps only close the row.
     */
    fun setOnDeleteListener(delete: (position: Int) -> Unit) {
        this.deleteListener = object : OnDeleteListener {
            override fun onDelete(position: Int) {
                delete(position)
            }

        }
    }
}
