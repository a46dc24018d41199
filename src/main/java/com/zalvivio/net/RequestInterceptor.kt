/*
 * Rewrites each outgoing OkHttp request before it is sent: it adds client version and OS headers,
 * checks that the stored access and secret tokens are usable, and, for POST and PUT form bodies,
 * replaces the form with a signed envelope. The old form fields are folded into one JSON text,
 * which may be encrypted, and sent as post_body next to the tokens, a timestamp, a random once
 * value and an MD5 sign. GET and DELETE requests, and bodies that are not forms, keep their body
 * and only gain the headers. A CompositeException raised inside intercept shows a toast and is
 * rethrown with a fixed message.
 */
package com.zalvivio.net

import android.text.TextUtils
import com.zalvivio.frame1.data.Http
import com.zalvivio.frame1.data.api.PassengerTokenServiceProvider
import com.zalvivio.frame1.random.RandomStrings
import com.zalvivio.frame1.util.ParamHashMap
import com.zalvivio.frame1.util.Strings
import com.zalvivio.frame1.util.TokenCache
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.util.StringCipher
import com.zalvivio.pass.util.Util
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.altetro.zy.widget.ToastUtil
import io.reactivex.exceptions.CompositeException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 请求拦截器
 */
class RequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val binder = chain.request()
            val builder = binder.newBuilder()
            builder.header("client-version", "1.5.1")
            builder.header("client-os", "android")
            val url = binder.url().toString()
            val method = binder.method()
            val oldRequestBody = binder.body()
            // Runs for every URL that does not contain /passenger/token. The lock on TokenCache's
            // class makes the read, the reset and the refresh one step for all threads using this
            // same lock.
            if (!url.contains("/passenger/token")) synchronized(TokenCache::class.java) {

                 val access_token = TokenCache.API_ACCESS_TOKEN.getValue(PassengerApp.getInstance()!!)
                 val secret_token = TokenCache.API_SECRET_TOKEN.getValue(PassengerApp.getInstance()!!)

                 val defaultAccessToken = TokenCache.API_ACCESS_TOKEN.getDefaultValue(PassengerApp.getInstance()!!)
                 val defaultSecretToken = TokenCache.API_SECRET_TOKEN.getDefaultValue(PassengerApp.getInstance()!!)
                 // If either token is blank or still equals its default, both tokens are set back
                 // to their defaults and a refresh is requested, all while the lock is held.
                 if (invalidToken(access_token,defaultAccessToken) || invalidToken(secret_token,defaultSecretToken)){
                     TokenCache.API_ACCESS_TOKEN.putValue(defaultAccessToken,PassengerApp.getInstance()!!)
                     TokenCache.API_SECRET_TOKEN.putValue(defaultSecretToken,PassengerApp.getInstance()!!)
                     PassengerTokenServiceProvider().refreshToken()
                 }
              }

            if (method == Http.GET.type) {
                /*get请求*/
            } else if (method == Http.DELETE.type) {
                /*delete*/
            } else if (method == Http.POST.type || method == Http.PUT.type) {
                /*post请求*/
                if (oldRequestBody is FormBody) {
                    // The new form starts empty, so it holds only the method fields from the old
                    // form plus the envelope fields added below.
                    val formBodyBuilder = FormBody.Builder()
                    /*获取旧的body*/
                    val oldFormBody = binder.body() as FormBody?

                    val hashMapBodyParam = HashMap<String, JsonElement>()
                    var i = 0
                    val size = oldFormBody!!.size()
                    // Example: a form of a=1, method=x, ids=[1,2] becomes a form with method=x and
                    // post_body {"a":"1","ids":[1,2]}, with key order following the HashMap. A
                    // name seen twice keeps its last value. The test uses the encoded name, while
                    // the JSON key uses the decoded name.
                    while (i < size) {
                        if (oldFormBody.encodedName(i) != "method") {
                            hashMapBodyParam[oldFormBody.name(i)] = jsonValue(oldFormBody.value(i))
                        } else {
                            formBodyBuilder.add(oldFormBody.encodedName(i), oldFormBody.encodedValue(i))
                            LogUtils.log("请求method：" + oldFormBody.encodedValue(i))
                        }
                        i++
                    }
                    // name/value give the decoded form text, and Gson escapes quotes and
                    // backslashes in it, so each text arrives as it was given.
                    val decode = Gson().toJson(hashMapBodyParam)
                    LogUtils.log("请求参数：$decode")
                    // 添加Token
                    val paramMap = ParamHashMap<String,String>()
                    val access_token = TokenCache.API_ACCESS_TOKEN.getValue(PassengerApp.getInstance()!!)
                    val secret_token = TokenCache.API_SECRET_TOKEN.getValue(PassengerApp.getInstance()!!)

                    var user_token = TokenCache.API_USER_TOKEN.getValue(PassengerApp.getInstance()!!)
                    // isEmpty is true for both null and "", and either case falls back to the
                    // default user token.
                    if(TextUtils.isEmpty(user_token)){
                        user_token = TokenCache.API_USER_TOKEN.getDefaultValue(PassengerApp.getInstance()!!)
                    }

                    paramMap.put("access_token",access_token)
                    paramMap.put("secret_token",secret_token)
                    paramMap.put("user_token",user_token)
                    // Milliseconds since the epoch, as text. The same timestamp, once and tokens
                    // go into both paramMap and the form, so the signed fields match the sent
                    // ones.
                    val timestamp = System.currentTimeMillis().toString()
                    val once = "${RandomStrings.randomString(12)}"
                    // Encrypted even when IsEncryption is false; the flag only picks which text is
                    // used as post_body.
                    val encryptedBody = StringCipher.encrypt(decode)
                    paramMap.put("timestamp",timestamp)
                    paramMap.put("once",once)
                    paramMap.put("attach","")
                    paramMap.put("format","JSON")
                    paramMap.put("version","1.0")
                    paramMap.put("post_body",if (PassengerApp.IsEncryption) encryptedBody else decode)
                    paramMap.put("sign_type","MD5")
                    // Computed over paramMap before the sign key exists in it, then stored in it.
                    val sign: String = Util.signByMD5(paramMap)!!
                    paramMap.put("sign",sign)

                    formBodyBuilder.add("access_token",access_token)
                    formBodyBuilder.add("secret_token",secret_token)
                    formBodyBuilder.add("user_token",user_token)
                    formBodyBuilder.add("timestamp",timestamp)
                    formBodyBuilder.add("once",once)
                    formBodyBuilder.add("attach","")
                    formBodyBuilder.add("format","JSON")
                    formBodyBuilder.add("version","1.0")
                    if (PassengerApp.IsEncryption) {
                        formBodyBuilder.add("post_body", encryptedBody!!)
                    } else {
                        formBodyBuilder.add("post_body", decode)
                    }

                    formBodyBuilder.add("sign_type", "MD5")
                    // paramMap's text now includes the sign entry added above. The form's sign is
                    // encryptByMD5 of that text, and sign itself is never added to the form.
                    val signStr = paramMap.toString()
                    val sign1 = Util.encryptByMD5(signStr)
                    formBodyBuilder.add("sign", sign1!!)
                    // Replaces the body while keeping the same method; the headers set earlier
                    // stay on builder.
                    builder.method(method, formBodyBuilder.build())
                }
            }
            return chain.proceed(builder.build())
        } catch (e: CompositeException) {
            ToastUtil.show("网络连接失败，请连接网络")
            throw CompositeException(Throwable("网络连接失败，请连接网络"))
        }

    }

    private fun invalidToken(token: String, defaultToken: String): Boolean {
        // True for a blank token or for one equal to its default value.
        return Strings.isBlank(token) || token == defaultToken
    }

    /**
     * A value that is itself a JSON array or object goes in as that JSON, so {"ids":[1,2]} and not
     * {"ids":"[1,2]"}. Any other value goes in as a string.
     */
    private fun jsonValue(value: String): JsonElement {
        // Only text that starts and ends with matching brackets is tried as JSON, so "[1,2]" is
        // parsed while "[1,2" stays a string.
        if ((value.startsWith("[") && value.endsWith("]")) || (value.startsWith("{") && value.endsWith("}"))) {
            try {
                return Gson().getAdapter(JsonElement::class.java).fromJson(value)
            } catch (e: IOException) {
                // not JSON: sent as the text it is
            }
        }
        return JsonPrimitive(value)
    }
}
