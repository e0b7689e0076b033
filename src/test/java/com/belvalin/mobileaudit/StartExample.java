/*
 * Runs the app from its launch screen against the local AuditServer and prints the visible texts
 * of the screen it lands on, for a person to read rather than to assert. The server must be up
 * before the activity is built. The computation scheduler is swapped for a TestScheduler, so the
 * splash's timed wait passes only when that clock is advanced.
 */
package com.belvalin.mobileaudit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalin.mobileaudit.ui.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The start: the host's part and no more. Starts the stand-in audit server on a free local port, points the app at
 * it, runs the app from LaunchActivity, grants the storage permissions the splash asks for, lets its two seconds run
 * out and prints the screen it reaches with its texts. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        TestSupport.server();
        // The scheduler hook must be set before the activity is built, so that work scheduled on
        // computation during setup lands on this clock.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestSupport.answerPermissions(splash, true);
        // Advancing the clock fires the delayed work; idling then runs whatever that work posted
        // to the main looper.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        TestSupport.idle();
        Activity screen = TestSupport.startNext(splash);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
        // Resets the Rx hooks so later tests in the same JVM get the default schedulers.
        RxJavaPlugins.reset();
    }

    /**
     * Walks the tree depth first with one indent for every level. An invisible view is skipped
     * together with its whole subtree. Each visible TextView prints its class, its resource entry
     * name if it has one, its text, and its hint if set.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": \"" + text.getText()
                    + (text.getHint() != null ? "\" hint \"" + text.getHint() : "") + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
