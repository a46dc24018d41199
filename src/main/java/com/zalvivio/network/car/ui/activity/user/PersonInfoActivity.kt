/*
 * Shows the signed-in passenger's profile (avatar, nickname, age, masked phone, gender) from the
 * cached passenger info in PassengerApp, and lets the user change each field. onResume fills the
 * views from that cache, and click wires each row to an editor: image picker, nickname screen,
 * gender dialog or age picker. Gender and age choices go to setUserInfo, which sends one field to
 * the server and, on success, updates both the view and the cache. A new avatar goes first through
 * setPic, which uploads the image as a signed multipart request and then passes the returned image
 * reference to setUserInfo with type 3.
 */
package com.zalvivio.network.car.ui.activity.user

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvivio.frame1.BaseApplication
import com.zalvivio.frame1.Config
import com.zalvivio.frame1.random.RandomStrings
import com.zalvivio.frame1.util.ParamHashMap
import com.zalvivio.frame1.util.TokenCache
import com.zalvivio.net.RetrofitFactory
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ClickUtils
import com.zalvivio.network.car.util.UpdateLog
import com.zalvivio.network.car.view.dialog.GenderDialog
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import com.zalvivio.pass.data.api.UserServiceProvider
import com.zalvivio.pass.data.api.service.UserService
import com.zalvivio.pass.data.model.BaseBody
import com.zalvivio.pass.data.model.BaseBody1
import com.zalvivio.pass.data.model.UploadParam
import com.zalvivio.pass.rx.BaseObserver
import com.zalvivio.pass.util.JsonUtil
import com.zalvivio.pass.util.StringCipher
import com.zalvivio.pass.util.Util
import com.zalvivio.pass.util.rx.IoMainTransformer
import com.zalvivio.pass.widget.CircleTransform
import com.zalvivio.pass.widget.dialog.AgePicker
import com.zalvivio.pass.widget.imagecrop.ImageUtils
import com.zalvivio.rx.NoOpObserver
import com.google.gson.Gson
import com.altetro.zy.picture.ImagePicker
import com.altetro.zy.picture.bean.ImageItem
import com.altetro.zy.utils.StringUtil
import com.altetro.zy.widget.ToastUtil
import com.squareup.picasso.Picasso
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class PersonInfoActivity : BaseActivity() {

    override fun getToolBarTitle(): String? {
        return "个人中心"
    }

    private var imagePath: List<String>? = null
    /**
     * Set in init; onResume and setUserInfo call it with !!, so init must have run before either.
     */
    private var picasso: Picasso? = null
    /**
     * Holds the avatar upload subscriptions so onDestroy can dispose of any still pending.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Used only by setUserInfo to send single profile fields.
     */
    private val userService = UserServiceProvider()


    override fun layoutId(): Int {
        return R.layout.activity_person_info
    }

    override fun init(savedInstanceState: Bundle?) {
        // Every later passengerApp!! in this class depends on this assignment; the !! throws at
        // once if the application instance is missing.
        passengerApp = PassengerApp.getInstance()!!
        picasso = Picasso.with(this)
    }


    override fun processLogic() {

    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // The avatar loads only when the cached result exists and has a non-empty cover; otherwise
        // the image from the layout stays. The default avatar shows while loading and on error.
        if (passengerApp!!.passengerInfo.result != null) {
            if (!StringUtil.isEmpty(passengerApp!!.passengerInfo.result.userCover)) {
                picasso!!.setIndicatorsEnabled(false)
                picasso!!.load(passengerApp!!.passengerInfo.result.userCover)
                        .placeholder(R.mipmap.icon_default_avatar)
                        .error(R.mipmap.icon_default_avatar)
                        .transform(CircleTransform())
                        .into(this.findViewById<View>(R.id.activity_person_info_iv_cover) as ImageView)
            }
        }

        // All remaining fields read the cached result, so without one the rest of the views keep
        // their layout text.
        if (passengerApp!!.passengerInfo.result == null) return
        if (!StringUtil.isEmpty(passengerApp!!.passengerInfo.result.userNickname)) {
            val nickName = this.findViewById<View>(R.id.activity_person_info_tv_nick_name) as TextView
            nickName.text = passengerApp!!.passengerInfo.result.userNickname
        }
        if (!StringUtil.isEmpty(passengerApp!!.passengerInfo.result.userAge)) {
            val age = this.findViewById<View>(R.id.activity_person_info_tv_age) as TextView
            age.setText(passengerApp!!.passengerInfo.result.userAge)
        }
        // Masks the middle four digits of an 11-character phone. For example, "12345678901"
        // becomes "123" + "****" + "8901" (substring 0..3 and 7..11). Any other length leaves the
        // phone view unchanged.
        if (!StringUtil.isEmpty(passengerApp!!.passengerInfo.result.userPhone) && passengerApp!!.passengerInfo.result.userPhone.length == 11) {
            val num = passengerApp!!.passengerInfo.result.userPhone
            val tel = this.findViewById<View>(R.id.activity_person_info_tv_tel) as TextView
            tel.setText(num.substring(0, 3) + "****" + num.substring(7, 11))
        }
        // Sex code 1 shows the male label and 2 the female label; any other code leaves the gender
        // view as it is.
        if (passengerApp!!.passengerInfo.result.userSex == 1) {
            val gender = this.findViewById<View>(R.id.activity_person_info_tv_gender) as TextView
            gender.text = "男"
        } else if (passengerApp!!.passengerInfo.result.userSex == 2) {
            val gender = this.findViewById<View>(R.id.activity_person_info_tv_gender) as TextView
            gender.text = "女"
        }

    }

    /**
     * Dialog index 0 maps to sex code "1" and index 1 to "2". When the chosen label already
     * matches the view, only the success toast is shown and no request is sent.
     */
    private fun setGender() {
        val genderDialog = GenderDialog(this)
        genderDialog.addOnGenderSelectListener { index, _ ->
            when (index) {
                0 -> {
                    val gender = this.findViewById<View>(R.id.activity_person_info_tv_gender) as TextView
                    if (gender.text.toString() != "男") {
                        setUserInfo("passenger_sex", "1", 1)
                    } else {
                        ToastUtil.show("修改成功")
                    }
                }
                1 -> {
                    val gender = this.findViewById<View>(R.id.activity_person_info_tv_gender) as TextView
                    if (gender.text.toString() != "女") {
                        setUserInfo("passenger_sex", "2", 1)
                    } else {
                        ToastUtil.show("修改成功")
                    }
                }
            }
        }
        genderDialog.show()
    }

    /**
     * field is the server key, info the new value, and type selects which view and cache entry to
     * update on success: 1 gender, 2 age, 3 cover. Other type values only show the toast and
     * record the collect point.
     */
    private fun setUserInfo(field: String, info: String, type: Int) {
        showLoadingDialog()
        // Both callbacks hide the loading dialog shown just above; the failure callback does
        // nothing else.
        userService.setNickName("user.base.setinfo", field, info, Function<BaseBody, Void?> { response ->
            hideLoadingDialog()
            try {
                // The server message is shown whether or not the change succeeded.
                ToastUtil.show(response.result.message)
                if (response.result.success == 1) {
                    when (type) {
                        // Gender is set from the value the server echoes back, not from info. A
                        // value other than "1" or "2" changes neither the view nor the cache.
                        1 -> if (response.result.value == "1") {
                            val gender = this@PersonInfoActivity.findViewById<View>(R.id.activity_person_info_tv_gender) as TextView
                            gender.text = "男"
                            passengerApp!!.passengerInfo.result.userSex = 1
                        } else if (response.result.value == "2") {
                            val gender = this@PersonInfoActivity.findViewById<View>(R.id.activity_person_info_tv_gender) as TextView
                            gender.text = "女"
                            passengerApp!!.passengerInfo.result.userSex = 2
                        }
                        2 -> {
                            val age = this@PersonInfoActivity.findViewById<View>(R.id.activity_person_info_tv_age) as TextView
                            age.setText(response.result.value)
                            // The cache is updated so that a later onResume shows the new age
                            // rather than the old one.
                            passengerApp!!.passengerInfo.result.userAge = response.result.value
                        }
                        3 -> {
                            picasso!!.load(response.result.value).transform(CircleTransform())
                                    .into(this@PersonInfoActivity.findViewById<View>(R.id.activity_person_info_iv_cover) as ImageView)
                            // The cached cover is replaced so that onResume reloads this image
                            // next time.
                            passengerApp!!.passengerInfo.result.userCover = response.result.value
                        }
                    }
                    // Recorded only after a successful change, whatever the type.
                    UpdateLog.collectPoint("24", this, passengerApp!!.passengerPhone)
                }
            } catch (e: Exception) {

            }

            // The Function type requires a return value, and Void? can only be null.
            null
        }, Function<Void?, Void?> {
            hideLoadingDialog()
            null
        })
    }

    /**
     * 设置头像
     */
    private fun setPic(path: String) {
        // The dialog shown here is hidden by coverCallback on a response or by onError on failure.
        showLoadingDialog()
        val application = applicationContext as BaseApplication
        val baseUrl = Config.getBasePassengerUrl(this)
        val service = RetrofitFactory.create(baseUrl, UserService::class.java)
        val access_token = TokenCache.API_ACCESS_TOKEN.getValue(application)
        val secret_token = TokenCache.API_SECRET_TOKEN.getValue(application)
        val user_token = TokenCache.API_USER_TOKEN.getValue(application)
        val uploadParam = UploadParam()
        // The sign field holds "passcover" followed by the current time in milliseconds.
        uploadParam.setSign("passcover" + System.currentTimeMillis())
        val post_body_one = Gson().toJson(uploadParam)
        // Removes every backslash from the Gson output. If a JSON array was serialized as a quoted
        // string, the quotes around its brackets are then dropped. For example, {"a":"[1]"}
        // becomes {"a":[1]}. Any bracket sits after the opening brace, so its index is always
        // above 0.
        val post_body_two = post_body_one.replace("\\", "")
        val first = post_body_two.indexOf("[")
        val last = post_body_two.indexOf("]")
        var post_body = post_body_two
        if (first > 0) {
            post_body = post_body.replace("\"[", "[")
        }
        if (last > 0) {
            post_body = post_body.replace("]\"", "]")
        }
        // timestamp and once are stored here so that the upload below sends the same values that
        // went into the signature.
        val paramMap = ParamHashMap<String, String>()
        paramMap["access_token"] = access_token
        paramMap["secret_token"] = secret_token
        paramMap["user_token"] = user_token
        paramMap["timestamp"] = (System.currentTimeMillis()).toString()
        paramMap["once"] = RandomStrings.randomString(12)
        paramMap["attach"] = ""
        paramMap["format"] = "JSON"
        paramMap["version"] = "1.0"
        // post_body is encrypted when PassengerApp.IsEncryption is set and sent as plain JSON
        // otherwise; the signature covers whichever form is stored.
        if (PassengerApp.IsEncryption) {
            paramMap["post_body"] = StringCipher.encrypt(post_body)
        } else {
            paramMap["post_body"] = post_body
        }
        // The MD5 is taken over the map before sign_type is added, so sign_type is not part of the
        // signed text.
        val sign = Util.encryptByMD5(paramMap.toString())
        paramMap["sign_type"] = "MD5"

        // Handles the upload response from both branches. The first entry of result.result is
        // taken as the uploaded cover and saved through setUserInfo type 3, which shows its own
        // loading dialog. An empty list or missing result ends in the catch and shows the failure
        // toast.
        val coverCallback = Function<BaseBody, Void?> { baseBody ->
            hideLoadingDialog()
            try {
                if (baseBody.result.success == 1) {
                    val cover = baseBody.result.result[0]
                    setUserInfo("passenger_cover", cover, 3)
                } else {
                    ToastUtil.show("头像设置失败")
                }
            } catch (e: Exception) {
                ToastUtil.show("头像设置失败")

            }

            null
        }


        val file = File(path)
        // This body is sent only by the encrypted branch; the plain branch builds its own from the
        // same file.
        val fileBody = RequestBody.create(MediaType.parse("image/*"), file)
        if (PassengerApp.IsEncryption) {
            val fileString = "passcover" + System.currentTimeMillis()
            val timestamp = paramMap["timestamp"]!!
            val once = paramMap["once"]!!
            // The encrypted variant takes the text parameters as plain strings; the plain variant
            // wraps each one in a RequestBody.
            compositeDisposable.add(service.setPictureWithEncryption("user.common.uploadpic", fileBody, fileString, access_token, secret_token, user_token, timestamp, once, "",
                    "JSON", "1.0", paramMap["post_body"]!!, "MD5", sign)
                    .compose<BaseBody1>(IoMainTransformer())
                    .subscribeWith(object : NoOpObserver<BaseBody1>() {
                        override fun onNext(baseBody: BaseBody1) {
                            super.onNext(baseBody)
                            // The encrypted reply carries its body as a ciphertext string. It is
                            // decrypted, turned into a char-code list, cleared of every ",0"
                            // sequence, rebuilt into text and parsed into a Body. Wrapping it in a
                            // BaseBody lets coverCallback serve both branches.
                            val s = StringCipher.decrypt(baseBody.result)
                            val charCodes = StringCipher.toCharCodes(s)
                            val json = StringCipher.fromCharCodes(charCodes!!.replace(",0", ""))
                            val body = JsonUtil.parseJson(json, BaseBody.Body::class.java)
                            val baseBody = BaseBody()
                            baseBody.result = body
                            try {
                                coverCallback.apply(baseBody)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                        // A network or decode failure only hides the dialog; the user sees no
                        // message.
                        override fun onError(throwable: Throwable) {
                            super.onError(throwable)
                            hideLoadingDialog()
                        }
                    }))
        } else {
            val uploadFileBody = RequestBody.create(MediaType.parse("image/*"), file)
            // The method name, file, sign field and each signed parameter go as separate multipart
            // parts, in the order setPicture declares them. post_body is the unencrypted JSON
            // here, matching what was signed in this mode.
            compositeDisposable.add(service.setPicture(convertToRequestBody("user.common.uploadpic"), uploadFileBody, convertToRequestBody("passcover" + System.currentTimeMillis()), convertToRequestBody(access_token),
                    convertToRequestBody(secret_token), convertToRequestBody(user_token),
                    convertToRequestBody(paramMap["timestamp"]), convertToRequestBody(paramMap["once"]), convertToRequestBody(""),
                    convertToRequestBody("JSON"),
                    convertToRequestBody("1.0"), convertToRequestBody(post_body),
                    convertToRequestBody("MD5"), convertToRequestBody(sign))
                    .compose<BaseBody>(IoMainTransformer())
                    .subscribeWith(object : NoOpObserver<BaseBody>() {
                        override fun onNext(baseBody: BaseBody) {
                            super.onNext(baseBody)
                            try {
                                coverCallback.apply(baseBody)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                        override fun onError(throwable: Throwable) {
                            super.onError(throwable)
                            hideLoadingDialog()
                        }
                    }))
        }
    }

    override fun onDestroy() {
        // Disposing before the view is torn down keeps late upload callbacks from touching
        // destroyed views.
        compositeDisposable.clear()
        super.onDestroy()
    }

    private fun convertToRequestBody(param: String?): RequestBody {
        // A null param throws here, for example if a key read from paramMap were absent.
        return RequestBody.create(MediaType.parse("multipart/form-data"), param!!)
    }

    override fun click() {
        super.click()
        ClickUtils.clickView(findViewById<View>(R.id.activity_person_info_iv_cover) as ImageView) {
            // single(true) limits the picker to one image, and only the first item is used.
            ImagePicker.getInstance().single(true).start(this).subscribe(object : BaseObserver<List<ImageItem>>() {
                override fun onNext(imageItems: List<ImageItem>) {
                    super.onNext(imageItems)
                    // The picked file is downsampled with a 600 limit and written back over
                    // itself, so setPic uploads the smaller file at the same path.
                    ImageUtils.saveBitmap(ImageUtils.decodeSampledBitmap(imageItems[0].path, 600), imageItems[0].path)
                    setPic(imageItems[0].path)
                }
            })
        }

        ClickUtils.clickView(findViewById<View>(R.id.activity_person_info_rl_nick_name) as LinearLayout) {
            val intent = Intent(this@PersonInfoActivity, ModifyNickNameActivity::class.java)
            val nice_name = findViewById<View>(R.id.activity_person_info_tv_nick_name) as TextView
            // The current nickname is passed as "name" only when the view has text, so the next
            // screen gets no extra for a blank name.
            if (!StringUtil.isEmpty(nice_name.text.toString())) {
                intent.putExtra("name", nice_name.text.toString())
            }
            startActivity(intent)
        }
        ClickUtils.clickView(findViewById<View>(R.id.activity_person_info_rl_gender) as LinearLayout) { setGender() }
        ClickUtils.clickView(findViewById<View>(R.id.activity_person_info_rl_age) as LinearLayout) { showAgePicker() }

    }

    private fun showAgePicker() {
        val agePicker = AgePicker(this)
        val age = findViewById<View>(R.id.activity_person_info_tv_age) as TextView
        // An empty age text counts as 16. Text that is not a whole number throws
        // NumberFormatException here.
        val ageInt = Integer.parseInt(age.text.toString().ifEmpty { "16" })

        // Ages below 16 start the picker at 16. For example, "12" opens at 16 and "30" opens at
        // 30.
        agePicker.setCurrentItem(if (ageInt <= 16) 16 else ageInt)
        agePicker.addAgePickerItemSelectListener { item ->
            if (!StringUtil.isEmpty(age.text.toString())) {
                // Choosing the age already shown gives the success toast without a request; an
                // empty age always sends the choice.
                if (Integer.parseInt(age.text.toString()) == item) {
                    ToastUtil.show("年龄修改成功")
                } else {
                    setUserInfo("passenger_age", item.toString(), 2)
                }
            } else {
                setUserInfo("passenger_age", item.toString(), 2)
            }
            // The picker closes after every choice, whether or not a request was sent.
            agePicker.dismiss()
        }
        agePicker.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the image returned for CAMERA_CODE_GET through the "path" extra, resizing and
        // uploading it the same way as the picker.
        if (requestCode == CAMERA_CODE_GET && resultCode == Activity.RESULT_OK && data != null) {
            val path = data.getStringExtra("path")
            ImageUtils.saveBitmap(ImageUtils.decodeSampledBitmap(path, 600), path)
            setPic(path)
        }
    }

    companion object {
        private val IMG_MIME_TYPE = "image/jpeg"
        private val CAMERA_CODE = 1001
        /**
         * 1001 + 10, so the request code checked in onActivityResult is 1011.
         */
        private val CAMERA_CODE_GET = CAMERA_CODE + 10
    }


}
