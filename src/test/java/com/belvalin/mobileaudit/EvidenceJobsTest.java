/*
 * Robolectric tests that drive the evidence screens of a mobile audit app end to end. Before each
 * test, setUp resets the app through TestSupport, creates one daily audit task on the test server
 * and fetches it, and every test then works on that task's folders and tb_evidence rows. Photo,
 * video and audio evidence are collected through a resolvable camera app, the shadowed camera and
 * recorder at the bottom, and a RecordingService run by hand; results are checked on disk, through
 * LocalMediaDao and in the three tabs (child 0 video, 1 audio, 2 photo). Other tests seed files
 * and rows with seed and seedPhoto, then exercise preview, playback and deletion. Local mime types
 * are 1 photo, 2 video and 3 audio.
 */
package com.belvalin.mobileaudit;

import static com.belvalin.mobileaudit.TestSupport.answerPermissions;
import static com.belvalin.mobileaudit.TestSupport.click;
import static com.belvalin.mobileaudit.TestSupport.find;
import static com.belvalin.mobileaudit.TestSupport.idle;
import static com.belvalin.mobileaudit.TestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvalin.mobileaudit.data.LocalMediaDao;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.model.PhotoEntity;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.service.RecordingService;
import com.belvalin.mobileaudit.ui.activity.AudioRecordActivity;
import com.belvalin.mobileaudit.ui.activity.AuditTaskDetailActivity;
import com.belvalin.mobileaudit.ui.activity.EvidenceCollectedDetailActivity;
import com.belvalin.mobileaudit.ui.activity.EvidenceCollectionActivity;
import com.belvalin.mobileaudit.ui.activity.VideoPlayingActivity;
import com.belvalin.mobileaudit.ui.activity.VideoRecordActivity;
import com.belvalin.mobileaudit.ui.fragment.AudioEvidenceFragment;
import com.belvalin.mobileaudit.ui.fragment.PhotoEvidenceFragment;
import com.belvalin.mobileaudit.ui.fragment.VideoEvidenceFragment;
import com.belvalin.mobileaudit.util.DurationUtils;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.widget.CustomJzvdStd;
import com.previewlibrary.GPreviewActivity;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Jobs J20–J26: evidence collection from a task's detail screen. The app's classes are instrumented so that their
 * wall-clock readings (chronometers, recording lengths) follow Robolectric's clock; the zone is the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EvidenceJobsTest.DeviceCamera.class, EvidenceJobsTest.DeviceRecorder.class}, instrumentedPackages = "com.belvalin.mobileaudit")
public class EvidenceJobsTest {

    // The task created and fetched in setUp; its taskId names the evidence folders and filters
    // every tb_evidence query, and its auditCaseId goes with the server uploads.
    private AuditTaskEntity task;
    // Counter that gives each seedPhoto call in one test a distinct file name.
    private int photoCount;

    // Captured when the test instance is built, before setUp changes the default zone, so tearDown
    // can put it back.
    private final TimeZone zone = TimeZone.getDefault();
    // Captured before any test changes it; durationsAndSizesShown switches to a German locale, and
    // tearDown restores this one.
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        // The app's clock readings and formatted times are checked in this zone; tearDown restores
        // the previous one.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        TestSupport.newProcess();
        TestSupport.server();
        TestSupport.loggedIn();
        // One back-facing camera with id 0; videoRecorderWithoutARecording clears this list to
        // model a device with no back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Registers a 480p profile for camera 0 (MPEG-4, H.264, 720 x 480 frames, AAC audio at
        // 44.1 kHz), so a lookup of that profile for this camera returns one.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                2000000, 30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        // Mounted storage makes FileUtils put evidence under the external storage root, which
        // folder() assumes; evidenceFolders unmounts it to check the cache fallback.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Blocks until the server has stored the task, so the query below can find it.
        RetrofitClient.createApi().addDailyAudit("330200", "2024-05-06", "日常稽查", "330203", "宁波市第三人民医院", "",
                "inspector", "u001", "T0001", "H3302001").blockingFirst();
        // Takes the first row of the first page of 20, relying on the task just added being the
        // first one returned.
        task = RetrofitClient.createApi().queryAuditTasks("330200", "u001", "1", "", "", "", "0", "20")
                .blockingFirst().getResult().getData().get(0);
    }

    @After
    public void tearDown() {
        // Restores the zone and locale captured by the fields, so later tests see the JVM defaults
        // again.
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
        // Removes any RxJava hooks installed during the test so they do not carry over into the
        // next one.
        RxJavaPlugins.reset();
    }

    // J20: the camera app writes its picture to the FileProvider output; the compressed copy lands in the task's
    // image folder, in tb_evidence and in the photo tab, which is selected
    @Test
    public void takeAPhoto() throws Exception {
        EvidenceCollectionActivity evidence = openEvidence();
        installCamera();
        // Tapping the photo entry first asks for permissions; the capture intent goes out only
        // after they are granted.
        click(evidence.findViewById(R.id.linear_photo_evidence));
        answerPermissions(evidence, true);
        // Takes the capture request so its EXTRA_OUTPUT can be read and the same intent answered
        // below.
        Intent capture = shadowOf(evidence).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must come from the app's FileProvider, whose path shoot() maps back to a
        // file under external storage.
        assertEquals("com.belvalin.mobileaudit.fileprovider", output.getAuthority());
        // The picture is written before the result arrives, as a camera app would do.
        shoot(capture);
        // RESULT_OK with no data: the app must find the picture through the output URI it chose,
        // not through the result intent.
        shadowOf(evidence).receiveResult(capture, Activity.RESULT_OK, null);
        // Lets the compression and database work posted by the result handler finish before the
        // checks.
        idle();

        File[] photos = folder("image").listFiles();
        assertEquals(1, photos.length);
        // Seventeen digits after "photo"; the app's compressed copy gets a lower-case .jpeg
        // suffix.
        assertTrue(photos[0].getName(), photos[0].getName().matches("photo\\d{17}\\.jpeg"));
        List<LocalMedia> rows = new LocalMediaDao(evidence).queryByMimeTypeAndTaskId(1, task.getTaskId());
        assertEquals(1, rows.size());
        assertEquals(photos[0].getAbsolutePath(), rows.get(0).getPath());
        // Child 2 of the tab bar is the photo tab; a new photo switches to it from the default
        // video tab.
        assertTrue(((ViewGroup) evidence.findViewById(R.id.tb)).getChildAt(2).isSelected());
        // Only the new photo is listed, since nothing was seeded.
        assertEquals(1, list(evidence, PhotoEvidenceFragment.class).getChildCount());
    }

    // J20: the evidence screen recreated while the camera app is open takes the photo that it asked for
    @Test
    public void takeAPhotoAfterTheScreenIsRecreated() throws Exception {
        // Built here instead of through openEvidence so the ActivityController is kept for
        // recreate().
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvidenceCollectionActivity.class).putExtra("taskId", task.getTaskId());
        ActivityController<EvidenceCollectionActivity> screen = Robolectric.buildActivity(EvidenceCollectionActivity.class, intent).setup();
        installCamera();
        click(screen.get().findViewById(R.id.linear_photo_evidence));
        answerPermissions(screen.get(), true);
        // The picture is written before recreation, so the new instance must still know the output
        // file that the old one chose.
        shoot(shadowOf(screen.get()).getNextStartedActivityForResult().intent);
        // Destroys and rebuilds the activity; only what the activity saves in its state survives.
        screen.recreate();
        // Delivers the result to the new instance under request code 1, because receiveResult only
        // matches requests recorded on the old instance's shadow.
        shadowOf(screen.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, new LocalMediaDao(screen.get()).queryByMimeTypeAndTaskId(1, task.getTaskId()).size());
        assertEquals(1, list(screen.get(), PhotoEvidenceFragment.class).getChildCount());
    }

    // J20: refused permissions, a device without a camera app and a cancelled shot each store nothing
    @Test
    public void takeAPhotoRefusedOrCancelled() {
        EvidenceCollectionActivity evidence = openEvidence();
        click(evidence.findViewById(R.id.linear_photo_evidence));
        // Refusing leaves only a toast and starts no activity.
        answerPermissions(evidence, false);
        assertEquals("相机打开失败,请在设置－应用程序开启相关权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(evidence).getNextStartedActivity());

        evidence = openEvidence(); // answered requests leave their activity unable to ask again under Robolectric
        click(evidence.findViewById(R.id.linear_photo_evidence));
        answerPermissions(evidence, true);
        // Permissions are granted but nothing resolves ACTION_IMAGE_CAPTURE, so nothing is started
        // and a toast reports it.
        assertEquals("未找到系统相机程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(evidence).getNextStartedActivity());

        installCamera();
        // Permissions were already granted on this instance, so the click goes straight to the
        // capture intent.
        click(evidence.findViewById(R.id.linear_photo_evidence));
        Intent capture = shadowOf(evidence).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled shot must write nothing.
        shadowOf(evidence).receiveResult(capture, Activity.RESULT_CANCELED, null);
        idle();
        // list() returns null here because the image folder was never created, not merely left
        // empty.
        assertNull(folder("image").list());
        assertEquals(0, new LocalMediaDao(evidence).queryByTaskId(task.getTaskId()).size());
        // The default video tab stays selected.
        assertTrue(((ViewGroup) evidence.findViewById(R.id.tb)).getChildAt(0).isSelected());
    }

    // J20–J22: photos, videos and clips go to the task's image, video and voice folders under mobileaudit/evidencefile
    // on external storage, or under the app's cache while it is not mounted; the camera's shot waits in mobileaudit/temp
    @Test
    public void evidenceFolders() {
        Context app = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        String[] kinds = {"image", "video", "voice"};
        // Types 1, 2 and 3 map to the image, video and voice folders, and asking for a folder also
        // creates it.
        for (int type = 1; type <= 3; type++) {
            assertEquals(folder(kinds[type - 1]).getAbsolutePath(), FileUtils.getEvidenceDir(app, type, task.getTaskId()));
            assertTrue(folder(kinds[type - 1]).isDirectory());
        }
        // Type 4 is the shared temp folder, not tied to the task.
        assertEquals(new File(root, "mobileaudit/temp").getAbsolutePath(), FileUtils.getEvidenceDir(app, 4, task.getTaskId()));
        // A null folder puts the file in temp; for type 1 the suffix is kept exactly as passed,
        // upper case here.
        File shot = FileUtils.createMediaFile(app, 1, null, ".JPEG");
        assertEquals(new File(root, "mobileaudit/temp"), shot.getParentFile());
        assertTrue(shot.getName(), shot.getName().matches("photo\\d{17}\\.JPEG"));
        // For type 2 the suffix argument is ignored and .mp4 is used.
        assertTrue(FileUtils.createMediaFile(app, 2, null, ".JPEG").getName().matches("video\\d{17}\\.mp4"));

        // With storage unmounted, both the evidence folders and the temp folder move under the
        // app's cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(new File(app.getCacheDir(), "mobileaudit/evidencefile/" + task.getTaskId() + "/voice").getAbsolutePath(),
                FileUtils.getEvidenceDir(app, 3, task.getTaskId()));
        assertEquals(new File(app.getCacheDir(), "mobileaudit/temp"), FileUtils.createMediaFile(app, 1, null, null).getParentFile());
    }

    // J21, J22, J25: lengths show as mm:ss, a second or less rounded; video sizes show in MB to two decimals, with a
    // decimal point whatever the device's language
    @Test
    public void durationsAndSizesShown() throws Exception {
        Locale.setDefault(Locale.GERMANY); // a device whose numbers take a decimal comma
        assertEquals("00:00", DurationUtils.formatDuration(0));
        // 600 ms shows as one second: a length above zero but under a second is rounded up.
        assertEquals("00:01", DurationUtils.formatDuration(600));
        assertEquals("00:01", DurationUtils.formatDuration(1000));
        // 65,999 ms is 65 whole seconds and shows as 01:05; the remaining 999 ms are dropped, not
        // rounded.
        assertEquals("01:05", DurationUtils.formatDuration(65_999));
        assertEquals("59:59", DurationUtils.formatDuration(3_599_000));
        // 1,300,000 bytes / 1,048,576 ≈ 1.2398, shown as 1.24M; the rows appear in the order they
        // were seeded.
        LocalMedia clip = seed(2, "video", "video20240506093000123.mp4", 600, 1_300_000);
        seed(2, "video", "video20240506093000124.mp4", 65_999, 1000);
        EvidenceCollectionActivity evidence = openEvidence();
        RecyclerView rows = list(evidence, VideoEvidenceFragment.class);
        assertEquals("00:01 / 1.24M", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_video_info)).getText().toString());
        // 1000 bytes is under 0.01 MB and shows as 0.0M, with a point rather than the German
        // locale's comma.
        assertEquals("01:05 / 0.0M", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_video_info)).getText().toString());
        // The stored createTime is shown unchanged in the date field.
        assertEquals(clip.getCreateTime(), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
    }

    // J21: the back camera previews upright, the record button records to the task's video folder while the
    // chronometer counts, the torch turns on, and stopping hands the clip to the video tab and tb_evidence
    @Test
    public void recordAVideo() {
        EvidenceCollectionActivity evidence = openEvidence();
        click(evidence.findViewById(R.id.linear_video_evidence));
        answerPermissions(evidence, true);
        // Peeked, not taken, so startNext can still start the recorder from it and the same
        // request can be answered later.
        Intent request = shadowOf(evidence).peekNextStartedActivityForResult().intent;
        VideoRecordActivity recorder = startNext(evidence);
        // Once the surface exists the camera previews; DeviceCamera.opened is set on that camera's
        // first getParameters call.
        surfaceCreated(recorder);
        assertTrue(DeviceCamera.opened.isPreviewing());
        // The back camera's preview is turned 90 degrees to show upright.
        assertEquals(90, DeviceCamera.opened.getDisplayOrientation());

        // The first tap starts recording; DeviceRecorder.start writes 1.5 MB to the output at
        // once.
        click(recorder.findViewById(R.id.iv_video_record));
        Chronometer chronometer = recorder.findViewById(R.id.tv_chronometer);
        assertEquals(View.VISIBLE, chronometer.getVisibility());
        // Advancing Robolectric's clock by 65,999 ms moves both the chronometer and the length
        // that DeviceRecorder measures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65_999));
        // The chronometer shows mm:ss and drops the last 999 ms.
        assertEquals("01:05", chronometer.getText().toString());
        click(recorder.findViewById(R.id.img_flashBtn));
        // parameters() reads the camera's current settings without going through the getParameters
        // override.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, DeviceCamera.opened.parameters().getFlashMode());
        // The second tap stops recording, and the recorder finishes with its result at once.
        click(recorder.findViewById(R.id.iv_video_record));
        assertTrue(recorder.isFinishing());
        // Forwards the recorder's result to the evidence screen, as the system would when the
        // recorder closes.
        shadowOf(evidence).receiveResult(request, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        idle();

        File[] clips = folder("video").listFiles();
        assertEquals(1, clips.length);
        assertTrue(clips[0].getName(), clips[0].getName().matches("video\\d{17}\\.mp4"));
        List<LocalMedia> rows = new LocalMediaDao(evidence).queryByMimeTypeAndTaskId(2, task.getTaskId());
        assertEquals(1, rows.size());
        assertEquals(clips[0].getAbsolutePath(), rows.get(0).getPath());
        // The length DeviceRecorder measured between start and stop; it is at least the 65,999 ms
        // the clock was advanced.
        long length = DeviceRecorder.length;
        assertTrue(length >= 65_999);
        // The stored duration equals the measured length, which DeviceRecorder.stop also publishes
        // as the file's duration metadata.
        assertEquals(length, rows.get(0).getDuration());
        assertTrue(((ViewGroup) evidence.findViewById(R.id.tb)).getChildAt(0).isSelected());
        View row = list(evidence, VideoEvidenceFragment.class).getChildAt(0);
        // Expected text built from the measured length, e.g. 66,000 ms gives 01:06; 3 << 19 bytes
        // is 1,572,864, exactly 1.5 MB.
        assertEquals(String.format("%02d:%02d / 1.5M", length / 60_000, length / 1000 % 60),
                ((TextView) row.findViewById(R.id.tv_video_info)).getText().toString());
    }

    // J21: Back while recording asks first; confirming drops the clip and cancels
    @Test
    public void leaveAVideoRecording() {
        EvidenceCollectionActivity evidence = openEvidence();
        click(evidence.findViewById(R.id.linear_video_evidence));
        answerPermissions(evidence, true);
        VideoRecordActivity recorder = startNext(evidence);
        surfaceCreated(recorder);
        click(recorder.findViewById(R.id.iv_video_record));
        // The file exists as soon as recording starts, because DeviceRecorder.start writes it.
        assertEquals(1, folder("video").listFiles().length);
        recorder.onBackPressed();
        // Lets the confirmation dialog appear; until it is answered the screen stays open.
        idle();
        assertTrue(!recorder.isFinishing());
        confirm("您正在录制视频，确定要返回嘛？");
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        // Confirming deletes the partial clip, leaving the video folder empty.
        assertEquals(0, folder("video").listFiles().length);
    }

    // J21: leaving the screen without recording frees the camera; without a back camera the record button starts
    // nothing and the screen stays idle
    @Test
    public void videoRecorderWithoutARecording() {
        EvidenceCollectionActivity evidence = openEvidence();
        click(evidence.findViewById(R.id.linear_video_evidence));
        answerPermissions(evidence, true);
        // Taken, not peeked, and reused to build two recorder screens by hand with their
        // controllers.
        Intent request = shadowOf(evidence).getNextStartedActivity();
        ActivityController<VideoRecordActivity> screen = Robolectric.buildActivity(VideoRecordActivity.class, request).setup();
        surfaceCreated(screen.get());
        screen.get().onBackPressed();
        // Tearing the screen down after Back must release the camera even though nothing was
        // recorded.
        screen.pause().stop().destroy();
        assertTrue(DeviceCamera.opened.isReleased());

        // With no camera info registered, no back camera can be found.
        ShadowCamera.clearCameraInfo();
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class, request).setup().get();
        // Two taps, which with a camera would start and stop a recording, here leave the screen
        // open.
        click(recorder.findViewById(R.id.iv_video_record));
        click(recorder.findViewById(R.id.iv_video_record));
        assertFalse(recorder.isFinishing());
        // With nothing recording, Back closes at once without a dialog and reports
        // RESULT_CANCELED.
        recorder.onBackPressed();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
    }

    // J22: the record button starts RecordingService and the chronometer; stopping it lets the service hand the
    // clip back, which lands in the task's voice folder, tb_evidence and the audio tab
    @Test
    public void recordAudio() {
        EvidenceCollectionActivity evidence = openEvidence();
        click(evidence.findViewById(R.id.linear_audio_evidence));
        answerPermissions(evidence, true);
        Intent request = shadowOf(evidence).peekNextStartedActivityForResult().intent;
        AudioRecordActivity recorder = startNext(evidence);
        // Marks the window visible; a Chronometer only ticks while its window is visible.
        recorder.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Besides tapping record, this takes the service start intent and runs the service by
        // hand.
        ServiceController<RecordingService> service = startRecording(recorder);
        // The screen is kept on while recording.
        assertTrue((recorder.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65_999));
        // This screen's chronometer uses hh:mm:ss, unlike the video screen's mm:ss.
        assertEquals("00:01:05", ((TextView) recorder.findViewById(R.id.tv_chronometer)).getText().toString());
        // The stop tap only asks the service to stop; the clip comes back once the service is
        // destroyed.
        click(recorder.findViewById(R.id.iv_audio_record));
        stopService(service);
        // By the time the destroyed service has handed the clip back, the recorder has finished
        // with its result.
        assertTrue(recorder.isFinishing());
        shadowOf(evidence).receiveResult(request, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        idle();

        File[] clips = folder("voice").listFiles();
        assertEquals(1, clips.length);
        // Audio clips are named audio plus 17 digits with an .mp3 suffix.
        assertTrue(clips[0].getName(), clips[0].getName().matches("audio\\d{17}\\.mp3"));
        List<LocalMedia> rows = new LocalMediaDao(evidence).queryByMimeTypeAndTaskId(3, task.getTaskId());
        assertEquals(1, rows.size());
        assertEquals(clips[0].getAbsolutePath(), rows.get(0).getPath());
        long length = rows.get(0).getDuration();
        // The measured length covers the 65,999 ms the clock was advanced plus any idling around
        // it, but stays under 67 s.
        assertTrue(length >= 65_999 && length < 67_000);
        // Child 1 is the audio tab, selected once the clip arrives.
        assertTrue(((ViewGroup) evidence.findViewById(R.id.tb)).getChildAt(1).isSelected());
        View row = list(evidence, AudioEvidenceFragment.class).getChildAt(0);
        assertEquals(clips[0].getName(), ((TextView) row.findViewById(R.id.tv_audio_name)).getText().toString());
        // The row shows mm:ss computed the same way, e.g. 66,120 ms gives 01:06.
        assertEquals(String.format("%02d:%02d", length / 60_000, length / 1000 % 60),
                ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
    }

    // J22: Back while recording asks first; confirming stops the service, drops the clip and cancels
    @Test
    public void leaveAnAudioRecording() {
        EvidenceCollectionActivity evidence = openEvidence();
        click(evidence.findViewById(R.id.linear_audio_evidence));
        answerPermissions(evidence, true);
        AudioRecordActivity recorder = startNext(evidence);
        ServiceController<RecordingService> service = startRecording(recorder);
        // The voice file exists once the service has started recording.
        assertEquals(1, folder("voice").listFiles().length);
        recorder.onBackPressed();
        idle();
        confirm("您正在录音，确定要返回嘛？");
        // Confirming made the app ask for the service to stop; destroying it ends the recording,
        // whose file is then dropped.
        stopService(service);
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        assertEquals(0, folder("voice").listFiles().length);
    }

    // J22: stopped right after it started, before a frame of sound was taken, the recording still ends and closes
    @Test
    public void stopAudioRightAway() {
        EvidenceCollectionActivity evidence = openEvidence();
        click(evidence.findViewById(R.id.linear_audio_evidence));
        answerPermissions(evidence, true);
        AudioRecordActivity recorder = startNext(evidence);
        ServiceController<RecordingService> service = startRecording(recorder);
        // This stop comes less than 23 ms after start on Robolectric's clock, so
        // DeviceRecorder.stop throws; the app must still end the recording and close.
        click(recorder.findViewById(R.id.iv_audio_record));
        stopService(service);
        assertTrue(recorder.isFinishing());
    }

    // J22: restarted by the system without its intent, the recording service has no task to record for and stops
    @Test
    public void recordingServiceRestartedWithoutIntent() {
        RecordingService service = Robolectric.buildService(RecordingService.class).create().get();
        // A null intent is how the system restarts a service that asked to be restarted;
        // START_NOT_STICKY keeps it from being restarted again.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    // J23: tapping the second of three photos opens the full-screen preview on it
    @Test
    public void viewAPhotoFullScreen() throws Exception {
        // Three photos with distinct names; the second is the one tapped.
        List<LocalMedia> photos = Arrays.asList(seedPhoto(), seedPhoto(), seedPhoto());
        EvidenceCollectionActivity evidence = openEvidence();
        // Switches to the photo tab, child 2, before tapping a row.
        click(((ViewGroup) evidence.findViewById(R.id.tb)).getChildAt(2));
        click(list(evidence, PhotoEvidenceFragment.class).getChildAt(1));
        Activity preview = startNext(evidence);
        assertTrue(preview instanceof GPreviewActivity);
        // The preview's counter text, found anywhere in its view tree, reads 2/3 for the second of
        // three.
        assertTrue(texts(preview.getWindow().getDecorView()).contains("2/3"));
        ViewPager pager = find(preview.getWindow().getDecorView(), ViewPager.class);
        // Pages are zero-based, so the second photo is item 1.
        assertEquals(1, pager.getCurrentItem());
        // The preview receives every photo of the list, not just the tapped one.
        List<PhotoEntity> shown = preview.getIntent().getParcelableArrayListExtra("imagePaths");
        assertEquals(photos.get(1).getPath(), shown.get(pager.getCurrentItem()).getUrl());
        assertTrue(!shown.get(1).getBounds().isEmpty());
    }

    // J24: tapping a clip's thumbnail plays the local file in the player screen, which pauses and resumes with the
    // screen and releases the player when it closes
    @Test
    public void playAVideo() throws Exception {
        // 3 << 19 bytes is 1.5 MB; the stored length is 65,000 ms.
        LocalMedia clip = seed(2, "video", "video20240506093000123.mp4", 65_000, 3 << 19);
        // Registers the file with Robolectric's player as 65 s long with no preparation delay, so
        // the shadow player can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        EvidenceCollectionActivity evidence = openEvidence();
        click(list(evidence, VideoEvidenceFragment.class).getChildAt(0).findViewById(R.id.img_pre));
        // Builds the started intent into a controller so the player screen's lifecycle can be
        // driven step by step.
        ActivityController<VideoPlayingActivity> screen = Robolectric.buildActivity(VideoPlayingActivity.class,
                shadowOf(evidence).getNextStartedActivity()).setup();
        Activity player = screen.get();
        CustomJzvdStd video = player.findViewById(R.id.videoplayer);
        assertEquals(clip.getPath(), video.getCurrentUrl());
        // The player starts preparing as soon as the screen is set up, before any texture exists.
        assertEquals(Jzvd.CURRENT_STATE_PREPARING, video.currentState);
        // the system makes the player's texture available, the player prepares the file and renders its first frame
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 480);
        // The player's media calls run on JZMediaManager's handler thread; idling its looper runs
        // the prepare and start.
        shadowOf(JZMediaManager.instance().mMediaHandlerThread.getLooper()).idle();
        // The MediaPlayer behind the video view, so its shadow state can be checked.
        MediaPlayer media = ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
        assertTrue(media.isPlaying());
        // Rendering start moves the view from preparing to playing; idle() runs the state change
        // posted to the main thread.
        shadowOf(media).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        idle();
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, video.currentState);
        // Pausing the screen pauses playback, and resuming restarts it.
        screen.pause();
        assertTrue(!media.isPlaying());
        screen.resume();
        assertTrue(media.isPlaying());
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // The release is posted to the handler thread, whose looper is idled before checking that
        // the player reached END.
        screen.pause().stop().destroy();
        shadowOf(JZMediaManager.instance().mMediaHandlerThread.getLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
    }

    // J25: tapping a clip opens the player dialog, which plays it with its times and seek bar, seeks and pauses
    @Test
    public void playAnAudioClip() throws Exception {
        // 1 << 16 bytes; the player opens this clip as 65 s long after a 100 ms preparation delay.
        LocalMedia clip = seed(3, "voice", "audio20240506093000123.mp3", 65_000, 1 << 16);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(65_000, 100));
        EvidenceCollectionActivity evidence = openEvidence();
        click(((ViewGroup) evidence.findViewById(R.id.tb)).getChildAt(1));
        click(list(evidence, AudioEvidenceFragment.class).getChildAt(0));
        // Tapping the clip shows a playback DialogFragment under the tag dialog_playback.
        DialogFragment dialogFragment = (DialogFragment) evidence.getSupportFragmentManager().findFragmentByTag("dialog_playback");
        Dialog dialog = dialogFragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(clip.getFileName(), ((TextView) dialog.findViewById(R.id.file_name_text_view)).getText().toString());
        // 10,330 ms of clock, the 100 ms preparation included, leaves the position within the
        // tenth second, so it reads 00:10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_330));
        TextView current = dialog.findViewById(R.id.current_progress_text_view);
        SeekBar seekBar = dialog.findViewById(R.id.seekbar);
        assertEquals("01:05", ((TextView) dialog.findViewById(R.id.file_length_text_view)).getText().toString());
        assertEquals("00:10", current.getText().toString());
        // The seek bar's range is the clip length in milliseconds.
        assertEquals(65_000, seekBar.getMax());
        ImageView play = dialog.findViewById(R.id.img_play_audio);
        // While playing, the play button shows the pause icon.
        assertEquals(R.drawable.audio_pause_icon, shadowOf(play.getDrawable()).getCreatedFromResId());

        // the user drags the seek bar to 30 s, then pauses
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * 30f / 65;
        // x lies 30/65 of the track width past the left padding, so down and up at the same spot
        // land on the 30 s point of a 65 s bar.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f, 0));
        // Lets the seek and the next progress update reach the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("00:30", current.getText().toString());
        // Tapping the button again pauses and swaps the icon back.
        click(play);
        assertEquals(R.drawable.audio_play_icon2, shadowOf(play.getDrawable()).getCreatedFromResId());
        // After pausing, neither the bar nor the text moves over five seconds.
        int paused = seekBar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(paused, seekBar.getProgress());
        assertEquals("00:30", current.getText().toString());
    }

    // J25: a clip whose file can't be read gives its message
    @Test
    public void playAnUnreadableAudioClip() throws Exception {
        seed(3, "voice", "audio20240506093000123.mp3", 65_000, 1 << 16); // no media info: the player can't read it
        EvidenceCollectionActivity evidence = openEvidence();
        click(((ViewGroup) evidence.findViewById(R.id.tb)).getChildAt(1));
        click(list(evidence, AudioEvidenceFragment.class).getChildAt(0));
        // A short idle lets the failed open report itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertEquals("音频文件读取失败", ShadowToast.getTextOfLatestToast());
    }

    // J26: in edit mode each tab shows its delete icons; a delete takes the item off the list, tb_evidence and disk
    @Test
    public void deleteEvidence() throws Exception {
        // One video and one audio clip of 1 KB each, then two small photos.
        LocalMedia clip = seed(2, "video", "video20240506093000123.mp4", 65_000, 1 << 10);
        LocalMedia audio = seed(3, "voice", "audio20240506093000123.mp3", 65_000, 1 << 10);
        LocalMedia photo = seedPhoto();
        seedPhoto();
        EvidenceCollectionActivity evidence = openEvidence();
        TextView edit = evidence.findViewById(R.id.text_right);
        // Tapping the title's right-hand text enters edit mode and relabels it.
        click(edit);
        assertEquals("完成", edit.getText().toString());
        ViewGroup tabs = evidence.findViewById(R.id.tb);
        LocalMediaDao dao = new LocalMediaDao(evidence);
        // Each case holds the tab index, the fragment class listing that tab and the item expected
        // in its first row.
        Object[][] cases = {{0, VideoEvidenceFragment.class, clip}, {1, AudioEvidenceFragment.class, audio}, {2, PhotoEvidenceFragment.class, photo}};
        for (Object[] tab : cases) {
            click(tabs.getChildAt((Integer) tab[0]));
            RecyclerView rows = list(evidence, (Class<? extends Fragment>) tab[1]);
            // Rows before the delete: one for video and audio, two for photos.
            int before = rows.getAdapter().getItemCount();
            View delete = rows.getChildAt(0).findViewById(R.id.iv_delete);
            assertEquals(View.VISIBLE, delete.getVisibility());
            // The delete runs at once, with no confirmation in between.
            click(delete);
            LocalMedia gone = (LocalMedia) tab[2];
            assertEquals(before - 1, rows.getAdapter().getItemCount());
            // tb_evidence keeps one row less for that mime type and task.
            assertTrue(dao.queryByMimeTypeAndTaskId(gone.getMimeType(), task.getTaskId()).size() == before - 1);
            assertTrue(!new File(gone.getPath()).exists());
        }
        // Leaving edit mode relabels the button and hides the delete icons while keeping their
        // space.
        click(edit);
        assertEquals("编辑", edit.getText().toString());
        RecyclerView photos = list(evidence, PhotoEvidenceFragment.class);
        assertEquals(View.INVISIBLE, photos.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
    }

    // J23–J25 for evidence on the server (the evidence detail of a finished task): the preview, the player and the
    // player dialog get the server's address of the tapped file, and the audio row shows the clip's length
    @Test
    public void openServerEvidence() throws Exception {
        // The server's type codes differ from the local ones: 3 photo, 1 video, 2 audio.
        String photo = upload("3", "photo20240506093000123.jpeg");
        String clip = upload("1", "video20240506093000123.mp4");
        String audio = upload("2", "audio20240506093000123.mp3");
        // The screens put this base URL in front of each path the server returns.
        String server = TestSupport.server().url();
        // Registered under the full URL, the audio opens as 65 s long; the row and the dialog both
        // expect 01:05 for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server + audio), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        // The screen needs both the case and task ids to query the task's files from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvidenceCollectedDetailActivity.class)
                .putExtra("type", 2).putExtra("auditCaseId", task.getAuditCaseId()).putExtra("taskId", task.getTaskId());
        EvidenceCollectedDetailActivity detail = Robolectric.buildActivity(EvidenceCollectedDetailActivity.class, intent).setup().get();
        ViewGroup tabs = detail.findViewById(R.id.tb);

        click(tabs.getChildAt(2));
        click(list(detail, PhotoEvidenceFragment.class).getChildAt(0));
        Activity preview = startNext(detail);
        List<PhotoEntity> shown = preview.getIntent().getParcelableArrayListExtra("imagePaths");
        assertEquals(server + photo, shown.get(0).getUrl());

        click(tabs.getChildAt(0));
        click(list(detail, VideoEvidenceFragment.class).getChildAt(0).findViewById(R.id.img_pre));
        Activity player = startNext(detail);
        assertEquals(server + clip, ((CustomJzvdStd) player.findViewById(R.id.videoplayer)).getCurrentUrl());

        click(tabs.getChildAt(1));
        View row = list(detail, AudioEvidenceFragment.class).getChildAt(0);
        assertEquals("01:05", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        click(row);
        Dialog dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog_playback")).getDialog();
        // Gives the dialog time to open the remote clip and read its length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("01:05", ((TextView) dialog.findViewById(R.id.file_length_text_view)).getText().toString());
    }

    /** The camera app writes its picture to the file that the provider's "external" root maps the output URI to. */
    private static void shoot(Intent capture) throws IOException {
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider's URI path starts with /external/; the rest is the file's path below the
        // external storage root.
        File shot = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (OutputStream out = new FileOutputStream(shot)) {
            // A 1600 x 1200 JPEG at quality 90 gives the app a real image to decode and compress.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A file of the task uploaded to the server earlier (auditFileType 1 video, 2 audio, 3 photo); its server path. */
    private String upload(String type, String name) {
        MediaType form = MediaType.parse("multipart/form-data");
        // One 1 KB part of zero bytes under the form field name files.
        MultipartBody.Part file = MultipartBody.Part.createFormData("files", name, RequestBody.create(form, new byte[1024]));
        RetrofitClient.createApi().uploadEvidenceFiles(Collections.singletonList(file), RequestBody.create(form, task.getAuditCaseId()),
                RequestBody.create(form, task.getTaskId()), RequestBody.create(form, "11"), RequestBody.create(form, type)).blockingFirst();
        // Returns the path of the first listed file of this type, which is the one just uploaded
        // when each type is uploaded once per test.
        return RetrofitClient.createApi().queryEvidenceFiles(task.getTaskId(), task.getAuditCaseId(), type).blockingFirst()
                .getResult().get(0).getPath();
    }

    private LocalMedia seedPhoto() throws IOException {
        // Count 0 gives 17 digits between photo and .jpeg, matching the app's pattern, and counts
        // up to 9 keep that length; size 0 creates an empty file.
        LocalMedia photo = seed(1, "image", "photo2024050609300" + (photoCount++) + "123.jpeg", 0, 0);
        try (OutputStream out = new FileOutputStream(photo.getPath())) {
            // A 40 x 30 JPEG replaces the empty file so the list and the preview have an image to
            // decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Evidence collected earlier: its file in the task's folder and its row in tb_evidence. */
    private LocalMedia seed(int mimeType, String kind, String name, long duration, int bytes) throws IOException {
        File file = new File(folder(kind), name);
        // Creates the folder if the app has not yet.
        file.getParentFile().mkdirs();
        // The file's size is exactly the bytes given, so the size shown in the list follows from
        // it.
        Files.write(file.toPath(), new byte[bytes]);
        LocalMedia media = new LocalMedia();
        media.setMimeType(mimeType);
        media.setPath(file.getAbsolutePath());
        media.setFileName(name);
        media.setDuration(duration);
        media.setTaskId(task.getTaskId());
        // A fixed time, shown unchanged in the list's date field.
        media.setCreateTime("2024-05-06 09:30");
        // Inserted through the application context before any screen opens, so the lists find the
        // row on their first load.
        new LocalMediaDao(RuntimeEnvironment.getApplication()).insert(media);
        return media;
    }

    private static List<String> texts(View view) {
        // Depth-first: a view's own text comes before its children's, so a label anywhere in the
        // tree can be found by contains.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Clicks the record button and runs the service that it starts, as the system does. */
    private static ServiceController<RecordingService> startRecording(AudioRecordActivity recorder) {
        click(recorder.findViewById(R.id.iv_audio_record));
        // Robolectric records startService calls without running the service, so the test takes
        // the intent and runs it itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RecordingService.class.getName(), started.getComponent().getClassName());
        // create, then onStartCommand with flags 0 and start id 1, as the system does after
        // startService.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, started).create().startCommand(0, 1);
        // Lets the activity and the service finish what they posted to the main looper.
        idle();
        return service;
    }

    /** The system destroys the service that the app stopped. */
    private static void stopService(ServiceController<RecordingService> service) {
        // Checks that the app asked to stop the service, since Robolectric only records that
        // request.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(RecordingService.class.getName(), stopped.getComponent().getClassName());
        // Destroying the service is what makes it finish and hand the clip back.
        service.destroy();
        idle();
    }

    private File folder(String kind) {
        // Always the external path, so it matches the app's folders only while storage is mounted,
        // as setUp leaves it.
        return new File(Environment.getExternalStorageDirectory(), "mobileaudit/evidencefile/" + task.getTaskId() + "/" + kind);
    }

    /** The system shows the recorder's window and creates the preview's surface. */
    private static void surfaceCreated(VideoRecordActivity recorder) {
        // The window is made visible first, as the recorder screen also runs a chronometer.
        recorder.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        SurfaceView surface = recorder.findViewById(R.id.id_surfaceView);
        // Robolectric creates no real surface, so each callback the screen registered is told
        // about the fake holder by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
    }

    /** Checks the shown tip dialog's text and presses its confirm button. */
    private static void confirm(String text) {
        // The most recently shown dialog must be the tip dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        click(dialog.findViewById(R.id.tv_confirm));
    }

    private EvidenceCollectionActivity openEvidence() {
        // Reaches the evidence screen through the task detail screen's button, so it gets whatever
        // extras that screen passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuditTaskDetailActivity.class).putExtra("taskEntity", task);
        Activity detail = Robolectric.buildActivity(AuditTaskDetailActivity.class, intent).setup().get();
        click(detail.findViewById(R.id.btn_evidence_collection));
        return startNext(detail);
    }

    /** A camera app on the device, answering MediaStore.ACTION_IMAGE_CAPTURE. */
    private static void installCamera() {
        // Without an activity resolving ACTION_IMAGE_CAPTURE, the app shows its no-camera toast
        // and starts nothing.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Matched on the action alone, so the capture intent with its output extra resolves to
        // this entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The device's back camera: Robolectric's, with a torch and the flash off. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The camera that most recently read its parameters for the first time; tests check its
         * preview, orientation, release and flash state through it.
         */
        static DeviceCamera opened;

        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // Only on this camera's first read are the flash values seeded, so a mode the app sets
            // later is not reset by its next read.
            if (opened != this) {
                opened = this;
                // Offers off and torch as the supported flash modes and starts with the flash off.
                parameters.set("flash-mode-values", "off,torch");
                parameters.set("flash-mode", "off");
            }
            return parameters;
        }

        /**
         * Reads the parameters without the override, so checking them never changes opened.
         */
        Camera.Parameters parameters() {
            return super.getParameters();
        }
    }

    /**
     * The device's recorder: Robolectric's, writing 1.5 MB to its output on start, refusing to stop before its first
     * frame is recorded and knowing the clip's length.
     */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * Length of the last clip stopped, read by recordAVideo.
         */
        static long length;
        /**
         * Robolectric uptime at start, the base for both the length and the early-stop check.
         */
        private long startedAt;

        @Implementation
        @Override
        protected void start() {
            super.start();
            startedAt = SystemClock.uptimeMillis();
            try {
                // 3 << 19 = 1,572,864 bytes, exactly 1.5 MB, written at start so the file exists
                // with its full size while recording.
                Files.write(new File(getOutputPath()).toPath(), new byte[3 << 19]);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Implementation
        @Override
        protected void stop() {
            if (SystemClock.uptimeMillis() - startedAt < 23) { // one AAC frame at 44.1 kHz
                // stopAudioRightAway stops inside this window and expects the app to survive the
                // failure.
                throw new RuntimeException("stop failed: nothing recorded");
            }
            super.stop();
            // Taken after super.stop, so it spans start to stop on Robolectric's clock.
            length = SystemClock.uptimeMillis() - startedAt;
            // Publishes the length as the file's duration metadata, so the app reads the same
            // value through MediaMetadataRetriever.
            ShadowMediaMetadataRetriever.addMetadata(getOutputPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + length);
        }
    }

    /** The list of the shown tab, if it is the tab of this fragment class. */
    private static RecyclerView list(FragmentActivity evidence, Class<? extends Fragment> tab) {
        Fragment shown = null;
        for (Fragment fragment : evidence.getSupportFragmentManager().getFragments()) {
            // Fragments of other tabs are skipped because they are not visible; if several visible
            // ones match, the last one wins.
            if (fragment.isVisible() && tab.isInstance(fragment)) {
                shown = fragment;
            }
        }
        assertNotNull(tab.getSimpleName() + " shown", shown);
        // Every tab's layout keeps its list under R.id.recycle.
        return shown.getView().findViewById(R.id.recycle);
    }
}
