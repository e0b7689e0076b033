/*
 * Exercises the app's session screens under Robolectric: splash, login, gesture setting and
 * unlocking, update download, logout and double-Back exit. setUp routes Rx computation-scheduler
 * timers to a TestScheduler, so screen delays pass only when a test advances clock. State is
 * checked through PreferenceHelper under the same keys the screens write. Helpers turn user
 * actions into real input: draw sends one touch stroke across the pattern grid, away sends the app
 * to the background and moves the system clock forward, and downloadService binds FileDownloader's
 * service inside the test process. tearDown restores the server's login and version answers and
 * the Rx hooks.
 */
package com.belvalin.mobileaudit;

import static com.belvalin.mobileaudit.TestSupport.answerPermissions;
import static com.belvalin.mobileaudit.TestSupport.click;
import static com.belvalin.mobileaudit.TestSupport.idle;
import static com.belvalin.mobileaudit.TestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.mobileaudit.ui.activity.LaunchActivity;
import com.belvalin.mobileaudit.ui.activity.LockPatternActivity;
import com.belvalin.mobileaudit.ui.activity.LockPatternFixActivity;
import com.belvalin.mobileaudit.ui.activity.LoginActivity;
import com.belvalin.mobileaudit.ui.activity.MainActivity;
import com.belvalin.mobileaudit.util.PreferenceHelper;
import com.belvalin.mobileaudit.widget.LockPatternView;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Jobs J1–J11: start-up, login, gesture lock, update, logout and exit. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * Virtual time for every Rx timer that runs on the computation scheduler; nothing scheduled
     * there fires until a test calls advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    /**
     * Read after each flow to check what the screens stored; gestureSet also writes through it to
     * seed a gesture before a screen starts.
     */
    private PreferenceHelper preferences;

    @Before
    public void setUp() throws Exception {
        // The same server object is reached again in tearDown, so login refusals and versions a
        // test sets are undone there and do not leak into the next test.
        TestSupport.server();
        // The handler is installed before TestSupport.newProcess(), so every computation-scheduler
        // delay created from here on uses clock instead of real time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        TestSupport.newProcess();
        // Fetched after the new process is set up, so it reads the preferences of the current run.
        preferences = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Null turns the refusal off again, because logInRefused sets a message that would
        // otherwise make later logins fail.
        TestSupport.server().refuseLogin(null);
        // Puts back a version code below the "1" the app sends (see checkForAnUpdate), replacing
        // the "1" or "2" that the update tests set.
        TestSupport.server().setVersion("0", "修复已知问题，优化上传速度");
        // Removes the scheduler handler, so later tests do not keep a TestScheduler that nothing
        // advances.
        RxJavaPlugins.reset();
    }

    // J1: the splash asks for storage, and two seconds after the grant opens the login screen on a fresh install
    @Test
    public void openTheApp() {
        // setup() runs the splash through create, start and resume, so its permission request is
        // already pending when answerPermissions replies.
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        answerPermissions(splash, true);
        // One second after the grant the splash must still be waiting; the second advance brings
        // the total to the two seconds it needs.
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
        // Three seconds is past the two-second delay of the granted case, which shows that a
        // refusal never starts the login screen, not merely that it starts later.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        assertEquals("需开启读取sd卡权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    // J1 + J4: logged in with a gesture, the splash opens the lock screen; a wrong pattern counts down, the right one opens home
    @Test
    public void unlockWithTheGesture() {
        TestSupport.loggedIn();
        gestureSet("0124");
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        answerPermissions(splash, true);
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
        LockPatternActivity lock = startNext(splash);
        // Back is sent as a key event, and the lock screen has to stay open, so the gesture can't
        // be skipped this way.
        pressBack(lock); // ignored
        assertFalse(lock.isFinishing());
        draw(lock, "3678");
        // After one wrong draw the counter shows 3, and the fourth wrong draw ends the session
        // (see unlockFailsFourTimes).
        assertEquals("密码错误，还可以再输入3次", text(lock, R.id.id_text_lock_current_info));
        assertNull(shadowOf(lock).getNextStartedActivity());
        draw(lock, "0124");
        assertEquals("手势验证通过", ShadowToast.getTextOfLatestToast());
        assertTrue(startNext(lock) instanceof MainActivity);
        assertTrue(lock.isFinishing());
    }

    // J4: the fourth wrong pattern clears the gesture and the session and returns to login
    @Test
    public void unlockFailsFourTimes() {
        TestSupport.loggedIn();
        gestureSet("0124");
        // The lock screen is opened directly with the way extra set to 1, as lockScreen does,
        // instead of going through the splash.
        Intent way = new Intent(RuntimeEnvironment.getApplication(), LockPatternActivity.class).putExtra("way", 1);
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, way).setup().get();
        // Three wrong draws use up the remaining tries but must not leave the screen yet.
        for (int i = 0; i < 3; i++) {
            draw(lock, "3678");
        }
        assertNull(shadowOf(lock).getNextStartedActivity());
        draw(lock, "3678");
        assertEquals("您已4次输错密码，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(startNext(lock) instanceof LoginActivity);
        assertTrue(lock.isFinishing());
        // Both flags and the stored user name are cleared; each key must be spelled exactly as the
        // screens write it.
        assertFalse(preferences.getRawBoolean("inspector_lock_isavalable"));
        assertFalse(preferences.getRawBoolean("inspectorlock_isset"));
        assertFalse(preferences.getRawBoolean("islogin"));
        assertEquals("", preferences.getEncryptedString("cache_username"));
    }

    // J2: the button waits for both fields; a first login opens the gesture setting with the user's ids
    @Test
    public void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The button starts disabled and turns on only when both fields hold text; the checks
        // between the two setText calls show this.
        View button = login.findViewById(R.id.btn_login);
        ((EditText) login.findViewById(R.id.edit_userName)).setText("inspector");
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("secret");
        assertTrue(button.isEnabled());
        click(button);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(login).peekNextStartedActivity();
        assertEquals(LockPatternFixActivity.class.getName(), next.getComponent().getClassName());
        // Type 0 is the first-time setting, the same value leaveTheGestureSettings opens with
        // fixScreen(0).
        assertEquals(0, next.getIntExtra("type", -1));
        assertEquals("inspector", next.getStringExtra("userName"));
        assertEquals("u001", next.getStringExtra("userId"));
        assertEquals("330200", next.getStringExtra("code"));
        assertEquals("330200001", next.getStringExtra("organizeId"));
        // No session exists yet: it is stored only after the gesture is saved, as setTheGesture
        // shows.
        assertFalse(preferences.getRawBoolean("islogin"));
        // Login stays open under the setting screen, so Back from there returns to it without a
        // session.
        assertFalse(login.isFinishing());
    }

    // J2: with a gesture already set, a login stores the session and opens home
    @Test
    public void logInWithGestureSet() {
        // The gesture is seeded before login, so the screen skips gesture setting and goes
        // straight home.
        gestureSet("0124");
        LoginActivity login = logInAs("inspector");
        assertTrue(startNext(login) instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertSession("u001", "inspector", "330200", "330200001");
    }

    // J2: a refused login shows the server's message in the error dialog and stays
    @Test
    public void logInRefused() {
        // The server answers the next login with this message, which the error dialog must show
        // word for word.
        TestSupport.server().refuseLogin("用户名或密码错误");
        LoginActivity login = logInAs("inspector");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户名或密码错误", ((TextView) dialog.findViewById(R.id.tv_error_msg)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(preferences.getRawBoolean("islogin"));
    }

    // J3: too short, then a second pattern that differs, then the same one twice: saved, logged in, home
    @Test
    public void setTheGesture() {
        // logInAs on a fresh install leads to the setting screen with type 0 and the user's ids,
        // as logIn checks.
        LockPatternFixActivity fix = startNext(logInAs("inspector"));
        // Three cells are rejected with a toast; the four-cell pattern next is accepted as the
        // first drawing.
        draw(fix, "012");
        assertEquals(fix.getString(R.string.lockpattern_recording_incorrect_too_short), ShadowToast.getTextOfLatestToast());
        draw(fix, "0124");
        assertEquals("再次设置手势密码", text(fix, R.id.tv_tips));
        draw(fix, "0125");
        assertEquals("与上一次绘制不一致,请重新绘制", text(fix, R.id.id_text_lock_current_info));
        assertNull(shadowOf(fix).peekNextStartedActivity());
        // The repeat button drops the first drawing and brings back the first-step tip, so "0125"
        // is then drawn twice from the start.
        click(fix.findViewById(R.id.id_btn_repeat)); // start over
        assertEquals("设置手势密码", text(fix, R.id.tv_tips));
        draw(fix, "0125");
        draw(fix, "0125");
        assertTrue(startNext(fix) instanceof MainActivity);
        // The pattern is stored as plain cell digits with getRawString, unlike the encrypted
        // session fields.
        assertEquals("0125", preferences.getRawString("inspector_lock_key"));
        assertTrue(preferences.getRawBoolean("inspector_lock_isavalable"));
        assertTrue(preferences.getRawBoolean("inspectorlock_isset"));
        assertSession("u001", "inspector", "330200", "330200001");
    }

    // J3 (type 1): change the gesture: the old one first, then the new one twice
    @Test
    public void changeTheGesture() {
        gestureSet("0124");
        // Type 1 asks for the old gesture before taking a new one; a wrong old one counts down
        // like the lock screen.
        ActivityController<LockPatternFixActivity> controller = fixScreen(1);
        LockPatternFixActivity fix = controller.get();
        draw(fix, "3678");
        assertEquals("密码错误，还可以再输入3次", text(fix, R.id.id_text_lock_current_info));
        draw(fix, "0124");
        assertEquals("绘制解锁图案", text(fix, R.id.id_text_lock_current_info));
        draw(fix, "2587");
        assertEquals("再次绘制解锁图案", text(fix, R.id.id_text_lock_current_info));
        draw(fix, "2587");
        assertEquals("2587", preferences.getRawString("inspector_lock_key"));
        assertEquals(Activity.RESULT_OK, shadowOf(fix).getResultCode());
        // The result intent carries type 1 back to the caller, so the caller can tell which change
        // ended.
        assertEquals(1, shadowOf(fix).getResultIntent().getIntExtra("type", 0));
        assertTrue(fix.isFinishing());
    }

    // J3 (type 2): set the gesture from the settings: saved and turned on, no new session
    @Test
    public void setTheGestureFromSettings() {
        LockPatternFixActivity fix = fixScreen(2).get();
        draw(fix, "0124");
        draw(fix, "0124");
        assertEquals("0124", preferences.getRawString("inspector_lock_key"));
        assertTrue(preferences.getRawBoolean("inspector_lock_isavalable"));
        assertEquals(Activity.RESULT_OK, shadowOf(fix).getResultCode());
        // Type 2 saves and turns on the gesture but stores no session and opens no screen; it only
        // returns RESULT_OK.
        assertFalse(preferences.getRawBoolean("islogin"));
        assertNull(shadowOf(fix).getNextStartedActivity());
    }

    // J3 (type 3): turn the gesture off with the old one
    @Test
    public void turnTheGestureOff() {
        gestureSet("0124");
        LockPatternFixActivity fix = fixScreen(3).get();
        draw(fix, "0124");
        // Drawing the old gesture in type 3 turns the gesture off at once; no new pattern is asked
        // for.
        assertEquals("旧密码匹配成功", text(fix, R.id.id_text_lock_current_info));
        assertFalse(preferences.getRawBoolean("inspector_lock_isavalable"));
        assertEquals(Activity.RESULT_OK, shadowOf(fix).getResultCode());
        assertTrue(fix.isFinishing());
    }

    // J3: leaving with Back: the first setting (0) without a session, setting (2) leaves the gesture off, turning
    // off (3) leaves it on
    @Test
    public void leaveTheGestureSettings() {
        // The three screens run one after another and share preferences, so each check depends on
        // the step before it.
        LockPatternFixActivity first = fixScreen(0).get();
        first.onBackPressed();
        assertTrue(first.isFinishing());
        assertFalse(preferences.getRawBoolean("islogin"));
        // Seeded only after the type 0 check, so that check starts from a fresh install with no
        // gesture.
        gestureSet("0124");
        LockPatternFixActivity setting = fixScreen(2).get();
        setting.onBackPressed();
        // Back from type 2 leaves the flag false even though gestureSet just made it true.
        assertFalse(preferences.getRawBoolean("inspector_lock_isavalable"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setting).getResultCode());
        LockPatternFixActivity turningOff = fixScreen(3).get();
        turningOff.onBackPressed();
        // The flag was false after the type 2 step, so Back from type 3 is what turns it on again:
        // true, then false, then true.
        assertTrue(preferences.getRawBoolean("inspector_lock_isavalable"));
        assertTrue(turningOff.isFinishing());
    }

    // J5: home left for less than five minutes opens as it was; left for five minutes, it asks for the gesture
    // (the screens' System.currentTimeMillis() follows the test's clock)
    @Test
    @Config(instrumentedPackages = "com.belvalin.mobileaudit.ui.activity")
    public void lockAfterFiveMinutes() {
        TestSupport.loggedIn();
        gestureSet("0124");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work that setup posted to the main looper before the first trip away.
        idle();
        // Each call measures one absence; the second starts after the first has returned and
        // resumed.
        away(home, Duration.ofMinutes(4).plusSeconds(59));
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        away(home, Duration.ofMinutes(5));
        LockPatternActivity lock = startNext(home.get());
        draw(lock, "0124");
        assertTrue(lock.isFinishing());
        // Unlocking here finishes the lock screen without starting home again, so the user returns
        // to the home already open.
        assertNull(shadowOf(lock).getNextStartedActivity());
    }

    // J6: forgotten gesture: confirmed, the gesture and the session are cleared and login opens
    @Test
    public void forgotTheGesture() {
        // Starts logged in with gesture "0124" on the lock screen opened with way 1.
        LockPatternActivity lock = lockScreen();
        click(lock.findViewById(R.id.id_text_forget_password));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text includes a trailing newline, which the comparison has to match.
        assertEquals("您真的要重置手势密码吗？\n", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        click(dialog.findViewById(R.id.tv_confirm));
        assertTrue(startNext(lock) instanceof LoginActivity);
        assertTrue(lock.isFinishing());
        assertFalse(preferences.getRawBoolean("inspector_lock_isavalable"));
        assertFalse(preferences.getRawBoolean("inspectorlock_isset"));
        // Empty strings in assertSession mean the whole session is cleared, islogin included.
        assertSession("", "", "", "");
    }

    // J7: account login from the lock screen ends the session and keeps the gesture
    @Test
    public void useAccountLogin() {
        LockPatternActivity lock = lockScreen();
        click(lock.findViewById(R.id.tv_use_account_login));
        assertTrue(startNext(lock) instanceof LoginActivity);
        assertTrue(lock.isFinishing());
        // Unlike forgotTheGesture, the gesture flag stays on; only the session ends.
        assertTrue(preferences.getRawBoolean("inspector_lock_isavalable"));
        assertSession("", "", "", "");
    }

    // J8: the app sends its version; an optional update: the dialog shows the server's log and can be closed
    @Test
    public void checkForAnUpdate() {
        // Server version "1" against the app's own code "1" gives the optional dialog, with its
        // close button; "2" in the next test gives the forced one.
        TestSupport.server().setVersion("1", "修复了上传失败的问题");
        TestSupport.loggedIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The check sends both the version code and the version name; the server keeps the last
        // request for this check.
        assertEquals("1", TestSupport.server().lastVersionCheck().get("curVersionCode"));
        assertEquals("1.0.0", TestSupport.server().lastVersionCheck().get("curVersionName"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复了上传失败的问题", ((TextView) dialog.findViewById(R.id.tv_update_msg)).getText().toString());
        View cancel = dialog.findViewById(R.id.iv_update_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        click(cancel);
        assertFalse(dialog.isShowing());
    }

    // J8 (forced) + J9: the forced update can't be closed; its button downloads the package from the server with a
    // notification and hands it to the installer
    @Test
    public void downloadTheForcedUpdate() throws Exception {
        TestSupport.server().setVersion("2", "必须更新");
        TestSupport.loggedIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update hides the close button, so the dialog can only be left through the
        // download.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_update_cancel).getVisibility());
        // The service has to be bound before the click, since the download starts from that
        // button.
        downloadService();
        click(dialog.findViewById(R.id.btn_vession_update));
        // The download button asks for storage permission, so the grant comes after the click.
        answerPermissions(home, true);
        assertEquals("正在下载，您可以在任务栏查看下载进度", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        Intent installer = null;
        // The download runs on background threads, so the loop sleeps for real and then idles the
        // main looper; it gives up after about 100 rounds of 100 ms.
        for (int i = 0; i < 100 && installer == null; i++) {
            Thread.sleep(100);
            // Matches the real sleep, so messages FileDownloader posted with a delay become due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // FileDownloader posts with delays
            installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a file-provider content URI for the package in the cache directory,
        // not a file path.
        assertEquals("content://com.belvalin.mobileaudit.fileprovider/cache/mobileaudit/downloadfile/mobileaudit-1.0.1.apk",
                installer.getData().toString());
        File apk = new File(home.getCacheDir(), "mobileaudit/downloadfile/mobileaudit-1.0.1.apk");
        // The bytes the server sent must be on disk at the same cache path the URI points to.
        assertEquals("stand-in update package 1.0.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification channel must exist with this id and name, even though its notification
        // is gone by now.
        assertEquals("\u7248\u672c\u66f4\u65b0", notifications.getNotificationChannel("3006").getName());
        assertEquals(0, shadowOf(notifications).size()); // cleared once the download is complete
        // Home finishes once the package has been handed to the installer.
        assertTrue(home.isFinishing());
    }

    // J10: log out after the confirmation: the session is cleared, the gesture kept, login opens
    @Test
    public void logOut() {
        TestSupport.loggedIn();
        gestureSet("0124");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The exit control opens a confirmation first; nothing changes until its confirm button is
        // pressed.
        click(home.findViewById(R.id.tv_exit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        click(dialog.findViewById(R.id.tv_confirm));
        assertTrue(startNext(home) instanceof LoginActivity);
        assertTrue(home.isFinishing());
        assertSession("", "", "", "");
        // The gesture stays set, so the next login with this account skips gesture setting.
        assertTrue(preferences.getRawBoolean("inspector_lock_isavalable"));
    }

    // J11: one Back only shows the toast; a second one right after exits
    @Test
    public void exitWithDoubleBack() {
        TestSupport.loggedIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // No clock is advanced between the two presses, so the second counts as right after the
        // first.
        pressBack(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    /** The gesture LockPatternFixActivity stores for the seeded user. */
    private void gestureSet(String cells) {
        // Writes the same three keys and values the setting screen stores (see setTheGesture), so
        // screens started afterwards treat the gesture as set and on.
        preferences.put("inspector_lock_key", cells);
        preferences.put("inspector_lock_isavalable", true);
        preferences.put("inspectorlock_isset", true);
    }

    private LoginActivity logInAs(String userName) {
        // Always types the password "secret"; the server's answer decides what opens, and callers
        // read the next started activity from the returned login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_userName)).setText(userName);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("secret");
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    private ActivityController<LockPatternFixActivity> fixScreen(int type) {
        // The userName extra picks which user's gesture keys the screen reads and writes; every
        // test here uses "inspector", matching gestureSet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockPatternFixActivity.class)
                .putExtra("type", type).putExtra("userName", "inspector");
        // The controller is returned so a test can keep driving the screen's lifecycle; idle then
        // runs what setup posted.
        ActivityController<LockPatternFixActivity> controller = Robolectric.buildActivity(LockPatternFixActivity.class, intent).setup();
        idle();
        return controller;
    }

    private LockPatternActivity lockScreen() {
        TestSupport.loggedIn();
        gestureSet("0124");
        Intent way = new Intent(RuntimeEnvironment.getApplication(), LockPatternActivity.class).putExtra("way", 1);
        // Before calling this, the user is logged in and gesture "0124" is seeded, so the screen
        // has a pattern to check against.
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, way).setup().get();
        idle();
        return lock;
    }

    private void assertSession(String userId, String userName, String code, String organizeId) {
        // islogin must be true exactly when a user name is expected, so empty strings check a
        // cleared session.
        assertEquals(!userName.isEmpty(), preferences.getRawBoolean("islogin"));
        assertEquals(userId, preferences.getEncryptedString("cache_userId"));
        assertEquals(userName, preferences.getEncryptedString("cache_username"));
        assertEquals(code, preferences.getEncryptedString("cache_code"));
        assertEquals(organizeId, preferences.getEncryptedString("cache_organizeid"));
        if (!userName.isEmpty()) {
            // The raw stored value must differ from the plain name, which shows the screens
            // encrypt it rather than saving it as typed.
            assertFalse(userName.equals(preferences.getRawString("cache_username"))); // stored encrypted
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The user draws the cells (digits row*3+column) on the screen's pattern view with one finger. */
    private static void draw(Activity activity, String cells) {
        // The grid is taken as a square of three by three cells, sized by the shorter side of the
        // padded area and centred in it.
        LockPatternView view = activity.findViewById(R.id.id_lock_pattern_view);
        // Worked example: a 900 by 900 view with no padding gives size 300 and left = top = 0.
        float size = Math.min(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        float left = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - size * 3) / 2;
        float top = view.getPaddingTop() + (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom() - size * 3) / 2;
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '0';
            // Cell digit d is column d % 3 and row d / 3, touched at the cell's centre: with size
            // 300, cell 4 is at (450, 450) and cell 5 at (750, 450).
            float x = left + size * (cell % 3 + 0.5f);
            float y = top + size * (cell / 3 + 0.5f);
            // The first cell starts the stroke, and every later cell is a move of the same finger,
            // so the whole pattern is one gesture.
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == cells.length() - 1) {
                // The finger is lifted at the last cell's centre, which ends the drawing and lets
                // the screen check it.
                touch(view, MotionEvent.ACTION_UP, x, y);
            }
        }
        // The screens may answer a drawing through posted messages, so the looper is run before
        // the caller checks text or toasts.
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and meta state is 0; the view only needs the action
        // and the position.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once the view has handled it.
        event.recycle();
    }

    /** The user leaves the app from home for a while and comes back. */
    private static void away(ActivityController<MainActivity> home, Duration duration) {
        // A running-process entry for the app's own package is seeded, so any process check the
        // screens make sees a state the test controls.
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // Marked cached before pause and stop, so the app looks as if it is in the background
        // while it is stopped.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        home.pause().stop();
        // Moves the shadow clock that the instrumented screens read from
        // System.currentTimeMillis().
        ShadowSystemClock.advanceBy(duration);
        // Marked foreground again before restart and resume, so returning home sees the app in
        // front.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        home.restart().resume();
        idle();
    }

    /** The system's part: FileDownloader's service (its own process on a device) answers the app's bind. */
    private static void downloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers free space for the cache directory, so the download finds room for the package
        // there.
        ShadowStatFs.registerStats(app.getCacheDir(), 1000, 1000, 1000); // free space for the package
        // The service is created here and bound with an empty intent; its binder then serves the
        // app's bind request.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get()
                .onBind(new Intent());
        // Every bind to this component gets the binder above, so FileDownloader talks to a service
        // running in the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }

    private static void pressBack(Activity activity) {
        // The back key goes straight to the activity's onKeyDown, as a press of the hardware key
        // would, and not to onBackPressed.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        idle();
    }
}
