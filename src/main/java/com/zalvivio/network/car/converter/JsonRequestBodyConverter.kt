/*
 * Builds a JSON request body from any value by sending its toString() text as is.
 */
package com.zalvivio.network.car.converter

import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

class JsonRequestBodyConverter<T> : Converter<T, RequestBody> {

    companion object {
        val MEDIA_TYPE: MediaType = MediaType.parse("application/json; charset=UTF-8")!!
    }

    override fun convert(value: T): RequestBody {
        // A null value sends the text null.
        val requestBody = RequestBody.create(MEDIA_TYPE, value.toString())

        return requestBody
    }
}
