/*
 * Shows and edits the signed-in passenger's profile, namely cover picture, nickname, phone, sex
 * and age. Displayed values come from app2.getPassengerInfo().result and are refreshed in
 * onResume. Sex and age edits go through dialogs into updateUserInfo, which writes accepted values
 * back both to the views and to that cached result. Changing the cover is a chain across
 * onActivityResult: image selection, then a 1:1 crop, then in-place downscaling, then sendReceipt
 * uploading the file. The upload's returned value is finally saved through updateUserInfo with
 * type 3. Nickname editing is handed off to ModifyNickNameActivity.
 */
package com.zalvivio.pass.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvivio.network.ServiceFactory;
import com.zalvivio.rx.NoOpObserver;
import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.BaseUrlProvider;
import com.zalvivio.frame1.random.RandomStrings;
import com.zalvivio.frame1.util.LogUtil;
import com.zalvivio.frame1.util.ParamHashMap;
import com.zalvivio.frame1.util.TokenCache;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.api.service.UserService;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.BaseBody1;
import com.zalvivio.pass.data.model.UploadParam;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.Util;
import com.zalvivio.pass.util.StringCipher;
import com.zalvivio.pass.util.JsonUtil;
import com.zalvivio.pass.util.rx.IoMainTransformer;
import com.zalvivio.pass.widget.AgePickerDialog;
import com.zalvivio.pass.widget.CircleTransform;
import com.zalvivio.pass.widget.GenderPickerDialog;
import com.zalvivio.pass.widget.imagecrop.CropImageActivity;
import com.zalvivio.pass.widget.imagecrop.CropImageConstants;
import com.zalvivio.pass.widget.imagecrop.ImageUtils;
import com.zalvivio.pass.widget.imageselector.ImageSelector;
import com.google.gson.Gson;

import com.zalvivio.pass.util.Logger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PersonInfoActivity extends AppBarActivity{
    private static final String MIME_TYPE_JPEG = "image/jpeg";
    /**
     * The two request codes must differ, because onActivityResult uses them alone to tell a
     * selection result from a crop result.
     */
    private static final int REQUEST_SELECT_IMAGE = 1001;
    private static final int REQUEST_CROP_IMAGE=1011;
    /**
     * Filled from the selector's "select_result" extra. Only the first entry is ever cropped,
     * matching the single-selection mode set in click.
     */
    private List<String> selectedImagePaths;

    @BindView(R.id.activity_person_info_iv_cover)
    protected ImageView mCover;

    @BindView(R.id.activity_person_info_tv_nick_name)
    protected TextView nickName;
    @BindView(R.id.activity_person_info_tv_tel)
    protected TextView mTelNumber;
    @BindView(R.id.activity_person_info_tv_gender)
    protected TextView mGender;
    @BindView(R.id.activity_person_info_tv_age)
    protected TextView mAge;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Sets the content layout before the bound views are used. Title and up icon are set for
        // the app bar.
        setContentLayout(R.layout.activity_person_info);
        setUpIconRes(R.drawable.up_icon);
        setTitle(R.string.person_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This block carries its own null check on result because it runs before the early return
        // below.
        if (app2.getPassengerInfo().result!=null&&!isBlank(app2.getPassengerInfo().result.userCover)){
            picasso.setIndicatorsEnabled(false);
            picasso.load(app2.getPassengerInfo().result.userCover)
                    .placeholder(R.drawable.default_cover_dark)
                    .error(R.drawable.default_cover_dark)
                    .transform(new CircleTransform()).into(mCover);
            Logger.e("==头像=="+app2.getPassengerInfo().result.userCover);
        }
        // Without a cached result the remaining fields are left with their layout text.
        if (app2.getPassengerInfo().result==null){
            return;
        }
        if (!isBlank(app2.getPassengerInfo().result.userNickname)){
            nickName.setText(app2.getPassengerInfo().result.userNickname);
        }
        if (!isBlank(app2.getPassengerInfo().result.userAge)){
            mAge.setText(app2.getPassengerInfo().result.userAge);
        }
        // Only 11-character numbers are masked; other lengths leave the view unchanged. For
        // example, "12345678901" becomes "123" + "****" + "8901", which is "123****8901".
        if (!isBlank(app2.getPassengerInfo().result.userPhone)&&app2.getPassengerInfo().result.userPhone.length()==11){
            String userPhone=app2.getPassengerInfo().result.userPhone;
            mTelNumber.setText(userPhone.substring(0,3)+"****"+userPhone.substring(7,11));
        }
        // Only values 1 and 2 change the label. Any other value keeps the current text, which the
        // gender and age dialogs later compare against.
        if (app2.getPassengerInfo().result.userSex==1){
            mGender.setText("男");
        }else if (app2.getPassengerInfo().result.userSex==2){
            mGender.setText("女");
        }
    }

    private void showGenderDialog() {
        GenderPickerDialog picker = new GenderPickerDialog(PersonInfoActivity.this);
        picker.setOnGenderSelectedListener(new GenderPickerDialog.OnGenderSelectedListener() {
            @Override
            public void onGenderSelected(boolean male) {
                // The dialog's choice is compared with the label on screen. If it already matches,
                // only a success toast is shown and no request is made.
                if (male){
                    if (!mGender.getText().toString().equals("男")){
                        // Sends "1" for male and "2" for female, with type 1 so the callback
                        // updates the sex label and the cached userSex.
                        updateUserInfo("passenger_sex","1",1);
                    }else {
                        showToast("修改成功");
                    }
                }else {
                    if (!mGender.getText().toString().equals("女")){
                        updateUserInfo("passenger_sex","2",1);
                    }else {
                        showToast("修改成功");
                    }
                }
            }
        });
        picker.show();
    }
    /**
     * The type argument selects what a successful reply updates: 1 sets sex from the returned
     * value, 2 sets age and 3 sets the cover picture. key is the server field name, value the new
     * value, and the first Function handles the reply body. The loading indicator shown here is
     * hidden by whichever of the two Functions runs.
     */
    private void updateUserInfo(String key,String value,final  int type){
        showLoading();
        userService.setNickName("user.base.setinfo",key,value, new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody baseBody) throws Exception {
                hideLoading();
                try {
                    // The server message is shown before success is checked, so the user sees it
                    // whether or not the change was accepted.
                    showToast(baseBody.result.message);
                    if (baseBody.result.success==1){
                        // The returned value is used instead of the value sent, so the screen and
                        // cache show what the server stored.
                        switch (type){
                            case 1:
                                // A reply value other than "1" or "2" leaves both the label and
                                // the cache untouched.
                                if (baseBody.result.value.equals("1")){
                                    mGender.setText("男");
                                    app2.getPassengerInfo().result.userSex=1;
                                }else if (baseBody.result.value.equals("2")){
                                    mGender.setText("女");
                                    app2.getPassengerInfo().result.userSex=2;
                                }
                                break;
                            case 2:
                                mAge.setText(baseBody.result.value);
                                app2.getPassengerInfo().result.userAge=baseBody.result.value;
                                break;
                            case 3:
                                // The returned value is treated as an image location and loaded
                                // through the same circular transform used in onResume.
                                picasso.load(baseBody.result.value).transform(new CircleTransform()).into(mCover);
                                app2.getPassengerInfo().result.userCover = baseBody.result.value;
                                Logger.e("==头像=="+app2.getPassengerInfo().result.userCover);
                                break;
                        }
                    }
                }catch (Exception e){
                }
                return null;
            }
        }, new Function<Void, Void>() {
            // Second Function passed to setNickName; it only hides the loading indicator.
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                hideLoading();
                return null;
            }
        });
    }
    /**
     * Uploads the image at path as the new cover, with signed request parameters. The flag
     * PassengerApp.IsEncryption selects one of two service calls: an encrypted post_body with a
     * decrypted reply, or plain multipart parts. Both paths feed the same callback, which calls
     * updateUserInfo to save the result.
     */
    private void sendReceipt(String path) {
        showLoading();
        final BaseApplication appContext = (BaseApplication) getApplicationContext();
        final UserService service = ServiceFactory.create(BaseUrlProvider.getBaseUrl(), UserService.class);
        final String access_token = TokenCache.API_ACCESS_TOKEN.getValue(appContext);
        final String secret_token = TokenCache.API_SECRET_TOKEN.getValue(appContext);
        final String user_token = TokenCache.API_USER_TOKEN.getValue(appContext);

        UploadParam uploadParam=new UploadParam();
        // The sign value is "passcover" followed by the current millisecond time. The service
        // calls below build the same kind of value again from a fresh currentTimeMillis.
        uploadParam.setSign("passcover"+System.currentTimeMillis());

        Gson gson = new Gson();
        // Backslashes are stripped from the Gson output. The bracket replacements below then turn
        // a quoted array such as "k":"[a]" into a bare one, "k":[a]. indexOf returns -1 when no
        // bracket is present, and a JSON object starts with "{", so the >0 checks only skip the
        // absent case.
        String bodyString = gson.toJson(uploadParam).replace("\\", "");
        int i=bodyString.indexOf("[");
        int j=bodyString.indexOf("]");
        if (i>0){
            bodyString=bodyString.replace("\"[","[");
        }
        if (j>0){
            bodyString=bodyString.replace("]\"","]");
        }

        ParamHashMap params = new ParamHashMap();
        params.put("access_token", access_token);
        params.put("secret_token", secret_token);
        params.put("user_token", user_token);
        final String timestamp = String.valueOf(System.currentTimeMillis());
        // once is a 12-character random string, and together with timestamp it is sent both in the
        // signed parameters and in the service call.
        final String once = RandomStrings.Companion.randomString(12, true, true);
        params.put("timestamp", timestamp);
        params.put("once", once);
        params.put("attach", "");
        params.put("format", "JSON");
        params.put("version", "1.0");
        LogUtil.d("-->bodyString is " + bodyString);
        String postBody = bodyString;
        // When encryption is on, the encrypted text is both signed, as post_body, and sent.
        // Otherwise the plain JSON fills both roles.
        if (PassengerApp.IsEncryption) {
            String encryptedBody = StringCipher.encrypt(bodyString);
            params.put("post_body", encryptedBody);
            postBody = encryptedBody;
        } else {
            params.put("post_body", bodyString);
        }
        // The MD5 digest covers the parameters present at this point. sign_type is added only
        // after it, so it is not part of the signed string.
        String signString = Util.INSTANCE.encryptByMD5(params.toString());
        LogUtil.d("-->signed string is " + signString);
        params.put("sign_type", "MD5");

        // Shared reply handler for both upload branches. On success the first element of
        // result.result is passed on as the new passenger_cover value, so a cover change makes two
        // requests, upload and then setinfo. A failed or malformed reply only shows a toast.
        final Function<BaseBody, Void> callback = new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody baseBody) throws Exception {
                hideLoading();
                LogUtil.d("-->callbackWithoutEncrytion baseBody is " + baseBody);
                try {
                    if (baseBody.result.success == 1) {
                        updateUserInfo("passenger_cover",baseBody.result.result[0],3);

                    } else {
                        showToast("头像设置失败");
                    }
                } catch (Exception e1) {
                    showToast("头像设置失败");
                    LogUtil.e("-->setPickException is " + e1.getMessage());
                }
                return null;
            }
        };

        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

        // The encrypted call takes the file part plus plain string arguments, while the branch
        // below wraps every argument in a RequestBody.
        if (PassengerApp.IsEncryption) {
            disposables.add(service.setPictureWithEncryption("user.common.uploadpic",requestFile,"passcover"+System.currentTimeMillis()
                    , access_token,secret_token,user_token,timestamp,once
                    ,"","JSON","1.0",postBody,"MD5",signString
            ).compose(new IoMainTransformer<BaseBody1>())
                    .subscribeWith(new NoOpObserver<BaseBody1>() {
                        @Override
                        public void onNext(@NonNull BaseBody1 body) {
                            super.onNext(body);
                            // The reply is decrypted, each ",0" in the toCharCodes output is
                            // removed, and the text is rebuilt with fromCharCodes. It is then
                            // parsed as BaseBody.Body and wrapped in a new BaseBody so the
                            // callback sees the same shape as in the plain branch.
                            String picString = StringCipher.decrypt(body.result);
                            String decompress = StringCipher.toCharCodes(picString).replace(",0", "");
                            String unpack = StringCipher.fromCharCodes(decompress);
                            BaseBody.Body baseBody1 = JsonUtil.fromJson(unpack, BaseBody.Body.class);
                            BaseBody baseBody = new BaseBody();
                            baseBody.result = baseBody1;
                            try {
                                callback.apply(baseBody);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // On a request error the callback is not reached, so the loading indicator
                        // is hidden here instead.
                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            hideLoading();
                        }
                    }));

        } else {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            disposables.add(service.setPicture(toRequestBody("user.common.uploadpic"), fileBody, toRequestBody("passcover" + System.currentTimeMillis())
                    , toRequestBody(access_token), toRequestBody(secret_token), toRequestBody(user_token), toRequestBody(timestamp), toRequestBody(once)
                    , toRequestBody(""), toRequestBody("JSON"), toRequestBody("1.0"), toRequestBody(bodyString), toRequestBody("MD5"), toRequestBody(signString))
                    .compose(new IoMainTransformer<BaseBody>())
                    .subscribeWith(new NoOpObserver<BaseBody>() {
                        @Override
                        public void onNext(@NonNull BaseBody baseBody) {
                            super.onNext(baseBody);
                            LogUtil.d("-->without enception baseBody is " + baseBody);
                            try {
                                callback.apply(baseBody);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                LogUtil.e("-->setPicException is " + e1.getMessage());
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            hideLoading();
                        }
                    }));
        }
    }
    /**
     * Wraps each text value as a multipart/form-data part for the plain upload call.
     */
    private RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }


    @OnClick(value = {R.id.activity_person_info_rl_cover, R.id.activity_person_info_rl_nick_name,
            R.id.activity_person_info_rl_gender, R.id.activity_person_info_rl_age})
    public void click(View view) {
        switch (view.getId()) {
            // The image selector opens in single mode with a camera option. Its result returns to
            // onActivityResult with REQUEST_SELECT_IMAGE.
            case R.id.activity_person_info_rl_cover:
                ImageSelector imageSelector = ImageSelector.getInstance();
                imageSelector.setShowCamera(true);
                imageSelector.setSingleMode();
                imageSelector.open(this, REQUEST_SELECT_IMAGE);
                break;

            case R.id.activity_person_info_rl_nick_name:
                Intent intent=new Intent(PersonInfoActivity.this,ModifyNickNameActivity.class);
                // The current nickname is passed as the "name" extra only when the label is not
                // blank. The edited value is shown on return because onResume reloads it from the
                // cached passenger info.
                if (!isBlank(nickName.getText().toString())){
                    intent.putExtra("name",nickName.getText().toString());
                }
                startActivity(intent);
                break;
            case R.id.activity_person_info_rl_gender:
                showGenderDialog();
                break;
            case R.id.activity_person_info_rl_age:
                showAgeDialog();
                break;
        }
    }

    private void showAgeDialog() {
        AgePickerDialog agePickerDialog = new AgePickerDialog(PersonInfoActivity.this);

        // Presets the picker to the shown age, when one is shown.
        if (!isBlank(mAge.getText().toString())){
            agePickerDialog.setCurrentAge(mAge.getText().toString());
        }
        agePickerDialog.setOnAgeSelectedListener(new AgePickerDialog.OnAgeSelectedListener() {
            @Override
            public void onAgeSelected(String age) {
                // Choosing the age already displayed gives a success toast without a request. Any
                // other choice goes to updateUserInfo with type 2.
                if (!isBlank(mAge.getText().toString())&&mAge.getText().toString().equals(age)){
                    showToast("年龄修改成功");
                }else {
                    updateUserInfo("passenger_age",age,2);
                }
            }
        });
        agePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After selection, the first chosen path is sent to CropImageActivity with a 1:1 aspect
        // ratio, and its result comes back under REQUEST_CROP_IMAGE. An exception, such as a
        // missing extra or an empty list, is only logged, and no crop starts.
        if (requestCode == REQUEST_SELECT_IMAGE && resultCode == RESULT_OK) {
            try {
                selectedImagePaths = data.getStringArrayListExtra("select_result");
                Intent i = new Intent(PersonInfoActivity.this, CropImageActivity.class);
                i.putExtra(CropImageConstants.EXTRA_PATH, selectedImagePaths.get(0));
                i.putExtra(CropImageConstants.EXTRA_ASPECT_X, 1);
                i.putExtra(CropImageConstants.EXTRA_ASPECT_Y, 1);
                startActivityForResult(i, REQUEST_CROP_IMAGE);
                Log.e("result", selectedImagePaths.get(0) + "==sor==" + data.getData()+"==imagePath=="+selectedImagePaths.toString());
            } catch (Exception e) {
                Log.e("result", "==Exception==" + e);
            }
        }

        // The cropped file's path comes from the "path" extra. decodeSampledBitmap is given 600 as
        // its size argument, and the result is saved back over the same path, which sendReceipt
        // then uploads. An exception at any step ends the flow with no upload and no message.
        if (requestCode == REQUEST_CROP_IMAGE && resultCode == RESULT_OK) {
            String path = "";
            try {
                path = data.getStringExtra("path");
                // Shrink the cropped image in place before uploading it
                ImageUtils.saveBitmap(ImageUtils.decodeSampledBitmap(path, 600), path);
                sendReceipt(path);
                Log.e("result", "==path==" + path);
            } catch (Exception e) {

            }
        }
    }

}
