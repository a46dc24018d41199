/*
 * Retrofit client that rewrites each outgoing request before OkClient sends it. For every URL
 * except the token endpoints it first checks the cached access and secret tokens and, if either is
 * blank or still at its default, fetches new ones while holding the TokenCache class lock. POST
 * and PUT bodies are then re-parsed: ordinary fields are folded into a JSON post_body (encrypted
 * when PassengerApp.IsEncryption is set), tokens, timestamp, nonce and fixed metadata are added,
 * and the set is signed with an uppercase MD5 hex digest. Form bodies are replaced in place by
 * reflection; multipart bodies get the generated fields appended as extra parts.
 */
package com.zalvivio.frame1.data;


import android.util.Log;

import com.zalvivio.frame1.data.model.Token;
import com.zalvivio.frame1.util.Strings;
import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.data.api.PassengerTokenServiceProvider;
import com.zalvivio.frame1.data.api.PassengerTokenServiceProvider1;
import com.zalvivio.frame1.util.TokenCache;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.data.model.BaseBody1;
import com.zalvivio.frame1.random.RandomStrings;
import com.zalvivio.pass.util.StringCipher;
import com.zalvivio.pass.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.MultipartTypedOutput;
import retrofit.MultipartTypedOutput.MimePart;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.FormUrlEncodedTypedOutput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

import timber.log.Timber;

public final class RequestClient extends OkClient {

    private BaseApplication application;


    private static final String API_USER_TOKEN = "user_token";
    private static final String API_ACCESS_TOKEN = "access_token";
    private static final String API_SECRET_TOKEN = "secret_token";
    private static final String API_TIMESTAMP = "timestamp";
    private static final String API_ONCE = "once";
    private static final String API_FORMAT = "format";
    private static final String API_VERSION = "version";
    private static final String API_ATTACH = "attach";
    private static final String API_BODY = "post_body";
    private static final String API_METHOD = "method";
    private static final String API_SIGN_TYPE = "sign_type";
    private static final String API_SIGN = "sign";
    /**
     * URL substrings that make convertRequest skip the token check.
     */
    private static final String API_PASSENGER_TOKEN = "/passenger/token";
    private static final String API_DRIVER_TOKEN = "/driver/token";

    public RequestClient(OkHttpClient client, BaseApplication application) {
        super(client);
        // Sets 120-second connect and read timeouts on the given client object itself, replacing
        // its previous values.
        client.setConnectTimeout(120, TimeUnit.SECONDS);
        client.setReadTimeout(120, TimeUnit.SECONDS);
        this.application = application;
    }

    @Override
    public Response execute(Request request) throws IOException {
        // Every request goes through convertRequest before the superclass sends it.
        return super.execute(convertRequest(request));
    }

    /**
     * A token counts as missing when blank or equal to its stored default, as after a reset.
     */
    private boolean invalidToken(String token, String defaultValue) {
        return Strings.isBlank(token) || token.equals(defaultValue);
    }

    /**
     * 转换Request， 添加参数
     */
    private Request convertRequest(Request request) {
        String method = request.getMethod();
        String url = request.getUrl();
        List<Header> headers = request.getHeaders();
        TypedOutput body = request.getBody();

        //如果不是请求token的接口则进行token检测
        if (!url.contains(API_DRIVER_TOKEN) && !url.contains(API_PASSENGER_TOKEN)) {
            // Concurrent requests wait on TokenCache.class while one thread refreshes, and then
            // read the tokens it stored.
            synchronized (TokenCache.class) {

            String accessToken = TokenCache.API_ACCESS_TOKEN.getValue(application);
            String secretToken = TokenCache.API_SECRET_TOKEN.getValue(application);
            String accessTokenDefault = TokenCache.API_ACCESS_TOKEN.getDefaultValue(application);
            String secretTokenDefault = TokenCache.API_SECRET_TOKEN.getDefaultValue(application);

            if (invalidToken(accessToken, accessTokenDefault) //token空或初始值
                    || invalidToken(secretToken, secretTokenDefault)) {
                Timber.e("=========request token info");
                // Both tokens are reset to their defaults before refreshing, so if the refresh
                // fails the next request finds them invalid and tries again.
                TokenCache.API_ACCESS_TOKEN.putValue(accessTokenDefault, application);
                TokenCache.API_SECRET_TOKEN.putValue(secretTokenDefault, application);
                // Failures are only logged; the request still goes out with whatever tokens are
                // cached.
                try { //捕获异常
                    // In encrypted mode the refresh runs through a new
                    // PassengerTokenServiceProvider and nothing is written here; in plain mode the
                    // cached provider returns a Token whose result pair is saved.
                    if (PassengerApp.IsEncryption) {

                        new PassengerTokenServiceProvider().refreshToken();
                    } else {
                        Token tokens = application.getDataController().getProvider(PassengerTokenServiceProvider1.class).reqTokenInfo();
                        if (tokens == null) {
                            Timber.e("request token error: ");
                        } else {
                            TokenCache.API_ACCESS_TOKEN.putValue(tokens.result.accessToken, application);
                            TokenCache.API_SECRET_TOKEN.putValue(tokens.result.secretToken, application);
                       }
                    }
                } catch (Exception e) {
                    Timber.e("request token error: " + e.getMessage());
                }
            }
            }
        }

        //  处理请求参数
        if (!method.equals(Http.GET.getType()) && !method.equals(Http.DELETE.getType())) {
            if (method.equals(Http.POST.getType()) || method.equals(Http.PUT.getType())) {
                if (body instanceof FormUrlEncodedTypedOutput) {
                    FormUrlEncodedTypedOutput formBody = (FormUrlEncodedTypedOutput) body;
                    Class clazz = formBody.getClass();
                    try {
                        // FormUrlEncodedTypedOutput holds its encoded bytes in a private field
                        // named content; replacing it by reflection puts the signed parameters
                        // into the same body object.
                        Field contentField = clazz.getDeclaredField("content");
                        contentField.setAccessible(true);
                        String content = ((ByteArrayOutputStream) contentField.get(formBody)).toString();
                        Map<String, Object> part = assemblyParams(content);

                        StringBuilder temp = new StringBuilder();
                        for (Entry<String, Object> entry : part.entrySet()
                                ) {
                            String key = entry.getKey();
                            Object value = entry.getValue();
                            if (!Strings.isBlank(key)) {
                                temp.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(value), "UTF-8")).append("&");
                                Timber.w("parameter：" + key);
                            }
                        }
                        // Removes the trailing '&'; assemblyParams always adds non-blank keys such
                        // as access_token, so temp is never empty here.
                        temp.deleteCharAt(temp.length() - 1);

                        String paramString = temp.toString();
                        ByteArrayOutputStream newContent = new ByteArrayOutputStream();
                        newContent.write(paramString.getBytes());
                        contentField.set(formBody, newContent);

                    } catch (Exception e) {
                        // Any exception before contentField.set leaves the original form content
                        // in place.
                        Timber.e("sign error message: " + e.getMessage());
                        e.printStackTrace();
                    }

                } else if (body instanceof MultipartTypedOutput) {
                    MultipartTypedOutput multipart = (MultipartTypedOutput) body;
                    List<MimePart> mimeParts = multipart.mimeParts;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < mimeParts.size(); i++) {
                        MimePart mimePart = mimeParts.get(i);
                        if (mimePart.body instanceof TypedString) {
                            // The separator depends on the index, so a non-string first part gives
                            // a leading '&'; assemblyParams skips the empty piece that
                            // "&a=1".split("&") produces because it has no '='.
                            if (i != 0) {
                                sb.append("&");
                            }
                            TypedString typedString = (TypedString) mimePart.body;
                            String partValue = new String(typedString.getBytes());
                            // Names and values are URL-encoded so assemblyParams can split on '&'
                            // and '=' and decode them back.
                            sb.append(URLEncoder.encode(mimePart.name));
                            sb.append("=");
                            sb.append(URLEncoder.encode(partValue));
                        }
                    }
                    Log.e("zwb","url:"+url);
                    Map<String, Object> parmaMap = assemblyParams(sb.toString());
                    // Only text parts feed the signature; the generated fields are appended after
                    // the existing parts as new TypedString parts.
                    addDefaultMimePart(multipart,parmaMap);
                    for (MimePart part : multipart.mimeParts) {
                        Timber.w("parameter：" + part.name);
                    }
                }
            }
        }

        return new Request(method, url, headers, body);
    }

    /**
     * 添加默认的键值对
     */
    private void addDefaultMimePart(MultipartTypedOutput multipart, Map<String, Object> objectMap) {
        for (Entry<String, Object> objectEntry : objectMap.entrySet()) {
            multipart.addPart(objectEntry.getKey(),new TypedString(String.valueOf(objectEntry.getValue())));
        }
    }

    /**
     * Turns "a=1&method=x" into parameters: method stays top-level while every other key goes into
     * the JSON post_body, here {"a":"1"}, before tokens, metadata and the signature are added.
     */
    private Map<String, Object> assemblyParams(String paramString) {
        Map<String, Object> parms = new HashMap<>();
        Map<String, JsonElement> mPostParms = new HashMap<>();

        if (!Strings.isBlank(paramString)) {
            String[] pairs;
            if (paramString.contains("&")) {
                pairs = paramString.split("&");
            } else {
                pairs = new String[]{paramString};
            }
            for (String pair : pairs) {
                if (pair.contains("=")) {
                    // The limit of 2 keeps any '=' inside the value; "k=" gives key k with value
                    // "", and a pair with no '=' is skipped.
                    String[] keyValueArray = pair.split("=", 2);
                    String key = URLDecoder.decode(keyValueArray[0]);
                    String value = "";
                    if (keyValueArray.length == 2) {
                        value = URLDecoder.decode(keyValueArray[1]);
                    }
                    // The test uses the raw, still encoded key, so only a key written exactly as
                    // "method" stays top-level.
                    if (!keyValueArray[0].equals("method")) {
                        //post_body加入到mPostParms中
                        mPostParms.put(key, jsonValue(value));
                    } else {
                        parms.put(key, value);
                    }
                }
            }
        }
        // Gson escapes quotes and backslashes in the values, so each text arrives as it was given.
        String mPostBody = new Gson().toJson(mPostParms);
        Log.e("zwb","获取"+Thread.currentThread().getName());
        // Tokens are read after any refresh in convertRequest, so the signature covers the values
        // just stored.
        String accessToken = TokenCache.API_ACCESS_TOKEN.getValue(application);
        String secretToken = TokenCache.API_SECRET_TOKEN.getValue(application);
        String userToken = TokenCache.API_USER_TOKEN.getValue(application);

        parms.put(API_ACCESS_TOKEN, accessToken);
        parms.put(API_SECRET_TOKEN, secretToken);
        parms.put(API_USER_TOKEN, userToken);

        // The millisecond timestamp and a 12-character random once value make each signed
        // parameter set differ.
        parms.put(API_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        parms.put(API_ONCE, RandomStrings.Companion.randomString(12));
        parms.put(API_ATTACH, "");
        parms.put(API_FORMAT, "JSON");
        parms.put(API_VERSION, "1.0");
        //加密
        if (PassengerApp.IsEncryption ) {
            parms.put(API_BODY, StringCipher.encrypt(mPostBody));
        } else {
            parms.put(API_BODY, mPostBody);
        }
        // sign_type is stored before signing, but signByMD5 skips both sign_type and sign, so
        // neither is part of the digest input.
        parms.put(API_SIGN_TYPE, "MD5");
        String sign = signByMD5(parms);
        parms.put(API_SIGN, sign);

        return parms;
    }

    /**
     * 中括号数组不加引号：值本身是JSON数组时按数组放入，如{"ids":[1,2]}而非{"ids":"[1,2]"}；其余按字符串。
     */
    private static JsonElement jsonValue(String value) {
        if (value.startsWith("[") && value.endsWith("]")) {
            try {
                return new Gson().getAdapter(JsonElement.class).fromJson(value);
            } catch (IOException e) {
                // not JSON: sent as the text it is
            }
        }
        return new JsonPrimitive(value);
    }

    /**
     * object对象有效性检测
     * @param object 对象
     * @return 当非空且非空白字符串时，返回true
     */
    private boolean isNotEmpty(Object object) {
        // null, empty and blank strings count as empty; the always-empty attach value is therefore
        // never signed.
        return object != null && !Strings.isBlank(String.valueOf(object));
    }

    /**
     * Keeps non-empty entries other than sign and sign_type, sorts them by key in a TreeMap and
     * joins them unencoded as key=value pairs; e.g. {b=2, a=1, attach=} becomes "a=1&b=2" before
     * hashing.
     */
    private String signByMD5(Map<String, Object> params) {
        StringBuilder signStringBuilder = new StringBuilder();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();

            //去除空值以及sign和sign_type字段
            if (key.equalsIgnoreCase(API_SIGN)
                    || key.equalsIgnoreCase(API_SIGN_TYPE)
                    || !isNotEmpty(value)) {

                continue;
            } else {
                treeMap.put(key, value);
            }
        }

        Set<Map.Entry<String, Object>> sortedEntrySet = treeMap.entrySet();
        Iterator<Map.Entry<String, Object>> sortedIterator = sortedEntrySet.iterator();
        while (sortedIterator.hasNext()) {
            Map.Entry<String, Object> entry = sortedIterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            signStringBuilder.append(key).append("=").append(value).append("&");

        }
        // Drops the final '&'; timestamp, once, format and version are always non-empty, so the
        // builder has content.
        signStringBuilder.deleteCharAt(signStringBuilder.length() - 1);
        String signString = signStringBuilder.toString();
        return encryptByMD5(signString);
    }
    /**
     * MD5加密字符串
     */
    private String encryptByMD5(String strSource) {
        String s = null;
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        byte[] source = null;
        try {
            // getBytes uses the platform default charset, which on Android is UTF-8, so non-ASCII
            // values hash as their UTF-8 bytes.
            source = strSource.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            byte[] tmp = md.digest();
            char str[] = new char[tmp.length * 2];
            int k = 0;
            for (byte b : tmp) {
                // Each digest byte becomes two hex digits, high nibble first; e.g. 0xA7 gives 'a'
                // then '7'. Masking with 0x0F after the shift keeps negative bytes within 0 to 15.
                str[k++] = hexDigits[b >>> 4 & 0x0F];
                str[k++] = hexDigits[b & 0x0F];
            }
            // The 16-byte digest becomes 32 uppercase hex characters; if any exception occurs, s
            // stays null and null is returned.
            s = new String(str).toUpperCase();

        } catch (Exception e) {
        }
        return s;
    }
}
