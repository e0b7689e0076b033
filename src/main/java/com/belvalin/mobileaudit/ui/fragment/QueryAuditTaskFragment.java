/*
 * Collects search criteria for audit tasks (a date, an audit type chosen from a picker, and a
 * name) and opens AuditTaskListActivity with them. The taskStatus argument sets the date mode in
 * initView: 0 shows today's date as a fixed label, 2 shows a date the user can change with a time
 * picker, and other values set up neither. btnClick handles the three clickable views wired by the
 * view binding, checks the inputs and launches the query.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.util.ClickUtils;
import com.belvalin.mobileaudit.util.DateUtils;
import com.belvalin.mobileaudit.util.KeyboardUtils;
import com.belvalin.mobileaudit.util.StringUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.ui.activity.AuditTaskListActivity;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QueryAuditTaskFragment extends BaseFragment {
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_select_date)
    TextView tv_select_date;
    @BindView(R.id.tv_audit_type)
    TextView tv_audit_type;
    @BindView(R.id.edit_agency_name)
    EditText edit_agency_name;

    /**
     * Read from the arguments in initView, and 0 when absent.
     */
    private int taskStatus = 0;
    private TimePickerView timePicker;
    private OptionsPickerView optionsPicker;
    private List<String> auditTypes;
    @BindView(R.id.linear_date)
    LinearLayout linear_date;

    @BindView(R.id.linear_select)
    LinearLayout linear_select;
    /**
     * Stays null for any taskStatus other than 0 or 2, and is then passed on as a null extra.
     */
    private String queryDate;

    public static QueryAuditTaskFragment newInstance(int taskStatus) {
        QueryAuditTaskFragment fragment = new QueryAuditTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("taskStatus", taskStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_query_task;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            taskStatus = getArguments().getInt("taskStatus", 0);
        }
        // Both date modes copy the label's formatted text into queryDate, so the value sent always
        // matches what is shown.
        if (taskStatus == 0) {
            linear_date.setVisibility(View.VISIBLE);
            linear_select.setVisibility(View.GONE);

            tv_date.setText(DateUtils.formatDate(new Date()));
            queryDate = tv_date.getText().toString();

        } else if (taskStatus == 2) {
            tv_select_date.setText(DateUtils.formatDate(new Date()));
            queryDate = tv_select_date.getText().toString();
            linear_date.setVisibility(View.GONE);
            linear_select.setVisibility(View.VISIBLE);
            // The boolean array enables the first three picker columns and hides the last three,
            // so only a date is picked. The callback rewrites both the label and queryDate.
            // Outside taps do not cancel the picker, and it opens on the current date.
            timePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    tv_select_date.setText(DateUtils.formatDate(date));
                    queryDate = tv_select_date.getText().toString();
                }
            }).setType(new boolean[]{true, true, true, false, false, false}).setOutSideCancelable(false)
                    .setDate(Calendar.getInstance()).build();
        }

        // context is set in BaseFragment.onAttach, before initView runs, so the string array can
        // be read here.
        auditTypes = Arrays.asList(context.getResources().getStringArray(R.array.audit_type));
        optionsPicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes auditTypes, the same list given to setPicker; a choice also
                // switches the label to a dark text color.
                tv_audit_type.setText(auditTypes.get(options1));
                tv_audit_type.setTextColor(Color.parseColor("#333333"));
            }
        }).build();
        optionsPicker.setPicker(auditTypes);
    }

    @OnClick({R.id.tv_select_date, R.id.tv_audit_type, R.id.btn_query})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_audit_type://审核类型
                KeyboardUtils.hideSoftInput(getActivity());
                if (optionsPicker != null) {
                    optionsPicker.show(view);
                }
                break;
            case R.id.tv_select_date://查询日期
                KeyboardUtils.hideSoftInput(getActivity());
                // timePicker exists only for taskStatus 2, so in other modes tapping the date
                // label does nothing.
                if (timePicker != null) {
                    timePicker.show(view);
                }
                break;
            case R.id.btn_query://查询
                String agencyName = edit_agency_name.getText().toString();
                String auditType = tv_audit_type.getText().toString();

                // While the audit-type label equals this fixed literal, the query stops with a
                // toast; a picker choice replaces the label text.
                if ("\u8bf7\u9009\u62e9".equals(auditType)) {
                    ToastUtil.show(context, "\u8bf7\u9009\u62e9\u7a3d\u6838\u7c7b\u578b");
                    return;
                }
                if (StringUtils.isBlank(agencyName)) {
                    ToastUtil.show(context, "\u8bf7\u8f93\u5165\u540d\u79f0");
                    return;
                }

                // Checked only after both inputs pass, so a tap that fails validation still gets
                // its toast whatever this guard returns.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                // taskStatus travels with the criteria, so the list screen gets the same mode this
                // form was opened in.
                Intent intent = new Intent(context, AuditTaskListActivity.class);
                intent.putExtra("queryDate", queryDate);
                intent.putExtra("audit_type", auditType);
                intent.putExtra("audit_object", agencyName);
                intent.putExtra("taskStatus", taskStatus);
                startActivity(intent);

                break;
        }
    }

}
