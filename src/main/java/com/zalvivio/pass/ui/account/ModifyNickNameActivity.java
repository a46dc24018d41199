/*
 * Lets the user edit their nickname. The screen is pre-filled from the launching intent, and Save
 * sends the trimmed text to the user service. On success the service's returned value is stored in
 * the app's cached passenger info and the screen closes. A loading indicator covers the request
 * and is hidden by either callback.
 */
package com.zalvivio.pass.ui.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvivio.frame1.util.LogUtil;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.ui.base.AppBarActivity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class ModifyNickNameActivity extends AppBarActivity {

    @BindView(R.id.activity_modify_nick_name_ev_name)
    protected EditText mNickName;

    /**
     * Replaced in setupLoadingDialog() by the intent's "name" extra, which is null when that extra
     * is absent.
     */
    private String currentNickName="";

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_modify_nick_name);
        setUpIconRes(R.drawable.up_icon);
        setTitle(R.string.modify_nick_name);
        setupLoadingDialog();
    }

    private void setupLoadingDialog() {
        currentNickName=getIntent().getStringExtra("name");
        if(!isBlank(currentNickName)) {
            mNickName.setText(currentNickName);
            // Puts the cursor after the existing text so that typing appends to it.
            mNickName.setSelection(currentNickName.length());
        }
    }

    @OnClick(R.id.activity_modify_nick_name_bt_save)
    public void click(View view) {
        String nickName=getTrimmedText(mNickName);
        // Blank input, as judged by isBlank, gets a toast and no request.
        if(!isBlank(nickName)) {
            submitNickName();
        } else {
            showToast("昵称不能为空");
        }
    }

    private void submitNickName() {
        showLoading();
        userService.setNickName("user.base.setinfo",
                "passenger_nickname", getTrimmedText(mNickName),
                new Function<BaseBody, Void>() {
                    @Override
                    public Void apply(@NonNull BaseBody body) throws Exception {
                        hideLoading();
                        try {
                            showToast(body.result.message);
                            // Only success == 1 updates the cached nickname and finishes. It
                            // stores the server's returned value rather than the typed text. The
                            // message is toasted in every outcome.
                            if(body.result.success==1) {
                                app2.getPassengerInfo().result.userNickname=body.result.value;
                                finish();
                            } else {
                                LogUtil.log(body.result.message);
                            }
                        }catch (Exception e) {
                            LogUtil.log(String.valueOf(e));
                        }
                        return null;
                    }
                },
                new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                // The second callback only hides the loading indicator and shows no toast.
                hideLoading();
                return null;
            }
        });
    }
}
