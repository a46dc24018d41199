package com.zalvivio.network.car.ui.activity.stroke

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.zalvivio.network.car.model.EMessageInfo

/**
 * In-trip screen; holds the trip pushed in the "orderInfo" extra.
 */
class StrokeActivity : AppCompatActivity() {
    var attache: EMessageInfo.Attache? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attache = intent.getSerializableExtra("orderInfo") as EMessageInfo.Attache?
    }
}
