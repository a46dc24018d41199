/*
 * Shows a bottom-anchored dialog with three linked wheels for picking a province, a city and a
 * district, and reports the three chosen texts through a listener. The constructor inflates the
 * layout and wires the cancel and confirm buttons, so setData can then look up the wheels and fill
 * them from nested lists indexed as city[province] and district[province][city]. Picking on the
 * province wheel refills the city and district wheels, and picking on the city wheel refills the
 * district wheel; each clamps the row it keeps to the new list's bounds. Confirm reads the current
 * row text of all three wheels and passes it to the callback set through
 * setOnPickerSelectListener.
 */
package com.zalvivio.network.car.view.dialog

import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.picker.adapter.ListWheelAdapter
import com.altetro.picker.common.LineConfig
import com.altetro.picker.listener.OnItemPickListener
import com.altetro.picker.widget.WheelView
import com.altetro.zy.utils.ScreenUtils
import io.reactivex.rxkotlin.subscribeBy

class OptionsPickerView : Dialog {

    /**
     * Null until setOnPickerSelectListener is called; while it is null, the confirm button does
     * nothing.
     */
    private var onPickerSelectListener: OnPickerSelectListener? = null

    /**
     * Builds the whole view at construction time, so the wheels already exist when setData looks
     * them up.
     */
    constructor(context: Context) : super(context, R.style.ActionSheetDialogStyle) {
        val windows = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windows.defaultDisplay
        val windowWidth = display.width
        initView(context, windowWidth)
    }

    private fun initView(context: Context, windowWidth: Int) {
        val view = layoutInflater.inflate(R.layout.city_picker, null)
        // Stretches the content to the full screen width so the sheet spans the bottom edge.
        view.minimumWidth = ScreenUtils.getScreenWidth()

        setContentView(view)

        window.setGravity(Gravity.BOTTOM)

        // Taps outside the sheet do not close it, so the cancel button is the on-screen way out.
        setCanceledOnTouchOutside(false)

        RxView.clicks(findViewById<Button>(R.id.pickerCancelBtn))
                .subscribeBy {
                    dismiss()
                }

        // Confirm only reports the selection and does not dismiss the dialog, so the caller
        // decides when to close it.
        RxView.clicks(findViewById<Button>(R.id.pickerConfirmBtn))
                .subscribeBy {
                    if (onPickerSelectListener != null) {
                        onPickerSelectListener!!.onPickerSelect(selected(R.id.pickerProvinceWv), selected(R.id.pickerCityWv), selected(R.id.pickerDistrictWv))
                    }
                }
    }

    /**
     * Expects city[i] to hold the cities of province[i] and district[i][j] the districts of city j
     * in province i. The initial wheels read city[0] and district[0][0], so the first province and
     * its first city must have entries.
     */
    fun setData(province: ArrayList<String>, city: ArrayList<ArrayList<String>>, district: ArrayList<ArrayList<ArrayList<String>>>) {
        findViewById<WheelView>(R.id.pickerProvinceWv).apply {
            setCanLoop(false)
            setTextSize(16f)
            setSelectedTextColor(ContextCompat.getColor(this@OptionsPickerView.context, R.color.main_color))
            setUnSelectedTextColor(ContextCompat.getColor(this@OptionsPickerView.context, R.color.alpha_main_color))
            adapter = ListWheelAdapter<String>(province)
            setCurrentItem(0)
            setDividerType(LineConfig.DividerType.FILL)
            setOnItemPickListener(object : OnItemPickListener<Any> {
                override fun onItemPicked(index: Int, item: Any?) {
                    // Keeps the city row the user had but caps it at the last index of the new
                    // province's list. With the wheel at row 5 and city[2] holding 3 entries, row
                    // 2 is shown.
                    var cityIndex = this@OptionsPickerView.findViewById<WheelView>(R.id.pickerCityWv).currentPosition
                    /* 位置超出当前可选项 */
                    if (cityIndex >= city[index].size - 1) {
                        cityIndex = city[index].size - 1
                    }
                    this@OptionsPickerView.findViewById<WheelView>(R.id.pickerCityWv).apply {
                        adapter = ListWheelAdapter<String>(city[index])
                        setCurrentItem(cityIndex)
                    }

                    // Reads the positions back after the refill so the district list comes from
                    // the city row actually shown; both positions are capped at their list's last
                    // index before indexing. Here districtIndex holds that capped city row.
                    val cityIndex2 = this@OptionsPickerView.findViewById<WheelView>(R.id.pickerCityWv).currentPosition

                    val cityIndex3 = this@OptionsPickerView.findViewById<WheelView>(R.id.pickerProvinceWv).currentPosition
                    val provinceIndex = if (cityIndex3 >= district.size - 1) {
                        district.size - 1
                    } else {
                        cityIndex3
                    }

                    val districtIndex = if (cityIndex2 >= city[provinceIndex].size - 1) {
                        city[provinceIndex].size - 1
                    } else {
                        cityIndex2
                    }
                    this@OptionsPickerView.findViewById<WheelView>(R.id.pickerDistrictWv).apply {
                        adapter = ListWheelAdapter<String>(district[this@OptionsPickerView.findViewById<WheelView>(R.id.pickerProvinceWv).currentPosition][districtIndex])
                        // A new province always starts its district wheel at the first row.
                        setCurrentItem(0)
                    }
                }
            })
        }

        findViewById<WheelView>(R.id.pickerCityWv).apply {
            setCanLoop(false)
            setTextSize(16f)
            setSelectedTextColor(ContextCompat.getColor(this@OptionsPickerView.context, R.color.main_color))
            setUnSelectedTextColor(ContextCompat.getColor(this@OptionsPickerView.context, R.color.alpha_main_color))
            adapter = ListWheelAdapter<String>(city[0])
            setCurrentItem(0)
            setDividerType(LineConfig.DividerType.FILL)
            setOnItemPickListener(object : OnItemPickListener<Any> {
                override fun onItemPicked(index: Int, item: Any?) {
                    // The province row is capped at district's last index before it selects the
                    // city and district lists.
                    val provinceIndex = this@OptionsPickerView.findViewById<WheelView>(R.id.pickerProvinceWv).currentPosition
                    val provinceIndex2 = if (provinceIndex >= district.size - 1) {
                        district.size - 1
                    } else {
                        provinceIndex
                    }


                    val cityIndex = if (index >= city[provinceIndex2].size - 1) {
                        city[provinceIndex2].size - 1
                    } else {
                        index
                    }

                    // Unlike a province pick, a city pick keeps the district row where it can.
                    // With the wheel at row 4 and the new city holding 3 districts, row 2 is
                    // selected.
                    var districtIndex = this@OptionsPickerView.findViewById<WheelView>(R.id.pickerDistrictWv).currentPosition
                    districtIndex = if (districtIndex >= district[provinceIndex2][cityIndex].size - 1) {
                        district[provinceIndex2][cityIndex].size - 1
                    } else {
                        districtIndex
                    }

                    this@OptionsPickerView.findViewById<WheelView>(R.id.pickerDistrictWv).apply {
                        adapter = ListWheelAdapter<String>(district[this@OptionsPickerView.findViewById<WheelView>(R.id.pickerProvinceWv).currentPosition][cityIndex])
                        setCurrentItem(districtIndex)
                    }
                }
            })
        }

        findViewById<WheelView>(R.id.pickerDistrictWv).apply {
            setCanLoop(false)
            setTextSize(16f)
            setSelectedTextColor(ContextCompat.getColor(this@OptionsPickerView.context, R.color.main_color))
            setUnSelectedTextColor(ContextCompat.getColor(this@OptionsPickerView.context, R.color.alpha_main_color))
            adapter = ListWheelAdapter<String>(district[0][0])
            setCurrentItem(0)
            setDividerType(LineConfig.DividerType.FILL)
            // Picking a district needs no follow-up on the other wheels
            setOnItemPickListener(OnItemPickListener<Any> { index, item -> })
        }

    }

    /**
     * Wraps the Kotlin lambda in an OnPickerSelectListener and replaces any listener set earlier.
     */
    fun setOnPickerSelectListener(select: (String, String, String) -> Unit) {
        onPickerSelectListener = object : OptionsPickerView.OnPickerSelectListener {
            override fun onPickerSelect(province: String, city: String, district: String) {
                select.invoke(province, city, district)
            }
        }
    }


    /** The text of the row a wheel shows. */
    private fun selected(wheelId: Int): String = findViewById<WheelView>(wheelId).let { it.adapter.getItem(it.currentItem).toString() }

    /**
     * Receives the displayed texts of the three wheels, in province, city, district order, when
     * confirm is pressed.
     */
    interface OnPickerSelectListener {
        fun onPickerSelect(province: String, city: String, district: String)
    }


}
