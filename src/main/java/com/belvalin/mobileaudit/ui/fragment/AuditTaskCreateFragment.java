/*
 * Collects the criteria for a new audit task and passes them to AuditObjectListActivity: an audit
 * type and county chosen from pickers, plus an object name and code typed by the user. initView
 * builds two option pickers, one from the audit_type string array and one from counties parsed out
 * of the county.json asset. Picking an entry writes its label into the matching TextView, and the
 * type picker also relabels the two input captions. btnClick hides the keyboard before showing a
 * picker and, on commit, will not continue until a county has been picked.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.AssetJsonParser;
import com.belvalin.mobileaudit.util.KeyboardUtils;
import com.belvalin.mobileaudit.model.CountyEntity;
import com.belvalin.mobileaudit.ui.activity.AuditObjectListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description 新增稽核任务页面，需要选择稽核对象
 */
public class AuditTaskCreateFragment extends BaseFragment {

    @BindView(R.id.tv_audit_type)
    TextView tv_audit_type;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.edit_agency_name)
    EditText edit_agency_name;
    @BindView(R.id.edit_idcard)
    EditText edit_idcard;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_idcard)
    TextView tv_idcard;
    private OptionsPickerView auditTypePicker;
    /**
     * Labels from the audit_type array; the picker's first index both selects the label and
     * decides the captions.
     */
    private List<String> auditTypes;
    private OptionsPickerView areaPicker;
    /**
     * Starts empty and is replaced in initView by the parsed asset data; the area picker's indexes
     * point into this list.
     */
    private List<CountyEntity> counties = new ArrayList<>();
    /**
     * Set only by the area picker and null until a county is picked; commit relies on the area
     * text no longer matching the placeholder compared in btnClick.
     */
    private String countyCode;


    /**
     * Takes no arguments; the empty Bundle only gives the fragment a non-null arguments object.
     */
    public static AuditTaskCreateFragment newInstance() {
        AuditTaskCreateFragment fragment = new AuditTaskCreateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_create;
    }

    @Override
    public void initView() {
        // Arrays.asList gives a fixed-size list backed by the resource array.
        auditTypes = Arrays.asList(context.getResources().getStringArray(R.array.audit_type));
        auditTypePicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_audit_type.setText(auditTypes.get(options1));
                // Index 0 asks for an insured person's name and ID card, 1 for a doctor's name and
                // institution code, and any later index for an institution name and code.
                if (options1 == 0) {
                    tv_name.setText("参保人姓名");
                    tv_idcard.setText("身份证");
                } else if (options1 == 1) {
                    tv_name.setText("医生姓名");
                    tv_idcard.setText("医疗机构编码");
                } else {
                    tv_name.setText("医疗机构名称");
                    tv_idcard.setText("医疗机构编码");
                }
            }
        }).setSelectOptions(0).build();
        auditTypePicker.setPicker(auditTypes);

        // The order of entries in county.json defines the option indexes the listener below
        // receives.
        String jsonStr = AssetJsonParser.readAssetText(context, "county.json");
        counties = AssetJsonParser.parseCountyEntities(jsonStr);

        areaPicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes counties directly, so the list must not change after setPicker.
                countyCode = counties.get(options1).getCode();
                tv_area.setText(counties.get(options1).getName());
                // Switches the label to dark text once a real county is shown.
                tv_area.setTextColor(Color.parseColor("#333333"));
            }
        }).build();
        areaPicker.setPicker(counties);
    }


    @OnClick({R.id.tv_audit_type, R.id.tv_area, R.id.btn_commit})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_audit_type:
                // The keyboard is hidden first so it does not cover the picker.
                KeyboardUtils.hideSoftInput(getActivity());
                // The null check guards a tap that arrives before initView has built the picker.
                if (auditTypePicker != null)
                    auditTypePicker.show(view);

                break;
            case R.id.tv_area:
                KeyboardUtils.hideSoftInput(getActivity());
                if (areaPicker != null)
                    areaPicker.show(view);
                break;
            case R.id.btn_commit:
                //进入下一步
                String auditType = tv_audit_type.getText().toString();
                String area = tv_area.getText().toString();
                String agency_name = edit_agency_name.getText().toString();
                String agency_code = edit_idcard.getText().toString();
                // Only the county is required; audit type, name and code go through as they stand,
                // empty strings included.
                if ("请选择".equals(area)) {
                    ToastUtil.show(context, "请选择区县");
                } else {
                    Intent intent = new Intent(context, AuditObjectListActivity.class);
                    intent.putExtra("audit_type", auditType);
                    intent.putExtra("area", area);
                    intent.putExtra("auditObject", agency_name);
                    intent.putExtra("agencyCode", agency_code);
                    intent.putExtra("countyCode", countyCode);
                    // Started from the host activity with request code 3005, so the result is
                    // delivered to the activity's onActivityResult rather than to this fragment.
                    activity.startActivityForResult(intent, 3005);
                }
                break;

        }
    }
}
