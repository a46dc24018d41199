/*
 * Rx consumer that parses each list of string fields into a trace location and a map coordinate,
 * appending them to the two caller-owned lists.
 */
package com.zalvivio.network.car.ui.activity.stroke

import com.amap.api.maps.model.LatLng
import com.amap.api.trace.TraceLocation
import com.altetro.zy.widget.ToastUtil
import io.reactivex.functions.Consumer

class TraceLocationCollector(
        private val locations: ArrayList<TraceLocation>,
        private val points: ArrayList<LatLng>
) : Consumer<List<String>> {
    override fun accept(t: List<String>) {
        addTraceLocation(t)
    }

    /**
     * 解析出经纬度等轨迹点数据
     */
    private fun addTraceLocation(it: List<String>) {
        try {
            // Field 1 is latitude and field 0 longitude, then speed, bearing and time; a parse
            // failure here adds to neither list and only shows a toast.
            val traceLocation = TraceLocation(
                    (it[1]).toDouble(),
                    (it[0]).toDouble(),
                    (it[2]).toFloat(),
                    (it[3]).toFloat(),
                    (it[4]).toLong()
            )
            locations.add(traceLocation)

            val latLng = LatLng(
                    (it[1]).toDouble(),
                    (it[0]).toDouble()
            )
            points.add(latLng)
        } catch (e: NumberFormatException) {
            ToastUtil.show("数据解析错误")
        }
    }
}
