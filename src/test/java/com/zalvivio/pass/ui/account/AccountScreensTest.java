/*
 * Exercises the account screens under Robolectric: SMS login, nickname, gender, age and avatar
 * changes, feedback, logout, legal clauses, the journey list, invitation codes and the appointment
 * driver screen. Most tests first log a fresh account in through LoginActivity. The shared
 * PassengerApp and TokenCache then hold that account's user and token for every screen started
 * afterwards. Phone numbers come from a static counter, so each login within a run makes a new
 * account. Clicks are followed by idling the main looper, so that work they post runs before the
 * test asserts.
 */
package com.zalvivio.pass.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvivio.frame1.util.TokenCache;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.PassengerApp;
import com.zalvivio.pass.R;
import com.zalvivio.pass.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends AppTest {
    /**
     * Static, so the count survives JUnit creating a new test instance per method. It only ever
     * grows, so no number is handed out twice while the class runs.
     */
    private static int phones = 0;

    private PassengerApp app() {
        return (PassengerApp) RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible. The given
     * intent becomes its getIntent().
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Idling after the click lets handlers, toasts and dialogs the click posted run before the
     * caller looks at the screen.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does not idle: TextWatchers run synchronously inside setText, so counters and watchers are
     * already updated when this returns.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs a new account in through the login screen; returns that screen. */
    private LoginActivity login(String phone) throws Exception {
        // The screen is started fresh, so no text or state from an earlier login remains on it.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.activity_login_et_tel_number, phone);
        // Requesting a code makes the backend record an SMS code for this phone, which lastSmsCode
        // reads back on the next step.
        click(login, R.id.activity_login_tv_auth_code_get);
        type(login, R.id.activity_login_et_auth_code, backend.getApi().lastSmsCode(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.activity_login_cb_deal)).setChecked(true);
        // The agreement box must be ticked before this click; the box is set just above.
        click(login, R.id.activity_login_bt_login);
        // Waits in real time as well as idling, for up to 100 rounds of 20 ms (about two seconds),
        // stopping as soon as the screen finishes. A login that never finishes is left for the
        // caller's assertions to catch.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return login;
    }

    private String newPhone() {
        // Gives 1390000 plus four digits. The first call yields format("%04d", 1201), so
        // 13900001201, and the next yields 13900001202. Past 8799 calls the suffix would grow to
        // five digits.
        return "1390000" + String.format("%04d", ++phones + 1200);
    }

    @Test
    public void loginWithSmsCodeStoresUserAndGoesHome() throws Exception {
        String phone = newPhone();
        LoginActivity login = login(phone);
        // A successful login starts HomeActivity from the login screen. Robolectric only records
        // that intent; it does not launch the activity.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, app().getPassengerInfo().result.userPhone);
        // The token must be stored in TokenCache, not only held in memory, for later screens'
        // requests to carry it.
        assertFalse(TokenCache.API_USER_TOKEN.getValue(app()).isEmpty());
        assertTrue(app().isLog());
    }

    @Test
    public void loginRefusesWrongPhoneAndShowsUpstreamSmsAfterWaiting() {
        LoginActivity login = start(LoginActivity.class);
        // Five digits is too short for a phone number, so requesting a code only draws the toast.
        type(login, R.id.activity_login_et_tel_number, "12345");
        click(login, R.id.activity_login_tv_auth_code_get);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.activity_login_et_tel_number, newPhone());
        click(login, R.id.activity_login_tv_auth_code_get);
        // The auth_code_fa view is hidden right after a valid request. It shows once 21 seconds of
        // looper time have passed; idleFor moves the paused clock without real waiting, so the
        // screen's delay must be shorter than that.
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_tv_auth_code_fa).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_tv_auth_code_fa).getVisibility());
    }

    @Test
    public void wrongSmsCodeShowsTheRefusalReason() throws Exception {
        String phone = newPhone();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.activity_login_et_tel_number, phone);
        click(login, R.id.activity_login_tv_auth_code_get);
        // Chooses a code that cannot match the real one. If the real code starts with 9, "1000"
        // starts with 1 and differs; otherwise "9999" starts with 9 and differs. For example, a
        // real code of 9123 gets 1000 and 4821 gets 9999.
        type(login, R.id.activity_login_et_auth_code, backend.getApi().lastSmsCode(phone).startsWith("9") ? "1000" : "9999");
        ((android.widget.CheckBox) login.findViewById(R.id.activity_login_cb_deal)).setChecked(true);
        click(login, R.id.activity_login_bt_login);
        // Same real-time wait as in login, but it ends when the expected toast text appears rather
        // than when the screen finishes.
        for (int i = 0; i < 100 && !"验证码错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code must leave the login screen open for another attempt.
        assertFalse(login.isFinishing());
    }

    @Test
    public void nicknameIsSavedOnTheAccount() throws Exception {
        login(newPhone());
        // The name extra hands the screen the current nickname it opens with.
        ModifyNickNameActivity screen = start(ModifyNickNameActivity.class, new Intent().putExtra("name", "旧名"));
        type(screen, R.id.activity_modify_nick_name_ev_name, "新名字");
        click(screen, R.id.activity_modify_nick_name_bt_save);
        assertTrue(screen.isFinishing());
        // Saving updates the app's in-memory user as well as finishing the screen.
        assertEquals("新名字", app().getPassengerInfo().result.userNickname);
    }

    @Test
    public void nicknameWithQuotesAndABackslashArrivesAsTyped() throws Exception {
        login(newPhone());
        ModifyNickNameActivity screen = start(ModifyNickNameActivity.class, new Intent().putExtra("name", "旧名"));
        // The Java literal holds the nickname 小"明"\ with two double quotes and one backslash. The
        // profile read back must hold exactly those characters, not escaped or dropped.
        type(screen, R.id.activity_modify_nick_name_ev_name, "小\"明\"\\");
        click(screen, R.id.activity_modify_nick_name_bt_save);
        assertEquals("小\"明\"\\", com.zalvivio.pass.AccountSupport.profile().userNickname);
    }

    @Test
    public void personInfoShowsMaskedPhoneAndChangesGenderAndAge() throws Exception {
        String phone = newPhone();
        login(phone);
        PersonInfoActivity screen = start(PersonInfoActivity.class);
        // The phone is masked as its first three characters, four stars, then everything from
        // index 7. For example, 13900001201 must show as 139****1201.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(screen, R.id.activity_person_info_tv_tel));
        click(screen, R.id.activity_person_info_rl_gender);
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's second gender option is picked; it must show as the female label on screen
        // and be stored as userSex 2.
        picker.findViewById(R.id.layout_gender_rg_rb_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", text(screen, R.id.activity_person_info_tv_gender));
        assertEquals(2, app().getPassengerInfo().result.userSex);

        // the age row opens the wheel; scrolled on by 14 items, its centre shows 30, and a tap on it saves it
        click(screen, R.id.activity_person_info_rl_age);
        com.zalvivio.pass.widget.AgeWheelPicker wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_age_ap);
        android.view.ViewGroup items = (android.view.ViewGroup) wheel.getChildAt(0);
        // Item index and age differ by 14 in this wheel: child 4 shows 18 and child 16 shows 30.
        assertEquals("18", ((TextView) items.getChildAt(4)).getText().toString());
        // The offset is 14 times the first item's width, which assumes every item is that wide.
        wheel.scrollTo(14 * items.getChildAt(0).getWidth(), 0);
        View thirty = items.getChildAt(16);
        assertEquals("30", ((TextView) thirty).getText().toString());
        // The click on the centred item is what saves the value. Both the screen's age text and
        // the account profile then show it as the string "30".
        thirty.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30", text(screen, R.id.activity_person_info_tv_age));
        assertEquals("30", com.zalvivio.pass.AccountSupport.profile().userAge);
    }

    @Test
    public void avatarPickedThroughThePickerIsUploaded() throws Exception {
        login(newPhone());
        // A 40x40 JPEG in the app cache becomes the only image the picker can list.
        java.io.File photo = new java.io.File(app().getCacheDir(), "me.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the device's album holds that one photo
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // Every query on the media authority returns one row holding the photo's path,
            // whatever its selection. MatrixCursor.addRow throws if the row length differs from
            // the column count, so this relies on the picker asking for exactly one column.
            @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
                android.database.MatrixCursor c = new android.database.MatrixCursor(p);
                c.addRow(new Object[]{photo.getPath()});
                return c;
            }
            @Override public String getType(android.net.Uri u) { return null; }
            @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
            @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
            @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
        });
        // The picker reads the album only when this permission is held, so it is granted before
        // the screen starts.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonInfoActivity screen = start(PersonInfoActivity.class);
        click(screen, R.id.activity_person_info_rl_cover);
        // The avatar row starts the picker for a result. Robolectric only records that start, so
        // the test builds the picker itself from the captured intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = start(com.altetro.zy.picture.ui.ZYPickerActivity.class, pick.intent);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView grid = picker.findViewById(com.altetro.zy.R.id.rv_image);
        // Clicking the image in the first grid cell selects the photo and sets the picker's
        // result.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(com.altetro.zy.R.id.iv_image).performClick();
        // Passing the picker's result code and intent back to the info screen stands for the
        // system's return. The screen then asks for the crop screen, captured next.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        org.robolectric.shadows.ShadowActivity.IntentForResult cut = shadowOf(screen).getNextStartedActivityForResult();
        Activity crop = start(com.zalvivio.pass.widget.imagecrop.CropImageActivity.class, cut.intent);
        // Confirming the crop sets the crop screen's result, which goes back to the info screen
        // the same way as the picker's result.
        click(crop, R.id.crop_image_bt_sure);
        shadowOf(screen).receiveResult(cut.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String cover = com.zalvivio.pass.AccountSupport.profile().userCover;
        // The uploaded cover must be a path containing files/, and the app's stored user must hold
        // the same value as the profile.
        assertTrue(cover, cover.contains("files/"));
        assertEquals(cover, app().getPassengerInfo().result.userCover);
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
        login(newPhone());
        FeedBackActivity screen = start(FeedBackActivity.class);
        click(screen, R.id.activity_feed_back_bt_submit);
        // Submitting with an empty text is refused with a toast and the screen stays open.
        assertEquals("帮助内容不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.activity_feed_back_et_feedback, "司机很好");
        // The counter shows typed length over the 500 limit; this four-character text gives 4/500.
        assertEquals("4/500", text(screen, R.id.activity_feed_back_tv_feed_watcher));
        click(screen, R.id.activity_feed_back_bt_submit);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutClearsTheStoredUserAndOpensLogin() throws Exception {
        login(newPhone());
        SettingActivity screen = start(SettingActivity.class);
        click(screen, R.id.activity_setting_bt_exit);
        // Logout clears the logged-in flag and empties the stored token, then starts the login
        // screen.
        assertFalse(app().isLog());
        assertEquals("", TokenCache.API_USER_TOKEN.getValue(app()));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lawClauseOpensTheTappedClause() throws Exception {
        LawClauseActivity list = start(LawClauseActivity.class);
        ListView lv = list.findViewById(R.id.activity_law_clause_lv_law);
        // At least two clauses are needed, because position 1 is tapped next.
        assertTrue(lv.getAdapter().getCount() > 1);
        shadowOf(lv).performItemClick(1);
        Intent next = shadowOf(list).getNextStartedActivity();
        ServiceDealActivity deal = start(ServiceDealActivity.class, next);
        assertFalse(text(deal, R.id.activity_service_deal_tv_deal).isEmpty());
        // The clause screen's title must equal the name on row 1. getView with a null convertView
        // builds a fresh row to read that name from.
        assertEquals(((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.adapter_law_clause_tv_name)).getText(),
                ((TextView) deal.findViewById(R.id.title)).getText());
    }

    @Test
    public void myJourneyShowsEmptyListsInTwoTabs() throws Exception {
        login(newPhone());
        // isyu opens the screen on tab index 1. A fresh account has no trips, so that tab's empty
        // view is visible.
        MyJourneyActivity screen = start(MyJourneyActivity.class, new Intent().putExtra("isyu", true));
        com.flyco.tablayout.SlidingTabLayout tabs = screen.findViewById(R.id.activity_my_journey_stl);
        assertEquals(1, tabs.getCurrentTab());
        View empty = screen.findViewById(R.id.fragment_current_order__in_let);
        assertNotNull(empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void invitationCodeOfAnotherAccountIsAcceptedAndWrongOneRefused() throws Exception {
        login(newPhone());
        // An invitation code is R followed by a user id. It is taken here from the first account,
        // before the second login replaces the app's user with the invitee.
        String inviterCode = "R" + app().getUserId();
        login(newPhone());
        // The screen receives the current user as JSON in user_Str.
        String me = new com.google.gson.Gson().toJson(app().getPassengerInfo());
        InviCode_Activity screen = start(InviCode_Activity.class, new Intent().putExtra("user_Str", me));
        // R999999 is taken to belong to no account, so confirming it must leave the screen open.
        type(screen, R.id.activity_login_invi_tel_number, "R999999");
        click(screen, R.id.activity_login_bt_sure);
        assertFalse(screen.isFinishing());
        type(screen, R.id.activity_login_invi_tel_number, inviterCode);
        click(screen, R.id.activity_login_bt_sure);
        // Same real-time wait as in login: up to about two seconds for the accepted code to finish
        // the screen.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invitationCodeForAnAccountWithoutChatEndsTheWait() throws Exception {
        login(newPhone());
        String inviterCode = "R" + app().getUserId();
        login(newPhone());
        // Round-tripping through Gson gives a separate copy of the user, so blanking easemobUserId
        // does not touch the app's stored user.
        com.zalvivio.pass.data.model.User me = new com.google.gson.Gson().fromJson(
                new com.google.gson.Gson().toJson(app().getPassengerInfo()), com.zalvivio.pass.data.model.User.class);
        me.result.easemobUserId = "";
        InviCode_Activity screen = start(InviCode_Activity.class, new Intent().putExtra("user_Str", new com.google.gson.Gson().toJson(me)));
        type(screen, R.id.activity_login_invi_tel_number, inviterCode);
        click(screen, R.id.activity_login_bt_sure);
        // With an empty chat id, the latest dialog must already be closed after the click's work
        // has run. If no dialog was ever shown, getLatestDialog returns null and this line throws.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void acceptedAppointmentShowsDriverAndCallsHim() {
        // The order is built by hand with only these fields set; all others keep their defaults.
        // The screen therefore has to cope with them missing.
        com.zalvivio.pass.data.model.ReceiveOrder order = new com.zalvivio.pass.data.model.ReceiveOrder();
        order.attache = new com.zalvivio.pass.data.model.ReceiveOrder.Body();
        order.attache.driver_surname = "王";
        order.attache.driver_phone = "13800001111";
        order.attache.number_plate = "渝A12345";
        order.attache.driver_server_score = "4.5";
        order.attache.appointment_time = "2030-01-02 08:30:00";
        AppointmentReciveActivity screen = start(AppointmentReciveActivity.class, new Intent().putExtra("appointmentNum", order));
        // The name shows as the driver's surname followed by a fixed suffix.
        assertEquals("王师傅", text(screen, R.id.activity_my_journey_detail_tv_name));
        assertEquals("渝A12345", text(screen, R.id.activity_my_journey_detail_tv_car_license_tag));
        click(screen, R.id.activity_my_journey_detail_iv_contact);
        // The contact icon starts an intent whose data is tel: plus the driver's phone.
        assertEquals("tel:13800001111", shadowOf(screen).getNextStartedActivity().getData().toString());
    }
}
