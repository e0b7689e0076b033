/*
 * Drives the task document screens end to end under Robolectric: each test opens the document list
 * for a task created on the TestSupport server, enters one record or list, then fills, saves,
 * resets or prints it. It checks the toasts, the DAO rows, the pages the server keeps and the jobs
 * handed to printing. Three shadows sit on the print path: Printer records each job given to
 * PrintManager, Pages records every view the app renders to a bitmap, and Pdf supplies the
 * PdfDocument handles and counts the pages written. Their static lists and counter are cleared in
 * setUp. The printed helper then plays the print system's part on the last recorded job, so its
 * page count can be compared with the server's.
 */
package com.belvalin.mobileaudit;

import static com.belvalin.mobileaudit.TestSupport.click;
import static com.belvalin.mobileaudit.TestSupport.find;
import static com.belvalin.mobileaudit.TestSupport.idle;
import static com.belvalin.mobileaudit.TestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvalin.mobileaudit.data.AskRecordDao;
import com.belvalin.mobileaudit.data.DataBillDao;
import com.belvalin.mobileaudit.data.PatrolRecordDao;
import com.belvalin.mobileaudit.data.SceneCheckDao;
import com.belvalin.mobileaudit.model.AskRecordEntity;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.DataBillEntity;
import com.belvalin.mobileaudit.model.PatrolRecordEntity;
import com.belvalin.mobileaudit.model.SceneCheckEntity;
import com.belvalin.mobileaudit.ui.activity.DocumentPrintActivity;
import com.belvalin.mobileaudit.ui.activity.DataBillQueryActivity;
import com.belvalin.mobileaudit.ui.activity.HistoryTaskDeleteActivity;
import com.belvalin.mobileaudit.ui.activity.MaterialUploadListActivity;
import com.belvalin.mobileaudit.ui.activity.PrintHelpActivity;
import com.belvalin.mobileaudit.ui.activity.TestActivity;
import com.belvalin.mobileaudit.util.ViewBitmapUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Jobs J34–J45: the documents of a task, their printing, the printing help and crash handling. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DocumentJobsTest.Printer.class, DocumentJobsTest.Pdf.class, DocumentJobsTest.Pages.class},
        instrumentedPackages = "com.belvalin.mobileaudit.util.ViewBitmapUtils")
public class DocumentJobsTest {

    // Created on the server in setUp and passed to every document screen; its id keys both the DAO
    // rows and the server rows the tests read.
    private AuditTaskEntity task;

    @Before
    public void setUp() {
        // The server must be running before createTask posts to it below.
        TestSupport.newProcess();
        TestSupport.server();
        TestSupport.loggedIn();
        // The shadows keep static state across tests in one run. writtenPages starts at -1 so a
        // test that writes no PDF cannot match a real page count.
        Printer.jobs.clear();
        Pdf.writtenPages = -1;
        Pages.views.clear();
        // The entity is parsed from the server's JSON row, so its fields are whatever the server
        // returned for the new task.
        task = new Gson().fromJson(createTask(), AuditTaskEntity.class);
    }

    @After
    public void tearDown() {
        // Removes the io scheduler handler that billAnswersAfterItsScreenClosed installs, so later
        // tests run requests on the usual scheduler.
        RxJavaPlugins.reset();
    }

    // J34: the patrol record is filled, saved for its task, asked about on Back when changed, and reset
    @Test
    public void fillSaveAndResetThePatrolRecord() {
        Activity record = open(R.id.id_patrol_record);
        fill(record, PATROL_FIELDS);
        click(record.findViewById(R.id.tv_time));
        // The option is 20 before noon and 3 from noon on, so which hour is picked depends on when
        // the test runs.
        pick(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 20 : 3);
        click(record.findViewById(R.id.btn_save_bill));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // fill writes "v" plus each field's id, so the saved result must be "v" followed by the id
        // of et_result.
        List<PatrolRecordEntity> saved = new PatrolRecordDao(record).queryByTaskId(task.getTaskId());
        assertEquals(1, saved.size());
        assertEquals("v" + R.id.et_result, saved.get(0).getResult());

        // Editing after the save makes the form differ from the saved row, and that difference
        // brings up the discard question on Back.
        text(record, R.id.et_result).setText("changed");
        record.onBackPressed();
        idle();
        answer("未保存信息将被丢弃,是否确认返回?", false);
        assertFalse(record.isFinishing());

        click(record.findViewById(R.id.text_right));
        // Confirming clears the fields and also deletes the task's saved row; Back then leaves
        // without asking.
        answer("确认重置表单吗？重置表单将清除缓存的清单信息", true);
        assertEquals("", text(record, R.id.et_patrol_unitName).getText().toString());
        assertTrue(new PatrolRecordDao(record).queryByTaskId(task.getTaskId()).isEmpty());
        record.onBackPressed();
        idle();
        assertTrue(record.isFinishing());
    }

    // J35: a long finding makes two pages, uploaded and printed
    @Test
    public void printThePatrolRecord() {
        Activity record = open(R.id.id_patrol_record);
        fill(record, PATROL_FIELDS);
        // With ten lines the first page holds nine, so "finding 10" lands alone on page index 1.
        text(record, R.id.et_result).setText(lines(10));
        click(record.findViewById(R.id.btn_print));
        frame();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // 11 is the document code printedOnServer looks up under the task; the server keeps one
        // url per uploaded page.
        assertEquals(2, printedOnServer("11"));
        assertEquals(1, Printer.jobs.size());
        assertEquals(2, printed("现场巡查记录"));
        assertEquals("finding 10", pageText(1, R.id.tv_result_second_page));
    }

    // J36: the inquiry record takes sex and age from its pickers, is saved for its task and reset after asking
    @Test
    public void fillSaveAndResetTheInquiryRecord() {
        Activity record = open(R.id.id_ask_record);
        fill(record, ASK_FIELDS);
        click(record.findViewById(R.id.tv_sex));
        // Wheel value 1 gives the sex asserted below. Wheel value 34 shows age 35, so the shown
        // age is one above the wheel value.
        pick(1);
        click(record.findViewById(R.id.tv_age));
        pick(34);
        assertEquals("女", text(record, R.id.tv_sex).getText().toString());
        assertEquals("35", text(record, R.id.tv_age).getText().toString());
        click(record.findViewById(R.id.btn_save_bill));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<AskRecordEntity> saved = new AskRecordDao(record).queryByTaskId(task.getTaskId());
        assertEquals(1, saved.size());
        assertEquals("女", saved.get(0).getSex());
        assertEquals("35", saved.get(0).getAge());

        // Reopening loads the saved row back into the form. Back on that unchanged form finishes
        // at once, without the question.
        Activity again = open(R.id.id_ask_record);
        assertEquals("v" + R.id.et_result, text(again, R.id.et_result).getText().toString());
        assertEquals("35", text(again, R.id.tv_age).getText().toString());
        again.onBackPressed();
        idle();
        assertTrue(again.isFinishing());
        again = open(R.id.id_ask_record);
        text(again, R.id.et_phone).setText("changed");
        again.onBackPressed();
        idle();
        answer("未保存信息将被丢弃,是否确认返回?", false);
        assertFalse(again.isFinishing());
        click(again.findViewById(R.id.text_right));
        answer("确认重置表单吗？重置表单将清除缓存的清单信息", true);
        assertEquals("", text(again, R.id.et_person_category).getText().toString());
        assertEquals("", text(again, R.id.tv_sex).getText().toString());
        assertTrue(new AskRecordDao(again).queryByTaskId(task.getTaskId()).isEmpty());
        // After the reset the sex picker holds nothing, so saving without picking again stores a
        // null sex.
        fill(again, ASK_FIELDS);
        click(again.findViewById(R.id.btn_save_bill));
        assertEquals(null, new AskRecordDao(again).queryByTaskId(task.getTaskId()).get(0).getSex());
    }

    // J36: Back on a new record asks first when only its result is written
    @Test
    public void leaveAnInquiryRecordWithOnlyItsResult() {
        Activity record = open(R.id.id_ask_record);
        // Only et_result is set, so one changed field on an unsaved record is enough to bring up
        // the question.
        text(record, R.id.et_result).setText("询问结果");
        record.onBackPressed();
        idle();
        answer("未保存信息将被丢弃,是否确认返回?", false);
        assertFalse(record.isFinishing());
    }

    // J37: a long record makes three pages, uploaded and printed
    @Test
    public void printTheInquiryRecord() {
        Activity record = openFilledInquiry();
        text(record, R.id.et_result).setText(lines(33));
        click(record.findViewById(R.id.btn_print));
        frame();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, printedOnServer("14"));
        assertEquals(1, Printer.jobs.size());
        assertEquals(3, printed("询问笔录"));
        assertEquals("finding 33", pageText(2, R.id.tv_result_second_page));
    }

    // J38, J39: rows come from the edit screen, a name from the task's bill; a swipe deletes one, reset the rest
    @Test
    public void maintainTheDataPreservationList() {
        Activity list = open(R.id.id_info_register);
        click(list.findViewById(R.id.tv_add_bill));
        Activity edit = startNext(list);
        // The data-preservation edit screen opens with six blank rows.
        assertEquals(6, rows(edit));
        // Position 6 lies past the six items, so the add button is read from the view after them;
        // one click adds one row.
        click(row(edit, 6).findViewById(R.id.btn_add_scene_bill));
        assertEquals(7, rows(edit));
        click(row(edit, 0).findViewById(R.id.iv_select_goods));
        Activity goods = startNext(edit);
        assertEquals("阿莫西林胶囊 0.25g*24", text(row(goods, 0), R.id.tv_goods_name).getText().toString());
        click(row(goods, 0));
        // Tapping a goods row finishes that screen; giveResult hands its result to the edit
        // screen, which writes the name into row 0.
        giveResult(edit, goods);
        assertEquals("阿莫西林胶囊 0.25g*24", text(row(edit, 0), R.id.et_goods_name).getText().toString());
        text(row(edit, 0), R.id.et_goods_num).setText("2");
        text(row(edit, 1), R.id.et_goods_name).setText("血压计");
        text(row(edit, 1), R.id.et_goods_num).setText("1");
        // Row 2 has a name but no quantity, and rows 3 to 6 are blank. Only two rows reach the
        // list, so a row without a quantity is not kept.
        text(row(edit, 2), R.id.et_goods_name).setText("no quantity");
        click(edit.findViewById(R.id.text_right));
        giveResult(list, edit);

        assertEquals(2, rows(list));
        assertEquals("血压计", text(row(list, 1), R.id.tv_goods_name).getText().toString());
        assertEquals(2, new DataBillDao(list).queryByTaskId(task.getTaskId()).size());
        // Deleting position 0 must leave the second row, both on screen and in the DAO.
        swipeDelete(list, 0);
        assertEquals(1, rows(list));
        assertEquals("血压计", new DataBillDao(list).queryByTaskId(task.getTaskId()).get(0).getGoodsName());
        click(list.findViewById(R.id.btn_reset_bill));
        answer("确认重置表单吗？重置表单将清除缓存的清单信息", true);
        assertEquals(0, rows(list));
        assertTrue(new DataBillDao(list).queryByTaskId(task.getTaskId()).isEmpty());
    }

    // J38: the task's bill, answering after its screen was closed, lists nothing there
    @Test
    public void billAnswersAfterItsScreenClosed() {
        Activity list = open(R.id.id_info_register);
        click(list.findViewById(R.id.tv_add_bill));
        Activity edit = startNext(list);
        click(row(edit, 0).findViewById(R.id.iv_select_goods));
        // TestScheduler runs nothing until triggerActions, so the goods request is held while the
        // screen is built and then destroyed.
        TestScheduler io = new TestScheduler(); // the request waits until the screen is gone
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        // Built by hand from the intent the edit screen started, so its lifecycle can be driven
        // through to destroy.
        ActivityController<DataBillQueryActivity> goods = Robolectric.buildActivity(DataBillQueryActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup();
        // Captured before destroy so its adapter can still be read afterwards.
        RecyclerView rows = goods.get().findViewById(R.id.recycle);
        goods.pause().stop().destroy();
        // The request runs only now, after the screen is gone; its answer must leave the list
        // empty.
        io.triggerActions();
        idle();
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    // J40: sixteen saved rows print on two pages of fifteen
    @Test
    public void printTheDataPreservationList() {
        // Rows goods 1 to goods 16 are saved for the task before the list opens, so the list loads
        // them.
        new DataBillDao(RuntimeEnvironment.getApplication()).insertAll(bills(16));
        Activity list = open(R.id.id_info_register);
        assertEquals(16, rows(list));
        click(list.findViewById(R.id.btn_print));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, printedOnServer("12"));
        assertEquals(1, Printer.jobs.size());
        assertEquals(2, printed("资料登记保存清单"));
        // Page 0 holds goods 1 to 15; goods 16 goes alone to page 1, and goods 15 must not appear
        // there again.
        assertTrue(shows(Pages.views.get(0), "goods 15"));
        assertTrue(shows(Pages.views.get(1), "goods 16"));
        assertFalse(shows(Pages.views.get(1), "goods 15"));
    }

    // J41, J42: rows come from the edit screen, a name from the goods search; a swipe deletes one, reset the rest
    @Test
    public void maintainTheStockCheckList() {
        Activity list = open(R.id.id_spot_check);
        click(list.findViewById(R.id.tv_add_bill));
        Activity edit = startNext(list);
        // The stock-check edit screen starts with three rows, so its add button sits at position
        // 3.
        assertEquals(3, rows(edit));
        click(row(edit, 3).findViewById(R.id.btn_add_scene_bill));
        assertEquals(4, rows(edit));
        click(row(edit, 1).findViewById(R.id.iv_select_goods));
        Activity goods = startNext(edit);
        // Leaving the goods screen by its back arrow returns no name, so row 1 stays empty.
        click(goods.findViewById(R.id.iv_left_back));
        giveResult(edit, goods);
        assertEquals("", text(row(edit, 1), R.id.et_scene_goods_name).getText().toString());
        click(row(edit, 1).findViewById(R.id.iv_select_goods));
        goods = startNext(edit);
        // All eight goods are listed before the search; typing a name and running the looper
        // narrows the list to one.
        assertEquals(8, rows(goods));
        text(goods, R.id.et_scene_goods_name_search).setText("布洛芬");
        idle();
        assertEquals(1, rows(goods));
        click(row(goods, 0));
        giveResult(edit, goods);
        assertEquals("布洛芬缓释胶囊", text(row(edit, 1), R.id.et_scene_goods_name).getText().toString());
        text(row(edit, 1), R.id.et_stock_num).setText("10");
        text(row(edit, 1), R.id.et_check_num).setText("9");
        text(row(edit, 0), R.id.et_scene_goods_name).setText("体温计");
        text(row(edit, 0), R.id.et_stock_num).setText("5");
        text(row(edit, 0), R.id.et_check_num).setText("5");
        // Row 2 has a name but no counts and is dropped like a blank row; only rows 0 and 1 reach
        // the list.
        text(row(edit, 2), R.id.et_scene_goods_name).setText("no count");
        click(edit.findViewById(R.id.text_right));
        giveResult(list, edit);

        assertEquals(2, rows(list));
        assertEquals("布洛芬缓释胶囊", text(row(list, 1), R.id.tv_goods_name).getText().toString());
        assertEquals(2, new SceneCheckDao(list).queryByTaskId(task.getTaskId()).size());
        swipeDelete(list, 0);
        assertEquals(1, rows(list));
        // After position 0 is deleted, the one saved row left must be the one with check count 9.
        assertEquals("9", new SceneCheckDao(list).queryByTaskId(task.getTaskId()).get(0).getCheckNum());
        click(list.findViewById(R.id.btn_reset_bill));
        answer("确认重置表单吗？重置表单将清除缓存的清单信息", true);
        assertEquals(0, rows(list));
        assertTrue(new SceneCheckDao(list).queryByTaskId(task.getTaskId()).isEmpty());
    }

    // J43: the saved stock-check rows print on one page, uploaded and printed
    @Test
    public void printTheStockCheckList() {
        // One saved row for the task; its last text must appear on the printed page.
        SceneCheckEntity check = new SceneCheckEntity(0, "体温计", "5", "4", "one broken");
        check.setTaskId(task.getTaskId());
        new SceneCheckDao(RuntimeEnvironment.getApplication()).insertAll(Collections.singletonList(check));
        Activity list = open(R.id.id_spot_check);
        assertEquals(1, rows(list));
        click(list.findViewById(R.id.btn_print));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // 13 is this list's code on the server; one row makes one page.
        assertEquals(1, printedOnServer("13"));
        assertEquals(1, Printer.jobs.size());
        assertEquals(1, printed("现场盘点单"));
        assertTrue(shows(Pages.views.get(0), "one broken"));
    }

    // J35, J37: printing names the first blank field in the form's order, and prints nothing meanwhile
    @Test
    public void printingNamesTheFirstBlankField() {
        Activity patrol = open(R.id.id_patrol_record);
        // patrolToasts[i] is the message expected when the fields from PATROL_FIELDS[i] onward are
        // blank, so each step exposes the order of the checks.
        String[] patrolToasts = {"请输入被巡查单位", "请输入巡查地址", "请输入负责人", "请输入电话", "请输入被巡查单位参与人员",
                "请输入巡查部门", "请输入巡查人员", "请输入巡查陪同人员", "请输入具体巡查地点", "请输入巡查发现结果"};
        for (int i = 0; i < PATROL_FIELDS.length; i++) {
            assertEquals(patrolToasts[i], printWithBlanksFrom(patrol, PATROL_FIELDS, i));
        }
        Activity inquiry = open(R.id.id_ask_record);
        String[] inquiryToasts = {"请输入询问地点", "请输入询问人", "请输入记录人", "请输入被询问人身份证号", "请输入被询问人姓名",
                "请输入人员类别", "请输入工作单位", "请输入家庭住址", "请输入联系电话", "请输入笔录结果"};
        // Sex and age are not picked yet, so these five messages show those fields are checked
        // before the sex.
        for (int i = 0; i < 5; i++) {
            assertEquals(inquiryToasts[i], printWithBlanksFrom(inquiry, ASK_FIELDS, i));
        }
        // With every text field filled, the missing sex is named first; once sex is picked, the
        // missing age is named.
        assertEquals("请输入性别", printWithBlanksFrom(inquiry, ASK_FIELDS, ASK_FIELDS.length));
        click(inquiry.findViewById(R.id.tv_sex));
        pick(0);
        assertEquals("请输入年龄", printWithBlanksFrom(inquiry, ASK_FIELDS, ASK_FIELDS.length));
        click(inquiry.findViewById(R.id.tv_age));
        pick(0);
        // With sex and age picked, the remaining text fields are named in order.
        for (int i = 5; i < ASK_FIELDS.length; i++) {
            assertEquals(inquiryToasts[i], printWithBlanksFrom(inquiry, ASK_FIELDS, i));
        }
        // None of the failed attempts may hand a job to the print system.
        assertTrue(Printer.jobs.isEmpty());
    }

    // J35, J37: a patrol finding of nine lines fits one page; an inquiry record splits after 11 and 32 lines
    @Test
    public void recordsSplitIntoPagesByTheirLines() {
        Activity patrol = open(R.id.id_patrol_record);
        fill(patrol, PATROL_FIELDS);
        // Nine lines exactly fill the patrol record's first page, so one page is uploaded and
        // printed.
        text(patrol, R.id.et_result).setText(lines(9));
        click(patrol.findViewById(R.id.btn_print));
        frame();
        assertEquals(1, printedOnServer("11"));
        assertEquals(1, printed("现场巡查记录"));

        Activity inquiry = openFilledInquiry();
        // Each pair is the result's line count and the expected pages: 11 lines fit the first
        // page, 12 spill one line onto a second page, and 32 still fit in two.
        int[][] linesAndPages = {{11, 1}, {12, 2}, {32, 2}};
        for (int[] split : linesAndPages) {
            text(inquiry, R.id.et_result).setText(lines(split[0]));
            click(inquiry.findViewById(R.id.btn_print));
            frame();
            assertEquals(split[1], printedOnServer("14"));
            assertEquals(split[1], printed("询问笔录"));
        }
        // Page indexes run over the whole test: patrol 0, the 11-line record 1, the 12-line record
        // 2 and 3, the 32-line record 4 and 5.
        assertEquals("finding 12", pageText(3, R.id.tv_result_second_page));
        assertEquals(lines(32).substring(lines(11).length() + 1), pageText(5, R.id.tv_result_second_page));
    }

    // J35, J37: the last line of a record's first page, written in Chinese, lies inside its page image
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordsFitTheirFirstPage() {
        // NATIVE mode lays out text with the real graphics stack, so the line positions measured
        // below are real ones.
        Activity patrol = open(R.id.id_patrol_record);
        fill(patrol, PATROL_FIELDS);
        text(patrol, R.id.et_result).setText(lines(9).replace("finding", "巡查发现"));
        click(patrol.findViewById(R.id.btn_print));
        frame();
        Activity inquiry = openFilledInquiry();
        text(inquiry, R.id.et_result).setText(lines(11).replace("finding", "询问内容"));
        click(inquiry.findViewById(R.id.btn_print));
        frame();
        // One page each, because nine and eleven lines are the most each record's first page
        // holds.
        assertEquals(2, Pages.views.size());
        for (View page : Pages.views) {
            TextView result = page.findViewById(R.id.tv_result);
            // The rectangle runs from the top of tv_result, padding included, to the bottom of its
            // last allowed line (index maxLines - 1), in the text view's own coordinates.
            Rect lastLine = new Rect(0, 0, 1, result.getTotalPaddingTop()
                    + result.getLayout().getLineBottom(result.getMaxLines() - 1));
            ((ViewGroup) page).offsetDescendantRectToMyCoords(result, lastLine);
            // Once converted to page coordinates, that bottom must lie above the page's bottom
            // padding.
            assertTrue(lastLine.bottom <= page.getHeight() - page.getPaddingBottom());
        }
    }

    // J35, J37: the printed time is the hour range the record shows, picked or saved
    @Test
    public void recordsPrintTheirHourRange() {
        Activity patrol = open(R.id.id_patrol_record);
        fill(patrol, PATROL_FIELDS);
        text(patrol, R.id.et_result).setText(lines(2));
        click(patrol.findViewById(R.id.tv_time));
        pick(9);
        // The date and time texts joined by two spaces are what the printed tv_time must read.
        String shown = text(patrol, R.id.tv_date).getText() + "  " + text(patrol, R.id.tv_time).getText();
        assertEquals("09:00 - 10:00", text(patrol, R.id.tv_time).getText().toString());
        click(patrol.findViewById(R.id.btn_print));
        frame();
        assertEquals(shown, pageText(0, R.id.tv_time));

        Activity inquiry = openFilledInquiry();
        click(inquiry.findViewById(R.id.tv_time));
        pick(9);
        // The picked range is saved and then read back by a fresh screen, so the printed range
        // comes from the saved row.
        click(inquiry.findViewById(R.id.btn_save_bill));
        inquiry = open(R.id.id_ask_record);
        assertEquals("09:00 - 10:00", text(inquiry, R.id.tv_time).getText().toString());
        text(inquiry, R.id.et_result).setText(lines(2));
        click(inquiry.findViewById(R.id.btn_print));
        frame();
        // Page index 1, because the patrol record printed page 0 earlier in this test.
        assertEquals(text(inquiry, R.id.tv_date).getText() + "  09:00 - 10:00", pageText(1, R.id.tv_time));
    }

    // J40, J43: fifteen rows fill one page, and an empty list still prints one (blank) page
    @Test
    public void listsPrintFifteenRowsAPage() {
        // Exactly fifteen rows: all on page 0 and no second page.
        new DataBillDao(RuntimeEnvironment.getApplication()).insertAll(bills(15));
        Activity dataList = open(R.id.id_info_register);
        click(dataList.findViewById(R.id.btn_print));
        assertEquals(1, printedOnServer("12"));
        assertEquals(1, printed("资料登记保存清单"));
        assertTrue(shows(Pages.views.get(0), "goods 15"));
        Activity checkList = open(R.id.id_spot_check);
        // No stock-check rows are saved, yet printing still produces one page.
        assertEquals(0, rows(checkList));
        click(checkList.findViewById(R.id.btn_print));
        assertEquals(1, printedOnServer("13"));
        assertEquals(1, printed("现场盘点单"));
    }

    // J44: the printing help opens from the document screen
    @Test
    public void readThePrintingHelp() {
        // Here the entry clicked is the document screen's right title text, which opens the help
        // screen.
        Activity help = open(R.id.text_right);
        assertTrue(help instanceof PrintHelpActivity);
        assertTrue(shows(help.getWindow().getDecorView(), "打印帮助"));
    }

    // J45: on a crash every activity is finished and the process is ended, by the handler the app installs
    @Test
    public void handleACrash() {
        Activity record = open(R.id.id_patrol_record);
        // The default handler is called directly, as the runtime would for an uncaught exception,
        // so nothing is thrown on the test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("crash under test"));
        assertTrue(record.isFinishing());
        // ShadowProcess records a kill of the current pid instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // The screens that no button opens: the test screen cuts its text to nine lines
    @Test
    public void openTheTestScreen() {
        Activity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        frame();
        // The screen sets tv_result to at most nine lines once a frame has run.
        assertEquals(9, ((TextView) screen.findViewById(R.id.tv_result)).getMaxLines());
    }

    // The history delete screen: select one, delete it, select all, delete the rest
    @Test
    public void deleteSampleHistoryTasks() {
        Activity screen = Robolectric.buildActivity(HistoryTaskDeleteActivity.class).setup().get();
        frame();
        View delete = screen.findViewById(R.id.btn_task_delete);
        assertEquals(4, rows(screen));
        assertEquals("", text(row(screen, 0), R.id.tv_complete_time).getText().toString()); // the samples are not completed
        // Tapping a row selects it and enables delete; deleting it leaves three rows and disables
        // delete again, with nothing selected.
        click(row(screen, 1));
        assertTrue(delete.isEnabled());
        click(delete);
        assertEquals(3, rows(screen));
        assertFalse(delete.isEnabled());
        // The right title text selects all and then reads 取消全选; delete then empties the list, and
        // the list is hidden.
        click(screen.findViewById(R.id.text_right));
        assertEquals("取消全选", text(screen, R.id.text_right).getText().toString());
        click(delete);
        assertEquals(0, rows(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.lv_delete_task).getVisibility());
    }

    // The material upload list shows the tasks
    @Test
    public void openTheMaterialUploadList() {
        // Posted before the screen is built, so the task is already submitted when the upload list
        // loads.
        post("getAudit006", "aaz077=" + task.getTaskId() + "&bke041=" + task.getTaskType()); // submitted, as J18 does
        Activity uploads = Robolectric.buildActivity(MaterialUploadListActivity.class).setup().get();
        frame();
        assertTrue(shows(uploads.getWindow().getDecorView(), task.getAuditObject()));
    }

    // Patrol text fields in the order the print check names them; printingNamesTheFirstBlankField
    // depends on this order.
    private static final int[] PATROL_FIELDS = {R.id.et_patrol_unitName, R.id.et_patrol_address, R.id.et_charge_person,
            R.id.et_cellphone, R.id.et_join_person, R.id.et_patrol_department, R.id.et_patrol_person,
            R.id.et_escort_person, R.id.et_detail_patrol_address, R.id.et_result};
    // Inquiry text fields only; sex and age are set through pickers and are not in this list.
    private static final int[] ASK_FIELDS = {R.id.et_ask_address, R.id.et_ask_person, R.id.et_record_person,
            R.id.et_idcard, R.id.et_ask_person_name, R.id.et_person_category, R.id.et_work_unit, R.id.et_home_address,
            R.id.et_phone, R.id.et_result};

    /** A text on a page the app rendered for printing (pages counted from 0 over the test). */
    private static String pageText(int page, int id) {
        // Reads Pages.views, so an index past the pages rendered so far throws
        // IndexOutOfBoundsException.
        return ((TextView) Pages.views.get(page).findViewById(id)).getText().toString();
    }

    /** Saved rows of the data-preservation list of the task, as J38 leaves them. */
    private List<DataBillEntity> bills(int count) {
        List<DataBillEntity> bills = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // The quantity is the row number as text, so goods i always has quantity i; the task
            // id ties each row to the task's list.
            DataBillEntity bill = new DataBillEntity(0, "goods " + i, "" + i);
            bill.setTaskId(task.getTaskId());
            bills.add(bill);
        }
        return bills;
    }

    /** Fills the form with its fields from the given one on left blank, prints, and returns the toast. */
    private static String printWithBlanksFrom(Activity record, int[] fields, int blankFrom) {
        // Filling every field first undoes the blanks left by an earlier call on the same screen.
        fill(record, fields);
        for (int i = blankFrom; i < fields.length; i++) {
            // For blankFrom 3 with ten fields, fields 3 to 9 are cleared and the toast should name
            // field 3.
            text(record, fields[i]).setText("");
        }
        click(record.findViewById(R.id.btn_print));
        frame();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The inquiry record with every field filled, the first sex and age picked. */
    private Activity openFilledInquiry() {
        // Option 0 on both wheels sets a sex and an age, so no print check stops on them.
        Activity inquiry = open(R.id.id_ask_record);
        fill(inquiry, ASK_FIELDS);
        click(inquiry.findViewById(R.id.tv_sex));
        pick(0);
        click(inquiry.findViewById(R.id.tv_age));
        pick(0);
        return inquiry;
    }

    private static void fill(Activity activity, int[] fields) {
        for (int field : fields) {
            // A field whose id is N gets the text "v" followed by N, so a saved value can be
            // checked against its field id.
            text(activity, field).setText("v" + field);
        }
    }

    /** Lets the screen draw a frame (the records measure their text before drawing). */
    private static void frame() {
        // A hundred milliseconds of main-looper time lets posted layout and drawing callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Turns the shown picker's wheel to an option and confirms it. */
    private static void pick(int option) {
        // The latest dialog is taken to be the picker, so call this right after the click that
        // shows it.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        // setValue moves the wheel directly; the positive button then confirms that value.
        wheel.setValue(option);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static boolean shows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Matching uses contains, so searching "goods 1" would also find "goods 15".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int rows(Activity activity) {
        // A frame is drawn first so the adapter reflects the latest data.
        frame();
        RecyclerView list = activity.findViewById(R.id.recycle);
        // SwipeMenuRecyclerView wraps the app's adapter; getOriginAdapter returns the
        // BaseQuickAdapter holding the data rather than the wrapper.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) (list instanceof SwipeMenuRecyclerView
                ? ((SwipeMenuRecyclerView) list).getOriginAdapter() : list.getAdapter());
        int count = 0;
        // Items are counted until getItem gives null, so extra views such as the add-row button
        // are not counted.
        while (adapter.getItem(count) != null) {
            count++;
        }
        return count;
    }

    private static View row(Activity activity, int position) {
        frame();
        RecyclerView list = activity.findViewById(R.id.recycle);
        // Scrolling and drawing lay out the holder for the position; without it
        // findViewHolderForAdapterPosition returns null and this line throws.
        list.scrollToPosition(position);
        frame();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user swipes a row open and taps its red delete item. */
    private static void swipeDelete(Activity activity, int position) {
        SwipeMenuLayout row = (SwipeMenuLayout) row(activity, position);
        row.smoothOpenRightMenu();
        // A second of looper time lets the opening scroll run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.computeScroll(); // as the next drawn frame does
        assertTrue(row.isMenuOpen());
        // The first TextView under swipe_right is the delete item's label; its parent takes the
        // click.
        View item = find(row.findViewById(R.id.swipe_right), TextView.class);
        assertEquals("删除", ((TextView) item).getText().toString());
        click((View) item.getParent());
    }

    /** The finished screen's result reaches the screen that started it for a result. */
    private static void giveResult(Activity caller, Activity callee) {
        // The callee must have finished, so its result code and intent are final.
        assertTrue(callee.isFinishing());
        // Delivers the callee's result to the caller's onActivityResult, matched through the
        // intent that started the callee.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
        idle();
    }

    /**
     * The last job handed to the print system, by its name: the print system's part run on it (layout, then the
     * PDF written to a file), the number of pages the PDF was written with.
     */
    private static int printed(String jobName) {
        // Takes the most recent job, so a test that prints several times reads its latest print.
        Object[] job = Printer.jobs.get(Printer.jobs.size() - 1);
        assertEquals(jobName, job[0]);
        PrintDocumentAdapter adapter = (PrintDocumentAdapter) job[1];
        // A4 at 300 dpi, colour and no margins: a complete set of attributes for the layout step.
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).setColorMode(PrintAttributes.COLOR_MODE_COLOR).build();
        // One-element arrays let the anonymous callbacks store results that the method reads after
        // they return.
        final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        final PageRange[][] written = new PageRange[1][];
        // onStart, onLayout, onWrite and onFinish run in the order the print system calls them;
        // the nulls stand for no old attributes and no extras.
        adapter.onStart();
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
                info[0] = documentInfo;
            }
        }, null);
        try {
            File pdf = File.createTempFile("print", ".pdf");
            pdf.deleteOnExit();
            // Both callbacks must be called before these methods return, since no looper runs
            // before the checks below.
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES},
                    ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_WRITE), new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            written[0] = pages;
                        }
                    });
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        adapter.onFinish();
        // The document is named after the job plus .pdf, and the layout's page count must equal
        // the pages the Pdf shadow saw written.
        assertEquals(jobName + ".pdf", info[0].getName());
        assertEquals(info[0].getPageCount(), Pdf.writtenPages);
        assertTrue(written[0] != null);
        return Pdf.writtenPages;
    }

    /** Robolectric's PrintManager, with the jobs handed to it kept for the test. */
    @Implements(PrintManager.class)
    public static class Printer {
        /**
         * Each entry holds name, adapter and attributes in that order; printed reads indexes 0 and
         * 1.
         */
        static final List<Object[]> jobs = new ArrayList<>();

        @RealObject
        private PrintManager real;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(new Object[]{name, adapter, attributes});
            // The Direct reflector calls the real PrintManager.print and skips this shadow, so the
            // job still proceeds without recursion.
            return reflector(PrintManagerReflector.class, real).print(name, adapter, attributes);
        }

        @ForType(PrintManager.class)
        interface PrintManagerReflector {
            @Direct
            PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes);
        }
    }

    /** The app's page renderer, with the page views it renders kept for the test to read. */
    @Implements(ViewBitmapUtils.class)
    public static class Pages {
        static final List<View> views = new ArrayList<>();

        @Implementation
        protected static Bitmap captureView(View view, int width, int height) {
            // Every rendered view is kept in render order, across all the prints of one test.
            views.add(view);
            // Calls the app's own captureView, so the bitmap is still made as the app makes it.
            return reflector(PagesReflector.class).captureView(view, width, height);
        }

        @ForType(ViewBitmapUtils.class)
        interface PagesReflector {
            @Static
            @Direct
            Bitmap captureView(View view, int width, int height);
        }
    }

    /**
     * The PDF writer under the print system: Robolectric has no native PDF library, so a document gets a stand-in
     * native handle and page canvas, and writing it keeps the number of pages it holds.
     */
    @Implements(PdfDocument.class)
    public static class Pdf {
        static int writtenPages = -1;

        @RealObject
        private PdfDocument real;

        @Implementation
        protected static long nativeCreateDocument() {
            // Gives the document a fixed nonzero handle, with no native document behind it.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right,
                                              int bottom) throws ReflectiveOperationException {
            // nInitRaster is private, so it is reached by reflection; called with 0 (no bitmap),
            // it returns a raster canvas handle used as the page's canvas.
            java.lang.reflect.Method canvas = android.graphics.Canvas.class.getDeclaredMethod("nInitRaster", long.class);
            canvas.setAccessible(true);
            return (long) canvas.invoke(null, 0L);
        }

        @Implementation
        protected void writeTo(java.io.OutputStream out) {
            // Records how many pages the document holds and writes no bytes to out, so the
            // temporary PDF stays empty.
            writtenPages = real.getPages().size();
        }
    }

    private static String lines(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // For count 3 this builds "finding 1\nfinding 2\nfinding 3", with no trailing newline.
            text.append(i == 1 ? "" : "\n").append("finding ").append(i);
        }
        return text.toString();
    }

    private Activity open(int entry) {
        // The task goes in as the taskEntity extra the document screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentPrintActivity.class)
                .putExtra("taskEntity", task);
        Activity documents = Robolectric.buildActivity(DocumentPrintActivity.class, intent).setup().get();
        // Storage permissions are granted before the entry is clicked.
        shadowOf(documents.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(documents.findViewById(entry));
        // The entry's click starts the next screen, which startNext builds and returns.
        return startNext(documents);
    }

    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    /** Checks the shown confirmation's text and answers it. */
    private static void answer(String question, boolean confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirmation uses its own tv_content, tv_confirm and tv_cancel views rather than
        // AlertDialog buttons.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        click(dialog.findViewById(confirm ? R.id.tv_confirm : R.id.tv_cancel));
        // Either answer must close the dialog.
        assertFalse(dialog.isShowing());
    }

    /** A new task of the seeded user on the first seeded hospital, created as J12 does, read back as J13 does. */
    private static JsonObject createTask() {
        // The form fields keep the server's names; the hospital name is URL-encoded because it is
        // not ASCII.
        post("addDailyAudit", "aaa027=330200&bkc001Str=2024-05-06&apa709=3&ape008=" + enc("宁波市第三人民医院")
                + "&bkj007=u001&aaz010=T0001");
        JsonObject list = post("queryDailyAudit", "aaa027=330200&userId=u001&pageIndex=0&pageSize=1");
        // Takes the first row of a one-row page, so the new task must come first in the server's
        // list.
        return list.getAsJsonObject("result").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The printed pages the server keeps for a document code (bke041) of the task. */
    private int printedOnServer(String code) {
        // Searches a 100-row page for the task by aaz077, then its evidencePrint entries by
        // auditBke041.
        JsonObject list = post("queryDailyAudit", "aaa027=330200&userId=u001&pageIndex=0&pageSize=100");
        for (com.google.gson.JsonElement row : list.getAsJsonObject("result").getAsJsonArray("data")) {
            if (task.getTaskId().equals(row.getAsJsonObject().get("aaz077").getAsString())) {
                for (com.google.gson.JsonElement doc : row.getAsJsonObject().getAsJsonArray("evidencePrint")) {
                    if (code.equals(doc.getAsJsonObject().get("auditBke041").getAsString())) {
                        // The number of urls is the number of pages uploaded for that document.
                        return doc.getAsJsonObject().getAsJsonArray("urls").size();
                    }
                }
            }
        }
        // -1 when the task or the code is not found, a value no page count can equal.
        return -1;
    }

    private static JsonObject post(String endpoint, String form) {
        try {
            // Form-encoded POST to the server's audit handler, with a UTF-8 body.
            HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().url() + "/handler/audit/" + endpoint)
                    .openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the input stream waits for the response; an error status throws IOException,
            // which becomes an AssertionError.
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String enc(String s) {
        try {
            // UTF-8 is always supported, so the catch exists only for the checked exception.
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
