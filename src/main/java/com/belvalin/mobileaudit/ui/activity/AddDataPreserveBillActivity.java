/*
 * Screen for editing one audit task's data-preservation bill rows and returning the filled rows to
 * the caller. initData fills the list from the billData extra, or with six blank rows, and binds
 * it to an adapter whose footer button appends more blank rows. Tapping a row's child view opens
 * DataBillQueryActivity with request code 3001, and the goods name it returns is written into that
 * row. The text_right button keeps only rows that have both goods name and number, stamps them
 * with the task id, and returns them as a DocumentBillData under "data".
 */
package com.belvalin.mobileaudit.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.adapter.AddDataPreserveBillAdapter;
import com.belvalin.mobileaudit.util.StringUtils;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.DataBillEntity;
import com.belvalin.mobileaudit.model.DocumentBillData;

import java.util.ArrayList;
import java.util.List;

public class AddDataPreserveBillActivity extends BaseActivity {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    private View footerView;
    private AddDataPreserveBillAdapter adapter;
    /**
     * This list backs the adapter directly, so every add or set made here has to be followed by
     * the matching notify call.
     */
    private List<DataBillEntity> dataBills = new ArrayList<>();
    /**
     * Filled only in btnClick, just before the screen finishes.
     */
    private List<DataBillEntity> selectedBills = new ArrayList<>();
    private DocumentBillData billData;
    private AuditTaskEntity taskEntity;
    private String taskId;

    private Button addButton;
    /**
     * Set when a row's query starts and read back in onActivityResult. It is an adapter position
     * used directly as a list index, which holds because no header is added to the adapter.
     */
    private int selectedIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_datapreserve_bill;
    }

    @Override
    public void initData(Bundle bundle) {
        taskEntity = (AuditTaskEntity) getIntent().getSerializableExtra("taskEntity");
        if (taskEntity != null) {
            taskId = taskEntity.getTaskId();
        }
        billData = (DocumentBillData) getIntent().getSerializableExtra("billData");
        // Existing rows are reused only when the passed list is non-empty; a missing or empty list
        // gives six blank rows to fill.
        if (billData != null && billData.getDataBillList() != null && billData.getDataBillList().size() > 0) {
            dataBills.addAll(billData.getDataBillList());
        } else {
            for (int i = 0; i < 6; i++) {
                dataBills.add(new DataBillEntity());
            }
        }
        footerView = View.inflate(this, R.layout.layout_add_scenebill_footview, null);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        adapter = new AddDataPreserveBillAdapter(this, R.layout.item_add_datapreserve_bill, dataBills);
        adapter.addFooterView(footerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectedIndex = position;
                Intent intent = new Intent(context, DataBillQueryActivity.class);
                intent.putExtra("taskEntity", taskEntity);
                startActivityForResult(intent, 3001);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The add button belongs to the inflated footer, not the activity's bound layout, so it is
        // looked up through footerView.
        addButton = footerView.findViewById(R.id.btn_add_scene_bill);
        addButton.setOnClickListener(view -> {
            // New rows are appended at the end. With six rows, index is 6, so the insert is
            // announced and the range (6, 1) rebound; an empty list takes a full refresh instead.
            int index = dataBills.size();
            dataBills.add(index, new DataBillEntity());
            if (index > 0) {
                adapter.notifyItemInserted(index);
                adapter.notifyItemRangeChanged(index, dataBills.size() - index);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Position dataBills.size() is the footer, one past the last row, so the list scrolls
            // to keep the add button in view.
            mRecyclerView.smoothScrollToPosition(dataBills.size());
        });
    }

    @OnClick(R.id.text_right)
    public void btnClick(View view) {
        // Rows missing either field are dropped without notice; for example, if two of six rows
        // are fully filled, the returned list holds those two.
        for (int i = 0; i < dataBills.size(); i++) {
            DataBillEntity dataBillEntity = dataBills.get(i);
            if (StringUtils.isNotBlank(dataBillEntity.getGoodsName()) && StringUtils.isNotBlank(dataBillEntity.getGoodsNumber())) {
                dataBillEntity.setTaskId(taskId);
                selectedBills.add(dataBillEntity);
            }
        }
        Intent intent = new Intent();
        DocumentBillData data = new DocumentBillData();
        data.setDataBillList(selectedBills);
        // DocumentBillData travels as a Serializable extra, just as billData does on the way in.
        intent.putExtra("data", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled query or a different request code leaves the row untouched, and so does a
        // blank goods name.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            String goodsName = data.getStringExtra("goodsName");
            if (StringUtils.isNotBlank(goodsName)) {
                DataBillEntity entity = dataBills.get(selectedIndex);
                entity.setGoodsName(goodsName);
                // set with the same object leaves the list unchanged; notifyItemChanged is what
                // redraws the row.
                dataBills.set(selectedIndex, entity);
                adapter.notifyItemChanged(selectedIndex);
            }
        }
    }
}
