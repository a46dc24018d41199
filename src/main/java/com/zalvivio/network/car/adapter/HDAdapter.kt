/*
 * Binds each Ad.A item into an item_hd row: title, time and introduction text, an image loaded
 * with Glide, and a detail button. Each text field falls back to an empty string when the source
 * is null or empty. The button opens WebActivity with the ad's link passed under the "activityUrl"
 * extra.
 */
package com.zalvivio.network.car.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bumptech.glide.Glide
import com.zalvivio.network.car.mvp.model.Ad
import com.zalvivio.network.car.ui.activity.help.WebActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.pass.R
import com.zalvivio.pass.image.ImageOptions
import com.altetro.banner.view.ZYRadiusImageView
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder

class HDAdapter(private val activity: Activity, recyclerView: RecyclerView, list: ArrayList<Ad.A>) : ZYRecyclerViewAdapter<Ad.A>(recyclerView, list, R.layout.item_hd) {


    override fun bindData(holder: ZYViewHolder?, data: Ad.A?, position: Int) {
        // The `!!` throws if either argument is null; otherwise it smart-casts holder and data to
        // non-null for the rest of the method.
        holder!!
        data!!
        // A null or empty adName becomes "", so setText always gets a non-null title.
        val title = when (data.adName.isNullOrEmpty()) {
            true -> {
                ""
            }
            else -> {
                data.adName!!
            }
        }
        holder.setText(R.id.itemHdTitle, title)
        val timeStr = when (data.createdAt.isNullOrEmpty()) {
            true -> {
                ""
            }
            else -> {
                data.createdAt
            }
        }

        // The `!!` only satisfies the nullable type, since a null createdAt has already become "".
        holder.setText(R.id.itemHdTime, timeStr!!)

        val introduce = when (data.adIntroduce.isNullOrEmpty()) {
            true -> {
                ""
            }
            else -> {
                data.adIntroduce
            }
        }

        holder.setText(R.id.itemHdIntroduce, introduce!!)

        val image: ZYRadiusImageView = holder.getView(R.id.itemHdImage)
        // The request is tied to the activity and uses the shared loading options from
        // ImageOptions.
        Glide.with(activity)
                .load(data.adImg).apply(ImageOptions.loadingOptions())
                .into(image)

        val detailBtn: View = holder.getView(R.id.itemHdDetailBtn)

        // The lambda captures this row's data, so a tap opens the link of the item bound most
        // recently.
        ClickUtils.clickView(detailBtn) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("activityUrl",data.adLink)
            activity.startActivity(intent)
        }

    }
}
