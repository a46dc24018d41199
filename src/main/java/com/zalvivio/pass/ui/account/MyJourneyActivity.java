/*
 * Shows the user's journeys as two tabs, current orders and appointments. Each tab is held by one
 * fragment that is created once and handed to a non-swipeable pager. The app bar's down button
 * toggles a delete mode on the visible tab's fragment, which shows a delete button and a cancel
 * label; tapping delete removes the selection, and switching tabs leaves delete mode. Every path
 * out of delete mode restores the down icon and hides the delete button. On each resume, a cached
 * refresh flag picks which list to reload and is then reset.
 */
package com.zalvivio.pass.ui.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvivio.frame1.base.BaseFragment;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.account.fragment.AppointmentFragment;
import com.zalvivio.pass.ui.account.fragment.CurrentOrderFragment;
import com.zalvivio.pass.ui.base.AppBarActivity;
import com.zalvivio.pass.util.AppCache;
import com.zalvivio.pass.widget.SViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import com.zalvivio.pass.util.Logger;

public class MyJourneyActivity extends AppBarActivity {

    /**
     * Created in setupLoadingDialog() and handed to the pager adapter as its pages for positions 0
     * and 1. The tab, menu and resume handlers drive the same instances.
     */
    private CurrentOrderFragment currentOrderFragment;
    private AppointmentFragment appointmentFragment;

    @BindView(R.id.activity_my_journey_svp)
    SViewPager viewPager;
    @BindView(R.id.activity_my_journey_stl)
    SlidingTabLayout tabLayout;
    @BindView(R.id.activity_my_journey_bt_delete)
    Button deleteBt;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_journey);
        setUpIconRes(R.drawable.up_icon);
        setDownIconRes(R.drawable.down_icon);
        setTitle(R.string.my_journey);
        setupLoadingDialog();
    }

    private void setupLoadingDialog() {
        currentOrderFragment=new CurrentOrderFragment();
        appointmentFragment=new AppointmentFragment();
        viewPager.setAdapter(new JourneyPagerAdapter(getSupportFragmentManager()));
        // Pages change by tab taps only. With just two pages, an offscreen limit of 2 keeps both
        // fragments attached.
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);

        boolean isyu=getIntent().getBooleanExtra("isyu",false);
        // The tab is chosen before the listener below is set, so opening on appointments does not
        // run onTabSelect.
        if(isyu) {
            tabLayout.setCurrentTab(1);
        }

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Logger.e("===onTabSelect===="+position);
                switch (position) {
                    case 0:
                        // Delete mode is cleared on the fragment of the tab now selected, position
                        // 0 or 1.
                        currentOrderFragment.setDeleteMode(false);
                        break;
                    case 1:
                        appointmentFragment.setDeleteMode(false);
                        break;
                }
                // Returns the app bar to its normal state: no delete button, the down icon back,
                // and no text.
                deleteBt.setVisibility(View.GONE);
                setDownIconRes(R.drawable.down_icon);
                setDownText((CharSequence)null);
            }

            @Override
            public void onTabReselect(int position) {
                Logger.e("===onTabReselect===="+position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 1: current orders need reloading, 2: appointments need reloading
        switch (AppCache.JOURNEY_REFRESH.getValue(app)) {
            case 1:
                currentOrderFragment.loadOrders(true);
                break;
            case 2:
                appointmentFragment.loadAppointments(true);
                break;
        }
        // Reset after reading so each flag triggers at most one reload; any other value reloads
        // nothing.
        AppCache.JOURNEY_REFRESH.putValue(0,app);
    }

    @OnClick(R.id.activity_my_journey_bt_delete)
    public void click(View view) {
        // Deletion goes to whichever tab is current, and the bar is then returned to normal mode.
        switch (tabLayout.getCurrentTab()) {
            case 0:
                currentOrderFragment.deleteSelected();
                break;
            case 1:
                appointmentFragment.deleteSelected();
                break;
        }
        deleteBt.setVisibility(View.GONE);
        setDownIconRes(R.drawable.down_icon);
        setDownText((CharSequence)null);
    }

    @Override
    public void onDownClicked() {
        super.onDownClicked();
        Logger.e("==getCurrentTab=="+tabLayout.getCurrentTab());

        switch (tabLayout.getCurrentTab()) {
            case 0:
                // An empty list ignores the down button, so delete mode can't be entered with
                // nothing to select.
                if(!currentOrderFragment.isListEmpty()) {
                    currentOrderFragment.setDeleteMode(!currentOrderFragment.isDeleteMode());
                    // The mode is read back after toggling, so the bar matches the fragment's
                    // actual state. In delete mode the icon gives way to a cancel label.
                    if(currentOrderFragment.isDeleteMode()) {
                        deleteBt.setVisibility(View.VISIBLE);
                        setDownIcon((Drawable)null);
                        setDownText(("取消"));
                    } else {
                        deleteBt.setVisibility(View.GONE);
                        setDownIconRes(R.drawable.down_icon);
                        setDownText((CharSequence)null);
                    }
                }
                break;
            case 1:
                if(!appointmentFragment.isListEmpty()) {
                    appointmentFragment.setDeleteMode(!appointmentFragment.isDeleteMode());
                    if(appointmentFragment.isDeleteMode()) {
                        deleteBt.setVisibility(View.VISIBLE);
                        setDownIcon((Drawable)null);
                        setDownText(("取消"));
                    } else {
                        deleteBt.setVisibility(View.GONE);
                        setDownIconRes(R.drawable.down_icon);
                        setDownText((CharSequence)null);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class JourneyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles come from string resources when the adapter is built. Their count, 2, fixes the
         * number of pages.
         */
        private String[] titles={
                getString(R.string.current_order),
                getString(R.string.appointment_order)
        };

        public JourneyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 and 1 would return null, but getCount() limits the pager to
            // positions 0 and 1.
            BaseFragment frameFragment=null;
            switch (position) {
                case 0:
                    frameFragment=currentOrderFragment;
                    break;
                case 1:
                    frameFragment=appointmentFragment;
                    break;
            }
            return frameFragment;
        }
    }
}
