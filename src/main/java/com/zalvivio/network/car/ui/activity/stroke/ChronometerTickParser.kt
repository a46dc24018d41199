/*
 * Tick listener that splits the trimmed chronometer text on colons into minutes and seconds
 * strings, folding any hours field into minutes.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.widget.Chronometer

object ChronometerTickParser:Chronometer.OnChronometerTickListener {
    override fun onChronometerTick(chronometer: Chronometer) {
        // Trimming first keeps stray spaces from pushing a short "mm:ss" text past the
        // five-character test below.
        var info = chronometer.text.toString()
                .trim()
        var minutes: String
        var seconds: String
        // Text longer than five chars carries hours, e.g. "1:05:30": minutes = 1*60+5 = "65",
        // seconds = "30". Shorter "05:30" splits directly into "05" and "30".
        if (info.length > 5) {
            val hourMinutes = (info.split(":")[0]).toInt() * 60
            var totalMinutes = (info.split(":")[1]).toInt() + hourMinutes
            minutes = totalMinutes.toString()
            seconds = info.split(":")[2]
        }else{
            val stringArray = info.split(":")
            minutes =stringArray[0]
            seconds=stringArray[1]
        }
    }

}
