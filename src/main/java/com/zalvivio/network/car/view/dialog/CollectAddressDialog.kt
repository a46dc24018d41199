/*
 * A bottom-anchored dialog lists saved addresses in a RecyclerView and passes row taps and delete
 * clicks back to the caller. The constructor inflates the layout, sizes the window and wires the
 * adapter, which shares the dialog's mAddressList. setDatas copies new data into that list and
 * refreshes it. Taps and deletes reach the lambdas given to the two setter methods; if none is
 * registered, the event is dropped.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.zalvivio.network.car.mvp.model.CommonAddress
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.adpter.decoration.DividerDecoration
import com.altetro.zy.utils.ScreenUtils
import com.altetro.zy.utils.StringUtil
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.dialog_collect_address.*
import java.util.concurrent.TimeUnit

class CollectAddressDialog(val mContext: Context) : Dialog(mContext, R.style.BottomDialog) {

    private var mAdapter: MAdapter? = null

    private var mContentView: View? = null

    private var isCircle = false

    private var onItemClickListener: OnItemClickListener? = null
    private var onItemDeleteListener: OnItemDeleteListener? = null

    /**
     * The adapter is built on this same list object, so setDatas refills it with clear and addAll
     * instead of assigning a new list.
     */
    private var mAddressList = ArrayList<CommonAddress.Address>()

    init {
        initView()
    }

    private fun initView(){
        setContentView(layoutInflater.inflate(R.layout.dialog_collect_address, null))
        // This content frame is the view that layout() resizes.
        mContentView = window!!.decorView.findViewById(android.R.id.content)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomDialog_Animation)
        setCanceledOnTouchOutside(true)
        // This runs after setContentView, so the content frame and its layout params exist when
        // layout() changes them.
        layout()
        mAdapter=MAdapter()
        dialogCollectRv.layoutManager=LinearLayoutManager(mContext)
        dialogCollectRv.addItemDecoration(DividerDecoration(ContextCompat.getColor(mContext, com.altetro.zy.R.color.gray_40), 1))
        dialogCollectRv.adapter=mAdapter
        // The position is used as an index into mAddressList, so adapter positions must stay
        // aligned with that list.
        mAdapter!!.setOnItemClickListener{
            _,i->onItemClickListener?.onItemClick(mAddressList[i],i)
        }
    }

    fun setDatas(addressList: ArrayList<CommonAddress.Address>){
        // For an empty list only visibility changes, and mAddressList and the adapter keep
        // whatever rows they held before.
        if(addressList.size==0){
            dialogCollectContainer.visibility= View.GONE
            dialogCollectEmptyView.visibility= View.VISIBLE
        }else{
            dialogCollectContainer.visibility=View.VISIBLE
            dialogCollectEmptyView.visibility=View.GONE
            mAddressList.clear()
            mAddressList.addAll(addressList)
            // Cap the list height once there are more than four entries
            if (mAddressList.size>4) {
                val params = dialogCollectRv.layoutParams
                params.height = com.altetro.zy.utils.ScreenUtils.getScreen(260f)
                dialogCollectRv.layoutParams = params
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The lambda is wrapped in an OnItemClickListener, and a later call replaces the earlier one.
     */
    fun setOnItemClickListener(click: (address: CommonAddress.Address, position: Int) -> Unit) {
        onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(address: CommonAddress.Address, position: Int) {
                click(address, position)
            }
        }
    }

    fun setOnItemDeleteListener(delete: (address: CommonAddress.Address, position: Int) -> Unit) {
        onItemDeleteListener = object : OnItemDeleteListener {
            override fun onItemDelete(address: CommonAddress.Address, position: Int) {
                delete(address, position)
            }
        }
    }

    private fun layout() {
        // In the isCircle branch, the width is the screen width minus getScreen(16f), with a
        // getScreen(8f) bottom margin. Otherwise the content spans the full screen width.
        if (isCircle) {
            val params = mContentView!!.layoutParams as ViewGroup.MarginLayoutParams
            params.width = mContext.resources.displayMetrics.widthPixels - ScreenUtils.getScreen(16f)
            params.bottomMargin = ScreenUtils.getScreen(8f)
            mContentView!!.layoutParams = params
        } else {
            val params = mContentView!!.layoutParams
            params.width = mContext.resources.displayMetrics.widthPixels
            mContentView!!.layoutParams = params
        }
    }

    /**
     * It is an inner class, so it can reach dialogCollectRv and mAddressList from the dialog.
     */
    inner class MAdapter:ZYRecyclerViewAdapter<CommonAddress.Address>(dialogCollectRv,mAddressList,R.layout.item_collect_address) {
        override fun bindData(holder: ZYViewHolder?, data: CommonAddress.Address?, position: Int) {
            holder!!
            data!!
            // The second line shows city plus district only when addressCity is non-empty.
            // Otherwise it is blank.
            holder.setText(R.id.itemCollectNameTv,if(StringUtil.isEmpty(data.address)) "" else data.address)
                    .setText(R.id.itemCollectAddressTv,if(StringUtil.isEmpty(data.addressCity)) "" else (data.addressCity+data.addressDistrict))
            // throttleFirst lets through the first click and drops any more for two seconds. The
            // delete listener runs before removeItem, so it still receives the item and its
            // position from before the removal.
            RxView.clicks(holder.getView(R.id.itemCollectDeleteBtn)).throttleFirst(2L, TimeUnit.SECONDS)
                    .subscribeBy (onNext = {
                        onItemDeleteListener?.onItemDelete(data,position)
                        removeItem(position)
                        notifyDataSetChanged()
                    })
        }
    }

    interface OnItemClickListener {
        fun onItemClick(address: CommonAddress.Address, position: Int)
    }

    interface OnItemDeleteListener{
        fun onItemDelete(address: CommonAddress.Address,position: Int)
    }
}
