/*
 * Wires up the account menu already present in an activity. The constructor reads the passenger
 * profile from the application, finds each menu view by id, registers itself as their click
 * listener and fills in the name and avatar. Clicks route by view id to the matching account
 * screen; the info layout, the cover image and the name all open the personal info screen. The
 * activity must have its layout set before construction, because every lookup goes through its
 * findViewById and a missing view would fail at setOnClickListener.
 */
package com.zalvivio.frame1.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.User;
import com.zalvivio.pass.ui.account.FeedBackActivity;
import com.zalvivio.pass.ui.account.MyJourneyActivity;
import com.zalvivio.pass.ui.account.PersonInfoActivity;
import com.zalvivio.pass.ui.account.ServiceDealActivity;
import com.zalvivio.pass.ui.account.SettingActivity;
import com.zalvivio.pass.ui.account.ShareActivity;
import com.zalvivio.pass.ui.account.UexamActivity;
import com.zalvivio.pass.widget.roundimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class MyinfoView implements View.OnClickListener {

	private TextView myTrip;
	private TextView taxiRules;
	private TextView opinionFeedback;
	private TextView setting;
	private TextView Share;
	private TextView MyActivity;
	private LinearLayout myinfoLayout;

	private Activity mContext;

	private Picasso picasso;
	private ImageView headImage;

	private TextView userName;

	private BaseApplication application;

	/**
	 * Read once in the constructor and not reassigned here; when null, setDatas leaves the name
	 * and avatar views as the layout gives them.
	 */
	private User.Body body;

	public MyinfoView(Activity mContext) {
		this.mContext = mContext;

		application = BaseApplication.get(mContext);
		// The cast assumes the running application is a PassengerApp; any other BaseApplication
		// throws ClassCastException here.
		PassengerApp papp=(PassengerApp) application;
		body=papp.getPassengerInfo().result;
		
		picasso = application.getDataController().getPicasso();
		// Must come after body and picasso are set, since initView ends by calling setDatas, which
		// uses both.
		initView();
	}

	private void initView() {
		
		headImage = (ImageView) mContext
				.findViewById(R.id.fragment_home_menu_user_cover);
		headImage.setOnClickListener(this);

		myTrip = (TextView) mContext.findViewById(R.id.my_trip);
		myTrip.setOnClickListener(this);

		taxiRules = (TextView) mContext.findViewById(R.id.taxi_rules);
		taxiRules.setOnClickListener(this);

		opinionFeedback = (TextView) mContext.findViewById(R.id.feedback);
		opinionFeedback.setOnClickListener(this);

		setting = (TextView) mContext.findViewById(R.id.setting);
		setting.setOnClickListener(this);
		
		userName = (TextView) mContext.findViewById(R.id.user_name);
		userName.setOnClickListener(this);
		
		myinfoLayout = (LinearLayout) mContext.findViewById(R.id.myinfo_layout);
		myinfoLayout.setOnClickListener(this);

		Share = (TextView) mContext.findViewById(R.id.share);
		Share.setOnClickListener(this);

		MyActivity = (TextView) mContext.findViewById(R.id.my_activity);
		MyActivity.setOnClickListener(this);
		
		setDatas();
	}

	public void setDatas() {
		if (body != null) {
			// Builds an oval crop with 5dp corner radius for the avatar.
			final Transformation transformation = new RoundedTransformationBuilder()
					.cornerRadiusDp(5).oval(true).build();

			// Falls back to the phone number when the nickname is null or empty; for example, an
			// empty nickname with a phone set shows the phone.
			userName.setText(TextUtils.isEmpty(body.userNickname) ? body.userPhone : body.userNickname);

			// With no cover URL Picasso is not called and the image view keeps its current
			// drawable.
			if (!TextUtils.isEmpty(body.userCover)) {
				// Turns off Picasso's debug source-indicator ribbons on the shared instance before
				// loading.
				picasso.setIndicatorsEnabled(false);
				// Resizes to the slide_user_avatar dimension on both sides, applies the oval crop
				// and shows the default cover while loading and on failure.
				picasso.load(body.userCover)
						.resizeDimen(R.dimen.slide_user_avatar,
								R.dimen.slide_user_avatar)
						.transform(transformation)
						.placeholder(R.drawable.default_cover_menu)
						.error(R.drawable.default_cover_menu).into(headImage);
			}
		}
	}

	@Override
	public void onClick(android.view.View v) {
		// Ids not listed here fall through with no action.
		switch (v.getId()) {
		case R.id.myinfo_layout:
			mContext.startActivity(new Intent(mContext, PersonInfoActivity.class));
			break;
		case R.id.fragment_home_menu_user_cover:
			mContext.startActivity(new Intent(mContext, PersonInfoActivity.class));
			break;
		case R.id.user_name:
			mContext.startActivity(new Intent(mContext, PersonInfoActivity.class));
			break;
		case R.id.my_trip:
			mContext.startActivity(new Intent(mContext, MyJourneyActivity.class));
			break;

		case R.id.taxi_rules:
			// type goes as an int extra and id as a String extra, so the receiving screen must
			// read each with the matching getter.
			mContext.startActivity(new Intent(mContext, ServiceDealActivity.class)
					.putExtra("type", 2).putExtra("id", "10"));
			break;

		case R.id.feedback:
			mContext.startActivity(new Intent(mContext, FeedBackActivity.class));
			break;

		case R.id.my_activity:
			mContext.startActivity(new Intent(mContext, UexamActivity.class));
			break;

		case R.id.share:
			mContext.startActivity(new Intent(mContext, ShareActivity.class));
			break;

		case R.id.setting:
			mContext.startActivity(new Intent(mContext, SettingActivity.class));
			break;
		}
	}

}
