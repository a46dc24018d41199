/*
 * Tick listener that splits the trimmed chronometer text on colons into two fields.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.widget.Chronometer

object ElapsedTimeParser:Chronometer.OnChronometerTickListener {
    override fun onChronometerTick(chronometer: Chronometer) {

        val elapsedTime = chronometer.text.toString().trim()

        val hour: String
        val minute: String

        // Text over five characters has three fields, so "2:10:07" gives hour = 2*60+10 = "130"
        // and minute = "07".
        if (elapsedTime.length > 5) {
            hour = (elapsedTime.split(":")[0].toInt() * 60 + elapsedTime.split(":")[1].toInt()).toString()
            minute = elapsedTime.split(":")[2]
        } else {
            hour = elapsedTime.split(":")[0]
            minute = elapsedTime.split(":")[1]
        }
    }
}
