package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Type

/**
 * A reply that carries nothing but the status: success is status "10000", else errmsg tells why.
 * [result] is the reply's payload, whatever its shape; only an exchange's requestId is read from it.
 */
class Result : BaseResult(), Serializable {

    @SerializedName("result")
    @JsonAdapter(Data.Reader::class)
    var result: Data? = null

    class Data : Serializable {
        var requestId = ""

        class Reader : JsonDeserializer<Data> {
            override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) = Data().apply {
                val id = if (json.isJsonObject) json.asJsonObject.get("requestId") else null
                if (id != null && id.isJsonPrimitive) requestId = id.asString
            }
        }
    }
}
