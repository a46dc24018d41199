/*
 * Settings screen that shows a fixed version string and the cache size. Its rows open the law
 * clause list, clear the cache, check for updates, open the about page (ServiceDealActivity with
 * type 3) or log out. Logout goes through the chat client's asynchronous logout, whose callback
 * posts message 1 on success or 2 on error to a handler on the main thread. On success the handler
 * blanks the stored tokens and user data, closes the tracked activities and starts the login
 * screen as a new task.
 */
package com.zalvivio.pass.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.util.TokenCache;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.update.UpdateManager;
import com.zalvivio.pass.util.AppCache;
import com.zalvivio.pass.util.MemoryCache;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class SettingActivity extends AppBarActivity {
	protected @BindView(R.id.activity_setting_tv_version)
	TextView mVersion;
	protected @BindView(R.id.activity_setting_tv_cache)
	TextView cache;
	@SuppressLint("HandlerLeak")
	private Handler logoutHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hideLoading();
				// 清楚token和key
				TokenCache.API_ACCESS_TOKEN.putValue("", app);
				TokenCache.API_USER_TOKEN.putValue("", app);
				TokenCache.API_SECRET_TOKEN.putValue("", app);
				AppCache.USER_ACCOUNT.putValue("", app);
				AppCache.USER_PROFILE.putValue("", app);
				AppCache.USER_STATE.putValue("", app);
				MemoryCache.USERID.putValue("", app);
				// The tracked activities are closed and the new-task and clear-task flags empty
				// the back stack, so Back from login cannot return here.
				activityManager.kill();
				startActivity(new Intent(app, LoginActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				break;
			case 2:
				showToast("退出失败");
				hideLoading();
				break;
			}
		};
	};

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		setContentLayout(R.layout.activity_setting);
		setUpIconRes(R.drawable.up_icon);
		setTitle(R.string.setting);
		mVersion.setText("1.3.1");
		try {
			// A failure to read the cache size is only logged, leaving the label as the layout set
			// it.
			cache.setText(AppCache.getCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick({ R.id.activity_setting_rl_law_provision, R.id.activity_setting_rl_clear_cache,
			R.id.activity_setting_rl_version, R.id.activity_setting_bt_exit, R.id.activity_setting_rl_about_brake })
	public void click(View v) {
		switch (v.getId()) {
		// Each id handled here must also be listed in @OnClick and bound in the view binding, or
		// taps on it never reach this switch.
		case R.id.activity_setting_rl_law_provision:
			startActivity(new Intent(this, LawClauseActivity.class));
			break;
		case R.id.activity_setting_rl_clear_cache:
			showLoading();
			try {
				// On failure the size label is left as it was and a failure toast is shown. The
				// loading indicator is hidden whether or not clearing threw.
				AppCache.CACHE_DATA.putValue("", this);
				AppCache.clearCache(this);
				cache.setText(AppCache.getCacheSize(this));
				showToast("清除成功");
			} catch (Exception e) {
				e.printStackTrace();
				showToast("清除失败");
			} finally {
				hideLoading();
			}
			break;
		case R.id.activity_setting_rl_version:
			checkUpdate(2);
			break;
		case R.id.activity_setting_rl_about_brake:
			startActivity(new Intent(this, ServiceDealActivity.class).putExtra("type", 3));
			break;
		case R.id.activity_setting_bt_exit:
			// Starts logout; the loading indicator stays up until the handler receives message 1
			// or 2.
			setupLoadingDialog();
			break;
		}
	}

	private void checkUpdate(int showMessage) {
		// The update check runs only while the application-wide check flag is true.
		if (BaseApplication.get(this).getFLAG_CHECK_UPDATE()) {
            UpdateManager updateChecker = new UpdateManager(this);
            updateChecker.checkUpdate(showMessage);
            BaseApplication.get(this).setFLAG_CHECK_UPDATE(true);
        }
	}

	private void setupLoadingDialog() {
		showLoading();
		EMClient.getInstance().logout(true, new EMCallBack() {// 回调
			@Override
			public void onSuccess() {
				// obtainMessage takes a pooled Message already targeted at logoutHandler; what 1
				// marks success.
				Message msg = logoutHandler.obtainMessage();
				msg.what = 1;
				logoutHandler.sendMessage(msg);
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// Any error code leads to message 2, which leaves every stored value untouched and
				// shows a failure toast.
				Message msg = logoutHandler.obtainMessage();
				msg.what = 2;
				logoutHandler.sendMessage(msg);

			}
		});
	}

}
