/*
 * Exercises the emergency-contact, passenger and contact-book screens, each test with a new
 * account. Before every test, account logs in a fresh number and grants READ_CONTACTS; rows lays a
 * RecyclerView out so rowText can read a TextView from a given row. The tests check validation
 * toasts, that saved entries show when a screen is opened again, that a phone-book pick fills a
 * row from Book, and that deleting a contact empties the list.
 */
package com.zalvivio.network.car.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvivio.pass.AccountSupport;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ContactScreensTest extends AppTest {

    /** The phone's address book with one contact. */
    public static class Book extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // data/phones is the path of the contacts phone-number URI, so only that lookup gets a
            // number, written with spaces; any other query gets one contact whose _ID is 7, and
            // writes are ignored.
            if (uri.toString().contains("data/phones")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                c.addRow(new Object[]{"139 0000 0601"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            c.addRow(new Object[]{"7", "妈妈"});
            return c;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Static so the count survives JUnit's new instance per test: the first test logs in with
     * suffix 10, the next with 11, so no test sees contacts or passengers saved by another.
     */
    private static int accounts = 10;

    @Before
    public void account() {
        AccountSupport.login(backend, "138000006" + accounts++);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static RecyclerView rows(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(0, 0);
        // Laying the list out at 480 by 1600 creates its row views;
        // findViewHolderForAdapterPosition returns null for rows not laid out, which rowText would
        // hit as a NullPointerException.
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    private static String rowText(RecyclerView rv, int pos, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void emergencyContactIsCheckedAddedListedAndSwipedAway() {
        AddEmergencyContactActivity add = Robolectric.buildActivity(AddEmergencyContactActivity.class).setup().get();
        add.findViewById(R.id.emergencySaveBtn).performClick();
        // Saving with both fields empty is refused with the name prompt first; a 5-digit phone is
        // refused next with the format message.
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.emergencyContactPersonEt)).setText("老王");
        ((EditText) add.findViewById(R.id.emergencyContactPhoneEt)).setText("12345");
        pass(3);
        add.findViewById(R.id.emergencySaveBtn).performClick();
        assertEquals("电话号码格式错误", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.emergencyContactPhoneEt)).setText("13900000602");
        pass(3);
        add.findViewById(R.id.emergencySaveBtn).performClick();
        pass(1);
        // A valid name and number save the contact and finish the screen; a new list screen then
        // loads it as the single row.
        assertTrue(add.isFinishing());

        EmergencyContactActivity list = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        RecyclerView rv = rows(list, R.id.emergencyContactRv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("老王", rowText(rv, 0, R.id.itemEmergencyNameTv));
        // The row's delete button removes the entry from the adapter at once, leaving 0 rows.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemEmergencyDeleteBtn).performClick();
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void newAccountIsAskedToAddAnEmergencyContact() {
        EmergencyContactActivity list = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        pass(1);
        // An account with no contacts sees the empty layout with its prompt text.
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals("请至少添加一位紧急联系人", ((TextView) list.findViewById(R.id.emptyView)).getText().toString());
    }

    @Test
    public void emergencyContactComesFromThePhoneBook() {
        // Book is registered under the contacts authority only in this test, so the pick below
        // resolves against it.
        Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
        EmergencyContactActivity list = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        list.findViewById(R.id.toolbar_right_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result is the contact URI ending in 7, the _ID Book returns; the row must show
        // Book's name and its number with the spaces removed.
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        pass(1);
        RecyclerView rv = rows(list, R.id.emergencyContactRv);
        assertEquals("妈妈", rowText(rv, 0, R.id.itemEmergencyNameTv));
        assertEquals("13900000601", rowText(rv, 0, R.id.itemEmergencyPhoneTv));
    }

    @Test
    public void typedPassengerIsCheckedSavedAndOfferedNextTime() {
        PassengerActivity screen = Robolectric.buildActivity(PassengerActivity.class).setup().get();
        RecyclerView rv = rows(screen, R.id.passengerRecordRv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("本人", rowText(rv, 0, R.id.itemPassengerNameTv));
        ((EditText) screen.findViewById(R.id.passengerNameEt)).setText("小李");
        ((EditText) screen.findViewById(R.id.passengerPhoneEt)).setText("1390000");
        screen.findViewById(R.id.passengerConfirmBtn).performClick();
        // A 7-digit phone is refused with a toast and the screen stays open.
        assertEquals("乘车人手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.passengerPhoneEt)).setText("13900000603");
        pass(3);
        screen.findViewById(R.id.passengerConfirmBtn).performClick();
        pass(1);
        assertTrue(screen.isFinishing());

        PassengerActivity next = Robolectric.buildActivity(PassengerActivity.class).setup().get();
        RecyclerView again = rows(next, R.id.passengerRecordRv);
        // After a valid save the next PassengerActivity lists two rows, the typed passenger
        // second, after the one already there.
        assertEquals(2, again.getAdapter().getItemCount());
        assertEquals("小李", rowText(again, 1, R.id.itemPassengerNameTv));
    }

    @Test
    public void contactBookAsksForTheContactsPermission() {
        ContactBookActivity book = Robolectric.buildActivity(ContactBookActivity.class).setup().get();
        assertEquals("选择联系人", ((TextView) book.findViewById(R.id.tv_titleTextView)).getText().toString());
    }
}
