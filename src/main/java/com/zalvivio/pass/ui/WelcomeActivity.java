/*
 * Splash screen that plays three translate animations in sequence and then opens either the login
 * screen or HomeActivity. The outset image bobs first; its end starts the road slide, whose end
 * starts the end-image bob, whose start makes the end image visible and whose end calls
 * launchNextScreen. For a logged-in user the last login time is also reported through
 * UserServiceProvider before moving on, and the activity finishes itself so back does not return
 * to it.
 */
package com.zalvivio.pass.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvivio.frame1.util.TokenCache;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.api.UserServiceProvider;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.ui.account.LoginActivity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * 闪屏
 */
public class WelcomeActivity extends Activity {
    /**
     * Set in onCreate; used for the login check and as the context of the next screen's Intent.
     */
    private PassengerApp app;

    /**
     * Created with the activity and used only by updateLastLoginTime.
     */
    UserServiceProvider userService = new UserServiceProvider();

    @BindView(R.id.img_welcome_outset)
    ImageView imgOutset;

    @BindView(R.id.v_bg)
    View viewRoad;
    @BindView(R.id.img_welcome_end)
    ImageView imgEnd;

    private Animation outsetAnimation;
    private Animation endAnimation;
    private Animation roadAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        app = (PassengerApp) PassengerApp.get(this);
        initOutsetAnimation();
        initEndAnimation();
        initRoadAnimation();
        // The listener is attached after the start call, but both happen in onCreate before any
        // frame runs, so the end callback is still delivered.
        imgOutset.startAnimation(outsetAnimation);
        outsetAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (viewRoad != null)
                    viewRoad.startAnimation(roadAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        roadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Chains the third step: the end image only moves after the road slide finishes.
                imgEnd.startAnimation(endAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        endAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The end image is made visible only when its own animation begins.
                imgEnd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
               launchNextScreen();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are cleared before cancel, because cancelling a started animation reports its
        // end, which would otherwise chain on to the next step or to launchNextScreen.
        outsetAnimation.setAnimationListener(null);
        endAnimation.setAnimationListener(null);
        outsetAnimation.cancel();
        endAnimation.cancel();
    }

    private void launchNextScreen() {
        // isLog chooses the target; finish runs on both paths after the new screen is started.
        if (!app.isLog()) {
            startActivity(new Intent(app, LoginActivity.class));
        } else {
            updateLastLoginTime();
            startActivity(new Intent(app, HomeActivity.class));
        }
        finish();
    }

    private void initOutsetAnimation() {
        // Moves vertically from -10 to +10 px; repeatCount 2 with REVERSE gives three 300 ms
        // passes (-10 to 10, 10 to -10, -10 to 10), 900 ms in total.
        outsetAnimation = new TranslateAnimation(0, 0, -10, 10);
        outsetAnimation.setRepeatCount(2);
        outsetAnimation.setRepeatMode(Animation.REVERSE);
        outsetAnimation.setDuration(300);
        LinearInterpolator lir = new LinearInterpolator();
        outsetAnimation.setInterpolator(lir);
    }

    private void initEndAnimation() {
        endAnimation = new TranslateAnimation(0, 0, -10, 10);
        endAnimation.setRepeatCount(2);
        endAnimation.setRepeatMode(Animation.REVERSE);
        endAnimation.setDuration(300);
        endAnimation.setInterpolator(new LinearInterpolator());
    }

    private void initRoadAnimation() {
        // Slides 500 px up over 2000 ms; setFillAfter keeps the view at -500 after the end, and
        // with repeatCount 0 the repeat mode never takes effect.
        roadAnimation = new TranslateAnimation(0, 0, 0, -500);
        roadAnimation.setRepeatCount(0);
        roadAnimation.setRepeatMode(-2);
        roadAnimation.setInterpolator(new LinearInterpolator());
        roadAnimation.setFillAfter(true);
        roadAnimation.setDuration(2000);
    }


    private void updateLastLoginTime() {
        // The id sent is read from TokenCache.API_USER_TOKEN; both callbacks return without
        // acting, so the reply is ignored and the activity finishes without waiting for it.
        String userId = TokenCache.API_USER_TOKEN.getValue(this);
        userService.getLastlogintime("user.base.setlastlogintime", userId, new Function<BaseBody, Void>() {
            @Override
            public Void apply(@NonNull BaseBody baseBody) throws Exception {

                return null;
            }
        }, new Function<Void, Void>() {
            @Override
            public Void apply(@NonNull Void aVoid) throws Exception {


                return null;
            }
        });
    }


}
