/*
 * Robolectric tests of the message screens: the category list, one category's message list with
 * deletion, voice messages and ad messages. Each test logs in through WalletSupport, most record a
 * finished trip, and then each builds an activity with setup() and reads its RecyclerView rows or
 * the intent it started. Two tests route Schedulers.io() to a TestScheduler, so io work waits
 * until triggerActions(). That lets them check replies that arrive late or after the screen is
 * gone. The @Before method turns GPS on before every test.
 */
package com.zalvivio.network.car.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;
import com.zalvivio.pass.WalletSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class MessageTypeActivityTest extends AppTest {

    /**
     * Enables the GPS provider on the shadowed LocationManager, so every screen below starts with
     * a location provider switched on.
     */
    @Before
    public void location() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void listsCategoriesAndOpensOne() {
        WalletSupport.login("13900000907");
        WalletSupport.finishedTrip("30");
        MessageTypeActivity types = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
        pass(1);
        // The list is read only after pass(1); row 1 must be the trip category, whose click starts
        // MessageActivity with msgType "order_msg".
        RecyclerView list = types.findViewById(R.id.messageRv);
        assertEquals(3, list.getAdapter().getItemCount()); // voice (on registering), trip, ads
        assertEquals("行程消息", ((TextView) list.getChildAt(1).findViewById(R.id.itemNewMsgTitleTv)).getText().toString());
        // The click goes to the row's itemMsgTypeItem view; getNextStartedActivity() reads the
        // started intent back from the shadow without launching that screen.
        list.getChildAt(1).findViewById(R.id.itemMsgTypeItem).performClick();
        Intent next = shadowOf(types).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("order_msg", next.getStringExtra("msgType"));
    }

    @Test
    public void deletingAMessageRemovesItOnTheBackend() {
        WalletSupport.login("13900000908");
        WalletSupport.finishedTrip("30");
        // The message list is opened straight from an intent with msgType "order_msg", skipping
        // the category screen; the single finished trip gives one row.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("msgType", "order_msg")).setup().get();
        RecyclerView list = messages.findViewById(R.id.messageRv);
        assertEquals(1, list.getAdapter().getItemCount());
        // The count is checked right after the click, with no pass(), so the row must leave the
        // adapter during click handling.
        list.getChildAt(0).findViewById(R.id.itemMessageDeleteBtn).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        // A fresh MessageActivity loads from the backend again; its empty layout being visible
        // shows the delete reached the server, not only the local list.
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("msgType", "order_msg")).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void twoDeletesSentBeforeTheirRepliesTakeTheirOwnRows() {
        WalletSupport.login("13900000917");
        WalletSupport.finishedTrip("30");
        MessageTypeActivity types = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
        pass(1);
        RecyclerView list = types.findViewById(R.id.messageRv);
        // From here on, io work is held by the TestScheduler, so both delete clicks are sent
        // before either reply is delivered.
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> network);
        list.getChildAt(0).findViewById(R.id.itemMsgTypeDeleteBtn).performClick();
        list.getChildAt(1).findViewById(R.id.itemMsgTypeDeleteBtn).performClick();
        // Both queued replies are released together. With rows 0 and 1 deleted out of 3, one row
        // must remain and it must be the ad category, so each reply removed the row it was sent
        // for.
        network.triggerActions();
        pass(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("活动消息", ((TextView) list.getChildAt(0).findViewById(R.id.itemNewMsgTitleTv)).getText().toString());
    }

    @Test
    public void messagesArrivingAfterTheScreenIsLeftReachNoList() {
        WalletSupport.login("13900000918");
        WalletSupport.finishedTrip("30");
        // The scheduler is swapped before setup(), so the screen's first load stays queued.
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> network);
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class,
                new Intent().putExtra("msgType", "order_msg")).setup();
        // The screen is paused, stopped and destroyed while its load is pending; releasing the
        // queue afterwards must leave the adapter with zero rows.
        screen.pause().stop().destroy();
        network.triggerActions();
        assertEquals(0, ((RecyclerView) screen.get().findViewById(R.id.messageRv)).getAdapter().getItemCount());
    }

    @Test
    public void voiceMessagesShowTheirTypeOnly() {
        WalletSupport.login("13900000909");
        WalletSupport.finishedTrip("30");
        // The voice screen opens with msgType "sys_audio_msg" and must show one row, although this
        // account also has the finished trip recorded above.
        VoiceMessageActivity voice = Robolectric.buildActivity(VoiceMessageActivity.class, new Intent().putExtra("msgType", "sys_audio_msg")).setup().get();
        assertEquals(1, ((RecyclerView) voice.findViewById(R.id.messageRv)).getAdapter().getItemCount());
    }

    @Test
    public void adMessageTypeOpensTheAdMessages() {
        // No finished trip is recorded here; the ad category is taken as the last row whatever the
        // count, and its click must start AdMessageActivity.
        WalletSupport.login("13919190003");
        MessageTypeActivity types = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
        pass(1);
        RecyclerView list = types.findViewById(R.id.messageRv);
        View ads = list.getChildAt(list.getAdapter().getItemCount() - 1);
        assertEquals("活动消息", ((TextView) ads.findViewById(R.id.itemNewMsgTitleTv)).getText().toString());
        ads.findViewById(R.id.itemMsgTypeItem).performClick();
        assertEquals(AdMessageActivity.class.getName(), shadowOf(types).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adMessagesListAndOpenInTheBrowser() {
        WalletSupport.login("13900000910");
        // The ad screen is granted READ_PHONE_STATE and given a fixed Settings.Secure.ANDROID_ID
        // before it is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-1");
        AdMessageActivity ads = Robolectric.buildActivity(AdMessageActivity.class).setup().get();
        pass(1);
        RecyclerView list = ads.findViewById(R.id.messageRv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("活动消息", ((TextView) list.getChildAt(0).findViewById(R.id.itemAdMsgTitleTv)).getText().toString());
        // A second pass(1) follows the detail click before the started screen is checked; it is
        // named by class string, BrowserActivity in the app package.
        list.getChildAt(0).findViewById(R.id.itemAdMsgDetailBtn).performClick();
        pass(1);
        assertEquals("com.zalvivio.network.car.ui.activity.app.BrowserActivity", shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
    }
}
