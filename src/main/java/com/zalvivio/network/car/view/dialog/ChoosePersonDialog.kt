/*
 * Bottom-anchored dialog that lets the user pick a person count from a radio group and hands it
 * back on confirm. The radio listener turns the checked button's position into chooseNum, and the
 * confirm button passes chooseNum to whatever listener was set; cancel only dismisses, and confirm
 * leaves the dialog open.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.RadioGroup
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy

class ChoosePersonDialog(context: Context?) : Dialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Runs before the property initializers below, so chooseNum is set to 1 again after initView.
     */
    init {
        // A null context throws here.
        val windowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        initView(display.width)
    }




    private var onChoosePersonListener:OnChoosePersonListener? = null



    /**
     * One-based position of the checked radio child.
     */
    private var chooseNum:Int = 1

    /**
     * Each call replaces any earlier listener.
     */
    fun setOnChoosePersonListener(choose: (Int) -> Unit){
        onChoosePersonListener = object : OnChoosePersonListener {
            override fun onChoose(count: Int) {
                choose(count)
            }
        }
    }

    private fun initView(width:Int){
       val view =  layoutInflater.inflate(R.layout.dialog_choose_person_num,null)
        // Screen width minus 100 pixels.
        view.minimumWidth = width-100;
        setContentView(view)

        window.setGravity(Gravity.BOTTOM)
        var   lp = window.getAttributes()
        lp.x = 10 // 新位置X坐标
        lp.y = 50 // 新位置Y坐标

        window.attributes = lp

        setCanceledOnTouchOutside(false)

        RxView.clicks(findViewById<Button>(R.id.dialog_choose_person_cancel_btn))
            .subscribeBy(onNext = {
                dismiss()
            })

        RxView.clicks(findViewById<Button>(R.id.dialog_choose_person_confirm_btn))
            .subscribeBy(onNext = {onChoosePersonListener?.onChoose(chooseNum)})


        findViewById<RadioGroup>(R.id.dialog_choose_person_radio_group)
            .setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
                override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
                    // The third child checked gives chooseNum 3; every child is counted, not just
                    // radio buttons.
                    for (index in 0 until radioGroup.childCount){

                        if ( radioGroup.getChildAt(index).id == checkedId){
                            chooseNum = index+1
                        }
                    }
                }

            })

        // Checking the first child fires the listener above, so the UI and chooseNum start out
        // matching; the group needs at least one child.
        findViewById<RadioGroup>(R.id.dialog_choose_person_radio_group)
            .check( findViewById<RadioGroup>(R.id.dialog_choose_person_radio_group).getChildAt(0).id)



    }



    interface OnChoosePersonListener{
        fun onChoose(count: Int)
    }



}
