package com.belvalin.mobileaudit;

import static com.belvalin.mobileaudit.TestSupport.click;
import static com.belvalin.mobileaudit.TestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalin.mobileaudit.data.LocalMediaDao;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.ui.activity.AuditTaskListActivity;
import com.belvalin.mobileaudit.ui.activity.MainActivity;
import com.belvalin.mobileaudit.ui.activity.MaterialUploadDetailActivity;
import com.belvalin.mobileaudit.util.FileUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import io.reactivex.plugins.RxJavaPlugins;

/** Jobs J27–J33: material upload, task completion and history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone screen, tall enough to show every row of these lists
public class UploadAndHistoryJobsTest {

    private static int serial;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.loggedIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    // J27: Home → 资料上传 → a submitted task → tick all rows → upload: each file goes up with the progress dialog,
    // the server holds them, the device no longer does and the reloaded list is empty
    @Test
    public void uploadTaskEvidence() {
        JsonObject task = submittedTask("2024-05-06");
        String taskId = str(task, "aaz077");
        LocalMedia photo = storeEvidence(taskId, 1, 300);
        LocalMedia audio = storeEvidence(taskId, 3, 2048);
        storeEvidence(taskId, 1, 700);

        MaterialUploadDetailActivity upload = openUpload(task);
        RecyclerView rows = upload.findViewById(R.id.recycle);
        frame();
        assertEquals(2, rows.getAdapter().getItemCount());
        List<String> audioRow = texts(rows.getChildAt(0));
        assertTrue(audioRow.toString(), audioRow.contains("音频") && audioRow.contains("1/1") && audioRow.contains("2KB"));
        List<String> photoRow = texts(rows.getChildAt(1));
        assertTrue(photoRow.toString(), photoRow.contains("图片") && photoRow.contains("2/2") && photoRow.contains("1000B"));

        click(upload.findViewById(R.id.tv_select_all));
        assertEquals("取消全选", ((TextView) upload.findViewById(R.id.tv_select_all)).getText().toString());
        click(upload.findViewById(R.id.btn_upload));

        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("正在上传 3/3", ((TextView) progress.findViewById(R.id.tv_upload_file_title)).getText().toString());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.num_progressbar)).getProgress());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.upload_progressbar)).getProgress());
        assertFalse(progress.isShowing());
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
        assertEquals(2, serverFiles(task, "3").size());
        assertEquals(1, serverFiles(task, "2").size());
        assertEquals(0, new LocalMediaDao(app).queryByTaskId(taskId).size());
        assertFalse(new File(photo.getPath()).exists() || new File(audio.getPath()).exists());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    /** Home → 资料上传 → the task's row. */
    private MaterialUploadDetailActivity openUpload(JsonObject task) {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.btn_material_upload));
        AuditTaskListActivity list = startNext(home);
        assertEquals("材料上传", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        click(row(list.findViewById(R.id.recycle), str(task, "ape008")));
        return startNext(list);
    }

    /** A task created and submitted on the server (status 4), as the create and submit screens leave it. */
    private static JsonObject submittedTask(String date) {
        String name = "稽核对象" + (++serial) + "-" + System.nanoTime();
        post("addDailyAudit", "aaa027", "330200", "bkc001Str", date, "apa709", "两定机构", "bke027", "330203",
                "ape008", name, "bkc002", "现场稽核", "aae011", "inspector", "bkj007", "u001", "aaz010", "T0001");
        JsonObject task = post("getAudit001", "aaa027", "330200", "userId", "u001", "bz", "1", "ape008", name)
                .getAsJsonObject("result").getAsJsonArray("data").get(0).getAsJsonObject();
        post("getAudit006", "aaz077", str(task, "aaz077"), "bke041", str(task, "bke041"));
        return task;
    }

    /** A file of the task's evidence stored as the app stores it: in its evidence folder and in tb_evidence. */
    private LocalMedia storeEvidence(String taskId, int mimeType, int bytes) {
        File file = new File(FileUtils.getEvidenceDir(app, mimeType, taskId), "evidence" + (++serial) + (mimeType == 1 ? ".jpeg" : ".amr"));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        LocalMedia media = new LocalMedia();
        media.setMimeType(mimeType);
        media.setPath(file.getAbsolutePath());
        media.setFileName(file.getName());
        media.setCreateTime("2024-05-06 10:21");
        media.setTaskId(taskId);
        new LocalMediaDao(app).insert(media);
        return media;
    }

    private static JsonArray serverFiles(JsonObject task, String type) {
        return post("evidenceFile", "aaz077", str(task, "aaz077"), "aaz318", str(task, "aaz318"), "auditFileType", type)
                .getAsJsonArray("result");
    }

    private static JsonObject post(String endpoint, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(TestSupport.server().url() + "/handler/audit/" + endpoint).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JsonObject answer = new JsonParser().parse(s.next()).getAsJsonObject();
                assertEquals(answer.toString(), "200", str(answer, "code"));
                return answer;
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** Lets the choreographer lay out the screens: list rows appear on the next frame. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of a list that shows this text. */
    private static View row(RecyclerView list, String text) {
        frame();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
