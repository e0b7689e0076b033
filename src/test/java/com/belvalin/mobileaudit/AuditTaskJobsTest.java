package com.belvalin.mobileaudit;

import static com.belvalin.mobileaudit.TestSupport.click;
import static com.belvalin.mobileaudit.TestSupport.idle;
import static com.belvalin.mobileaudit.TestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvalin.mobileaudit.ui.activity.AuditObjectListActivity;
import com.belvalin.mobileaudit.ui.activity.AuditTaskCreateActivity;
import com.belvalin.mobileaudit.ui.activity.AuditTaskCreateDetailActivity;
import com.belvalin.mobileaudit.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/** Jobs J12–J19: creating, listing, deleting, querying, showing and submitting audit tasks, and the data query. */
@RunWith(RobolectricTestRunner.class)
public class AuditTaskJobsTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    // J12: type and county picked, the server's objects listed, one tapped, committed: the new task is on the server and listed
    @Test
    public void createATask() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btn_create_task));
        AuditTaskCreateActivity create = startNext(main);
        click(create.findViewById(R.id.tv_audit_type));
        pick(2);
        assertEquals("医疗机构名称", text(create, R.id.tv_name));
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
        assertEquals("宁波市第三人民医院", text(rows(objects).get(0), R.id.tv_agency_name));
        click(rows(objects).get(0));
        AuditTaskCreateDetailActivity detail = startNext(objects);
        assertEquals("宁波市第三人民医院", text(detail, R.id.tv_agency_name));
        ((EditText) detail.findViewById(R.id.edit_description)).setText("例行检查");
        click(detail.findViewById(R.id.btn_commit));
        assertEquals("任务创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        JsonObject stored = post("queryDailyAudit", "aaa027=330200&userId=u001").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("例行检查", stored.get("wgms").getAsString());
        assertEquals("两定机构", stored.get("apa709").getAsString());
        assertEquals("330203", stored.get("aaa027").getAsString());
        returnResult(detail, objects);
        assertTrue(objects.isFinishing());
        returnResult(objects, create);
        assertEquals("宁波市第三人民医院", text(rows(create).get(0), R.id.tv_agency_name));
        assertEquals("两定机构", text(rows(create).get(0), R.id.tv_audit_type));
    }

    /** The system hands the finished activity's result to the one that started it. */
    private static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** What the stand-in server answers to a form posted to one of its endpoints: the result. */
    private static JsonObject post(String endpoint, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(TestSupport.server().url() + "/handler/audit/" + endpoint).openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (Reader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("result");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The rows the activity's list shows, laid out. */
    private static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycle);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_agency_name) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Sets the wheels of the picker dialog on screen to these positions and confirms. */
    private static void pick(int... positions) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < positions.length; i++) {
            wheels.get(i).setValue(positions[i]);
        }
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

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
