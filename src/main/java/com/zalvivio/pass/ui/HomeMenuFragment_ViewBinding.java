/*
 * Connects HomeMenuFragment's layout to its fields and click handler. It looks up six required
 * views, stores the avatar and name views in the fragment, and gives each one a debouncing
 * listener that forwards to the fragment's click method, which switches on the view id. A
 * reference to each view is kept so unbind can detach the listeners and drop them; after unbind
 * the fragment's bound fields are null, and a second unbind throws.
 */
package com.zalvivio.pass.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvivio.pass.R;

public class HomeMenuFragment_ViewBinding implements Unbinder {
    private HomeMenuFragment target;

    /**
     * Each view is kept only so unbind can remove its click listener.
     */
    private View avatarView;
    private View userNameView;
    private View myJourneyView;
    private View feedbackView;
    private View carExplainView;
    private View settingsView;


    @UiThread
    public HomeMenuFragment_ViewBinding(HomeMenuFragment target, View source) {
        this.target = target;
        // One local is reused for each lookup in turn; the matching field captures it before the
        // next lookup.
        View view;
        // findRequiredView throws if the id is absent from source, and castView throws if the view
        // is not the stated type; the quoted text names the member in that error.
        view = Utils.findRequiredView(source, R.id.fragment_home_menu_user_cover, "field 'userAvatarView' and method 'click'");
        target.userAvatarView = Utils.castView(view, R.id.fragment_home_menu_user_cover, "field 'userAvatarView'", ImageView.class);
        avatarView = view;
        // Every listener calls the same click method, which tells the views apart by id; the
        // debouncing listener ignores a second tap until the main thread resets it, so a quick
        // double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
         view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'click'");
        target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        // The four menu rows have no fragment field; only their listener and the local reference
        // are set.
        view = Utils.findRequiredView(source, R.id.fragment_home_menu_tv_my_journey, "method 'click'");
        myJourneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fragment_home_menu_tv_feedback, "method 'click'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fragment_home_menu_tv_car_explain, "method 'click'");
        carExplainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fragment_home_menu_tv_settings, "method 'click'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeMenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a repeated unbind fail at the check above.
        this.target = null;

        target.userAvatarView = null;
        target.userName = null;
        // Removing each listener drops the view's reference to the anonymous listener, which holds
        // the fragment.
        avatarView.setOnClickListener(null);
        avatarView = null;

        userNameView.setOnClickListener(null);
        userNameView = null;

        myJourneyView.setOnClickListener(null);
        myJourneyView = null;

        feedbackView.setOnClickListener(null);
        feedbackView = null;

        carExplainView.setOnClickListener(null);
        carExplainView = null;

        settingsView.setOnClickListener(null);
        settingsView = null;
    }
}
