/*
 * Robolectric tests that drive the audit screens by tapping their views, then check both what the
 * screens show and what the server behind TestSupport.server() stores. Each test usually makes its
 * own user with newUser, seeds tasks over plain HTTP with addTask, and reads the server back with
 * post. The private helpers act as the user: pick and pickDate work the dialogs, row and
 * scrollToEnd scroll lists and let frames draw, and pullToRefresh fakes the drag gesture.
 * startNext follows each activity that a tap starts.
 */
package com.belvalin.mobileaudit;

import static com.belvalin.mobileaudit.TestSupport.click;
import static com.belvalin.mobileaudit.TestSupport.idle;
import static com.belvalin.mobileaudit.TestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvalin.mobileaudit.data.LocalMediaDao;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.ui.activity.AuditObjectListActivity;
import com.belvalin.mobileaudit.ui.activity.AuditTaskCreateActivity;
import com.belvalin.mobileaudit.ui.activity.AuditTaskCreateDetailActivity;
import com.belvalin.mobileaudit.ui.activity.AuditTaskDetailActivity;
import com.belvalin.mobileaudit.ui.activity.AuditTaskListActivity;
import com.belvalin.mobileaudit.ui.activity.EvidenceCollectedDetailActivity;
import com.belvalin.mobileaudit.ui.activity.EvidenceCollectionActivity;
import com.belvalin.mobileaudit.ui.activity.HistoryTaskActivity;
import com.belvalin.mobileaudit.ui.activity.MainActivity;
import com.belvalin.mobileaudit.ui.activity.MaterialUploadListActivity;
import com.belvalin.mobileaudit.ui.activity.SceneAuditActivity;
import com.belvalin.mobileaudit.util.PreferenceHelper;
import com.belvalin.mobileaudit.widget.dialog.CommonTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;

/** Jobs J12–J19: creating, listing, deleting, querying, showing and submitting audit tasks, and the data query. */
@RunWith(RobolectricTestRunner.class)
public class AuditTaskJobsTest {

    /**
     * Every test starts from TestSupport's new process, its server and a logged-in session, in
     * that order.
     */
    @Before
    public void setUp() {
        TestSupport.newProcess();
        TestSupport.server();
        TestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        // Clears any RxJava plugin hooks set during the test, so they do not carry into the next
        // one.
        RxJavaPlugins.reset();
    }

    // J12: type and county picked, the server's objects listed, one tapped, committed: the new task is on the server and listed
    @Test
    public void createATask() {
        String user = newUser();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_create_task));
        AuditTaskCreateActivity create = startNext(main);
        click(create.findViewById(R.id.tv_audit_type));
        // pick(2) sets the type dialog's first wheel to index 2 and confirms; the label assertion
        // below shows the form reacted.
        pick(2);
        assertEquals("医疗机构名称", text(create, R.id.tv_name));
        // Committing without a county must only toast and start nothing, which the next assertion
        // checks.
        click(create.findViewById(R.id.btn_commit));
        assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).peekNextStartedActivity());
        click(create.findViewById(R.id.tv_area));
        pick(0);
        assertEquals("海曙区", text(create, R.id.tv_area));
        ((EditText) create.findViewById(R.id.edit_agency_name)).setText("医院");
        click(create.findViewById(R.id.btn_commit));
        AuditObjectListActivity objects = startNext(create);
        assertEquals(1, rows(objects).size());
        assertEquals("宁波市第三人民医院", text(row(objects, 0), R.id.tv_agency_name));
        // A refresh runs the same query again and must not duplicate the single row.
        pullToRefresh(objects.findViewById(R.id.refreshLayout));
        assertEquals(1, rows(objects).size());
        click(row(objects, 0));
        AuditTaskCreateDetailActivity detail = startNext(objects);
        assertEquals("宁波市第三人民医院", text(detail, R.id.tv_agency_name));
        ((EditText) detail.findViewById(R.id.edit_description)).setText("例行检查");
        click(detail.findViewById(R.id.btn_commit));
        assertEquals("任务创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // Reads the stored task straight from the server. The description, type and county code
        // must match what the form sent, which proves the commit reached the server.
        JsonObject stored = post("queryDailyAudit", "aaa027=330200&userId=" + user).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("例行检查", stored.get("wgms").getAsString());
        assertEquals("两定机构", stored.get("apa709").getAsString());
        assertEquals("330203", stored.get("aaa027").getAsString());
        // Robolectric does not hand results back by itself, so returnResult passes them one screen
        // at a time: detail to objects, then objects to create.
        returnResult(detail, objects);
        assertTrue(objects.isFinishing());
        returnResult(objects, create);
        // The returned results must switch the create screen to its second tab, with the new task
        // at the top.
        assertTrue(((ViewGroup) create.findViewById(R.id.tb)).getChildAt(1).isSelected());
        assertEquals("宁波市第三人民医院", text(row(create, 0), R.id.tv_agency_name));
        assertEquals("两定机构", text(row(create, 0), R.id.tv_audit_type));
    }

    // J13: the new tasks' tab lists the user's tasks a page at a time, loads the next page at the end, refreshes from the first
    @Test
    public void seeNewTasks() {
        String user = newUser();
        // Twenty-two tasks are more than one page: 20 rows come first, and the last two arrive on
        // load-more.
        for (int i = 1; i <= 22; i++) {
            addTask(user, "对象" + i, "两定机构", "2024-05-06");
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_create_task));
        AuditTaskCreateActivity create = startNext(main);
        click(((ViewGroup) create.findViewById(R.id.tb)).getChildAt(1));
        RecyclerView list = create.findViewById(R.id.recycle);
        assertEquals(20, list.getAdapter().getItemCount());
        // The list is newest first: the last added task heads it and the first added ends it.
        assertEquals("对象22", text(row(create, 0), R.id.tv_agency_name));
        scrollToEnd(list);
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals("对象1", text(row(create, 21), R.id.tv_agency_name));
        addTask(user, "对象23", "两定机构", "2024-05-06");
        // Back to the top first, so that the drag pulls the refresh header instead of scrolling
        // the list.
        list.scrollToPosition(0);
        frames();
        pullToRefresh(create.findViewById(R.id.refreshLayout));
        // A refresh reloads only the first page, so there are 20 rows again, now headed by the
        // newly added task.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("对象23", text(row(create, 0), R.id.tv_agency_name));
        // With every task deleted on the server, a refresh must empty the list rather than keep
        // the old rows.
        deleteTasks(user);
        pullToRefresh(create.findViewById(R.id.refreshLayout));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // J14: the scene audit's to-do tab lists the pending tasks, a page at a time, refreshes from the first; none gives its toast
    @Test
    public void browsePendingTasks() {
        // A fresh user with no tasks: opening the scene audit must give the empty-list toast.
        newUser();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_scene_audit));
        Activity scene = startNext(main);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // Switches to a second user and seeds 21 tasks. The screen is then built anew, so its
        // first load runs for this user.
        String user = newUser();
        for (int i = 1; i <= 21; i++) {
            addTask(user, "对象" + i, "两定机构", "2024-05-06");
        }
        scene = Robolectric.buildActivity(scene.getClass()).setup().get();
        idle();
        RecyclerView list = scene.findViewById(R.id.recycle);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("对象21", text(row(scene, 0), R.id.tv_agency_name));
        scrollToEnd(list);
        assertEquals(21, list.getAdapter().getItemCount());
        addTask(user, "对象22", "两定机构", "2024-05-06");
        // row(scene, 0) scrolls back to the top so the pull below reaches the refresh header.
        row(scene, 0);
        pullToRefresh(scene.findViewById(R.id.refreshLayout));
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("对象22", text(row(scene, 0), R.id.tv_agency_name));
    }

    // J15: edit mode ticks two tasks, the confirmed delete removes them on the server and from the list
    @Test
    public void deletePendingTasks() {
        String user = newUser();
        for (int i = 1; i <= 3; i++) {
            addTask(user, "对象" + i, "两定机构", "2024-05-06");
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_scene_audit));
        Activity scene = startNext(main);
        // text_right toggles edit mode; the changed label and the visible delete bar show the
        // switch.
        click(scene.findViewById(R.id.text_right));
        assertEquals("完成", text(scene, R.id.text_right));
        assertEquals(View.VISIBLE, scene.findViewById(R.id.lv_delete_task).getVisibility());
        // In edit mode a tap ticks the row instead of opening it. Rows 0 and 1 are the two newest,
        // so the oldest must remain.
        click(row(scene, 0));
        click(row(scene, 1));
        assertEquals(View.VISIBLE, row(scene, 0).findViewById(R.id.check_box).getVisibility());
        click(scene.findViewById(R.id.btn_task_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("删除后任务不可恢复 您真的要删除选中的任务吗？", text(confirm, R.id.tv_content));
        click(confirm.findViewById(R.id.tv_confirm));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(scene).size());
        assertEquals("对象1", text(row(scene, 0), R.id.tv_agency_name));
        // Nothing is ticked after deletion, so the delete button is disabled again.
        assertFalse(scene.findViewById(R.id.btn_task_delete).isEnabled());
        // The server must agree: the same bz=1 query that deleteTasks reads returns only the
        // oldest task.
        JsonArray left = post("getAudit001", "aaa027=330200&bz=1&userId=" + user).getAsJsonArray("data");
        assertEquals(1, left.size());
        assertEquals("对象1", left.get(0).getAsJsonObject().get("ape008").getAsString());
    }

    // J16, J17: the query picks the type, asks for the object, and lists today's tasks of that type and object; a row opens its detail
    @Test
    public void queryTasksAndOpenOne() {
        String user = newUser();
        // Formatted the way the form's date field is asserted to show it.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Only the first task matches all three filters: today, the type picked below and a name
        // containing the typed text. The others differ in type, date or name.
        addTask(user, "药房甲", "两定机构", today);
        addTask(user, "药房乙", "医师", today);
        addTask(user, "药房丙", "两定机构", "2024-05-06");
        addTask(user, "医院丁", "两定机构", today);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_scene_audit));
        Activity scene = startNext(main);
        click(((ViewGroup) scene.findViewById(R.id.tb)).getChildAt(1));
        View form = shownTab(scene);
        assertEquals(today, text(form, R.id.tv_date));
        // Each missing field stops the query with its own toast and starts no activity.
        click(form.findViewById(R.id.btn_query));
        assertEquals("\u8bf7\u9009\u62e9\u7a3d\u6838\u7c7b\u578b", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.tv_audit_type));
        pick(2);
        click(form.findViewById(R.id.btn_query));
        assertEquals("\u8bf7\u8f93\u5165\u540d\u79f0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scene).peekNextStartedActivity());
        ((EditText) form.findViewById(R.id.edit_agency_name)).setText("药房");
        click(form.findViewById(R.id.btn_query));
        Activity results = startNext(scene);
        assertEquals(1, rows(results).size());
        assertEquals("药房甲", text(row(results, 0), R.id.tv_agency_name));
        // The row opens the detail screen, which shows the task's date, type and name, and the
        // description addTask built from the name.
        click(row(results, 0));
        Activity detail = startNext(results);
        assertTrue(detail instanceof AuditTaskDetailActivity);
        assertEquals(today, text(detail, R.id.tv_date));
        assertEquals("两定机构", text(detail, R.id.tv_audit_type));
        assertEquals("药房甲", text(detail, R.id.tv_agency_name));
        assertEquals("描述药房甲", text(detail, R.id.tv_description));
        // Deleting on the server and refreshing must empty the results screen too.
        deleteTasks(user);
        pullToRefresh(results.findViewById(R.id.refreshLayout));
        assertEquals(0, rows(results).size());
    }

    // J12–J14, J20, J28, J30, J31: a screen recreated (turned, or brought back after the system ended the app)
    // shows the fragments that it had, each once, instead of adding them again
    @Test
    public void recreatedScreensKeepTheirFragments() {
        Class<?>[] screens = {AuditTaskCreateActivity.class, SceneAuditActivity.class, HistoryTaskActivity.class,
                AuditTaskListActivity.class, MaterialUploadListActivity.class, EvidenceCollectionActivity.class,
                EvidenceCollectedDetailActivity.class};
        for (Class<?> type : screens) {
            @SuppressWarnings("unchecked")
            ActivityController<FragmentActivity> screen = Robolectric.buildActivity((Class<FragmentActivity>) type).setup();
            screen.recreate();
            idle();
            List<Class<?>> kinds = new ArrayList<>();
            // Fragments restored from saved state plus any the activity adds again would show up
            // as two fragments of one class. The loop fails on the first class that repeats.
            for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
                assertFalse(type.getSimpleName() + " shows " + fragment + " twice", kinds.contains(fragment.getClass()));
                kinds.add(fragment.getClass());
            }
        }
    }

    // J18: a task without evidence is submitted once the user confirms; the server holds it as submitted
    @Test
    public void submitATask() {
        String user = newUser();
        addTask(user, "药房甲", "两定机构", "2024-05-06");
        // openNewTask lands on the detail of this user's only task.
        Activity detail = openNewTask();
        click(detail.findViewById(R.id.text_right));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您还没有收集证据材料，确定提交嘛？", text(confirm, R.id.tv_content));
        click(confirm.findViewById(R.id.tv_confirm));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The bz=4 query counts the user's submitted tasks, and exactly one must be there.
        assertEquals(1, post("getAudit001", "aaa027=330200&bz=4&userId=" + user).get("total").getAsInt());
    }

    // J19: the bill query of a picked date and the default hour range lists the task's bills; a row opens its bill part
    @Test
    public void queryTheTaskData() {
        String user = newUser();
        addTask(user, "宁波市第三人民医院", "两定机构", "2024-05-06");
        Activity detail = openNewTask();
        click(detail.findViewById(R.id.btn_browse_information));
        Activity query = startNext(detail);
        assertEquals("宁波市第三人民医院", text(query, R.id.tv_agency_name));
        // The range shown before the user picks any hours.
        assertEquals("07:00 - 08:00", text(query, R.id.tv_time_duration));
        pickDate(query, 2024, 5, 6);
        assertEquals("2024-05-06", text(query, R.id.tv_date));
        click(query.findViewById(R.id.btn_bill_query));
        Activity bills = startNext(query);
        // Four bills for that day and range; a refresh must not duplicate them.
        assertEquals(4, ((RecyclerView) bills.findViewById(R.id.recycle)).getAdapter().getItemCount());
        pullToRefresh(bills.findViewById(R.id.refreshLayout));
        assertEquals(4, ((RecyclerView) bills.findViewById(R.id.recycle)).getAdapter().getItemCount());
        assertEquals("张三", text(row(bills, 0), R.id.tv_insured_name));
        assertEquals("￥56.30", text(row(bills, 0), R.id.tv_totalCost));
        click(row(bills, 0));
        Activity bill = startNext(bills);
        assertEquals("单据查询详情", text(bill, R.id.tv_title));
        assertEquals("张三", text(bill, R.id.tv_bill_name));
        assertEquals("2024-05-06 07:05:00", text(bill, R.id.tv_bill_visitdate));
        assertEquals("￥56.30", text(bill, R.id.tv_bill_totalCost));
        assertEquals("住院", text(bill, R.id.tv_bill_visitType));
        // The bill detail screen must not carry the line-item fields.
        assertNull(bill.findViewById(R.id.tv_detail_name));
    }

    // J19: the detail query lists the line items; an outside prescription's row names its prescribing hospital and doctor
    @Test
    public void queryTheTaskDetails() {
        String user = newUser();
        addTask(user, "宁波市第三人民医院", "两定机构", "2024-05-06");
        Activity detail = openNewTask();
        click(detail.findViewById(R.id.btn_browse_information));
        Activity query = startNext(detail);
        pickDate(query, 2024, 5, 6);
        click(query.findViewById(R.id.btn_detail_query));
        Activity items = startNext(query);
        assertEquals("￥12.50", text(row(items, 0), R.id.tv_totalCost));
        // Row 2 is the line item whose detail carries the outside-prescription fields.
        click(row(items, 2));
        Activity item = startNext(items);
        assertEquals("明细查询详情", text(item, R.id.tv_title));
        assertEquals("复方甘草片", text(item, R.id.tv_common_name));
        assertEquals("100片口服", text(item, R.id.tv_detail_info));
        assertEquals("处方医院", text(item, R.id.is_external_hospital));
        assertEquals("处方医生", text(item, R.id.is_external_doctor));
        // The line-item detail must not carry the bill fields.
        assertNull(item.findViewById(R.id.tv_bill_name));
    }

    // J12: the pickers decide the objects listed: the type (and the fields' labels), the county, the code typed; none gives its toast
    @Test
    public void thePickersChooseTheObjects() {
        // Objects are listed here, not tasks, so no user of its own is made.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_create_task));
        Activity create = startNext(main);
        click(create.findViewById(R.id.tv_audit_type));
        pick(1);
        assertEquals("医生姓名", text(create, R.id.tv_name));
        assertEquals("医疗机构编码", text(create, R.id.tv_idcard));
        click(create.findViewById(R.id.tv_area));
        pick(0);
        // objectsListed commits the form and reads the opened list, so each assertion reflects the
        // pickers as they stand at that moment.
        assertEquals(Arrays.asList("陈医生"), objectsListed(create));
        click(create.findViewById(R.id.tv_audit_type));
        pick(2);
        assertEquals(Arrays.asList("宁波市第三人民医院", "海曙康宁大药房"), objectsListed(create));
        ((EditText) create.findViewById(R.id.edit_idcard)).setText("P33");
        // The typed code leaves only the matching object; the code is cleared again before the
        // county changes.
        assertEquals(Arrays.asList("海曙康宁大药房"), objectsListed(create));
        ((EditText) create.findViewById(R.id.edit_idcard)).setText("");
        click(create.findViewById(R.id.tv_area));
        pick(1);
        assertEquals(Arrays.asList("江北区中心卫生院"), objectsListed(create));
        click(create.findViewById(R.id.tv_audit_type));
        pick(0);
        assertEquals("参保人姓名", text(create, R.id.tv_name));
        assertEquals("身份证", text(create, R.id.tv_idcard));
        // The remaining type lists nothing for this county, and the empty list toasts.
        assertEquals(Arrays.asList(), objectsListed(create));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    // J13: load-more stops at the last page the server reported; showing the tab again reloads from the first page
    @Test
    public void newTasksPagingEnds() {
        String user = newUser();
        for (int i = 1; i <= 21; i++) {
            addTask(user, "对象" + i, "两定机构", "2024-05-06");
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_create_task));
        Activity create = startNext(main);
        ViewGroup tabs = create.findViewById(R.id.tb);
        click(tabs.getChildAt(1));
        RecyclerView list = create.findViewById(R.id.recycle);
        // Twenty-one tasks leave one row on the second page, which tells the screen it has reached
        // the last page.
        scrollToEnd(list);
        assertEquals(21, list.getAdapter().getItemCount());
        // Twenty more tasks are added after the end was reached. Further scrolls must not fetch
        // them, because load-more has stopped.
        for (int i = 22; i <= 41; i++) {
            addTask(user, "对象" + i, "两定机构", "2024-05-06");
        }
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(21, list.getAdapter().getItemCount());
        // Back to the top, away to the first tab and back. Showing the tab must reload page one,
        // headed by the newest task, and paging must work again.
        row(create, 0);
        click(tabs.getChildAt(0));
        click(tabs.getChildAt(1));
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("对象41", text(row(create, 0), R.id.tv_agency_name));
        // Two scrolls take the count from 20 to 40 and then to all 41.
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(41, list.getAdapter().getItemCount());
    }

    // J15: edit mode ticks and unticks rows instead of opening them; nothing ticked deletes nothing; "完成" leaves it
    @Test
    public void editModeTicksTasks() {
        String user = newUser();
        addTask(user, "对象1", "两定机构", "2024-05-06");
        addTask(user, "对象2", "两定机构", "2024-05-06");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_scene_audit));
        Activity scene = startNext(main);
        // Outside edit mode the tick box is hidden.
        assertEquals(View.GONE, row(scene, 0).findViewById(R.id.check_box).getVisibility());
        click(scene.findViewById(R.id.text_right));
        // Ticking and unticking one row leaves nothing ticked and opens nothing.
        click(row(scene, 0));
        click(row(scene, 0));
        assertNull(shadowOf(scene).peekNextStartedActivity());
        assertFalse(scene.findViewById(R.id.btn_task_delete).isEnabled());
        click(row(scene, 1));
        click(row(scene, 1));
        // Counting the shown dialogs before and after the tap proves that delete opened no
        // confirmation with nothing ticked.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(scene.findViewById(R.id.btn_task_delete));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(scene.findViewById(R.id.btn_task_delete).isEnabled());
        // Leaving edit mode restores the label and hides the delete bar and the boxes; a tap opens
        // the detail again.
        click(scene.findViewById(R.id.text_right));
        assertEquals("编辑", text(scene, R.id.text_right));
        assertEquals(View.GONE, scene.findViewById(R.id.lv_delete_task).getVisibility());
        assertEquals(View.GONE, row(scene, 0).findViewById(R.id.check_box).getVisibility());
        click(row(scene, 0));
        assertTrue(startNext(scene) instanceof AuditTaskDetailActivity);
        // Nothing was deleted: both tasks are still on the server.
        assertEquals(2, post("getAudit001", "aaa027=330200&bz=1&userId=" + user).get("total").getAsInt());
    }

    // J18: with evidence collected the task goes without asking; a cancelled question sends nothing; the server's refusal is shown
    @Test
    public void submitAsksOnlyWithoutEvidence() {
        String user = newUser();
        addTask(user, "药房甲", "两定机构", "2024-05-06");
        // The task's id on the server, needed to file local evidence under this task.
        String taskId = post("queryDailyAudit", "aaa027=330200&userId=" + user).getAsJsonArray("data").get(0).getAsJsonObject().get("aaz077").getAsString();
        Activity detail = openNewTask();
        click(detail.findViewById(R.id.text_right));
        // Cancelling the question must send nothing, so no task is submitted.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertEquals(0, post("getAudit001", "aaa027=330200&bz=4&userId=" + user).get("total").getAsInt());
        // Saved locally through LocalMediaDao under the task's id, so the detail screen finds
        // evidence for this task.
        LocalMedia photo = new LocalMedia();
        photo.setTaskId(taskId);
        photo.setMimeType(1);
        photo.setPath("/sdcard/photo.jpeg");
        new LocalMediaDao(detail).insert(photo);
        click(detail.findViewById(R.id.text_right));
        // With evidence, no CommonTipDialog question opens and the submit goes straight through.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonTipDialog);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, post("getAudit001", "aaa027=330200&bz=4&userId=" + user).get("total").getAsInt());
        // Changes the task on the server directly, so the next submit is refused; the screen must
        // toast the server's message.
        post("getAudit005", "aaz077=" + taskId + "&wgms=done");
        click(detail.findViewById(R.id.text_right));
        assertEquals("任务已完成", ShadowToast.getTextOfLatestToast());
    }

    // J19: the hour-range picker's two wheels give the range sent; another day has no bills
    @Test
    public void theHourRangeChoosesTheBills() {
        String user = newUser();
        addTask(user, "宁波市第三人民医院", "两定机构", "2024-05-06");
        Activity detail = openNewTask();
        click(detail.findViewById(R.id.btn_browse_information));
        Activity query = startNext(detail);
        pickDate(query, 2024, 5, 6);
        click(query.findViewById(R.id.tv_time_duration));
        // The label confirms which range the two wheel positions give; the bills listed must fall
        // within it.
        pick(8, 0);
        assertEquals("08:00 - 09:00", text(query, R.id.tv_time_duration));
        assertEquals(Arrays.asList("钱七", "孙八"), billsListed(query));
        click(query.findViewById(R.id.tv_time_duration));
        // pick(0, 23) gives the whole day, so all six bills of that day are listed.
        pick(0, 23);
        assertEquals("00:00 - 24:00", text(query, R.id.tv_time_duration));
        assertEquals(6, billsListed(query).size());
        // A day without bills lists nothing and toasts.
        pickDate(query, 2024, 5, 7);
        assertEquals(Arrays.asList(), billsListed(query));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    /** The names the object list shows for the create form as it stands. */
    private static List<String> objectsListed(Activity create) {
        // Each call commits again and follows the newly started activity; earlier result screens
        // stay open underneath.
        click(create.findViewById(R.id.btn_commit));
        return names(startNext(create), R.id.tv_agency_name);
    }

    /** The names the bill list shows for the data query as it stands. */
    private static List<String> billsListed(Activity query) {
        click(query.findViewById(R.id.btn_bill_query));
        return names(startNext(query), R.id.tv_insured_name);
    }

    private static List<String> names(Activity list, int id) {
        List<String> names = new ArrayList<>();
        // Reads every adapter position through row, which scrolls to it, so items beyond the
        // screen are read too.
        for (int i = 0; i < ((RecyclerView) list.findViewById(R.id.recycle)).getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), id));
        }
        return names;
    }

    /** Home, new tasks' tab, the first row: the task's detail. */
    private static Activity openNewTask() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_create_task));
        Activity create = startNext(main);
        click(((ViewGroup) create.findViewById(R.id.tb)).getChildAt(1));
        click(row(create, 0));
        return startNext(create);
    }

    /** The user opens the activity's date picker and picks this day. */
    private static void pickDate(Activity activity, int year, int month, int day) {
        click(activity.findViewById(R.id.tv_date));
        // The latest AlertDialog is the date dialog the tap just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<DatePicker> pickers = new ArrayList<>();
        // The DatePicker is found by walking the dialog's view tree rather than by id.
        collect(dialog.getWindow().getDecorView(), DatePicker.class, pickers);
        // DatePicker months count from zero, so month 5 becomes 4.
        pickers.get(0).updateDate(year, month - 1, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The system hands the finished activity's result to the one that started it. */
    private static void returnResult(Activity from, Activity to) {
        // receiveResult hands the request intent, result code and data to the starting activity's
        // onActivityResult; idle then runs what that sets off.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** What the stand-in server answers to a form posted to one of its endpoints: the result. */
    private static JsonObject post(String endpoint, String form) {
        try {
            // With setDoOutput, HttpURLConnection sends a POST with the form as its body.
            HttpURLConnection http = (HttpURLConnection) new URL(TestSupport.server().url() + "/handler/audit/" + endpoint).openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (Reader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject answer = new Gson().fromJson(in, JsonObject.class);
                // Any answer code other than 200 fails the test, with the whole answer as the
                // message.
                assertEquals(answer.toString(), "200", answer.get("code").getAsString());
                // A result that is not an object comes back as null. Callers that chain on the
                // return use only endpoints that answer with an object.
                return answer.get("result").isJsonObject() ? answer.getAsJsonObject("result") : null;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The server deletes the user's new tasks, as the to-do list's delete does. */
    private static void deleteTasks(String user) {
        StringBuilder ids = new StringBuilder();
        StringBuilder cases = new StringBuilder();
        // pageSize=100 fetches up to 100 of the user's new tasks in a single request.
        for (JsonElement task : post("getAudit001", "aaa027=330200&bz=1&pageSize=100&userId=" + user).getAsJsonArray("data")) {
            // Ids and case numbers are each joined with a trailing comma, for example "7,9,", and
            // both lists keep the same order.
            ids.append(task.getAsJsonObject().get("aaz077").getAsString()).append(',');
            cases.append(task.getAsJsonObject().get("aaz318").getAsString()).append(',');
        }
        post("getAudit004", "aaz077=" + ids + "&aaz318=" + cases + "&bke041=2");
    }

    /** A user of their own for this test, so that the tasks other tests left on the server don't count. */
    private static String newUser() {
        // nanoTime makes the id unique within the run, so each test sees only the tasks it adds
        // itself.
        String user = "u" + System.nanoTime();
        // Saved as an encrypted string under cache_userId, so the screens' queries run for this
        // user.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putEncryptedString("cache_userId", user);
        return user;
    }

    /** A task created on the server as the create screen creates it, for the first seeded target. */
    private static void addTask(String user, String object, String type, String date) {
        // County, area and target codes are fixed. Only the user, type, name and date vary, and
        // the description is "描述" plus the name, which queryTasksAndOpenOne checks.
        post("addDailyAudit", "aaa027=330200&bke027=330203&aaz010=T0001&akb020=H3302001&aae011=inspector&bkj007=" + user
                + "&apa709=" + encode(type) + "&ape008=" + encode(object) + "&bkc001Str=" + date + "&bkc002=" + encode("描述" + object));
    }

    private static String encode(String value) {
        try {
            // Java always supports UTF-8, so the checked exception cannot occur in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user scrolls to the list's last row. */
    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last row is what makes the list load more. One round of frames lays out
        // the scroll, and a second lets the rows it brings in show.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frames();
        frames();
    }

    /** Lets the next frames draw: layouts wait for them. */
    private static void frames() {
        // Advances the paused main looper's clock by 50 ms, running the posted work and frame
        // callbacks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The user pulls the list down past the refresh header and lets go. */
    private static void pullToRefresh(View layout) {
        // All events share one down time t and rise in event time, as the events of a real gesture
        // do.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves down in 30px steps from 40 to 610, twenty moves in all, each stamped t plus its y,
        // so the drag covers 600px.
        for (int y = 40; y <= 610; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Releases at the last point; frames then lets the refresh start and its answer show.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 610, 0));
        frames();
    }

    /** The list's row at this position, scrolled to as the user does. */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycle);
        // Scrolling first makes the holder exist: findViewHolderForAdapterPosition returns null
        // for positions not laid out, and itemView would then throw.
        list.scrollToPosition(position);
        frames();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the tab the activity shows (hidden tabs keep their views). */
    private static View shownTab(Activity activity) {
        // Hidden tabs keep their fragments and views, so the shown tab is the first fragment that
        // is not hidden; the method returns null if every fragment is hidden.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The rows the activity's list shows, laid out. */
    private static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycle);
        List<View> rows = new ArrayList<>();
        // Only the laid-out children, not every adapter item; names or the adapter count give the
        // whole list.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Sets the wheels of the picker dialog on screen to these positions and confirms. */
    private static void pick(int... positions) {
        // The latest AlertDialog is the picker that the preceding click opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected in view-tree order, and positions map onto them in turn: the first
        // value goes to the first wheel.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < positions.length; i++) {
            try { // as a fling ends: the value is set and the wheel's listener told
                // setValueInternal with notify true also fires the wheel's value-change listener,
                // which setValue alone does not.
                Method settle = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                settle.setAccessible(true);
                settle.invoke(wheels.get(i), positions[i], true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Depth-first search that stops descending at a match, so the children of a matching view are
     * never searched.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
