package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import java.io.Serializable

/**
 * A reply that carries nothing but the status: success is status "10000", else errmsg tells why.
 */
class Result : BaseResult(), Serializable
