/*
 * A dialog pinned to the bottom of the screen that shows a wheel of ages from 16 to 80 and passes
 * the chosen age to a callback. initView runs from init. It inflates the layout, builds the age
 * labels and sets up the wheel. The wheel's pick listener and setCurrentItem both keep mSelectAge
 * matched to the wheel position, using age = index + 16. The confirm button hands mSelectAge to
 * the listener set through addAgePickerItemSelectListener.
 */
package com.zalvivio.pass.widget.dialog

import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.widget.Button
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.pass.R
import com.altetro.picker.adapter.ArrayWheelAdapter
import com.altetro.picker.common.LineConfig
import com.altetro.picker.listener.OnItemPickListener
import com.altetro.picker.widget.WheelView
import com.altetro.zy.utils.ScreenUtils
import java.util.ArrayList

class AgePicker(private val mContext: Context) : Dialog(mContext, R.style.ActionSheetDialogStyle) {
    private var agePickerItemSelectListener: OnAgePickerItemSelectListener? = null
    /**
     * Starts at 16 to match index 0, which initWheelView selects. Confirming without scrolling
     * reports 16.
     */
    private var mSelectAge=16
    /**
     * List position p holds the label for age p + 16, so position 14 is the label for 30.
     */
    private var ageList:MutableList<String>? = null

    init {
        initView()
    }

    /**
     * A later call replaces the earlier listener. Only one is kept.
     */
    fun addAgePickerItemSelectListener(listener: (Int) -> Unit) {
        this.agePickerItemSelectListener = AddAgePickerItemSelectListenerAdapter(listener)
    }

    private class AddAgePickerItemSelectListenerAdapter(private val callback: (Int) -> Unit) : OnAgePickerItemSelectListener {
        override fun onAgeSelect(age: Int) {
            callback(age)
        }
        
    }

    interface OnAgePickerItemSelectListener {
        fun onAgeSelect(age: Int)
    }

    private fun initView() {
        val layout = layoutInflater.inflate(R.layout.age_picker, null)
        layout.minimumWidth = ScreenUtils.getScreenWidth()
        setContentView(layout)

        val dialogWindow = window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(false)

        ageList=ArrayList()
        // The range is inclusive, so it gives 65 labels.
        for(i in 16..80){
            ageList!!.add(i.toString()+"岁")
        }

        // This must run after ageList is filled, because the wheel's adapter is built from that
        // list.
        initWheelView()

        val pickerCancelBtn = findViewById<Button>(R.id.pickerCancelBtn)
        ClickUtils.clickView(pickerCancelBtn) {
            dismiss()
        }
        val pickerConfirmBtn = findViewById<Button>(R.id.pickerConfirmBtn)
        ClickUtils.clickView(pickerConfirmBtn) {
            // This does not dismiss the dialog. Only the cancel button closes it.
            agePickerItemSelectListener?.onAgeSelect(mSelectAge)
        }

    }

    private fun initWheelView() {
        findViewById<WheelView>(R.id.pickerAgeWv).isCanLoop=false
        findViewById<WheelView>(R.id.pickerAgeWv).textSize = 16f
        findViewById<WheelView>(R.id.pickerAgeWv).selectedTextColor =
                ContextCompat.getColor(mContext, R.color.main_color)
        findViewById<WheelView>(R.id.pickerAgeWv).unSelectedTextColor =
                ContextCompat.getColor(mContext, R.color.alpha_main_color)
        findViewById<WheelView>(R.id.pickerAgeWv)
                .setAdapter(ArrayWheelAdapter<String>(ageList))
        findViewById<WheelView>(R.id.pickerAgeWv).currentItem = 0
        findViewById<WheelView>(R.id.pickerAgeWv).setDividerType(LineConfig.DividerType.FILL)
        findViewById<WheelView>(R.id.pickerAgeWv)
                .setOnItemPickListener(object : OnItemPickListener<String> {
                    override fun onItemPicked(position: Int, any: String?) {
                        // Strips the suffix from the picked label and parses the number, so the
                        // label for 30 gives 30.
                        mSelectAge = Integer.valueOf(ageList!![position].replace("岁", ""))
                    }
                })
    }

    fun setCurrentItem(age:Int){
        // Subtracting 16 turns an age into a wheel index. For example, age 30 selects index 14.
        findViewById<WheelView>(R.id.pickerAgeWv)!!.currentItem=age-16
        // The age is read back from the wheel's index, not from the argument, so mSelectAge always
        // follows the wheel.
        mSelectAge = findViewById<WheelView>(R.id.pickerAgeWv)!!.currentItem + 16
    }

}
