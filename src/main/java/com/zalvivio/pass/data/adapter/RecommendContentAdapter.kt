/*
 * Shows each recommendation content item in the item_recommend_content_list row layout, filling a
 * title text view and a description text view.
 */
package com.zalvivio.pass.data.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import com.zalvivio.pass.R
import com.zalvivio.pass.data.model.UserRecommend
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder

class RecommendContentAdapter(recyclerView: RecyclerView, list: List<UserRecommend.Content>?)
    : ZYRecyclerViewAdapter<UserRecommend.Content>(recyclerView, list, R.layout.item_recommend_content_list) {

    override fun bindData(holder: ZYViewHolder?, data: UserRecommend.Content?, position: Int) {
        // An empty or null title or description becomes an empty string. Holder and data are
        // asserted non-null, so a null either throws.
        holder!!.setText(R.id.item_recommend_title_tv, if (TextUtils.isEmpty(data!!.activeTitle)) "" else data.activeTitle)
                .setText(R.id.item_recommend_content_tv, if (TextUtils.isEmpty(data.activeDesc)) "" else data.activeDesc)
    }
}
