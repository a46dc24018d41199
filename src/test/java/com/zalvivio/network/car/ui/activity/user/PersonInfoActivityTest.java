/*
 * Each test logs in a fresh account and opens the personal-info screen in the @Before method. It
 * then changes one part of the profile through the UI and reads the profile back from the server
 * with AccountSupport.profile, to prove the change was saved and not only shown. Gender and age
 * are set by confirming dialogs at their default choices. The avatar goes through the picker's
 * result and an upload, and the nickname goes through a separate edit screen.
 */
package com.zalvivio.network.car.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.altetro.zy.picture.bean.ImageItem;
import com.zalvivio.pass.AccountSupport;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonInfoActivityTest extends AppTest {
    /**
     * The field is static, so the count carries over between tests in the same JVM and each test
     * gets an unused phone. Starting at 10 keeps the suffix at two digits, and so the phone at 11
     * digits, while the count stays below 100.
     */
    private static int accounts = 10;
    private PersonInfoActivity screen;
    private String phone;

    @Before
    public void open() {
        // With accounts at 10 the phone is 13800000210, and each later test in the JVM takes the
        // next number.
        phone = "138000002" + accounts++;
        AccountSupport.login(backend, phone);
        screen = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProfileAndSavesGenderAndAgeOnTheServer() {
        // The default nickname and the masked phone both end in the phone's last four digits,
        // which substring(7) takes from the 11-digit number.
        assertEquals("乘客" + phone.substring(7), text(R.id.activity_person_info_tv_nick_name));
        assertEquals("138****" + phone.substring(7), text(R.id.activity_person_info_tv_tel));

        screen.findViewById(R.id.activity_person_info_rl_gender).performClick();
        Dialog gender = ShadowDialog.getLatestDialog();
        // Confirming without choosing keeps the dialog's default. The test expects this to be
        // male, stored on the server as userSex 1.
        gender.findViewById(R.id.dialogGenderConfirmBtn).performClick();
        pass(1);
        assertEquals("男", text(R.id.activity_person_info_tv_gender));

        screen.findViewById(R.id.activity_person_info_rl_age).performClick();
        // The age picker is likewise confirmed at its default, which is expected to be 16.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerConfirmBtn).performClick();
        pass(1);
        assertEquals("16", text(R.id.activity_person_info_tv_age));
        assertEquals(1, AccountSupport.profile().userSex);
        assertEquals("16", AccountSupport.profile().userAge);
    }

    @Test
    public void avatarFromThePickerIsUploadedAndSetAsCover() throws Exception {
        // A real 40 by 40 JPEG is written to the cache directory so the upload has a readable
        // file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.findViewById(R.id.activity_person_info_iv_cover).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(new ImageItem(photo.getPath()));
        // The picker's result is delivered by hand, with the chosen image list under media_result.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("media_result", chosen));
        pass(1);
        String cover = AccountSupport.profile().userCover;
        // The uploaded cover path must contain files/, and the app's cached passenger info must
        // hold the same value as the server profile.
        assertTrue(cover, cover.contains("files/"));
        assertEquals(cover, screen.getPassengerApp().getPassengerInfo().result.userCover);
    }

    @Test
    public void nicknameIsSavedAndAnEmptyOneRefused() {
        screen.findViewById(R.id.activity_person_info_rl_nick_name).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        ModifyNickNameActivity nick = Robolectric.buildActivity(ModifyNickNameActivity.class, edit).setup().get();
        EditText name = nick.findViewById(R.id.activity_modify_nick_name_ev_name);
        assertEquals("乘客" + phone.substring(7), name.getText().toString());
        // A name of blanks only must be refused with a toast, and the edit screen must stay open.
        name.setText("  ");
        nick.findViewById(R.id.activity_modify_nick_name_bt_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        pass(2);
        name.setText("小王");
        nick.findViewById(R.id.activity_modify_nick_name_bt_save).performClick();
        pass(1);
        assertTrue(nick.isFinishing());
        assertEquals("小王", AccountSupport.profile().userNickname);
    }
}
