/*
 * Binds trip-record rows into a RecyclerView list, picking a swipe-enabled or plain row layout
 * from canSwipe at construction. For each row, bindData fills in the time, the addresses and the
 * amount. It then sets the type label and icon from car and createOrderMode, and the status text
 * and colors from car, orderType and orderState. Callers register delete and item-click lambdas
 * through the two setters, and the wrapped callbacks receive the position captured at bind time.
 * In swipe mode, opened SwipeLayouts are gathered in swipeList so that closing one closes every
 * tracked row.
 */
package com.zalvivio.network.car.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.zalvivio.network.car.mvp.model.StrokeRecord
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.view.SwipeLayout
import com.zalvivio.pass.R
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder

/**
 * bindData looks up itemStrokeSwipe and itemRecordDeleteBtn only when canSwipe is true, so the
 * flag must match the layout chosen here in the super constructor call.
 */
class StrokeRecordAdapter(private val context: Context, recyclerView: RecyclerView, datas: ArrayList<StrokeRecord.Record>, private val canSwipe: Boolean) : ZYRecyclerViewAdapter<StrokeRecord.Record>(recyclerView, datas, if (canSwipe) R.layout.item_stroke_record_swipe else R.layout.item_stroke_record) {

    //删除事件回调、明细事件回调
    private var deleteListener: OnDeleteListener? = null
    /**
     * Both listeners stay null until their setter runs, and bindData calls them with ?. so a tap
     * before registration does nothing.
     */
    private var itemClickListener: OnItemClickListener? = null
    //用来控制滑动关闭或开启
    private val swipeList = ArrayList<SwipeLayout>()

    /**
     * 删除事件
     * @param delete 删除回调
     */
    fun setOnDeleteListener(delete: (Int) -> Unit) {
        // Each call replaces the previous listener, wrapping the lambda in the interface the click
        // handlers call.
        deleteListener = object : OnDeleteListener {
            override fun onDelete(position: Int) {
                delete(position)
            }
        }
    }

    /**
     * 点击事件
     * @param click 本条点击回调
     */
    fun setOnItemClickListener(click: (Int) -> Unit) {
        itemClickListener = object : OnItemClickListener{
            override fun onItemClick(position: Int) {
                click(position)
            }
        }
    }

    /**
     * holder and record are asserted non-null with !!, so a null from the base adapter throws
     * here.
     */
    override fun bindData(holder: ZYViewHolder?, record: StrokeRecord.Record?, position: Int) {
        // A non-empty endTime must be at least 16 characters long or substring throws; a value
        // shaped like "yyyy-MM-dd HH:mm:ss" is cut to "yyyy-MM-dd HH:mm". An empty amount shows
        // "0.00".
        holder!!.setText(R.id.itemStrokeRecordTimeTv, if (TextUtils.isEmpty(record!!.endTime)) "" else record.endTime!!.substring(0, 16))//日期
                .setText(R.id.itemStrokeRecordStartAddressTv, if (TextUtils.isEmpty(record.orderStartAddress)) "" else record.orderStartAddress)//出发地址
                .setText(R.id.itemStrokeRecordEndAddressTv, if (TextUtils.isEmpty(record.orderEndAddress)) "" else record.orderEndAddress)//到达地址
                .setText(R.id.itemStrokeRecordMoneyTv, if (TextUtils.isEmpty(record.orderTotal)) "0.00" else record.orderTotal)//金额

        // Each view is cast to a concrete type, and a layout holding a different widget type under
        // the same id makes the cast throw.
        val typeTv = holder.getView(R.id.itemStrokeRecordTypeTv) as AppCompatTextView//类型+作人名字
        val statusTv = holder.getView(R.id.itemStrokeRecordStatusTv) as AppCompatTextView//订单状态
        val moneyTv = holder.getView(R.id.itemStrokeRecordMoneyTv) as AppCompatTextView//订单金额
        val moneyLayout = holder.getView(R.id.itemStrokeRecordMoneyLayout) as LinearLayout//金额Layout
        val typeImg = holder.getView(R.id.itemStrokeRecordTypeImg) as AppCompatImageView//类型
        val arrowIv = holder.getView(R.id.itemStrokeRecordArrowIv) as AppCompatImageView//出发和到达 图标
        val itemLayout = holder.getView(R.id.itemStrokeRecordItem) as LinearLayout

        //出租车
        if ("1" == record.car){
            // Taxi rows ("1" == car) never show the type icon; the label joins the car kind with
            // changePassengerName when isChangePassenger is "1", otherwise the self-riding label.
            typeImg.visibility = View.GONE
            if (!TextUtils.isEmpty(record.isChangePassenger) && "1" == record.isChangePassenger)
                typeTv.text = "出租车-" + record.changePassengerName + "乘车"
            else
                typeTv.text = "出租车-本人乘车"
        }//网约车
        else if ("2" == record.car){
            //乘客类型
            if (!TextUtils.isEmpty(record.isChangePassenger) && "1" == record.isChangePassenger)
                typeTv.text = "网约车-" + record.changePassengerName + "乘车"
            else
                typeTv.text = "网约车-本人乘车"
            //二维码 电子约车 标签
            if ("20" != record.createOrderMode && "30" != record.createOrderMode && ("10" != record.createOrderMode || "40" != record.clienPlatform))
                typeImg.visibility = View.GONE
            else
                typeImg.visibility = View.VISIBLE
            // The cases here match the visibility test above. Any other mode leaves the image from
            // the holder's previous row in place, but that image is already hidden.
            when (record.createOrderMode) {
                "10" -> if ("40" == record.clienPlatform) {
                    typeImg.setImageResource(R.mipmap.icon_record_call)
                }
                "20" -> {//二维码
                    typeImg.setImageResource(R.mipmap.icon_record_scan_code)
                }
                "30" -> {//电子约车
                    typeImg.setImageResource(R.mipmap.icon_record_electric)
                }
            }
        }
        // The status block re-tests car separately from the type block. Taxi rows hide the route
        // arrow only when orderState is "6".
        if ("1" == record.car){
            if ("6" == record.orderState)
                arrowIv.visibility = View.GONE
            else arrowIv.visibility = View.VISIBLE
            // orderType "1" and "2" share states "0" to "5", and only "2" adds the expired state
            // "6". An orderType or state not listed leaves the status text and colors as this
            // recycled holder last had them.
            when (record.orderType){
                "1" ->{
                    when(record.orderState){
                        "0"->{//已取消
                            // The coloring pattern holds across the branches: gray_80 for finished
                            // or cancelled orders, orange_bt for orders still in progress.
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                            statusTv.setText("已取消")
                        }

                        "1"->{//进行中
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setText("进行中")
                        }

                        "2"->{//待支付
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setText("待支付")
                        }

                        "3"->{//待评价
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setText("待评价")
                        }

                        "4"->{//已完成
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                            statusTv.setText("已完成")
                        }
                        "5"->{//已接单
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setText("已接单")
                        }
                    }
                }
                "2"->{
                    when(record.orderState){
                        "0"->{//已取消
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                            statusTv.setText("已取消")
                        }

                        "1"->{//进行中
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setText("进行中")
                        }

                        "2"->{//待支付
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setText("待支付")
                        }

                        "3"->{//待评价
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setText("待评价")
                        }

                        "4"->{//已完成
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                            statusTv.setText("已完成")
                        }

                        "5"->{//已接单
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            statusTv.setText("已接单")
                        }

                        "6"->{//已过期
                            moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                            // Expired is the one taxi case with split colors: the amount stays
                            // orange while the status turns red.
                            statusTv.setTextColor(ContextCompat.getColor(context, R.color.red))
                            statusTv.setText("已过期")
                        }
                    }
                }
            }
        } else if ("2" == record.car){
            // Ride-hailing rows ("2" == car) always show the arrow, whatever the state.
            arrowIv.visibility = View.VISIBLE
            // Ride-hailing has its own state set. "-1", "7", "8", "15" and "30" exist only here,
            // and "1", "2", "3" and "5" use different wording than the taxi labels for the same
            // codes.
            when(record.orderState){
                "-1"->{//异常
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                    statusTv.setTextColor(ContextCompat.getColor(context, R.color.red))
                    statusTv.setText("异常")
                }

                "0"->{//已取消
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                    statusTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                    statusTv.setText("已取消")
                }

                "1"->{//行驶中
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setText("行驶中")
                }

                "2"->{//待支付
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setText("未支付")
                }

                "3"->{//待评价
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setText("未评价")
                }

                "4"->{//已完成
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                    statusTv.setTextColor(ContextCompat.getColor(context, R.color.gray_80))
                    statusTv.setText("已完成")
                }

                "5"->{//(派车中)
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setText("派车中")
                }
                "6"->{//已过期
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setTextColor(ContextCompat.getColor(context, R.color.red))
                    statusTv.setText("已过期")
                }

                "7"->{//等待接驾
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setText("等待接驾")
                }

                "8"->{//等待上车
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setText("等待上车")
                }

                "15"->{//预约成功
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setText("预约成功")
                }

                "30"->{//派车失败
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setTextColor(ContextCompat.getColor(context, R.color.orange_bt))
                    statusTv.setText("派车失败")
                }
            }
        }
        //过期 失败 异常 取消 不显示 金额
        if ("6" == record.orderState ||
                "-1" == record.orderState ||
                "0" == record.orderState ||
                "30" == record.orderState)
            // This check runs after both car branches and ignores car type, so states "6", "-1",
            // "0" and "30" hide the amount layout for every row. Every other state shows it again,
            // which matters because holders are reused.
            moneyLayout.visibility = View.GONE
         else moneyLayout.visibility = View.VISIBLE

        //是否允许侧滑删除
        if (canSwipe){
            // These views exist only in the swipe layout, which is why the lookups sit inside the
            // canSwipe check.
            val swipeLayout = holder.getView(R.id.itemStrokeSwipe) as SwipeLayout//item整体layout(可侧滑)
            val deleteBtn = holder.getView(R.id.itemRecordDeleteBtn) as AppCompatTextView

            //监听侧滑item开启与关闭
            val swipeChangeListener = object : SwipeLayout.SwipeChangeListener {
                override fun onOpen(mSwipeLayout: SwipeLayout) {
                    // Every opened row is recorded. Nothing removes entries on open, so the same
                    // layout can appear more than once if it reopens before any close.
                    swipeList.add(mSwipeLayout)
                }
                override fun onClose(mSwipeLayout: SwipeLayout) {
                    // Closing any one row closes all recorded rows and then empties the list, so
                    // one close resets every open row at once.
                    swipeList.forEach {
                        it.close()
                    }
                    swipeList.clear()
                }
            }
            // Rebinding a reused holder replaces its previous listener, so each SwipeLayout keeps
            // a single listener tied to this adapter's shared swipeList.
            swipeLayout.setSwipeChangeListener(swipeChangeListener)

            //删除按钮点击事件
            ClickUtils.clickView(deleteBtn){
                // position is the value captured when this row was bound, not looked up at tap
                // time. The row is closed right after the callback returns.
                deleteListener?.onDelete(position)//点击左滑项 删除 事件回调
                swipeLayout.close()
            }
            //Layout点击事件
            ClickUtils.clickView(itemLayout){
                // Row taps are wired only inside the canSwipe branch, so in the plain layout
                // itemClickListener is never called.
                itemClickListener?.onItemClick(position)//当前点击事件回调
            }
        }
    }

    /**
     * A single-method callback; setOnDeleteListener builds it from a lambda, and the delete button
     * in swipe mode calls it.
     */
    interface OnDeleteListener{
        fun onDelete(position: Int)
    }

    /**
     * A single-method callback; setOnItemClickListener builds it from a lambda, and row taps in
     * swipe mode call it.
     */
    interface OnItemClickListener{
        fun onItemClick(position: Int)
    }
}
