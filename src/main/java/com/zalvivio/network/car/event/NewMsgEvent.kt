/*
 * Pairs an EMessageInfo with a mutable flag for whether to show a red point.
 */
package com.zalvivio.network.car.event

import com.zalvivio.network.car.model.EMessageInfo

class NewMsgEvent(var showRedPoint: Boolean, var message: EMessageInfo)
