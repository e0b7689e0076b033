/*
 * Collects an on-site inquiry record for one audit task, caches it locally by task id, and turns
 * it into one to three page images that are uploaded and then printed. initData builds the date,
 * time, sex and age pickers and then calls loadRecord to refill the form from the cache. Saving
 * copies every input into a single AskRecordEntity and inserts it through AskRecordDao. Printing
 * runs as a fixed chain: storage permission, saveRecord(1), checkInput validation, splitting the
 * result text by line count, buildPrintPages, uploadPages writing JPEG files, uploadFiles posting
 * them, and on success printPages. The form fields, askDate/askTime, sex/age and askRecord are
 * shared state that reset, save and back navigation all read.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.adapter.PdfPrintAdapter;
import com.belvalin.mobileaudit.data.AskRecordDao;
import com.belvalin.mobileaudit.model.AskRecordEntity;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.BaseResponse;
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @desc: 现场询问笔录表界面
 */
public class AskRecordActivity extends BaseActivity implements View.OnTouchListener{

    /**
     * Measuring view: checkInput puts the result text here and reads its wrapped line count and
     * line-end offsets to decide where each printed page breaks.
     */
    @BindView(R.id.tv_get_ask_result_line)
    TextView tv_get_ask_result_line;

    private Context mContext = this;

    private String taskId;//任务id
    private String auditCaseId;//审计案件id
    /**
     * Read from the task entity; uploadFiles compares it with "1" to choose the type field sent
     * with the files.
     */
    private String taskType;

    /**
     * Page slices of the result text, filled in by the pre-draw listener in checkInput. Only the
     * slices the line count calls for are assigned, and buildPrintPages reads only those.
     */
    private String firstPageResult;
    private String secondPageResult;
    private String thirdPageResult;

    private AuditTaskEntity taskEntity;
    /**
     * Null until loadRecord finds a cached entity or the first save creates one. Whether it is
     * null decides how reset behaves and what onBackPressed compares against.
     */
    private AskRecordEntity askRecord;
    /**
     * Local store for the record: loadRecord queries it by taskId, saveRecord inserts into it, and
     * clearCache calls update on it.
     */
    private AskRecordDao askRecordCache;

    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * Display strings for the chosen date and the "start - end" time window. They are written to
     * the entity as they are, and onBackPressed compares them with freshly computed defaults.
     */
    private String askDate;
    private String askTime;
    private String startHour;
    private String endHour;

    @BindView(R.id.et_ask_address)
    EditText et_ask_address;
    @BindView(R.id.et_ask_person)
    EditText et_ask_person;
    @BindView(R.id.et_record_person)
    EditText et_record_person;
    @BindView(R.id.et_idcard)
    EditText et_idcard;
    @BindView(R.id.et_ask_person_name)
    EditText et_ask_person_name;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.et_person_category)
    EditText et_person_category;
    @BindView(R.id.et_work_unit)
    EditText et_work_unit;
    @BindView(R.id.et_home_address)
    EditText et_home_address;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_result)
    EditText et_result;

    private String askAddress;
    private String askPerson;
    private String recordPerson;
    private String idcard;
    private String personName;
    /**
     * Unlike the other inputs, sex and age come only from their pickers or from a loaded record,
     * so they stay null until one of those sets them.
     */
    private String sex;
    private String age;
    private String personCategory;//人员类别
    private String workUnit;//工作单位
    private String homeAddress;//家庭住址
    private String phone;//联系电话
    private String result;//笔录结果

    private TimePickerView datePicker;

    /**
     * Index-aligned lists: element i of endTimeDurations holds the end-time choices for start
     * entry i. The time picker's callback relies on this when it calls get(options1).get(option2).
     */
    private ArrayList<TimeEntity> timeEntities = new ArrayList<>();
    private ArrayList<ArrayList<String>> endTimeDurations = new ArrayList<>();
    private OptionsPickerView timePicker;

    private OptionsPickerView sexPicker;
    private OptionsPickerView agePicker;
    /**
     * Filled by initPickerOptions. Sex labels come from a string array resource, and ages are the
     * strings "1" to "150".
     */
    private List<String> sexOptions;
    private List<String> ageOptions;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The task entity may be missing from the intent. In that case taskId, auditCaseId and
        // taskType stay null, and the cache query and the upload fields use null.
        askRecordCache = new AskRecordDao(mContext);
        taskEntity = (AuditTaskEntity) getIntent().getSerializableExtra("taskEntity");
        if (taskEntity != null){
            taskId = taskEntity.getTaskId();
            auditCaseId = taskEntity.getAuditCaseId();
            taskType = taskEntity.getTaskType();
        }

        // Defaults are today's date and a one-hour window starting at the current hour. At 14:xx,
        // for example, askTime is "14:00 - 15:00".
        askDate = DateUtils.formatDate(new Date());
        startHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "";
        endHour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) + "";
        askTime = startHour + ":00 - " + endHour + ":00";
        tv_date.setText(askDate);
        tv_time.setText(askTime);
        // Year, month and day columns only (the first three type flags). Picking a date writes the
        // formatted text to tv_date and copies it back into askDate.
        datePicker = new TimePickerBuilder(AskRecordActivity.this, (date, v) -> {
            tv_date.setText(DateUtils.formatDate(date));
            askDate = tv_date.getText().toString();
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setOutSideCancelable(false)
                .setDate(Calendar.getInstance())
                .build();
        // Must run before the option pickers below are built, because it fills timeEntities,
        // endTimeDurations, sexOptions and ageOptions, which setPicker consumes.
        initPickerOptions();
        // Two-level picker: column one lists start entries and column two lists the end choices
        // for the chosen start. askTime becomes "start - end", and setSelectOptions(7, 0)
        // preselects the eighth start entry with its first end choice.
        timePicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            startHour = timeEntities.get(options1).getPickerViewText();
            endHour = endTimeDurations.get(options1).get(option2);
            askTime = startHour + " - " + endHour;
            tv_time.setText(askTime);
        }).setLabels("-", "", "")
                .isCenterLabel(true)
                .setSelectOptions(7, 0)
                .setOutSideCancelable(false)
                .build();
        timePicker.setPicker(timeEntities, endTimeDurations);

        // Stores the chosen label in sex and darkens the text colour so the value no longer looks
        // like a placeholder.
        sexPicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            sex = sexOptions.get(options1);
            tv_sex.setText(sex);
            tv_sex.setTextColor(Color.parseColor("#333333"));
        }).setOutSideCancelable(false).build();
        sexPicker.setPicker(sexOptions);//性别

        // Preselect index 50 shows "51", because ageOptions starts at "1".
        agePicker = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            age = ageOptions.get(options1);
            tv_age.setText(age);
            tv_age.setTextColor(Color.parseColor("#333333"));
        }).setSelectOptions(50, 0)
                .setOutSideCancelable(false)
                .build();
        agePicker.setPicker(ageOptions);

        // Lets the multi-line result box scroll inside its parent; see onTouch.
        et_result.setOnTouchListener(this);

        // Runs last so that cached values overwrite the defaults set above.
        loadRecord();

    }

    @Override
    public void backClick(View view) {
        onBackPressed();
    }

    @OnClick({R.id.tv_date,R.id.tv_time,R.id.tv_sex,R.id.tv_age,R.id.btn_save_bill,R.id.btn_print,R.id.text_right})
    public void btnClick(View v){
        // The picker cases hide the soft keyboard first so it does not cover the picker. Save uses
        // mode 0 (cache only) and print uses mode 1 (cache, then validate and print).
        switch (v.getId()){
            case R.id.tv_date://日期
                KeyboardUtils.hideSoftInput(this);
                if (datePicker != null )datePicker.show(v);
                break;
            case R.id.tv_time://时间
                KeyboardUtils.hideSoftInput(this);
                if (timePicker != null) timePicker.show();
                break;
            case R.id.tv_sex://性别
                KeyboardUtils.hideSoftInput(this);
                if (sexPicker != null) sexPicker.show();
                break;
            case R.id.tv_age://年龄
                KeyboardUtils.hideSoftInput(this);
                if (agePicker != null) agePicker.show();
                break;
            case R.id.btn_save_bill://保存
                saveRecord(0);
                break;
            case R.id.btn_print://打印
                // Printing writes JPEG files, so storage read and write permission must be granted
                // before the save-and-print chain starts. If it is refused, only a toast is shown.
                new RxPermissions(AskRecordActivity.this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean){
                                saveRecord(1);
                            }else {
                                ToastUtil.show(mContext,"打印失败，请在设置－应用程序开启读取sd卡权限");
                            }
                        });

                break;
            case R.id.text_right:
                showResetDialog();

                break;
        }
    }

    /**
     * 显示重置弹框
     */
    private void showResetDialog() {
        // On confirm, a cached record is removed through clearCache, which also resets the form.
        // With no cached record, only the on-screen form is reset.
        DialogUtils.showTipDialog(this, "确认重置表单吗？重置表单将清除缓存的清单信息", "确认", "",
                getResources().getColor(R.color.task_delete_default), 0, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        if (askRecord != null ){
                            clearCache();
                        }else {
                            resetForm();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 清除表单信息缓存
     */
    private void clearCache() {
        // update deletes the cached entity; then the form is cleared and askRecord dropped, so
        // the next save builds a new entity.
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            askRecordCache.update(askRecord);
            e.onNext(1);
        })
                .compose(RxLifecycleTransformers.bindUntilDestroy(mContext))
                .subscribe(i -> {
            //重置表单
            resetForm();
            // Dropping the reference makes onBackPressed treat the form as unsaved and makes the
            // next saveRecord create a new entity with the current taskId.
            askRecord = null;

        },throwable -> {
            throwable.printStackTrace();
            ToastUtil.show(mContext,"缓存清除失败");
        });

    }

    /**
     * 重置表单
     */
    private void resetForm() {
        // Clears every input back to its initial state. sex and age must also be nulled below,
        // because they are held in fields rather than read from views.
        et_ask_address.setText("");
        et_ask_person.setText("");
        et_record_person.setText("");
        et_idcard.setText("");
        et_ask_person_name.setText("");
        tv_sex.setText("");
        tv_age.setText("");
        sex = null;
        age = null;
        et_person_category.setText("");
        et_work_unit.setText("");
        et_home_address.setText("");
        et_phone.setText("");
        et_result.setText("");
        // Same default window as initData, computed from the hour at reset time. For example, at
        // 9:xx it is "9:00 - 10:00".
        String time =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":00 - " + (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) + ":00";
        tv_date.setText(DateUtils.formatDate(new Date()));//日期
        tv_time.setText(time);//时间
        askDate = tv_date.getText().toString();
        askTime = time;
    }

    private void checkInput() {
        // Checks the fields in form order and stops at the first blank one, showing one toast that
        // names it. The values are the ones saveRecord has just read from the views, so this must
        // run after saveRecord has filled them.
        if(StringUtils.isBlank(askAddress)){
            ToastUtil.show(mContext,"请输入询问地点");
            return;
        }
        if(StringUtils.isBlank(askPerson)){
            ToastUtil.show(mContext,"请输入询问人");
            return;
        }
        if(StringUtils.isBlank(recordPerson)){
            ToastUtil.show(mContext,"请输入记录人");
            return;
        }
        if(StringUtils.isBlank(idcard)){
            ToastUtil.show(mContext,"请输入被询问人身份证号");
            return;
        }
        if(StringUtils.isBlank(personName)){
            ToastUtil.show(mContext,"请输入被询问人姓名");
            return;
        }
        if(StringUtils.isBlank(sex)){
            ToastUtil.show(mContext,"请输入性别");
            return;
        }
        if(StringUtils.isBlank(age)){
            ToastUtil.show(mContext,"请输入年龄");
            return;
        }
        if(StringUtils.isBlank(personCategory)){
            ToastUtil.show(mContext,"请输入人员类别");
            return;
        }
        if(StringUtils.isBlank(workUnit)){
            ToastUtil.show(mContext,"请输入工作单位");
            return;
        }
        if(StringUtils.isBlank(homeAddress)){
            ToastUtil.show(mContext,"请输入家庭住址");
            return;
        }
        if(StringUtils.isBlank(phone)){
            ToastUtil.show(mContext,"请输入联系电话");
            return;
        }
        if(StringUtils.isBlank(result)){
            ToastUtil.show(mContext,"请输入笔录结果");
            return;
        }

        //分页计算面板高度
        tv_get_ask_result_line.setText(result);
        // getLineCount and getLayout are only reliable after the measuring view has been laid out
        // with the new text, so the split waits for the next pre-draw pass. The listener removes
        // itself so it runs once per print request.
        tv_get_ask_result_line.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                lineCount = tv_get_ask_result_line.getLineCount();
                LogUtils.log("行数：" + lineCount);
                tv_get_ask_result_line.getViewTreeObserver().removeOnPreDrawListener(this);
                // 按行数把笔录结果拆分到各页
                if (lineCount > 32) {
                    // Line indices start at 0, so getLineEnd(10) is the character offset after the
                    // 11th line and getLineEnd(31) is the offset after the 32nd. For example, 40
                    // lines split into 11, 21 and 8 lines across three pages.
                    int lineEndIndex1 = tv_get_ask_result_line.getLayout().getLineEnd(10);
                    int lineEndIndex2 = tv_get_ask_result_line.getLayout().getLineEnd(31);
                    LogUtils.log("lineEndIndex1:" + lineEndIndex1 +
                            "....lineEndIndex2:" + lineEndIndex2);
                    firstPageResult = tv_get_ask_result_line.getText().subSequence(0, lineEndIndex1) + "";
                    secondPageResult = tv_get_ask_result_line.getText().subSequence(lineEndIndex1, lineEndIndex2) + "";
                    thirdPageResult = tv_get_ask_result_line.getText().subSequence(lineEndIndex2, tv_get_ask_result_line.length()) + "";
                } else if (lineCount > 11 && lineCount <= 32) {
                    int lineEndIndex1 = tv_get_ask_result_line.getLayout().getLineEnd(10);
                    firstPageResult = tv_get_ask_result_line.getText().subSequence(0, lineEndIndex1) + "";
                    secondPageResult = tv_get_ask_result_line.getText().subSequence(lineEndIndex1, tv_get_ask_result_line.length()) + "";
                } else {
                    // Eleven lines or fewer fit the first page, so the whole text is used without
                    // slicing.
                    firstPageResult = result;
                }
                // Page bitmaps are built from the slices just computed, and the upload then
                // starts; that upload is what eventually triggers printing.
                runOnUiThread(() -> {
                    //构建view
                    List<Bitmap> bitmaps = buildPrintPages(lineCount,firstPageResult,secondPageResult,thirdPageResult);
                    //上传文件图片
                    uploadPages(bitmaps);
                });
                // Returning false cancels the current draw pass once.
                return false;
            }
        });
    }

    /**
     * 构建打印view
     * @param lines
     * @param firstPageRes
     * @param secondPageRes
     * @param thirdPageRes
     * @return
     */
    private List<Bitmap> buildPrintPages(int lines,String firstPageRes,String secondPageRes,String thirdPageRes){

        // Page one carries every header field plus the first slice of the result. Each later page
        // is the shared continuation layout with its own slice. Each inflated view is rendered to
        // a bitmap at the screen's width and height.
        List<Bitmap> printPages = new ArrayList<>();
        //生成view
        View firstPageView = LayoutInflater.from(this).inflate(R.layout.layout_ask_record_print_content,null);

        TextView tv_time = firstPageView.findViewById(R.id.tv_time);//时间
        TextView tv_ask_address = firstPageView.findViewById(R.id.tv_ask_address);//地点
        TextView tv_ask_person = firstPageView.findViewById(R.id.tv_ask_person);//询问人
        TextView tv_record_person = firstPageView.findViewById(R.id.tv_record_person);//记录人

        TextView tv_idcard = firstPageView.findViewById(R.id.tv_idcard);
        TextView tv_username = firstPageView.findViewById(R.id.tv_username);
        TextView tv_sex = firstPageView.findViewById(R.id.tv_sex);
        TextView tv_age = firstPageView.findViewById(R.id.tv_age);
        TextView tv_person_category = firstPageView.findViewById(R.id.tv_person_category);
        TextView tv_work_unit = firstPageView.findViewById(R.id.tv_work_unit);
        TextView tv_home_address = firstPageView.findViewById(R.id.tv_home_address);
        TextView tv_contact_phone = firstPageView.findViewById(R.id.tv_contact_phone);

        TextView tv_result = firstPageView.findViewById(R.id.tv_result);
        TextView firstPageTotal = firstPageView.findViewById(R.id.tv_total_page);

        tv_time.setText(askDate + "  " + askTime);
        tv_ask_address.setText(askAddress);//地点
        tv_ask_person.setText(askPerson);//询问人
        tv_record_person.setText(recordPerson);//记录人

        tv_idcard.setText(idcard);
        tv_username.setText(personName);
        tv_sex.setText(sex);
        tv_age.setText(age);
        tv_person_category.setText(personCategory);
        tv_work_unit.setText(workUnit);
        tv_home_address.setText(homeAddress);
        tv_contact_phone.setText(phone);

        // The first page's result area is fixed at 11 lines, which matches the 11-line first slice
        // taken in checkInput.
        tv_result.setLines(11);
        // These branches use the same limits as checkInput (over 32, 12 to 32, 11 or fewer), so
        // each page reads only the slice that was filled for that count.
        if (lines > 32 ){
            firstPageTotal.setText("3");
            tv_result.setText(firstPageRes);

            //生产第一页排版
            Bitmap firstPageBmp = ViewBitmapUtils.captureView(firstPageView, ScreenUtils.getScreenWidth(mContext),ScreenUtils.getScreenHeight(mContext));
            printPages.add(firstPageBmp);

            View secondPageView = LayoutInflater.from(this).inflate(R.layout.layout_ask_record_print_next_page,null);
            TextView tv_content = secondPageView.findViewById(R.id.tv_result_second_page);
            tv_content.setText(secondPageRes);
            TextView secondTotal = secondPageView.findViewById(R.id.tv_total_page);
            secondTotal.setText("3");
            TextView secondCurrentPage = secondPageView.findViewById(R.id.tv_curr_page);
            secondCurrentPage.setText("2");
            //生产第二页面排版
            Bitmap secondPageBmp = ViewBitmapUtils.captureView(secondPageView, ScreenUtils.getScreenWidth(mContext),ScreenUtils.getScreenHeight(mContext));
            printPages.add(secondPageBmp);

            //生产第三页结果排版
            View thirdPageView = LayoutInflater.from(this).inflate(R.layout.layout_ask_record_print_next_page,null);
            TextView tv_content_third = thirdPageView.findViewById(R.id.tv_result_second_page);
            tv_content_third.setText(thirdPageRes);
            TextView thirdPageTotal = thirdPageView.findViewById(R.id.tv_total_page);
            thirdPageTotal.setText("3");
            TextView currentPage = thirdPageView.findViewById(R.id.tv_curr_page);
            currentPage.setText("3");
            Bitmap thirdPageBmp = ViewBitmapUtils.captureView(thirdPageView, ScreenUtils.getScreenWidth(mContext),ScreenUtils.getScreenHeight(mContext));
            printPages.add(thirdPageBmp);

        }else if (lines> 11 && lines <= 32){
            // Two-page case: page one shows a total of "2". The continuation page receives only
            // its text.
            firstPageTotal.setText("2");
            tv_result.setText(firstPageRes);

            //生产第一页排版
            Bitmap firstPageBmp = ViewBitmapUtils.captureView(firstPageView, ScreenUtils.getScreenWidth(mContext),ScreenUtils.getScreenHeight(mContext));
            printPages.add(firstPageBmp);

            //生产第二页排版
            View secondPageView = LayoutInflater.from(this).inflate(R.layout.layout_ask_record_print_next_page,null);
            TextView tv_content = secondPageView.findViewById(R.id.tv_result_second_page);
            tv_content.setText(secondPageRes);

            Bitmap secondPageBmp = ViewBitmapUtils.captureView(secondPageView, ScreenUtils.getScreenWidth(mContext),ScreenUtils.getScreenHeight(mContext));
            printPages.add(secondPageBmp);
        }else {
            // Single-page case: the total shows "1" and the whole result is on page one.
            firstPageTotal.setText("1");
            tv_result.setText(firstPageRes);
            //生产第一页排版
            Bitmap firstPageBmp = ViewBitmapUtils.captureView(firstPageView, ScreenUtils.getScreenWidth(mContext),ScreenUtils.getScreenHeight(mContext));
            printPages.add(firstPageBmp);
        }

        return printPages;
    }

    /**
     * 存贮询问笔录实体
     */
    private void saveRecord(final int mode) {
        // Copies the EditText values into fields because checkInput, buildPrintPages and
        // onBackPressed read those fields rather than the views. sex and age are already in
        // fields.
        askAddress = et_ask_address.getText().toString();
        askPerson = et_ask_person.getText().toString();
        recordPerson = et_record_person.getText().toString();
        idcard = et_idcard.getText().toString();
        personName = et_ask_person_name.getText().toString();
        personCategory = et_person_category.getText().toString();
        workUnit = et_work_unit.getText().toString();
        homeAddress = et_home_address.getText().toString();
        phone = et_phone.getText().toString();
        result = et_result.getText().toString();

        // The first save creates the entity and ties it to the task. Later saves update the same
        // object before inserting it again.
        if (askRecord == null){
            askRecord = new AskRecordEntity();
            askRecord.setTaskId(taskId);
        }

        askRecord.setAskAddress(askAddress);
        askRecord.setAskPerson(askPerson);
        askRecord.setRecordPerson(recordPerson);
        askRecord.setIdcard(idcard);
        askRecord.setName(personName);
        askRecord.setPersonCategory(personCategory);
        askRecord.setWorkUnit(workUnit);
        askRecord.setHomeAddress(homeAddress);
        askRecord.setPhone(phone);
        askRecord.setResult(result);
        askRecord.setAskDate(askDate);
        askRecord.setAskTime(askTime);
        askRecord.setSex(sex);
        askRecord.setAge(age);

        // The record is cached before any validation, so in print mode an incomplete form is still
        // saved even if checkInput then stops it. Insert errors are only printed and raise no
        // toast.
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            askRecordCache.insert(askRecord);
            e.onNext(1);
        }).compose(RxLifecycleTransformers.bindUntilDestroy(mContext)).subscribe(integer -> {
            // Mode 1 continues into validation and the print chain. Any other mode only confirms
            // the save.
            if (mode == 1){//进入打印模式
                checkInput();//打印前检查输入
            }else {
                ToastUtil.show(mContext,"保存成功");
            }
        },throwable -> {
            throwable.printStackTrace();
        });


    }

    @Override
    public void onBackPressed() {
        // Decides whether leaving would discard data. When a cached record exists, the current
        // values are compared with it. Without one, any entered value or any change from the
        // default date and time counts as input.
        boolean isRecordEdit;
        askAddress = et_ask_address.getText().toString();
        askPerson = et_ask_person.getText().toString();
        recordPerson = et_record_person.getText().toString();
        idcard = et_idcard.getText().toString();
        personName = et_ask_person_name.getText().toString();
        personCategory = et_person_category.getText().toString();
        workUnit = et_work_unit.getText().toString();
        homeAddress = et_home_address.getText().toString();
        phone = et_phone.getText().toString();
        result = et_result.getText().toString();
        // True if any text field, or sex or age, holds non-blank text.
        boolean hasInput = (StringUtils.isNotBlank(askAddress) || StringUtils.isNotBlank(askPerson) ||
                StringUtils.isNotBlank(recordPerson) || StringUtils.isNotBlank(idcard) ||
                StringUtils.isNotBlank(personName) || StringUtils.isNotBlank(sex) ||
                StringUtils.isNotBlank(age) || StringUtils.isNotBlank(personCategory)
                || StringUtils.isNotBlank(workUnit) || StringUtils.isNotBlank(homeAddress) || StringUtils.isNotBlank(phone)
                || StringUtils.isNotBlank(result));
        String current_time =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":00 - " + (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) + ":00";
        // The default is recomputed at back-press time. For example, if the form opened at 14:59
        // showing "14:00 - 15:00" and back is pressed at 15:01, the comparison is with "15:00 -
        // 16:00", so hasTimeInput is true.
        boolean hasTimeInput = !(askDate.equals(DateUtils.formatDate(new Date())) && askTime.equals(current_time));

        // Field-by-field comparison with the cached entity. sex and age use TextUtils.equals
        // because either side may be null.
        if (askRecord!= null &&
                (!askAddress.equals(askRecord.getAskAddress()) || !askPerson.equals(askRecord.getAskPerson()) ||
                !recordPerson.equals(askRecord.getRecordPerson()) || !idcard.equals(askRecord.getIdcard()) ||
                !personName.equals(askRecord.getName()) || !personCategory.equals(askRecord.getPersonCategory())
                || !workUnit.equals(askRecord.getWorkUnit()) || !homeAddress.equals(askRecord.getHomeAddress()) ||
                !phone.equals(askRecord.getPhone()) || !result.equals((askRecord.getResult())) ||
                !askDate.equals(askRecord.getAskDate()) || !askTime.equals(askRecord.getAskTime())
                || !TextUtils.equals(sex, askRecord.getSex()) || !TextUtils.equals(age, askRecord.getAge()))){//缓存编辑过
            isRecordEdit = true;
        }else {//未编辑
            isRecordEdit = false;
        }

        // Asks for confirmation when a saved record has been edited, or when nothing is saved but
        // something was entered. Otherwise the activity finishes at once.
        if ((askRecord != null && isRecordEdit) ||
                (askRecord == null && (hasInput || hasTimeInput))){//编辑过 或者 未存贮 输入过
            //没保存 退出
            DialogUtils.showTipDialog(AskRecordActivity.this, "未保存信息将被丢弃,是否确认返回?", "确认", "",
                    getResources().getColor(R.color.task_delete_default), 0, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            AskRecordActivity.this.finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }else {
            finish();
        }
    }

    /**
     * 加载缓存的询问笔录
     */
    private void loadRecord() {
        // Queries the cache by taskId and uses only the first entity returned. An empty or null
        // list leaves the defaults from initData in place.
        Observable.create((ObservableOnSubscribe<List<AskRecordEntity>>) e -> {
            e.onNext(askRecordCache.queryByTaskId(taskId));
        }).compose(RxLifecycleTransformers.bindUntilDestroy(mContext)).subscribe(askRecordEntities -> {
            // The loaded entity becomes askRecord, so later saves update it and onBackPressed
            // compares against it.
            if (askRecordEntities != null && askRecordEntities.size() > 0) {
                askRecord = askRecordEntities.get(0);
                if (askRecord != null){
                    askDate = askRecord.getAskDate();
                    askTime = askRecord.getAskTime();
                    tv_date.setText(askDate);
                    tv_time.setText(askTime);
                    et_ask_address.setText(askRecord.getAskAddress());
                    et_ask_person.setText(askRecord.getAskPerson());
                    et_record_person.setText(askRecord.getRecordPerson());
                    et_idcard.setText(askRecord.getIdcard());
                    et_ask_person_name.setText(askRecord.getName());

                    // Blank sex or age values are not applied, so the placeholder text and colour
                    // stay and the fields remain null.
                    if (StringUtils.isNotBlank(askRecord.getSex())){
                        sex = askRecord.getSex();
                        tv_sex.setText(sex);
                        tv_sex.setTextColor(Color.parseColor("#333333"));
                    }

                    if (StringUtils.isNotBlank(askRecord.getAge())){
                        age = askRecord.getAge();
                        tv_age.setText(age);
                        tv_age.setTextColor(Color.parseColor("#333333"));
                    }

                    et_person_category.setText(askRecord.getPersonCategory());
                    et_work_unit.setText(askRecord.getWorkUnit());
                    et_home_address.setText(askRecord.getHomeAddress());
                    et_phone.setText(askRecord.getPhone());
                    et_result.setText(askRecord.getResult());
                }
            }
        },throwable -> {
            throwable.printStackTrace();
        });
    }

    /**
     * 初始化时间、性别、年龄选择数据
     */
    private void initPickerOptions(){
        // Reads the time ranges from the asset time_duration.json.
        timeEntities = AssetJsonParser.parseTimeEntities(AssetJsonParser.readAssetText(this,"time_duration.json"));
        // Builds endTimeDurations in the same order as timeEntities, keeping the per-index pairing
        // the time picker depends on.
        for (int i = 0; i < timeEntities.size(); i++) {
            endTimeDurations.add(timeEntities.get(i).getEndTimeDuation());
        }
        sexOptions = Arrays.asList(mContext.getResources().getStringArray(R.array.sex_select));
        ageOptions = new ArrayList<>();
        // Ages run from 1 to 150, so index i holds the string for i + 1.
        for (int i = 1; i <151 ; i++) {
            ageOptions.add(i + "");
        }

    }

    /**
     * 上传要打印的paper
     * @param printPages
     */
    private void uploadPages(List<Bitmap> printPages) {
        // Writes each page bitmap as a JPEG into the app's print folder. File numbering starts at
        // 1, so page i is saved with index i + 1. The complete list is emitted once every file is
        // written.
        Observable.create((ObservableOnSubscribe<List<File>>) e -> {
            List<File> files = new ArrayList<>();
            for (int i= 0; i < printPages.size(); i++){
                String currentFilePath = FileUtils.getAppDir(mContext, "mobileaudit/printfile");
                String fileName = FileUtils.buildFileName(mContext,"xcxc",".jpg",i + 1);
                File currentFile  = new File(currentFilePath,fileName);
                FileUtils.saveJpeg(printPages.get(i), currentFile);
                files.add(currentFile);
            }
            e.onNext(files);
        }).compose(RxLifecycleTransformers.bindUntilDestroy(mContext)).subscribe(files -> {
            // The bitmaps are passed along with the files so that printing uses the in-memory
            // pages, not the saved JPEGs.
            uploadFiles(files,printPages);
        },throwable -> {
            throwable.printStackTrace();
            ToastUtil.show(mContext,"处理失败");
        });
    }


    /**
     * 上传文件
     * @param files
     */
    private void uploadFiles(List<File> files,List<Bitmap> printPages) {
        // Every file becomes a part under the same form name "files", in page order. With a null
        // or empty list the request goes out with no file parts.
        List<MultipartBody.Part> fileParts = new ArrayList<>();

        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), body);
                fileParts.add(part);
            }
        }

        // Plain form fields sent with the files: the case id, the task id, a type code and a
        // source code.
        RequestBody auditCaseIdBody = RequestBody.create(MultipartBody.FORM, auditCaseId);
        RequestBody taskIdBody = RequestBody.create(MultipartBody.FORM, taskId);
        RequestBody typeBody;
        // A taskType of "1" sends type "14". Every other value, including null, sends "24".
        if ("1".equals(taskType)){
            typeBody = RequestBody.create(MultipartBody.FORM, "14");
        }else {
            typeBody = RequestBody.create(MultipartBody.FORM, "24");
        }
        RequestBody sourceBody = RequestBody.create(MultipartBody.FORM, "4");

        // The observer receives this activity and a progress message. Printing only happens in
        // onSuccess, so a failed upload shows the server's error message and prints nothing.
        RetrofitClient.createApi().uploadEvidenceFiles(fileParts, auditCaseIdBody, taskIdBody, typeBody, sourceBody)
                .compose(RxLifecycleTransformers.bindUntilDestroy(mContext)).subscribe(new BaseResponseObserver(this,"上传中...") {

            @Override
            public void onFailure(ResponeThrowable throwable) {
                ToastUtil.show(mContext,throwable.getErrorMsg());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtil.show(mContext,"上传成功");
                // Printing starts only after the server has accepted the upload.
                printPages(printPages);
            }
        });
    }

    /**
     * 打印上传的图片文件
     * @param printPages
     */
    private void printPages(List<Bitmap> printPages){
        // Hands the bitmaps to the system print framework. PdfPrintAdapter renders them into a
        // document named after the job.
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        String jobName = "询问笔录";
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        // The attributes request colour output; other print settings are left to the print dialog.
        printManager.print(jobName, new PdfPrintAdapter(this, printPages, jobName + ".pdf"),builder.build());
    }

    /**
     * Set in checkInput's pre-draw listener and passed to buildPrintPages; it holds the line count
     * from the most recent print request.
     */
    private int lineCount = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the result box has this listener. Other views fall through and return false.
        switch (v.getId()){
            case R.id.et_result:
                if (isTextScrollable(et_result)){
                    // While the box can still scroll, the parent is told not to steal the gesture,
                    // so dragging scrolls the text rather than the outer container.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    int action = event.getAction();
                    switch (action){
                        case MotionEvent.ACTION_UP:
                            // Releasing on ACTION_UP returns control to the parent for the next
                            // gesture.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                break;
        }
        // Returning false leaves normal EditText touch handling, such as cursor placement and
        // scrolling, in place.
        return false;
    }

    /**
     * 判断EditText是否可以滚动
     *
     * @param editText
     * @return true：可以滚动  false：不可以滚动
     */
    private boolean isTextScrollable(EditText editText) {


        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A difference of 0 means the content exactly fills the visible area, so there is nothing
        // to scroll.
        if(scrollDifference == 0) {
            return false;
        }

        // Scrollable if it can move up (scrollY > 0) or down (scrollY below the range minus 1).
        // Example: layout height 600, view height 300 with 20 padding top and bottom gives an
        // extent of 260 and a range of 340, so scrollY 0 returns true. With content shorter than
        // the view the difference is negative, and at scrollY 0 both checks fail.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);

    }
}
