/*
 * Collects free-text feedback, shows a running character count and sends the trimmed text to the
 * server, and also offers a call to the service line. initData wires the up icon to finish and
 * attaches the counter watcher. onClick checks that the trimmed text is not empty before
 * setupLoadingDialog posts it, and the screen closes when the server reports success.
 */
package com.zalvivio.pass.ui.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvivio.frame1.util.LogUtil;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.CallUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class FeedBackActivity extends AppBarActivity {
    @BindView(R.id.activity_feed_back_et_feedback) protected EditText mFeedBack;
    @BindView(R.id.activity_feed_back_tv_feed_watcher) protected TextView mWatcher;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_feed_back);
        setUpIconRes(R.drawable.up_icon);
        setTitle(R.string.idea_feedback);
        // The up icon closes the screen directly, without any confirmation.
        findViewById(R.id.up_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is the raw length, spaces included; 12 characters show "12/500". The
                // 500 appears only in this text.
                mWatcher.setText(s.toString().length()+"/500");
            }
        });

    }

    @Override
    @OnClick({R.id.activity_feed_back_bt_submit,R.id.id_helphone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_feed_back_bt_submit:
                // Whitespace-only input trims to length 0 and is rejected with a toast; the
                // counter is then reset to "0/500".
                if(getTrimmedText(mFeedBack).length() >0){
                     setupLoadingDialog();
                }else {
                    showToast("帮助内容不能为空");
                    mFeedBack.setSelection(0);
                    mWatcher.setText("0/500" );
                }
                break;
            case R.id.id_helphone:
                CallUtil.callServicePhone(FeedBackActivity.this,app2);
                break;
            default:
                break;
        }
    }

    private void setupLoadingDialog(){
        showLoading();
        // Sends the trimmed text. Only success == 1 closes the screen; other values show the
        // message and keep it open. A failure only hides the loading view and shows no toast.
        userService.sendFeedBack("user.base.feedback",getTrimmedText(mFeedBack), new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody baseBody) throws Exception {
                hideLoading();
                try {
                    showToast(baseBody.result.message);
                    if (baseBody.result.success==1) {// 成功
                        finish();
                    }
                }catch (Exception e){
                    LogUtil.e("-->sendFeedBackException is " + e.getMessage());
                }
                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {
                hideLoading();
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
