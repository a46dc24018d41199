/*
 * Maps the feature-config reply, which carries the single number displayCarType inside result; a
 * reply without that number leaves it at 0.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description：功能配置，displayCarType 决定首页显示的车型
 */
class FeaturesConfig : BaseResult(), Serializable {

    @SerializedName("result")
    var result: R? = null

    inner class R : Serializable {
        @SerializedName("display_car_type")
        var displayCarType: Int = 0
    }
}
