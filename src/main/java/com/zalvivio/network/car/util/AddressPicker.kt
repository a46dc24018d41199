/*
 * Builds an options picker over three nested lists that the caller owns and passes in. The raw
 * area JSON is parsed into them only when the province list is empty, so reusing the same lists
 * skips the parse. The lists stay aligned by index: cities[i] belongs to provinces[i], and
 * districts[i][j] belongs to cities[i][j].
 */
package com.zalvivio.network.car.util

import android.app.Activity
import com.zalvivio.network.car.view.dialog.OptionsPickerView
import com.zalvivio.pass.R
import org.json.JSONObject

/**
 * Fills the province / city / district lists from the area list (res/raw/area.json) and gives a
 * picker over them.
 */
object AddressPicker {

    @JvmStatic
    fun create(activity: Activity, provinces: ArrayList<String>, cities: ArrayList<ArrayList<String>>,
               districts: ArrayList<ArrayList<ArrayList<String>>>): OptionsPickerView {
        if (provinces.isEmpty()) {
            // Reads the whole resource as UTF-8; use closes the reader.
            val json = activity.resources.openRawResource(R.raw.area).bufferedReader(Charsets.UTF_8).use { it.readText() }
            val root = JSONObject(json)
            // Expected layout: an object of provinces, each an object of cities mapping to an
            // array of district names.
            for (province in root.keys()) {
                val cityObject = root.getJSONObject(province)
                val cityNames = ArrayList<String>()
                val cityDistricts = ArrayList<ArrayList<String>>()
                for (city in cityObject.keys()) {
                    cityNames.add(city)
                    val list = cityObject.getJSONArray(city)
                    // Copies the array into a string list; an empty array gives an empty list.
                    cityDistricts.add(ArrayList((0 until list.length()).map { list.getString(it) }))
                }
                // All three are appended together so the lists stay aligned.
                provinces.add(province)
                cities.add(cityNames)
                districts.add(cityDistricts)
            }
        }
        return OptionsPickerView(activity).apply { setData(provinces, cities, districts) }
    }
}
