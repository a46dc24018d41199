package com.zalvivio.pass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvivio.backend.BackendServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric against the backend stand-in, started once in this JVM. Requests run
 * at once on the test thread; timers wait for {@link #pass(long)}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer backend;
    protected final TestScheduler time = new TestScheduler();

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendServer.get() != null ? BackendServer.get() : BackendServer.start(0);
        System.setProperty("pass.baseUrl", "http://localhost:" + backend.getPort() + "/");
    }

    @Before
    public void schedulers() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Lets the given seconds pass for the app's timers and runs what the main looper holds. */
    protected void pass(long seconds) {
        shadowOf(Looper.getMainLooper()).idle();
        time.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
