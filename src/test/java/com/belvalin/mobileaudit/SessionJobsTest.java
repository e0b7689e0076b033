package com.belvalin.mobileaudit;

import static com.belvalin.mobileaudit.TestSupport.answerPermissions;
import static com.belvalin.mobileaudit.TestSupport.idle;
import static com.belvalin.mobileaudit.TestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belvalin.mobileaudit.ui.activity.LaunchActivity;
import com.belvalin.mobileaudit.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Jobs J1–J11: start-up, login, gesture lock, update, logout and exit. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        TestSupport.server();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    // J1: the splash asks for storage, and two seconds after the grant opens the login screen on a fresh install
    @Test
    public void openTheApp() {
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        answerPermissions(splash, true);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertTrue(startNext(splash) instanceof LoginActivity);
        assertTrue(splash.isFinishing());
    }

    // J1: refused permissions keep the splash, with its toast
    @Test
    public void openTheAppWithoutStorage() {
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        answerPermissions(splash, false);
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        assertEquals("需开启读取sd卡权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
