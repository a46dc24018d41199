/*
 * Fetches the passenger access and secret tokens from the token endpoint and stores both in
 * TokenCache under the app context. PassengerApp.IsEncryption selects the path: the encrypted call
 * returns a BaseBody1 whose result is decrypted and reshaped through StringCipher before JSON
 * parsing, while the plain call returns a Token directly. Both Retrofit methods post to the same
 * path with one form field. Calls use execute(), so refreshToken blocks its calling thread until
 * the response arrives.
 */
package com.zalvivio.frame1.data.api

import com.zalvivio.frame1.BaseUrlProvider
import com.zalvivio.frame1.data.model.Token
import com.zalvivio.frame1.util.TokenCache
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.data.model.BaseBody1
import com.zalvivio.pass.util.JsonUtil
import com.zalvivio.pass.util.StringCipher
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.io.IOException

class PassengerTokenServiceProvider : BaseServiceProvider<PassengerTokenServiceProvider.PassengerTokenService>(BaseUrlProvider.getBaseUrl(), PassengerTokenService::class.java) {

    // 获取token信息
    fun refreshToken() {
        if (PassengerApp.IsEncryption) {
            try {
                // The form field is sent as an empty string, and execute() throws IOException on
                // network failure, which the catch below handles.
                val response = service.requestTokenInfo("").execute() //execute同步获取加密返回值
                val body=response.body() //获取base1包裹的token

                if (body != null) { //body is BaseBody1
                    val decrypted = StringCipher.decrypt(body.result)
                    // A null from toCharCodes throws here, and only IOException is caught, so this
                    // and any parsing failure propagate to the caller.
                    val charCodes=StringCipher.toCharCodes(decrypted)!!
                    // Every ",0" sequence is removed from the char-code string before it is turned
                    // back into text.
                    val trimmed=charCodes.replace(",0","")
                    val content=StringCipher.fromCharCodes(trimmed)
                    val tkbody= JsonUtil.parseJson(content, Token.Body::class.java)
                    val tk=Token()
                    tk.result=tkbody
                    // Both tokens are written only when decryption and parsing succeed, so the
                    // cache is never left with just one of them updated on this path.
                    TokenCache.API_ACCESS_TOKEN.putValue(tkbody!!.accessToken, PassengerApp.instance()!!)
                    TokenCache.API_SECRET_TOKEN.putValue(tkbody.secretToken, PassengerApp.instance()!!)
                }
            } catch (e: IOException) {

                // On failure the cache keeps whatever tokens it already held.
                e.printStackTrace()
            }
        }else{
            try {
                // Retrofit gives a null body for unsuccessful responses, which returns without
                // touching the cache.
                val tokenBody = service.requestTokenInfoUnencrypted("").execute().body() ?: return //execute同步获取基础返回值
                LogUtils.log("获取token")
                TokenCache.API_ACCESS_TOKEN.putValue(tokenBody.result.accessToken, PassengerApp.instance()!!)
                TokenCache.API_SECRET_TOKEN.putValue(tokenBody.result.secretToken, PassengerApp.instance()!!)
            } catch (e: IOException) {

                e.printStackTrace()
            }
        }
    }


    interface PassengerTokenService {

        @FormUrlEncoded
        @POST("/passenger/token")
        fun requestTokenInfo(
            @Field("placeholder") placeholder: String
        ): Call<BaseBody1>

        @FormUrlEncoded
        @POST("/passenger/token")
        fun requestTokenInfoUnencrypted(
            @Field("placeholder") placeholder: String
        ): Call<Token>
    }
}
