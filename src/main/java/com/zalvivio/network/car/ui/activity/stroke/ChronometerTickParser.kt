package com.zalvivio.network.car.ui.activity.stroke

import android.widget.Chronometer

object ChronometerTickParser:Chronometer.OnChronometerTickListener {
    override fun onChronometerTick(chronometer: Chronometer) {
        var info = chronometer.text.toString()
                .trim()
        var sh: String
        var sm: String
        // Text longer than five chars carries hours, e.g. "1:05:30": sh = 1*60+5 = "65", sm =
        // "30". Shorter "05:30" splits directly into "05" and "30".
        if (info.length > 5) {
            val mm = (info.split(":")[0]).toInt() * 60
            var ss = (info.split(":")[1]).toInt() + mm
            sh = ss.toString()
            sm = info.split(":")[2]
        }else{
            val stringArray = info.split(":")
            sh =stringArray[0]
            sm=stringArray[1]
        }
    }

}
