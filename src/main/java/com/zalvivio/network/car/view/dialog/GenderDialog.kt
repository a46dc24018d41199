/*
 * Shows a bottom-anchored dialog with a two-item wheel picker. It keeps the picked index and label
 * in two fields and passes them to a callback when confirm is clicked. initView runs from init: it
 * sizes the content view to the display width, pins the window to the bottom, and wires the wheel
 * and the cancel and confirm buttons. The callback must be set through addOnGenderSelectListener
 * before confirm is clicked, or confirm throws instead of dismissing.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.pass.R
import com.altetro.picker.common.LineConfig
import com.altetro.picker.widget.WheelView

/**
 * 性别选择框
 */
class GenderDialog constructor(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private val genders = arrayListOf("男", "女")

    /**
     * Starts at 0 to match setCurrentItem(0), so confirming without scrolling reports index 0 and
     * label genders[0].
     */
    private var selectedGenderIndex = 0

    /**
     * Kept equal to genders[selectedGenderIndex]; the pick listener updates both fields together.
     */
    private var selectedGenderLabel = "男"

    private var genderSelectListener: OnGenderSelectListener? = null

    init {
        initView()
    }


    /***
     ///////////////////////////////////////////////////////////////////////////
//   implements
     */
    private fun initView() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = windowManager.defaultDisplay
        val view = layoutInflater.inflate(R.layout.dialog_gender, null)
        val point = Point()
        defaultDisplay.getSize(point)
        // Setting the minimum width to the display's x size makes the sheet span the full screen
        // width.
        view.minimumWidth = point.x
        setContentView(view)
        window!!.setGravity(Gravity.BOTTOM)
        val attributes = window!!.attributes
        attributes.x = 10
        window!!.attributes = attributes
        // Touching outside does not close the dialog; only the cancel and confirm buttons dismiss
        // it.
        setCanceledOnTouchOutside(false)

        findViewById<WheelView>(R.id.dialogGenderWheelView).apply {
            setCanLoop(false)
            setTextSize(16f)
            setSelectedTextColor(ContextCompat.getColor(context, R.color.main_color))
            setUnSelectedTextColor(ContextCompat.getColor(context, R.color.alpha_main_color))
            setAdapter(com.altetro.picker.adapter.ArrayWheelAdapter(genders))
            setCurrentItem(0)
            setDividerType(LineConfig.DividerType.FILL)
            setOnItemPickListener(object : com.altetro.picker.listener.OnItemPickListener<Any> {
                override fun onItemPicked(index: Int, item: Any?) {
                    selectedGenderIndex = index
                    // The wheel's adapter holds genders, so index is 0 or 1 here; index 1 maps to
                    // the second entry.
                    selectedGenderLabel = genders[index]
                }
            })
        }

        findViewById<Button>(R.id.dialogGenderCancelBtn).apply {
            ClickUtils.clickView(this) {
                dismiss()
            }
        }

        findViewById<Button>(R.id.dialogGenderConfirmBtn).apply {
            ClickUtils.clickView(this) {
                // If no listener was registered, the elvis branch throws NullPointerException, and
                // the dismiss() below never runs.
                genderSelectListener?.selected(
                    selectedGenderIndex,
                    selectedGenderLabel
                ) ?: throw NullPointerException("OnGenderSelectListener not must null")
                dismiss()
            }
        }
    }

    /***
     ///////////////////////////////////////////////////////////////////////////
//   public
     */
    fun addOnGenderSelectListener(c: (index: Int, label: String) -> Unit) = apply {
        // Each call replaces any earlier listener, and apply returns the dialog so calls can be
        // chained.
        genderSelectListener = object : OnGenderSelectListener {
            override fun selected(index: Int, label: String) {
                c(index, label)
            }
        }
    }

    /***
     ///////////////////////////////////////////////////////////////////////////
//   listeners
     */
    interface OnGenderSelectListener {
        fun selected(index: Int, label: String)
    }
}
