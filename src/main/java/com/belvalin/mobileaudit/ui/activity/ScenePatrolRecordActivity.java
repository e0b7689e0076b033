/*
 * Runs an on-site patrol record form for one audit task: it fills the form from the first cached
 * record stored for the task, lets the user edit text fields and pick a date and an hour range,
 * and saves the form through PatrolRecordDao. Printing follows a fixed chain: saveRecord(1),
 * validateAndShowResult, buildPrintPages, saveBitmapsToFiles, uploadPages and then printPages.
 * Each step starts the next only when it succeeds. The String fields are snapshots of the edit
 * texts, refreshed by saveRecord and onBackPressed, and validation and page building read these
 * snapshots rather than the views. patrolRecord is null until a cached record loads or the first
 * save; it decides between creating and updating, and how back navigation detects unsaved edits.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.adapter.PdfPrintAdapter;
import com.belvalin.mobileaudit.data.PatrolRecordDao;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.model.PatrolRecordEntity;
import com.belvalin.mobileaudit.model.TimeEntity;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResponseObserver;
import com.belvalin.mobileaudit.util.AssetJsonParser;
import com.belvalin.mobileaudit.util.DateUtils;
import com.belvalin.mobileaudit.util.DialogUtils;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.util.KeyboardUtils;
import com.belvalin.mobileaudit.util.LogUtils;
import com.belvalin.mobileaudit.util.ScreenUtils;
import com.belvalin.mobileaudit.util.StringUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.ViewBitmapUtils;
import com.belvalin.mobileaudit.widget.dialog.DialogCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 现场巡查记录
 */

public class ScenePatrolRecordActivity extends BaseActivity implements View.OnTouchListener {


    @BindView(R.id.et_patrol_unitName)
    EditText et_patrol_unitName;
    @BindView(R.id.et_patrol_address)
    EditText et_patrol_address;
    @BindView(R.id.et_charge_person)
    EditText et_charge_person;
    @BindView(R.id.et_cellphone)
    EditText et_cellphone;
    @BindView(R.id.et_join_person)
    EditText et_join_person;
    @BindView(R.id.et_patrol_department)
    EditText et_patrol_department;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * Receives the full result text only so that, once laid out, its line count and line end
     * offsets can be read to split the result across print pages.
     */
    @BindView(R.id.tv_get_patrol_result_line)
    TextView tv_get_patrol_result_line;

    @BindView(R.id.et_patrol_person)
    EditText et_patrol_person;
    @BindView(R.id.et_escort_person)
    EditText et_escort_person;
    @BindView(R.id.et_detail_patrol_address)
    EditText et_detail_patrol_address;
    @BindView(R.id.et_result)
    EditText et_result;
    /**
     * Date picker for patrolDate; built in initData and shown from the date label.
     */
    private TimePickerView pvTime;
    /**
     * Two-level hour picker; level one comes from timeEntities and level two from durationOptions.
     */
    private OptionsPickerView pvOptions;
    /**
     * Start-time options parsed from the asset JSON.
     */
    private ArrayList<TimeEntity> timeEntities = new ArrayList<>();
    /**
     * Holds one end-time list per start option, appended in the same order, so index i here
     * belongs to timeEntities.get(i).
     */
    private ArrayList<ArrayList<String>> durationOptions = new ArrayList<>();

    /**
     * Snapshots of the form text, copied from the edit texts in saveRecord and onBackPressed.
     */
    private String unitName;
    private String address;
    private String chargePerson;
    private String cellphone;
    private String joinPerson;
    private String department;
    private String patrolPerson;
    private String escortPerson;
    private String detailAddress;
    private String result;
    /**
     * Date text of the patrol; set by initData, the date picker, resetForm and loadPatrolRecord,
     * and saved with the record.
     */
    private String patrolDate;
    /**
     * Holds a bare hour number when set by initData, and the picker text when set by the options
     * picker.
     */
    private String startHour;
    private String endHour;
    /**
     * Hour range text, such as "9:00 - 10:00" by default, or "start - end" built from the picker.
     */
    private String patrolTime;
    private PatrolRecordDao patrolRecordCache;
    /**
     * Cached entity being edited, or null when no record has been loaded or saved since the last
     * reset.
     */
    private PatrolRecordEntity patrolRecord;
    /**
     * Filled by validateAndShowResult. The second part is assigned only when the result needs more
     * than nine lines, and it is read only in that case.
     */
    private String firstPageResult;
    private String secondPageResult;
    /**
     * taskId, auditCaseId and taskType come from the task entity passed in the intent, and stay
     * null when no entity is passed.
     */
    private String taskId;
    private AuditTaskEntity auditTask;
    private String auditCaseId;
    private String taskType;
    /**
     * Line count of the laid-out result text, measured on the pre-draw pass.
     */
    private int lineCount = 0;


    /**
     * Renders the print pages as bitmaps. The snapshot fields fill the first page layout, and each
     * page is captured at screen width and height. It returns one bitmap, or two when lineCount is
     * over 9.
     */
    private List<Bitmap> buildPrintPages(int lineCount, String firstPageResult, String secondPageResult) {

        List<Bitmap> bitmaps = new ArrayList<>();
        //第一页布局内容接入
        View pageView = LayoutInflater.from(this).inflate(R.layout.layout_patrol_record_print_content, null);

        TextView totalPages = pageView.findViewById(R.id.tv_total_page);
        TextView patrolUnitName = pageView.findViewById(R.id.tv_patrol_unitName);
        TextView patrolAddress = pageView.findViewById(R.id.tv_patrol_address);
        TextView chargePerson = pageView.findViewById(R.id.tv_charge_person);
        TextView cellPhone = pageView.findViewById(R.id.tv_cellphone);
        TextView joinPerson = pageView.findViewById(R.id.tv_join_person);
        TextView department = pageView.findViewById(R.id.tv_patrol_department);
        TextView patrolTime = pageView.findViewById(R.id.tv_time);
        TextView patrolPerson = pageView.findViewById(R.id.tv_patrol_person);
        TextView escortPerson = pageView.findViewById(R.id.tv_escort_person);
        TextView detailAddress = pageView.findViewById(R.id.tv_patrol_detail_address);
        TextView result = pageView.findViewById(R.id.tv_result);

        patrolUnitName.setText(unitName);
        patrolAddress.setText(ScenePatrolRecordActivity.this.address);
        chargePerson.setText(ScenePatrolRecordActivity.this.chargePerson);
        cellPhone.setText(ScenePatrolRecordActivity.this.cellphone);
        joinPerson.setText(ScenePatrolRecordActivity.this.joinPerson);
        department.setText(ScenePatrolRecordActivity.this.department);
        patrolTime.setText(ScenePatrolRecordActivity.this.patrolDate + "  " + ScenePatrolRecordActivity.this.patrolTime);
        patrolPerson.setText(ScenePatrolRecordActivity.this.patrolPerson);
        escortPerson.setText(ScenePatrolRecordActivity.this.escortPerson);
        detailAddress.setText(ScenePatrolRecordActivity.this.detailAddress);
        // The result box is fixed at nine lines, matching the nine-line split in
        // validateAndShowResult, so page one shows exactly the first part.
        result.setLines(9);


        if (lineCount > 9) {

            totalPages.setText("2");
            result.setText(firstPageResult);

            // Page one must be fully filled before this capture, because the bitmap is taken at
            // this point.
            bitmaps.add(ViewBitmapUtils.captureView(pageView, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)));
            //第二页布局内容接入
            View secondPageView = LayoutInflater.from(this).inflate(R.layout.layout_patrol_record_print_second_page, null);
            TextView tv_result_second_page = secondPageView.findViewById(R.id.tv_result_second_page);
            tv_result_second_page.setText(secondPageResult);
            bitmaps.add(ViewBitmapUtils.captureView(secondPageView,
                    ScreenUtils.getScreenWidth(context),
                    ScreenUtils.getScreenHeight(context)));
            return bitmaps;
        } else {
            totalPages.setText("1");
            result.setText(firstPageResult);
            bitmaps.add(ViewBitmapUtils.captureView(pageView, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)));
            return bitmaps;
        }
    }

    /**
     * Copies the edit texts into the snapshot fields, writes them into patrolRecord and passes it
     * to the DAO insert. With aftersave 1 the print validation follows; with any other value a
     * "saved" toast is shown.
     */
    private void saveRecord(final int aftersave) {

        unitName = et_patrol_unitName.getText().toString();
        address = et_patrol_address.getText().toString();
        chargePerson = et_charge_person.getText().toString();
        cellphone = et_cellphone.getText().toString();
        joinPerson = et_join_person.getText().toString();
        department = et_patrol_department.getText().toString();
        patrolPerson = et_patrol_person.getText().toString();
        escortPerson = et_escort_person.getText().toString();
        detailAddress = et_detail_patrol_address.getText().toString();
        result = et_result.getText().toString();

        // The entity is created only once per form. The taskId is set only at creation, so an
        // entity loaded from the cache keeps its own task id.
        if (patrolRecord == null) {
            patrolRecord = new PatrolRecordEntity();
            patrolRecord.setTaskId(taskId);
        }
        patrolRecord.setUnitName(unitName);
        patrolRecord.setAddress(address);
        patrolRecord.setChargePerson(chargePerson);
        patrolRecord.setCellphone(cellphone);
        patrolRecord.setJoinPerson(joinPerson);
        patrolRecord.setDepartment(department);
        // Date and time come from the fields the pickers keep, not from the labels.
        patrolRecord.setPatrolDate(patrolDate);
        patrolRecord.setPatrolTime(patrolTime);
        patrolRecord.setPatrolPerson(patrolPerson);
        patrolRecord.setEscortPerson(escortPerson);
        patrolRecord.setDetailAddress(detailAddress);
        patrolRecord.setResult(result);

        // The emitted 1 only signals that the insert returned; its value is never read.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                patrolRecordCache.insert(patrolRecord);
                emitter.onNext(1);
            }
        }).compose(RxLifecycleTransformers.<Integer>bindUntilDestroy(context))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                        // The print path validates the snapshots just refreshed above, so
                        // validation always sees the saved values.
                        if (aftersave == 1) {
                            validateAndShowResult();
                        } else {
                            ToastUtil.show(context, "保存成功");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed insert is only logged, and no toast tells the user.
                        throwable.printStackTrace();
                    }
                });

    }


    /**
     * 判定文本框内容是否显示完全
     */
    private boolean isTextOverflowing(EditText editText) {
        // Works out how far the text box can scroll, then tells whether its content is larger than
        // the visible area.
        int scrollY = editText.getScrollY();
        // Height becomes the maximum scroll: layout height minus the inner visible height.
        // Example: layout 600, view 400, paddings 20 and 20 give 600 - 360 = 240.
        int height = editText.getLayout().getHeight() - (editText.getHeight()
                - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());

        // A height of 0 means the content fits exactly, so nothing can scroll.
        if (height == 0)
            return false;

        // The pre-decrement turns 240 into 239, so scrollY 0 gives true. When the layout is
        // shorter than the box, the height is negative (e.g. -100 becomes -101), so scrollY 0
        // gives false.
        if (scrollY > 0 || scrollY < --height)
            return true;

        return false;
    }

    /**
     * Writes each page bitmap to a JPEG under the app print directory, then hands the files and
     * the same bitmaps to uploadPages. A failure shows a "processing failed" toast and stops the
     * chain.
     */
    private void saveBitmapsToFiles(final List<Bitmap> lists) {

        Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(ObservableEmitter<List<File>> emitter) throws Exception {
                List<File> imageFiles = new ArrayList<File>();
                for (int i = 0; i < lists.size(); i++) {
                    //1，首先保存图片
                    String path = FileUtils.getAppDir(ScenePatrolRecordActivity.this.context, "mobileaudit/printfile");
                    // The file index is 1-based, so page i+1 gets its own name from the "xcxc"
                    // prefix.
                    String name = FileUtils.buildFileName(ScenePatrolRecordActivity.this.context, "xcxc",
                            ".jpg", i + 1);
                    File file = new File(path, name);
                    FileUtils.saveJpeg(lists.get(i), file);
                    // Files are added in page order, so the upload order matches the print order.
                    imageFiles.add(file);
                }

                // A single emission carries every file, so the upload starts only after all pages
                // are written.
                emitter.onNext(imageFiles);
            }
        }).compose(RxLifecycleTransformers.<List<File>>bindUntilDestroy(context))
                .subscribe(new Consumer<List<File>>() {
                               @Override
                               public void accept(List<File> files) throws Exception {
                                   uploadPages(files, lists);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                ToastUtil.show(context, "处理失败");
                            }
                        });
    }

    /**
     * Builds a multipart upload: one "files" part per page image, plus form fields for the case,
     * the task, the mapped task type and a form type. Printing runs only on success.
     */
    private void uploadPages(final List<File> imageFiles, final List<Bitmap> lists) {

        List<MultipartBody.Part> bodyParts = new ArrayList<>();

        // With a null or empty list, no file parts are added, and the form fields are still sent.
        if (imageFiles != null && imageFiles.size() > 0) {

            for (int j = 0; j < imageFiles.size(); j++) {
                File file = imageFiles.get(j);
                RequestBody mFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part fileBody = MultipartBody.Part.createFormData("files", file.getName(), mFile);
                bodyParts.add(fileBody);
            }
        }

        // These values come from the intent's task entity and are sent as plain form text.
        RequestBody auditCaseId = RequestBody.create(MultipartBody.FORM, this.auditCaseId);
        RequestBody taskId = RequestBody.create(MultipartBody.FORM, this.taskId);
        // Task type "1" maps to "11", and any other value, null included, maps to "21".
        RequestBody taskType = "1".equals(this.taskType) ? RequestBody.create(MultipartBody.FORM, "11") :
                RequestBody.create(MultipartBody.FORM, "21");
        // Form type is always "4" for this record.
        RequestBody formType = RequestBody.create(MultipartBody.FORM, "4");

        RetrofitClient.createApi()
                .uploadEvidenceFiles(bodyParts, auditCaseId, taskId, taskType, formType)
                .compose(RxLifecycleTransformers.<BaseResponse>bindUntilDestroy(context))
                .subscribe(new BaseResponseObserver(ScenePatrolRecordActivity.this, "上传中...") {
                    @Override
                    public void onFailure(ResponeThrowable throwable) {
                        // On failure the error message is shown and printing does not start.
                        ToastUtil.show(context, throwable.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        ToastUtil.show(context, "上传成功");
                        // Prints the in-memory bitmaps, not the uploaded files.
                        printPages(lists);
                    }
                });
    }

    /**
     * Hands the page bitmaps to the Android print framework through PdfPrintAdapter, as a color
     * job named with the record title and a PDF file name.
     */
    private void printPages(List<Bitmap> lists) {

        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintAttributes.Builder printBuilder = new PrintAttributes.Builder();
        printBuilder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        printManager.print("现场巡查记录", new PdfPrintAdapter(
                ScenePatrolRecordActivity.this, lists, "现场巡查记录.pdf"), printBuilder.build());
    }

    /**
     * Reads the hour options from the asset file and fills durationOptions so that its lists line
     * up index by index with timeEntities. initData calls it once, before the options picker gets
     * its data.
     */
    private void loadTimeDurations() {
        String timeEntitiesStr = AssetJsonParser.readAssetText(this, "time_duration.json");
        timeEntities = AssetJsonParser.parseTimeEntities(timeEntitiesStr);
        for (int i = 0; i < timeEntities.size(); i++) {
            durationOptions.add(timeEntities.get(i).getEndTimeDuation());
        }
    }

    /**
     * Queries the cache by taskId and fills the form from the first record returned; an empty or
     * null list leaves the defaults from initData in place.
     */
    private void loadPatrolRecord() {


        Observable.create(new ObservableOnSubscribe<List<PatrolRecordEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PatrolRecordEntity>> emitter) throws Exception {
                List<PatrolRecordEntity> list = patrolRecordCache.queryByTaskId(taskId);
                emitter.onNext(list);
            }
        }).compose(RxLifecycleTransformers.<List<PatrolRecordEntity>>bindUntilDestroy(context))
                .subscribe(new Consumer<List<PatrolRecordEntity>>() {
                    @Override
                    public void accept(List<PatrolRecordEntity> patrolRecordEntities) throws Exception {

                        if (patrolRecordEntities != null && patrolRecordEntities.size() > 0) {
                            // Only the first record is used, and it becomes the entity that later
                            // saves reuse.
                            patrolRecord = patrolRecordEntities.get(0);
                            if (patrolRecord != null) {
                                et_patrol_unitName.setText(patrolRecord.getUnitName());
                                et_patrol_address.setText(patrolRecord.getAddress());
                                et_charge_person.setText(patrolRecord.getChargePerson());
                                et_cellphone.setText(patrolRecord.getCellphone());
                                et_join_person.setText(patrolRecord.getJoinPerson());
                                et_patrol_department.setText(patrolRecord.getDepartment());
                                et_patrol_person.setText(patrolRecord.getPatrolPerson());
                                et_escort_person.setText(patrolRecord.getEscortPerson());
                                et_detail_patrol_address.setText(patrolRecord.getDetailAddress());
                                et_result.setText(patrolRecord.getResult());

                                // Replaces the default date and hour range with the stored ones,
                                // so back navigation compares against them.
                                patrolDate = patrolRecord.getPatrolDate();
                                patrolTime = patrolRecord.getPatrolTime();
                                tv_date.setText(patrolDate);
                                tv_time.setText(patrolTime);

                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed query is only logged, and the form keeps its defaults.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Checks the snapshot fields in form order and shows the prompt for the first blank one. Only
     * when all ten are filled does it measure the result text and start building the pages.
     */
    private void validateAndShowResult() {
        if (StringUtils.isBlank(unitName)) {
            ToastUtil.show(context, "请输入被巡查单位");
        } else if (StringUtils.isBlank(address)) {
            ToastUtil.show(context, "请输入巡查地址");
        } else if (StringUtils.isBlank(chargePerson)) {
            ToastUtil.show(context, "请输入负责人");
        } else if (StringUtils.isBlank(cellphone)) {
            ToastUtil.show(context, "请输入电话");
        } else if (StringUtils.isBlank(joinPerson)) {
            ToastUtil.show(context, "请输入被巡查单位参与人员");
        } else if (StringUtils.isBlank(department)) {
            ToastUtil.show(context, "请输入巡查部门");
        } else if (StringUtils.isBlank(patrolPerson)) {
            ToastUtil.show(context, "请输入巡查人员");
        } else if (StringUtils.isBlank(escortPerson)) {
            ToastUtil.show(context, "请输入巡查陪同人员");
        } else if (StringUtils.isBlank(detailAddress)) {
            ToastUtil.show(context, "请输入具体巡查地点");
        } else if (StringUtils.isBlank(result)) {
            ToastUtil.show(context, "请输入巡查发现结果");
        } else {

            // The line count is known only after layout, so the text is set first and read back in
            // a pre-draw listener.
            tv_get_patrol_result_line.setText(result);
            tv_get_patrol_result_line.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    lineCount = tv_get_patrol_result_line.getLineCount();
                    LogUtils.log("行数：" + lineCount);
                    // The listener removes itself, so each print press measures once.
                    tv_get_patrol_result_line.getViewTreeObserver().removeOnPreDrawListener(this);

                    //超过9行时，前9行显示在第一页，其余显示在第二页
                    if (lineCount > 9) {

                        // getLineEnd(8) is the end offset of the ninth line, counting from 0.
                        // Example: for a 12-line text, characters up to pos fill page one and the
                        // rest fill page two.
                        int pos = tv_get_patrol_result_line.getLayout().getLineEnd(8);
                        firstPageResult = tv_get_patrol_result_line.getText().subSequence(0, pos)+"";
                        secondPageResult = tv_get_patrol_result_line.getText()
                                .subSequence(pos, tv_get_patrol_result_line.length())+"";
                    } else {
                        // With nine lines or fewer the whole result goes on page one.
                        firstPageResult = result;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onPreDraw already runs on the UI thread, so the runnable runs right
                            // away, and the views are inflated there.
                            List<Bitmap> lists = buildPrintPages(lineCount, firstPageResult, secondPageResult);

                            //1,先保存bitmap
                            saveBitmapsToFiles(lists);
                        }
                    });


                    // Returning false cancels this drawing pass.
                    return false;
                }
            });

        }
    }

    /**
     * Asks for confirmation before a reset. Confirm clears the cached record when one is held, or
     * only resets the form otherwise; cancel does nothing.
     */
    private void confirmReset() {
        DialogUtils.showTipDialog(this, "确认重置表单吗？重置表单将清除缓存的清单信息", "确认", "",
                getResources().getColor(R.color.task_delete_default), Color.TRANSPARENT, new DialogCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        if (patrolRecord != null) {
                            clearCache();
                        } else {
                            resetForm();
                        }

                    }
                });
    }

    /**
     * Passes the current entity to the DAO update, then resets the form and drops the entity. The
     * next save then builds a new entity, and onBackPressed treats the form as new.
     */
    private void clearCache() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                patrolRecordCache.update(patrolRecord);
                emitter.onNext(1);
            }
        }).compose(RxLifecycleTransformers.<Integer>bindUntilDestroy(context))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        resetForm();
                        // The null comes after resetForm, so the next saveRecord creates an entity
                        // again.
                        patrolRecord = null;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // On failure the form and entity stay as they were, and a toast reports
                        // it.
                        ToastUtil.show(context, "缓存清除失败");
                    }
                });
    }

    /**
     * Empties every edit text and sets the date to today and the time to the current hour range,
     * in the same format initData uses.
     */
    private void resetForm() {
        et_patrol_unitName.setText("");
        et_patrol_address.setText("");
        et_charge_person.setText("");
        et_cellphone.setText("");
        et_join_person.setText("");
        et_patrol_department.setText("");
        et_patrol_person.setText("");
        et_escort_person.setText("");
        et_detail_patrol_address.setText("");
        et_result.setText("");

        // Example: at 16 o'clock this shows "16:00 - 17:00".
        String currentHours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":00 - " +
                (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) + ":00";

        tv_date.setText(DateUtils.formatDate(new Date()));
        tv_time.setText(currentHours);
        // The date is read back from the label, so the field and the label show the same formatted
        // text.
        patrolDate = tv_date.getText().toString();
        patrolTime = currentHours;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_patrol_record;
    }

    /**
     * Setup order: the DAO, the intent's task data, the default date and hour, both pickers, the
     * touch listener, and last the cached record, which may replace the defaults.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        patrolRecordCache = new PatrolRecordDao(context);
        auditTask = (AuditTaskEntity) getIntent()
                .getSerializableExtra("taskEntity");

        // Without a task entity the ids stay null; they are used by the cache query and the
        // upload.
        if (auditTask != null) {
            taskId = auditTask.getTaskId();
            auditCaseId = auditTask.getAuditCaseId();
            taskType = auditTask.getTaskType();
        }

        patrolDate = DateUtils.formatDate(new Date());
        startHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "";
        endHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1 + "";
        // Example: at 9 o'clock this gives "9:00 - 10:00", and at 23 it gives "23:00 - 24:00".
        patrolTime = startHour + ":00 - " + endHour + ":00";

        tv_date.setText(patrolDate);
        tv_time.setText(patrolTime);


        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_date.setText(DateUtils.formatDate(date));
                patrolDate = tv_date.getText().toString();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setOutSideCancelable(false)
                .setDate(Calendar.getInstance())
                .build();

        loadTimeDurations();

        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                startHour = timeEntities.get(options1).getPickerViewText();
                // options2 indexes the end list that belongs to start option options1. Example:
                // options1 2 and options2 1 give the third start text and the second entry of its
                // list.
                endHour = durationOptions.get(options1).get(options2);

                patrolTime = startHour + " - " + endHour;

                tv_time.setText(patrolTime);
            }
        }).setLabels("-", "", "")
                .isCenterLabel(true)
                .setSelectOptions(7, 0)
                .setOutSideCancelable(false)
                .build();
        // Both lists must be filled before this call, which is why loadTimeDurations runs first.
        pvOptions.setPicker(timeEntities, durationOptions);
        // Lets a long result scroll inside its box instead of the parent taking the drag; see
        // onTouch.
        et_result.setOnTouchListener(this);
        // Runs last so that stored values override the defaults set above.
        loadPatrolRecord();
    }

    @Override
    public void backClick(View view) {
        onBackPressed();
    }

    @OnClick({R.id.tv_date, R.id.tv_time, R.id.btn_save_bill, R.id.btn_print, R.id.text_right})
    public void btnClick(View view) {

        // Dispatches taps on the date label, time label, save button, print button and reset
        // action.
        switch (view.getId()) {

            case R.id.tv_date:
                // The keyboard is hidden before a picker opens so it does not cover it.
                KeyboardUtils.hideSoftInput(this);
                if (pvTime != null) {
                    pvTime.show(view);
                }
                break;

            case R.id.tv_time:
                KeyboardUtils.hideSoftInput(this);
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;

            case R.id.btn_save_bill:
                // A flag of 0 only saves and shows a toast.
                saveRecord(0);

                break;

            case R.id.btn_print:
                // Storage permission is needed because the pages are written as files before
                // upload. Granted starts the print chain through saveRecord(1); denied shows a
                // toast asking to enable it.
                new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    saveRecord(1);

                                } else {
                                    ToastUtil.show(context, "打印失败，请在设置－应用程序开启读取sd卡权限");
                                }
                            }
                        });

                break;

            case R.id.text_right://重置按键
                confirmReset();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Refreshes the snapshots so that the checks below see what is on screen;
        // getText().toString() never gives null.
        unitName = et_patrol_unitName.getText().toString();
        address = et_patrol_address.getText().toString();
        chargePerson = et_charge_person.getText().toString();
        cellphone = et_cellphone.getText().toString();
        joinPerson = et_join_person.getText().toString();
        department = et_patrol_department.getText().toString();
        patrolPerson = et_patrol_person.getText().toString();
        escortPerson = et_escort_person.getText().toString();
        detailAddress = et_detail_patrol_address.getText().toString();
        result = et_result.getText().toString();

        boolean needSave = false;//是否存在未保存的修改

        //1，判断条件一：是否有任一字段非空
        boolean hasInput = StringUtils.isNotBlank(unitName)
                || StringUtils.isNotBlank(address)
                || StringUtils.isNotBlank(chargePerson)
                || StringUtils.isNotBlank(cellphone)
                || StringUtils.isNotBlank(joinPerson)
                || StringUtils.isNotBlank(department)
                || StringUtils.isNotBlank(patrolPerson)
                || StringUtils.isNotBlank(escortPerson)
                || StringUtils.isNotBlank(detailAddress)
                || StringUtils.isNotBlank(result);

        // Builds the default hour range in the same format as initData and resetForm, so an
        // untouched default compares equal.
        String currentHours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":00 - " +
                (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) + ":00";

        //2，判断时间条件是否改变
        boolean hasTimeInput;

        // Time counts as changed when the date is not today or the range is not the current hour
        // range.
        if (!patrolDate.equals(DateUtils.formatDate(new Date()))
                || !patrolTime.equals(currentHours)) {
            hasTimeInput = true;
        } else {
            hasTimeInput = false;
        }

        boolean isRecordEdit = false;

        // Compares every field with the held entity; any difference marks an edit since the last
        // save or load.
        if (patrolRecord != null) {
            if (!unitName.equals(patrolRecord.getUnitName())
                    || !address.equals(patrolRecord.getAddress())
                    || !chargePerson.equals(patrolRecord.getChargePerson())
                    || !cellphone.equals(patrolRecord.getCellphone())
                    || !joinPerson.equals(patrolRecord.getJoinPerson())
                    || !department.equals(patrolRecord.getDepartment())
                    || !patrolPerson.equals(patrolRecord.getPatrolPerson())
                    || !escortPerson.equals(patrolRecord.getEscortPerson())
                    || !detailAddress.equals(patrolRecord.getDetailAddress())
                    || !result.equals(patrolRecord.getResult())
                    || !patrolDate.equals(patrolRecord.getPatrolDate())
                    || !patrolTime.equals(patrolRecord.getPatrolTime())) {
                isRecordEdit = true;
            }
        }

        // With no entity, any non-blank field or changed time needs a save. With an entity, only a
        // difference from its stored values does.
        if (patrolRecord == null && (hasInput || hasTimeInput)) {
            needSave = true;
        } else if (isRecordEdit) {
            needSave = true;
        }

        if (needSave) {
            // Confirm leaves without saving, and cancel keeps the user on the form.
            DialogUtils.showTipDialog(this, "未保存信息将被丢弃,是否确认返回?", "确认", "",
                    getResources().getColor(R.color.task_delete_default), Color.TRANSPARENT, new DialogCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });

            // Returns here so the activity does not finish before the dialog is answered.
            return;
        }

        finish();

    }

    /**
     * Gives scrolling to the result box when its text is larger than the box.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.et_result) {

            if (isTextOverflowing(et_result)) {
                // Blocks the parent from stealing the gesture while the finger is down in an
                // overflowing box.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // On ACTION_UP the parent may intercept again, so later touches outside work
                    // as before.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }

            }
        }
        // Returning false lets the edit text still handle the touch itself, for cursor placement
        // and scrolling.
        return false;
    }
}
