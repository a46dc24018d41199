/*
 * Shows saved addresses as list rows, with the address as the title and city plus district as the
 * detail line. Each row's delete button passes the row's bound position and address to the
 * listener set by addOnDeleteListener.
 */
package com.zalvivio.network.car.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalvivio.network.car.mvp.model.CommonAddress
import com.zalvivio.pass.R
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder

class CollectAddressAdapter(recyclerView: RecyclerView, addressList: ArrayList<CommonAddress.Address>) :
        ZYRecyclerViewAdapter<CommonAddress.Address>(recyclerView, addressList, R.layout.item_collect_address_list) {

    override fun bindData(holder: ZYViewHolder?, data: CommonAddress.Address?, position: Int) {
        // The detail line joins city and district with no separator, so city "A" and district "B"
        // give "AB". A null or empty city blanks the whole line even when a district is present.
        holder!!.setText(R.id.itemCollectAddressTitleTv, if(data!!.address.isNullOrEmpty()){""} else data.address)
                .setText(R.id.itemCollectAddressDetailTv, if(data.addressCity.isNullOrEmpty()){""} else "${data.addressCity}${data.addressDistrict}")
                .setOnClickListener(R.id.itemCollectAddressDeleteBtn, View.OnClickListener{
                    // The position is the one captured when this row was bound. If no listener has
                    // been registered, the tap does nothing.
                    deleteListener?.onDelete(position, data)
                })
    }

    interface OnDeleteListener{
        fun onDelete(position: Int, address: CommonAddress.Address)
    }

    private var deleteListener : OnDeleteListener? = null

    /**
     * Wraps the lambda in an OnDeleteListener, and each call replaces the listener set before it.
     */
    fun addOnDeleteListener(delete: (position: Int, address: CommonAddress.Address) -> Unit){
        this.deleteListener = object :OnDeleteListener{
            override fun onDelete(position: Int, address: CommonAddress.Address) {
                delete(position, address)
            }
        }
    }
}
