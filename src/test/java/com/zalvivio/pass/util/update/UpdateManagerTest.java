/*
 * Checks that UpdateManager, comparing against version code 2, offers the newer server version in
 * a dialog showing the expected title and release notes. It also checks that cancelling an offer
 * that is not forced closes only the dialog and leaves the activity running.
 */
package com.zalvivio.pass.util.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpdateManagerTest extends AppTest {

    @Test
    public void newerVersionOnTheServerIsOffered() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new UpdateManager(activity).checkUpdate(2);
        Dialog dialog = null;
        // The check finishes asynchronously, so this polls up to 100 times at 50 ms, about 5 s,
        // idling the main looper each round until a dialog appears; if none does, dialog stays
        // null and the lookup below throws.
        for (int i = 0; i < 100 && (dialog = ShadowDialog.getLatestDialog()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("发现新版本，是否更新？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1. 行程中可分享位置\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

        // not a forced update: cancel just closes the offer
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
