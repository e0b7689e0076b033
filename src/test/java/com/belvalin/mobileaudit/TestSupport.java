/*
 * Holds the helpers the Robolectric tests share. There is one AuditServer per JVM, whose URL
 * reaches the app through a system property. Static singletons are reset by reflection between
 * tests. Permission answers and activity starts are carried out as the system would. All Rx io
 * work runs on the calling thread, so after a click plus idle() the server's answer has been
 * handled.
 */
package com.belvalin.mobileaudit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.content.FileProvider;

import com.belvalin.mobileaudit.data.DatabaseHelper;
import com.belvalin.mobileaudit.util.ClickUtils;
import com.belvalin.mobileaudit.util.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import auditserver.AuditServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** What the tests share: the stand-in server, the host's part of permissions and started activities, idling. */
public final class TestSupport {

    /**
     * Started on first use and kept for the JVM's life; later tests reuse it.
     */
    private static AuditServer server;

    private TestSupport() {
    }

    /**
     * The stand-in server for this sandbox, started once and pointed at by audit.server.url before the app's
     * RetrofitClient reads it. Server calls run on the calling thread, so a click's answer is there after idle().
     */
    public static AuditServer server() {
        if (server == null) {
            // Port 0 leaves the choice of port to AuditServer, and url() reports the one actually
            // in use.
            server = AuditServer.start(0);
            System.setProperty("audit.server.url", server.url());
        }
        // This is set on every call, not only the first, because tests reset RxJavaPlugins
        // afterwards and that drops the handler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        return server;
    }

    /**
     * As in a new process, the app's and the libraries' singletons forget the last test: its preferences, its
     * database, its last tap (the double-tap guard), its EventBus subscribers and FileProvider's storage roots.
     */
    public static void newProcess() {
        // Each name must match a private static field exactly. A missing field fails the test with
        // an AssertionError instead of silently leaving stale state. Zeroing lastClickTime keeps a
        // new test's first tap from counting as a repeat.
        try {
            set(PreferenceHelper.class, "instance", null);
            set(DatabaseHelper.class, "instance", null);
            set(ClickUtils.class, "lastClickTime", 0L);
            set(EventBus.class, "defaultInstance", null);
            // FileProvider caches its path roots in a static map keyed by authority. Clearing it
            // makes the next lookup read them again for this test's files.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Passes null as the instance, so this works only for static fields; setAccessible opens
     * private ones.
     */
    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The first view of the type in the tree, depth first, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Checks a node before its children, so a matching group wins over matching descendants.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void idle() {
        // Runs the tasks due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click as the user makes it; idling re-arms ButterKnife's click debouncing. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The user answers the last permission dialog of the activity, which hands the answer back as the system does. */
    public static void answerPermissions(Activity activity, boolean grant) {
        // Precondition: the activity has asked for permissions. Otherwise the request is null and
        // this throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Gives one result per requested permission, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Also granting on the application makes later permission checks pass, not only this
            // callback.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The permission request went out as a started activity. Its intent is consumed here, and
        // the answer, carrying the platform's extras for names and results, is routed back as the
        // permission callback.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, answer);
        idle();
    }

    /** Starts the activity that {@code from} started last, as the system would, or returns null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each call handles the next
        // one.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<T> type = (Class<T>) shadowOf(next).getIntentClass();
        // setup() takes the activity through create, start and resume until it is visible; passing
        // the intent hands it the extras.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** The session that LoginActivity stores for the seeded user once a gesture is set. */
    public static void loggedIn() {
        PreferenceHelper preferences = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // The login flag is a plain boolean, while the user fields go through putEncryptedString,
        // so screens reading them with getEncryptedString find the values. u001 and 330200 are the
        // same values the upload tests' server queries use for userId and aaa027.
        preferences.put("islogin", true);
        preferences.putEncryptedString("cache_userId", "u001");
        preferences.putEncryptedString("cache_username", "inspector");
        preferences.putEncryptedString("cache_code", "330200");
        preferences.putEncryptedString("cache_organizeid", "330200001");
    }
}
