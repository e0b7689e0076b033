/*
 * Drives the upload, completion and history screens under Robolectric from the home screen,
 * tapping as a user would, and checks results both on the device and on the AuditServer. Server
 * state is seeded and read back over HTTP by post and send. Device state is seeded by writing
 * evidence files and LocalMediaDao rows. The server lives across tests, so every test makes a
 * fresh object name and its queries find only its own task. Child screens start through startNext
 * and report back through returnTo. frame() lets lists lay out before their rows are read.
 */
package com.belvalin.mobileaudit;

import static com.belvalin.mobileaudit.TestSupport.click;
import static com.belvalin.mobileaudit.TestSupport.find;
import static com.belvalin.mobileaudit.TestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalin.mobileaudit.data.DataBillDao;
import com.belvalin.mobileaudit.data.LocalMediaDao;
import com.belvalin.mobileaudit.data.PatrolRecordDao;
import com.belvalin.mobileaudit.data.SceneCheckDao;
import com.belvalin.mobileaudit.model.DataBillEntity;
import com.belvalin.mobileaudit.model.PatrolRecordEntity;
import com.belvalin.mobileaudit.model.SceneCheckEntity;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.ui.activity.AuditTaskListActivity;
import com.belvalin.mobileaudit.ui.activity.EvidenceCollectedDetailActivity;
import com.belvalin.mobileaudit.ui.activity.HistoryTaskActivity;
import com.belvalin.mobileaudit.ui.activity.HistoryTaskDetailActivity;
import com.belvalin.mobileaudit.ui.activity.MainActivity;
import com.belvalin.mobileaudit.ui.activity.MaterialUploadDetailActivity;
import com.belvalin.mobileaudit.ui.activity.TaskCompleteActivity;
import com.belvalin.mobileaudit.ui.activity.TaskRemarkActivity;
import com.belvalin.mobileaudit.ui.fragment.PhotoEvidenceFragment;
import com.belvalin.mobileaudit.ui.fragment.QueryAuditTaskFragment;
import com.belvalin.mobileaudit.util.FileUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.previewlibrary.GPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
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
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Jobs J27–J33: material upload, task completion and history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone screen, tall enough to show every row of these lists
public class UploadAndHistoryJobsTest {

    /**
     * Shared by newName and storeEvidence across every test in the JVM, so names and file names
     * never repeat within a run.
     */
    private static int serial;
    /**
     * Computation work goes to this TestScheduler, so timed work waits for the clock instead of
     * running by itself.
     */
    private final TestScheduler clock = new TestScheduler();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // server() comes first so the URL property and the trampoline io hook are in place before
        // any screen is built.
        TestSupport.server();
        TestSupport.loggedIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        TestSupport.newProcess();
    }

    @After
    public void tearDown() {
        // Drops this test's scheduler hooks, including any TestScheduler set for io. The next
        // setUp reinstalls the trampoline through server().
        RxJavaPlugins.reset();
    }

    // J27: Home → 资料上传 → a submitted task → tick all rows → upload: each file goes up with the progress dialog,
    // the server holds them, the device no longer does and the reloaded list is empty
    @Test
    public void uploadTaskEvidence() {
        // Three files for one task: photos of 300 and 700 bytes (type 1) and a 2048-byte audio
        // file (type 3).
        JsonObject task = submittedTask("2024-05-06", newName());
        String taskId = str(task, "aaz077");
        LocalMedia photo = storeEvidence(taskId, 1, 300);
        LocalMedia audio = storeEvidence(taskId, 3, 2048);
        storeEvidence(taskId, 1, 700);

        MaterialUploadDetailActivity upload = openUpload(task);
        RecyclerView rows = upload.findViewById(R.id.recycle);
        frame();
        // Rows are per media type, not per file: 2 rows for 3 files.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The audio row comes first. The photo row sums its files (300 + 700 = 1000B), and the
        // audio row shows 2048 bytes as 2KB.
        List<String> audioRow = texts(rows.getChildAt(0));
        assertTrue(audioRow.toString(), audioRow.contains("音频") && audioRow.contains("1/1") && audioRow.contains("2KB"));
        List<String> photoRow = texts(rows.getChildAt(1));
        assertTrue(photoRow.toString(), photoRow.contains("图片") && photoRow.contains("2/2") && photoRow.contains("1000B"));

        click(upload.findViewById(R.id.tv_select_all));
        assertEquals("取消全选", ((TextView) upload.findViewById(R.id.tv_select_all)).getText().toString());
        // With io on the trampoline the whole upload runs inside this click, so the dialog below
        // is already in its final state.
        click(upload.findViewById(R.id.btn_upload));

        Dialog progress = ShadowDialog.getLatestDialog();
        // After the last of three files the title reads 3/3 and both bars are full. The dialog is
        // still the latest one even though it has been dismissed.
        assertEquals("正在上传 3/3", ((TextView) progress.findViewById(R.id.tv_upload_file_title)).getText().toString());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.num_progressbar)).getProgress());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.upload_progressbar)).getProgress());
        assertEquals("当前文件上传进度:100%", ((TextView) progress.findViewById(R.id.tv_percent)).getText().toString());
        assertFalse(progress.isShowing());
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
        // On the server the two photos sit under auditFileType 3 and the audio file under 2. On
        // the device, the rows and files are gone.
        assertEquals(2, serverFiles(task, "3").size());
        assertEquals(1, serverFiles(task, "2").size());
        assertEquals(0, new LocalMediaDao(app).queryByTaskId(taskId).size());
        assertFalse(new File(photo.getPath()).exists() || new File(audio.getPath()).exists());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    // J28: the row's 查看 opens the task's photos; unticking one and confirming leaves the other queued, with its
    // count and size, and only that one is uploaded
    @Test
    public void chooseFilesToUpload() {
        JsonObject task = submittedTask("2024-05-06", newName());
        LocalMedia kept = storeEvidence(str(task, "aaz077"), 1, 300);
        LocalMedia sent = storeEvidence(str(task, "aaz077"), 1, 700);
        MaterialUploadDetailActivity upload = openUpload(task);
        RecyclerView rows = upload.findViewById(R.id.recycle);

        // Unticks position 0, the 300-byte photo. The row then counts 1 of 2 files and shows only
        // 700 bytes.
        exclude(upload, row(rows, "图片"), 0);
        List<String> photoRow = texts(row(rows, "图片"));
        assertTrue(photoRow.toString(), photoRow.contains("1/2") && photoRow.contains("700B"));

        // Ticking the row selects it for upload; only the files still chosen in it go up.
        click(row(rows, "图片").findViewById(R.id.linear_check_box));
        click(upload.findViewById(R.id.btn_upload));
        JsonArray files = serverFiles(task, "3");
        assertEquals(1, files.size());
        assertEquals(sent.getFileName(), str(files.get(0).getAsJsonObject(), "fileName"));
        assertTrue(new File(kept.getPath()).exists());
        assertEquals(1, new LocalMediaDao(app).queryByTaskId(str(task, "aaz077")).size());
        // After the upload the kept photo is the row's only queued file, so it reads 1/1.
        assertTrue(texts(row(rows, "图片")).contains("1/1"));
    }

    // J27, J28: nothing ticked uploads nothing; ticked rows with no queued file give their message; a row ticked
    // one by one switches 全选 as select-all does
    @Test
    public void uploadNeedsTickedRowsWithQueuedFiles() {
        JsonObject task = submittedTask("2024-05-06", newName());
        storeEvidence(str(task, "aaz077"), 1, 300);
        MaterialUploadDetailActivity upload = openUpload(task);
        RecyclerView rows = upload.findViewById(R.id.recycle);
        TextView selectAll = upload.findViewById(R.id.tv_select_all);

        // Nothing is ticked yet, so the button is disabled and this tap sends nothing.
        click(upload.findViewById(R.id.btn_upload));
        assertFalse(upload.findViewById(R.id.btn_upload).isEnabled());
        click(row(rows, "图片").findViewById(R.id.linear_check_box));
        // Here one row is all the rows, so ticking it flips the select-all text as well.
        assertEquals("取消全选", selectAll.getText().toString());
        assertTrue(upload.findViewById(R.id.btn_upload).isEnabled());

        // Unticking the only file leaves the row ticked with 0 of 1 files. That is the case that
        // gives the choose-files message.
        exclude(upload, row(rows, "图片"), 0);
        assertTrue(texts(row(rows, "图片")).contains("0/1"));
        click(upload.findViewById(R.id.btn_upload));
        assertEquals("请选择要上传的文件", ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverFiles(task, "3").size());

        // Unticking the last ticked row switches the text back and disables the button again.
        click(row(rows, "图片").findViewById(R.id.linear_check_box));
        assertEquals("全选", selectAll.getText().toString());
        assertFalse(upload.findViewById(R.id.btn_upload).isEnabled());
    }

    // J27: a refused upload stops the run, shows the server's message and keeps the file on the device
    @Test
    public void refusedUploadKeepsTheFiles() {
        JsonObject task = submittedTask("2024-05-06", newName());
        LocalMedia photo = storeEvidence(str(task, "aaz077"), 1, 300);
        MaterialUploadDetailActivity upload = openUpload(task);
        // This getAudit004 post with bke041 set to 2 changes the task on the server, so the upload
        // is refused with 任务已删除.
        post("getAudit004", "aaz318", str(task, "aaz318"), "aaz077", str(task, "aaz077"), "bke041", "2");

        click(upload.findViewById(R.id.tv_select_all));
        click(upload.findViewById(R.id.btn_upload));
        assertEquals("任务已删除", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(photo.getPath()).exists());
        assertEquals(1, new LocalMediaDao(app).queryByTaskId(str(task, "aaz077")).size());
        assertTrue(texts(row(upload.findViewById(R.id.recycle), "图片")).contains("1/1"));
        // The first select-all after the failure ticks the rows again. So the failure cleared the
        // selection but kept the row and its file.
        click(upload.findViewById(R.id.tv_select_all));
        assertEquals("取消全选", ((TextView) upload.findViewById(R.id.tv_select_all)).getText().toString());
        assertTrue(upload.findViewById(R.id.btn_upload).isEnabled());
    }

    // J27: 取消上传 while a file is on its way drops the request: nothing reaches the server and the file stays queued
    @Test
    public void cancelUpload() {
        JsonObject task = submittedTask("2024-05-06", newName());
        LocalMedia photo = storeEvidence(str(task, "aaz077"), 1, 300);
        MaterialUploadDetailActivity upload = openUpload(task);
        // Swapping the trampoline for a TestScheduler after the list has loaded holds the upload
        // request in a queue until triggerActions.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);

        click(upload.findViewById(R.id.tv_select_all));
        click(upload.findViewById(R.id.btn_upload));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        click(progress.findViewById(R.id.tv_cancel_upload));
        // The queued work runs only now, after the cancel; the server checks below show that none
        // of it got through.
        io.triggerActions();
        TestSupport.idle();
        assertFalse(progress.isShowing());
        assertEquals(0, serverFiles(task, "3").size());
        assertTrue(new File(photo.getPath()).exists());
        // Cancelling also clears the selection, while the row keeps its file.
        assertEquals("全选", ((TextView) upload.findViewById(R.id.tv_select_all)).getText().toString());
        assertTrue(texts(row(upload.findViewById(R.id.recycle), "图片")).contains("1/1"));
    }

    // J29: Home → 任务完成 → 完结任务 on a task with local evidence: the warning, then the remark screen; the server
    // marks the task done, and its evidence, files and documents leave the device and the task the list
    @Test
    public void completeTaskWithRemark() {
        String name = newName();
        JsonObject task = submittedTask("2024-05-06", name);
        String taskId = str(task, "aaz077");
        LocalMedia photo = storeEvidence(taskId, 1, 300);
        // One row per local table for the task, so the completion can be seen clearing each table.
        DataBillEntity bill = new DataBillEntity();
        bill.setTaskId(taskId);
        new DataBillDao(app).insert(bill);
        SceneCheckEntity check = new SceneCheckEntity();
        check.setTaskId(taskId);
        new SceneCheckDao(app).insert(check);
        PatrolRecordEntity patrol = new PatrolRecordEntity();
        patrol.setTaskId(taskId);
        new PatrolRecordDao(app).insert(patrol);

        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.btn_task_complete));
        TaskCompleteActivity complete = startNext(home);
        RecyclerView rows = complete.findViewById(R.id.recycle);
        click(row(rows, name).findViewById(R.id.btn_task_complete));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The warning's icon shows because the task has local evidence.
        assertEquals(View.VISIBLE, warning.findViewById(R.id.iv_icon).getVisibility());
        // peek leaves the queue untouched, unlike startNext: no screen has started before
        // confirming.
        assertNull(shadowOf(complete).peekNextStartedActivity());
        click(warning.findViewById(R.id.tv_confirm));

        TaskRemarkActivity remark = startNext(complete);
        // Committing an empty remark only shows a toast; the screen stays open for another try.
        click(remark.findViewById(R.id.btn_commit));
        assertEquals("请输入备注内容", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.et_remark_content)).setText("已现场核实");
        // The empty commit was under two seconds ago; without this wait the next tap would be
        // dropped.
        userWaits();
        click(remark.findViewById(R.id.btn_commit));
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        returnTo(complete, remark);

        // task() asserts exactly one row with status 2, which a completed task has on the server.
        JsonObject done = task(name, "2");
        assertEquals("已现场核实", str(done, "wgms"));
        assertFalse(done.get("rwwcrq").isJsonNull());
        assertEquals(0, new LocalMediaDao(app).queryByTaskId(taskId).size());
        // The folder two levels above the file is removed along with the file.
        assertFalse(new File(photo.getPath()).getParentFile().getParentFile().exists());
        assertEquals(0, new DataBillDao(app).queryByTaskId(taskId).size());
        assertEquals(0, new SceneCheckDao(app).queryByTaskId(taskId).size());
        assertEquals(0, new PatrolRecordDao(app).queryByTaskId(taskId).size());
        // After returnTo the list has reloaded, and no row text equals the name any more.
        frame();
        assertFalse(texts(rows).contains(name));
    }

    // J29: with no local evidence the remark screen opens at once; closing it keeps the task, and a refused remark
    // keeps the screen open with the server's message
    @Test
    public void completeTaskWithoutEvidenceOrResult() {
        String name = newName();
        JsonObject task = submittedTask("2024-05-06", name);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.btn_task_complete));
        TaskCompleteActivity complete = startNext(home);
        // Without local evidence no warning comes first; the click starts the remark screen
        // directly.
        click(row(complete.findViewById(R.id.recycle), name).findViewById(R.id.btn_task_complete));
        TaskRemarkActivity remark = startNext(complete);
        click(remark.findViewById(R.id.btn_close));
        returnTo(complete, remark);
        // Closing the remark leaves the task at status 4. task() fails unless exactly one such row
        // exists.
        task(name, "4");
        assertTrue(texts(complete.findViewById(R.id.recycle)).contains(name));

        click(row(complete.findViewById(R.id.recycle), name).findViewById(R.id.btn_task_complete));
        remark = startNext(complete);
        // The same refusal as in the upload test, now met by the remark commit.
        post("getAudit004", "aaz318", str(task, "aaz318"), "aaz077", str(task, "aaz077"), "bke041", "2");
        ((EditText) remark.findViewById(R.id.et_remark_content)).setText("已现场核实");
        userWaits();
        click(remark.findViewById(R.id.btn_commit));
        assertEquals("任务已删除", ShadowToast.getTextOfLatestToast());
        // On refusal the remark screen stays open.
        assertFalse(remark.isFinishing());
    }


    // J30: Home → 历史记录: the finished task is listed with its completion time
    @Test
    public void browseHistoryTasks() {
        String name = newName();
        // completedTask writes the remark and the completion on the server, as the remark screen
        // does.
        completedTask(submittedTask("2024-05-06", name));
        HistoryTaskActivity history = openHistory();
        List<String> row = texts(row(history.findViewById(R.id.recycle), name));
        // The completion time is read back from the server, so the row must show exactly the
        // rwwcrq value stored there.
        assertTrue(row.toString(), row.contains("完成时间：" + str(task(name, "2"), "rwwcrq")));
    }

    // J31: 历史纪录查询 with a picked date, type and object name lists the finished task of that day only
    @Test
    public void queryHistoryRecords() {
        String name = newName();
        // Two finished tasks a day apart whose names both start with name. The typed name is
        // common to both, so only the date can tell them apart.
        completedTask(submittedTask("2024-03-01", name + "甲"));
        completedTask(submittedTask("2024-03-02", name + "乙"));
        HistoryTaskActivity history = openHistory();
        // Tab 1 of the tab bar shows QueryAuditTaskFragment.
        click(((ViewGroup) history.findViewById(R.id.tb)).getChildAt(1));
        View form = fragment(history, QueryAuditTaskFragment.class).getView();

        click(form.findViewById(R.id.tv_select_date));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months are zero-based: month 2 is March, giving 2024-03-01.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2024, 2, 1);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2024-03-01", ((TextView) form.findViewById(R.id.tv_select_date)).getText().toString());
        click(form.findViewById(R.id.tv_audit_type));
        picker = ShadowAlertDialog.getLatestAlertDialog();
        // Picker value 2 is the entry the form shows as 两定机构, the type submittedTask gives every
        // task.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(2);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("两定机构", ((TextView) form.findViewById(R.id.tv_audit_type)).getText().toString());
        ((EditText) form.findViewById(R.id.edit_agency_name)).setText(name);
        userWaits();
        click(form.findViewById(R.id.btn_query));

        AuditTaskListActivity results = startNext(history);
        assertEquals("历史记录查询结果", ((TextView) results.findViewById(R.id.tv_title)).getText().toString());
        List<String> rows = texts(row(results.findViewById(R.id.recycle), name + "甲"));
        assertTrue(rows.toString(), rows.contains("2024-03-01"));
        // The 2024-03-02 task is left out. texts() matches whole texts, so name + 乙 is checked for
        // exactly.
        assertFalse(texts(results.findViewById(R.id.recycle)).contains(name + "乙"));
    }

    // J32: a history row opens the finished task with its completion date, its evidence by type and its four
    // documents; a filled one opens its pages, an unfilled one nothing
    @Test
    public void viewFinishedTaskAndDocuments() {
        String name = newName();
        JsonObject task = submittedTask("2024-05-06", name);
        // Two photos under type 3, one audio file under type 2, and two pages under type 4 with
        // code 11. The evidence rows then count 2 and 1.
        serverUpload(task, "3", "1", "a.jpeg", "b.jpeg");
        serverUpload(task, "2", "1", "c.amr");
        serverUpload(task, "4", "11", "xcxc_1.jpg", "xcxc_2.jpg");
        completedTask(task);
        HistoryTaskDetailActivity detail = openHistoryDetail(name);

        assertEquals(str(task(name, "2"), "rwwcrq"), ((TextView) detail.findViewById(R.id.tv_complete_date)).getText().toString());
        RecyclerView evidence = detail.findViewById(R.id.recycle);
        assertTrue(texts(row(evidence, "图片")).contains("2"));
        assertTrue(texts(row(evidence, "音频")).contains("1"));
        RecyclerView documents = detail.findViewById(R.id.document_recycle);
        // getChildCount counts only laid-out rows; the tall screen from @Config fits all four.
        assertEquals(4, documents.getChildCount());
        assertTrue(texts(row(documents, "现场巡查记录")).contains("已填写"));
        assertTrue(texts(row(documents, "询问笔录")).contains("未填写"));

        // The status of an unfilled document opens nothing.
        click(row(documents, "询问笔录").findViewById(R.id.tv_document_printStatus));
        assertNull(shadowOf(detail).peekNextStartedActivity());
        click(row(documents, "现场巡查记录").findViewById(R.id.tv_document_printStatus));
        Activity pages = startNext(detail);
        assertTrue(pages instanceof GPreviewActivity);
        // The preview opens on the first of the two uploaded pages.
        assertTrue(texts(pages.getWindow().getDecorView()).contains("1/2"));

        // the filled document's row, recycled for the unfilled one, opens nothing either
        RecyclerView.ViewHolder recycled = documents.getChildViewHolder(row(documents, "现场巡查记录"));
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) documents.getAdapter();
        // The raw-typed adapter lets onBindViewHolder take the recycled holder. Binding it to the
        // unfilled position checks that the click follows the current binding, not the one the
        // holder had first.
        adapter.onBindViewHolder(recycled, documents.getChildAdapterPosition(row(documents, "询问笔录")));
        click(recycled.itemView.findViewById(R.id.tv_document_printStatus));
        assertNull(shadowOf(detail).peekNextStartedActivity());
    }

    // J33: 查看详情 shows the task's evidence on the server by type; in delete mode a photo is deleted there, and back on
    // the detail the evidence summary is reloaded
    @Test
    public void reviewAndDeleteServerEvidence() {
        String name = newName();
        JsonObject task = submittedTask("2024-05-06", name);
        serverUpload(task, "3", "1", "a.jpeg", "b.jpeg");
        completedTask(task);
        HistoryTaskDetailActivity detail = openHistoryDetail(name);
        click(detail.findViewById(R.id.tv_query_detail));
        EvidenceCollectedDetailActivity evidence = startNext(detail);
        // The evidence screen opens on its video tab, and an empty list there shows a toast.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast()); // the video tab: no video on the server

        // Tab 2 holds the photos.
        click(((ViewGroup) evidence.findViewById(R.id.tb)).getChildAt(2));
        RecyclerView photos = fragment(evidence, PhotoEvidenceFragment.class).getView().findViewById(R.id.recycle);
        frame();
        assertEquals(2, photos.getChildCount());
        // Delete icons stay hidden until text_right turns on delete mode; its label then reads 完成.
        assertEquals(View.INVISIBLE, photos.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        click(evidence.findViewById(R.id.text_right));
        assertEquals("完成", ((TextView) evidence.findViewById(R.id.text_right)).getText().toString());
        frame();
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        // Deleting the first row removes a.jpeg on the server and leaves b.jpeg.
        click(photos.getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        frame();
        assertEquals(1, photos.getChildCount());
        JsonArray left = serverFiles(task, "3");
        assertEquals(1, left.size());
        assertEquals("b.jpeg", str(left.get(0).getAsJsonObject(), "fileName"));

        // Leaving through the 返回 text finishes the screen. returnTo hands the result to the
        // detail, which reloads its summary to 1 photo.
        click(textView(evidence.getWindow().getDecorView(), "返回"));
        returnTo(detail, evidence);
        assertTrue(texts(row(detail.findViewById(R.id.recycle), "图片")).contains("1"));
    }

    // J33: a delete the server refuses (the file is already gone there) shows its message and keeps the row
    @Test
    public void refusedServerDeleteKeepsTheRow() {
        String name = newName();
        JsonObject task = submittedTask("2024-05-06", name);
        serverUpload(task, "3", "1", "a.jpeg");
        completedTask(task);
        HistoryTaskDetailActivity detail = openHistoryDetail(name);
        click(detail.findViewById(R.id.tv_query_detail));
        EvidenceCollectedDetailActivity evidence = startNext(detail);
        click(((ViewGroup) evidence.findViewById(R.id.tb)).getChildAt(2));
        RecyclerView photos = fragment(evidence, PhotoEvidenceFragment.class).getView().findViewById(R.id.recycle);
        click(evidence.findViewById(R.id.text_right));
        frame();
        // Deleting the file on the server first makes the app's own delete of the same id fail
        // with 文件不存在.
        post("deleteEvidenceFile", "evidenceId", str(serverFiles(task, "3").get(0).getAsJsonObject(), "id"));

        click(photos.getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        frame();
        // A refused delete leaves the list as it was.
        assertEquals(1, photos.getChildCount());
    }

    // ---------------------------------------------------------------- helpers

    /** Home → 资料上传 → the task's row. */
    private MaterialUploadDetailActivity openUpload(JsonObject task) {
        // Each call builds a fresh home screen. The list shown is the material-upload one, and the
        // row is found by the object name stored as ape008.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.btn_material_upload));
        AuditTaskListActivity list = startNext(home);
        assertEquals("材料上传", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        click(row(list.findViewById(R.id.recycle), str(task, "ape008")));
        return startNext(list);
    }



    private static HistoryTaskActivity openHistory() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.btn_hostory_record));
        return startNext(home);
    }

    /** Home → 历史记录 → the task's row. */
    private static HistoryTaskDetailActivity openHistoryDetail(String name) {
        HistoryTaskActivity history = openHistory();
        click(row(history.findViewById(R.id.recycle), name));
        HistoryTaskDetailActivity detail = startNext(history);
        // A frame lays out the detail's lists before callers read their rows.
        frame();
        return detail;
    }

    /** The task completed on the server with a remark, as the remark screen leaves it. */
    private static void completedTask(JsonObject task) {
        // Sends the fields the remark screen sends; afterwards the task is listed with status 2.
        post("getAudit005", "aaz077", str(task, "aaz077"), "aaz318", str(task, "aaz318"), "wgms", "已现场核实", "bke041", str(task, "bke041"));
    }

    /** Files of the task uploaded as the upload and print screens send them. */
    private static void serverUpload(JsonObject task, String auditFileType, String code, String... names) {
        // The nanoTime suffix keeps the boundary unique per call. Each file part's content is just
        // its own name as text.
        String boundary = "stand-in-" + System.nanoTime();
        StringBuilder body = new StringBuilder();
        String[] fields = {"bkz101", str(task, "aaz318"), "bkz102", str(task, "aaz077"), "bke041", code, "auditFileType", auditFileType};
        // fields alternate name and value, so the loop steps by two.
        for (int i = 0; i < fields.length; i += 2) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i])
                    .append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
        }
        for (String name : names) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"files\"; filename=\"")
                    .append(name).append("\"\r\nContent-Type: multipart/form-data\r\n\r\n").append(name).append("\r\n");
        }
        // The closing boundary ends with a trailing --, as multipart/form-data requires.
        body.append("--").append(boundary).append("--\r\n");
        send("uploadFile", "multipart/form-data; boundary=" + boundary, body.toString());
    }

    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of this type held by the support FragmentManager; finding
        // none fails the test.
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static TextView textView(View view, String text) {
        // Matches the whole text exactly, depth first, checking a node before its children.
        // Returns null if nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** In the upload chooser opened from the row, unticks the file at this position and confirms. */
    private static void exclude(MaterialUploadDetailActivity upload, View row, int position) {
        // iv_check_file opens the chooser for this row's files.
        click(row.findViewById(R.id.iv_check_file));
        EvidenceCollectedDetailActivity chooser = startNext(upload);
        RecyclerView files = chooser.findViewById(R.id.recycle);
        frame();
        click(files.getChildAt(position).findViewById(R.id.check_box));
        // text_right confirms the choice and finishes the chooser; returnTo then delivers it to
        // the upload screen.
        click(chooser.findViewById(R.id.text_right));
        returnTo(upload, chooser);
    }

    /** The child has finished: its result goes back to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // The child must have finished itself. receiveResult matches the child's intent to the
        // request that started it and calls the parent's onActivityResult.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        TestSupport.idle();
        frame();
    }

    /** The user takes their time before the next tap (the app drops taps within two seconds of the last one). */
    private static void userWaits() {
        // Three seconds of main-looper time clears the two-second guard with a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String newName() {
        // The serial and nanoTime together make every name unique, so queries on the shared server
        // find only this test's task.
        return "稽核对象" + (++serial) + "-" + System.nanoTime();
    }

    /** The user's task with this object name and status on the server. */
    private static JsonObject task(String name, String status) {
        // aaa027 330200 and userId u001 are the code and user id that loggedIn stores; bz selects
        // the status and ape008 the object name.
        JsonArray rows = post("getAudit001", "aaa027", "330200", "userId", "u001", "bz", status, "ape008", name)
                .getAsJsonObject("result").getAsJsonArray("data");
        // Exactly one row is expected; none, or a duplicate, fails here.
        assertEquals(1, rows.size());
        return rows.get(0).getAsJsonObject();
    }

    /** A task created and submitted on the server (status 4), as the create and submit screens leave it. */
    private static JsonObject submittedTask(String date, String name) {
        // Creates the task, finds it at status 1, then getAudit006 moves it on. The returned
        // object is the status-1 row, so values that change later are read again with task().
        post("addDailyAudit", "aaa027", "330200", "bkc001Str", date, "apa709", "两定机构", "bke027", "330203",
                "ape008", name, "bkc002", "现场稽核", "aae011", "inspector", "bkj007", "u001", "aaz010", "T0001");
        JsonObject task = task(name, "1");
        post("getAudit006", "aaz077", str(task, "aaz077"), "bke041", str(task, "bke041"));
        return task;
    }

    /** A file of the task's evidence stored as the app stores it: in its evidence folder and in tb_evidence. */
    private LocalMedia storeEvidence(String taskId, int mimeType, int bytes) {
        // mimeType 1 gives a .jpeg file, any other value .amr. The bytes are all zero; only their
        // count matters, for the sizes shown.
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
        // The task id ties the row to the task, which is how queryByTaskId finds it.
        media.setTaskId(taskId);
        new LocalMediaDao(app).insert(media);
        return media;
    }

    private static JsonArray serverFiles(JsonObject task, String type) {
        // The server's result array lists the task's files of one auditFileType.
        return post("evidenceFile", "aaz077", str(task, "aaz077"), "aaz318", str(task, "aaz318"), "auditFileType", type)
                .getAsJsonArray("result");
    }

    private static JsonObject post(String endpoint, String... fields) {
        StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i < fields.length; i += 2) {
                // Pairs are URL-encoded as UTF-8 and joined with &. fields must come as name,
                // value pairs.
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return send(endpoint, "application/x-www-form-urlencoded", body.toString());
    }

    /** A request to the stand-in server that must succeed. */
    private static JsonObject send(String endpoint, String contentType, String body) {
        try {
            // Every endpoint lives under /handler/audit/ on the server's URL.
            HttpURLConnection http = (HttpURLConnection) new URL(TestSupport.server().url() + "/handler/audit/" + endpoint).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", contentType);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            // The \A delimiter makes the whole body one token, read in a single next().
            try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JsonObject answer = new JsonParser().parse(s.next()).getAsJsonObject();
                // A code other than 200 fails with the whole answer as the message. An HTTP error
                // status already fails at getInputStream.
                assertEquals(answer.toString(), "200", str(answer, "code"));
                return answer;
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String str(JsonObject o, String key) {
        // A missing key gives null and so a NullPointerException.
        return o.get(key).getAsString();
    }

    /** Lets the choreographer lay out the screens: list rows appear on the next frame. */
    private static void frame() {
        // 100 ms of main-looper time covers a frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of a list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Runs a frame first so the rows exist. A row matches when one of its visible TextViews
        // has exactly this text.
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
        // Only a TextView's own visibility is checked, so a visible TextView inside a hidden group
        // is still collected.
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
