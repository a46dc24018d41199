package com.zalvivio.pass.util

import com.zalvivio.pass.data.api.UserServiceProvider
import com.zalvivio.pass.data.model.ClientConfig
import com.zalvivio.pass.data.model.ClientConfig_Info
import io.reactivex.functions.Function

class ClientConfigMapper(
        private val callback: Function<ClientConfig, Void>,
        private val provider: UserServiceProvider) : Function<ClientConfig_Info, Void> {

    /**
     * Only delegates to onConfigResult, so it and direct calls behave the same.
     */
    @Throws(Exception::class)
    override fun apply(baseBody: ClientConfig_Info): Void? {
        return onConfigResult(baseBody)
    }


    /**
     * Passes the response's data to the callback only when both success flags are true and result
     * and data are non-null. The provider is released afterwards whether or not the callback ran,
     * and null is returned because Void has no instances.
     */
    @Throws(Exception::class)
    fun onConfigResult(baseBody: ClientConfig_Info): Void? {

        if (baseBody.isSuccess && baseBody.isResultSuccess) {
            baseBody.result?.data?.let { callback.apply(it) }
        }
        provider.release()
        return null
    }
}
