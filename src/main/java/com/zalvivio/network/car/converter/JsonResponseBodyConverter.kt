package com.zalvivio.network.car.converter

import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Converter

class JsonResponseBodyConverter<T> : Converter<ResponseBody, T> {

    companion object {
        const val TAG = "JsonResponseBodyConverter"
    }

    override fun convert(value: ResponseBody?): T {
        val any: Any
        try {
            // A null body fails here with a null pointer error before parsing.
            any = JSONObject(value!!.string())
        } catch (je: JSONException) {
            // a body that is not a JSON object fails with a null pointer error
            throw KotlinNullPointerException()
        }
        // The cast is unchecked, so T should be JSONObject or a supertype.
        @Suppress("UNCHECKED_CAST")
        return any as T
    }
}
