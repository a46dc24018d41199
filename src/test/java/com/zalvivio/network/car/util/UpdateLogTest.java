/*
 * Records two operation points for one phone through UpdateLog, then reads the log file back and
 * checks that both records are present. The second write must therefore add to the file rather
 * than replace it.
 */
package com.zalvivio.network.car.util;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalvivio.network.car.config.AppConfig;
import com.zalvivio.network.car.util.log.FileUtils;
import com.zalvivio.pass.AppTest;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdateLogTest extends AppTest {

    @Test
    public void operationRecordsAccumulateInTheLogTheyAreReadFrom() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UpdateLog.Companion.collectPoint("2", activity, "13800000601");
        // Two seconds of the test clock after each call let timer-driven work run before the next
        // call and before the read.
        pass(2);
        UpdateLog.Companion.collectPoint("3", activity, "13800000601");
        pass(2);
        String log = FileUtils.Companion.readFile(new File(AppConfig.Companion.getLOG_FILE_PATH())).toString();
        // Each record is expected as 3-, then the point passed in, then Android and the phone. The
        // log is also the assertion message, so a failure prints it.
        assertTrue(log, log.contains("3-2:Android,13800000601") && log.contains("3-3:Android,13800000601"));
    }
}
