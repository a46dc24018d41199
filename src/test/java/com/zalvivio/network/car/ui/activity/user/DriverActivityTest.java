/*
 * Seeds two driver entries on the server through the app's own DriverManagePresenter, one with
 * type 10 and one with type 20. It then checks that the driver screen lists only entries of the
 * type in its extra, and that deleting a row removes it on the server and not only in the list.
 * After the delete, a freshly built type-10 screen must be empty while a type-20 screen still
 * shows its one entry, so the delete touched only the tapped entry.
 */
package com.zalvivio.network.car.ui.activity.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalvivio.network.car.mvp.impl.DriverManagePresenter;
import com.zalvivio.network.car.mvp.presenter.DriverPresenter;
import com.zalvivio.pass.AccountSupport;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DriverActivityTest extends AppTest {

    @Test
    public void favouriteDriversAreListedAndDeletedOnTheServer() {
        AccountSupport.login(backend, "13800000501");
        // These are the callbacks for the seeding calls. A failure throws with the server's
        // message, and success needs no action.
        DriverPresenter.OperateView ignore = new DriverPresenter.OperateView() {
            public void operateDriverFailed(String errorMsg) {
                throw new AssertionError(errorMsg);
            }

            public void operateDriverSuccess() {
            }
        };
        new DriverManagePresenter(ignore).operateDriver("201", 10, "add");
        new DriverManagePresenter(ignore).operateDriver("202", 20, "add");

        DriverActivity screen = Robolectric.buildActivity(DriverActivity.class,
                new Intent().putExtra(DriverActivity.EXTRA_DRIVER_TYPE, 10)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.driverRv);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // Only the driver added with type 10 should appear, so the list has exactly one row.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("张师傅", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemDriverNameTv)).getText().toString());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemDriverDeleteBtn).performClick();
        // pass lets the delete response and its toast run before the toast text and the list count
        // are read.
        pass(1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getAdapter().getItemCount());
        DriverActivity again = Robolectric.buildActivity(DriverActivity.class,
                new Intent().putExtra(DriverActivity.EXTRA_DRIVER_TYPE, 10)).setup().get();
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.driverRv)).getAdapter().getItemCount());
        DriverActivity black = Robolectric.buildActivity(DriverActivity.class,
                new Intent().putExtra(DriverActivity.EXTRA_DRIVER_TYPE, 20)).setup().get();
        assertEquals(1, ((RecyclerView) black.findViewById(R.id.driverRv)).getAdapter().getItemCount());
    }
}
