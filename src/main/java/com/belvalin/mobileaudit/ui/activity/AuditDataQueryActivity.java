/*
 * Lets the user pick a date and an hour range for an audit task passed in by intent, then opens
 * AuditDataListActivity with those choices. initData fills the header from the task, sets the date
 * to today and the range to a fixed text, and builds two pickers: one for the date only, and one
 * two-level start/end range picker. The range picker's data comes from an asset JSON file read by
 * loadTimeDurations. btnClick either opens one of the pickers or launches the list, reading
 * whatever text the two fields show at that moment.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.TimeEntity;
import com.belvalin.mobileaudit.util.AssetJsonParser;
import com.belvalin.mobileaudit.util.DateUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 业务审计-数据查询
 */
public class AuditDataQueryActivity extends BaseActivity {

    @BindView(R.id.tv_audit_type)
    TextView tv_audit_type;
    @BindView(R.id.tv_agency_name)
    TextView tv_agency_name;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_time_duration)
    TextView tv_time_duration;
    private TimePickerView timePicker;
    private OptionsPickerView optionsPicker;
    private AuditTaskEntity auditTask;
    private String taskId;
    private String auditType;
    private String taskType;

    /**
     * These are parallel lists: index i of endTimeDurations holds the end choices for the start
     * time at index i of timeEntities, and the options picker relies on this pairing.
     */
    private ArrayList<TimeEntity> timeEntities = new ArrayList<>();
    private ArrayList<ArrayList<String>> endTimeDurations = new ArrayList<>();

    /**
     * Reads time_duration.json from assets, replaces timeEntities with the parsed result and
     * appends each entry's end list to endTimeDurations in the same order. It has to run before
     * setPicker and before any range is chosen.
     */
    private void loadTimeDurations() {
        //解析时间段的json
        String timeJsonStr = AssetJsonParser.readAssetText(this, "time_duration.json");
        timeEntities = AssetJsonParser.parseTimeEntities(timeJsonStr);

        for (int i = 0; i < timeEntities.size(); i++) {
            ArrayList<String> endTimeDuration = timeEntities.get(i).getEndTimeDuation();
            endTimeDurations.add(endTimeDuration);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audit_data_query;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When the intent has no task, taskId, auditType and taskType stay null and are still put
        // into the list intent as null extras, and the two header fields keep their layout text.
        auditTask = (AuditTaskEntity) getIntent().getSerializableExtra("taskEntity");
        if (auditTask != null) {
            taskId = auditTask.getTaskId();
            auditType = auditTask.getAuditType();
            tv_audit_type.setText(auditType);
            tv_agency_name.setText(auditTask.getAuditObject());
            taskType = auditTask.getTaskType();
        }

        Date currentDate = new Date();

        tv_date.setText(DateUtils.formatDate(currentDate));
        tv_time_duration.setText("07:00 - 08:00");
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_date.setText(DateUtils.formatDate(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setOutSideCancelable(false)
                .setDate(Calendar.getInstance())
                .build();

        loadTimeDurations();

        //时间选择器
        optionsPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 picks the start entry and option2 is an index into that entry's own end
                // list; for example options1 7 and option2 0 give the eighth start text, a dash,
                // and the first end choice for that start.
                String time = timeEntities.get(options1).getPickerViewText() + " - " + endTimeDurations.get(options1).get(option2);
                tv_time_duration.setText(time);
            }
        })
                .setLabels("-", "", "")
                .isCenterLabel(true)
                .setSelectOptions(7, 0)
                .setOutSideCancelable(false)
                .build();

        optionsPicker.setPicker(timeEntities, endTimeDurations);
    }

    @OnClick({R.id.tv_date, R.id.tv_time_duration, R.id.btn_bill_query, R.id.btn_detail_query})
    public void btnClick(View view) {
        // The extras take the fields' current text, so a value picked earlier is what the list
        // receives; the date is in DateUtils.formatDate form whether it is today's or a picked
        // one.
        String date = tv_date.getText().toString();
        String timeDuration = tv_time_duration.getText().toString();
        Intent intent = new Intent(this, AuditDataListActivity.class);
        intent.putExtra("auditId", taskId);
        intent.putExtra("auditType", auditType);
        intent.putExtra("queryDate", date);
        intent.putExtra("timeDuration", timeDuration);
        intent.putExtra("taskType", taskType);

        switch (view.getId()) {
            case R.id.tv_date:
                if (timePicker != null)
                    timePicker.show(view);
                break;
            case R.id.tv_time_duration:
                if (optionsPicker != null)
                    optionsPicker.show();
                break;
            case R.id.btn_bill_query:
                // fromType 1 marks the bill query; the detail query sends the same extras without
                // fromType.
                intent.putExtra("fromType", 1);
                startActivity(intent);
                break;
            case R.id.btn_detail_query:
                startActivity(intent);
                break;
        }
    }
}
