/*
 * Left slide-menu content for the home screen. It inflates the menu layout, binds the avatar and
 * name views with ButterKnife, refreshes them from the PassengerApp passenger info on every
 * resume, and turns taps on the avatar, the name and four menu rows into navigation to account
 * screens. Views are bound in onViewCreated and unbound in onDestroyView, so the bound fields are
 * usable only between those two callbacks.
 */
package com.zalvivio.pass.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvivio.frame1.util.Strings;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.account.FeedBackActivity;
import com.zalvivio.pass.ui.account.MyJourneyActivity;
import com.zalvivio.pass.ui.account.PersonInfoActivity;
import com.zalvivio.pass.ui.account.ServiceDealActivity;
import com.zalvivio.pass.ui.account.SettingActivity;
import com.zalvivio.pass.widget.CircleTransform;
import com.zalvivio.pass.widget.slidemenu.BaseSlideMenuFragment;

import com.zalvivio.pass.util.Logger;

public class HomeMenuFragment extends BaseSlideMenuFragment {
    @BindView(R.id.fragment_home_menu_user_cover)
    protected ImageView userAvatarView;
    @BindView(R.id.user_name)
    protected TextView userName;
    /**
     * Set in onViewCreated and used in onDestroyView to release the bindings made for the current
     * view.
     */
    private Unbinder unbinder;

    public static HomeMenuFragment newInstance() {
        return new HomeMenuFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_home_menu, container, false);
        // The inflated layout is passed through the base class addContent, and its return value
        // becomes the fragment's view.
        return addContent(rootView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here ties the fields to this view; a recreated view gets a new Unbinder.
        unbinder = ButterKnife.bind(this, view);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the base teardown clears the view fields so they do not outlive the
        // view.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // app must be a PassengerApp, and its passenger info must already be set. Without a
        // result the menu keeps what it shows.
        PassengerApp passengerApp = (PassengerApp) app;
        if (passengerApp.getPassengerInfo().result == null) {
            return;
        }
        Logger.e("===passengerApp.getPassengerInfo()=="+passengerApp.getPassengerInfo().result.userNickname);
        // The avatar is reloaded only when userCover is not blank; otherwise the view keeps its
        // current image.
        if (!Strings.isBlank(passengerApp.getPassengerInfo().result.userCover) &&
                passengerApp.getPassengerInfo().result != null &&
                passengerApp.getPassengerInfo().result.userCover != null) {
            // Picasso's debug indicators are turned off; the cover is drawn through a circular
            // transform, with the default menu cover shown until it loads.
            picasso.setIndicatorsEnabled(false);
            picasso.load(passengerApp.getPassengerInfo().result.userCover)
                    .placeholder(R.drawable.default_cover_menu)
                    .transform(new CircleTransform())
                    .into(userAvatarView);
        }
        // A blank nickname leaves whatever name text is already shown.
        if (!Strings.isBlank(passengerApp.getPassengerInfo().result.userNickname)) {
            userName.setText(passengerApp.getPassengerInfo().result.userNickname);
        }
    }

    @OnClick({R.id.fragment_home_menu_user_cover, R.id.fragment_home_menu_tv_my_journey, R.id.fragment_home_menu_tv_feedback, R.id.fragment_home_menu_tv_car_explain, R.id.fragment_home_menu_tv_settings,R.id.user_name})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.fragment_home_menu_user_cover:
                //个人信息
                startActivity(new Intent(getContext(), PersonInfoActivity.class));
                break;
            case R.id.user_name:
                //个人信息
                startActivity(new Intent(getContext(), PersonInfoActivity.class));
                break;
            case R.id.fragment_home_menu_tv_my_journey:
                //我的行程
                startActivity(new Intent(getContext(), MyJourneyActivity.class));
                break;
            case R.id.fragment_home_menu_tv_car_explain:
                //小车说明书
                startActivity(new Intent(getContext(), ServiceDealActivity.class).putExtra("type",2));
                break;
            case R.id.fragment_home_menu_tv_settings:
                //设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.fragment_home_menu_tv_feedback:
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
        }
    }


}
