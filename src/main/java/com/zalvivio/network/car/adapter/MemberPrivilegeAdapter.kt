/*
 * Binds each VIPMember.Rule to an item_member_privilege row: Glide loads the icon from ruleIcon,
 * the name comes from ruleName, and the text color shows whether the member holds that privilege.
 */
package com.zalvivio.network.car.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bumptech.glide.Glide
import com.zalvivio.network.car.mvp.model.VIPMember
import com.zalvivio.pass.R
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder

class MemberPrivilegeAdapter(private val context: Context,
                             recyclerView: RecyclerView,
                             datas: ArrayList<VIPMember.Rule>)
    : ZYRecyclerViewAdapter<VIPMember.Rule>(recyclerView, datas, R.layout.item_member_privilege) {

    override fun bindData(holder: ZYViewHolder?, data: VIPMember.Rule?, position: Int) {
        // Both holder and data are force-unwrapped, so a null row or rule throws here; the icon
        // view is fetched as a plain View and then cast.
        Glide.with(context).load(data!!.ruleIcon).into(holder!!.getView<View>(R.id.itemMemberPrivilegeIconIv) as AppCompatImageView)
        holder.getView<AppCompatTextView>(R.id.itemMemberPrivilegeNameTv).apply {
            text = data.ruleName
            // Only isPermission == 1 gives black text; 0 or any other value falls back to gray_60.
            setTextColor(ContextCompat.getColor(context, if (data.isPermission == 1) com.altetro.zy.R.color.black else com.altetro.zy.R.color.gray_60))
        }
    }
}
