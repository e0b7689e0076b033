/*
 * Screen for editing one audit task's on-site check rows and returning the filled rows to the
 * caller. initData fills the list from the billData extra, or with three blank rows, and binds it
 * to an adapter whose footer button appends more blank rows. Tapping a row's child view opens
 * SceneBillQueryActivity with request code 3002, and the goods name it returns is stripped of
 * whitespace and written into that row. The text_right button keeps only rows with goods name,
 * stock number and check number all filled, stamps them with the task id, and returns them as a
 * DocumentBillData under "data".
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
import com.belvalin.mobileaudit.adapter.AddSceneCheckBillAdapter;
import com.belvalin.mobileaudit.util.StringUtils;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.DocumentBillData;
import com.belvalin.mobileaudit.model.SceneCheckEntity;

import java.util.ArrayList;
import java.util.List;

public class AddSceneCheckBillActivity extends BaseActivity {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    private View footerView;
    private AddSceneCheckBillAdapter adapter;
    /**
     * This list backs the adapter directly, so every add or set made here has to be followed by
     * the matching notify call.
     */
    private List<SceneCheckEntity> sceneChecks = new ArrayList<>();
    /**
     * Filled only in btnClick, just before the screen finishes.
     */
    private List<SceneCheckEntity> selectedChecks = new ArrayList<>();
    private DocumentBillData billData;
    private AuditTaskEntity taskEntity;
    private String taskId;

    private Button addButton;
    /**
     * Set when a row's query starts and read back in onActivityResult. It is an adapter position
     * used as a list index, which holds because no header is added to the adapter.
     */
    private int selectedIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_scenecheck_bill;
    }

    @Override
    public void initData(Bundle bundle) {
        taskEntity = (AuditTaskEntity) getIntent().getSerializableExtra("taskEntity");
        if (taskEntity != null) {
            taskId = taskEntity.getTaskId();
        }
        billData = (DocumentBillData) getIntent().getSerializableExtra("billData");
        // Existing rows are reused only when the passed list is non-empty; otherwise three blank
        // rows are offered.
        if (billData != null && billData.getSceneCheckList() != null && billData.getSceneCheckList().size() > 0) {
            sceneChecks.addAll(billData.getSceneCheckList());
        } else {
            for (int i = 0; i < 3; i++) {
                sceneChecks.add(new SceneCheckEntity());
            }
        }
        footerView = View.inflate(this, R.layout.layout_add_scenebill_footview, null);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        adapter = new AddSceneCheckBillAdapter(this, R.layout.item_add_scenecheck_bill, sceneChecks);
        adapter.addFooterView(footerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectedIndex = position;
                Intent intent = new Intent(context, SceneBillQueryActivity.class);
                intent.putExtra("taskEntity", taskEntity);
                startActivityForResult(intent, 3002);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The add button belongs to the inflated footer, so it is looked up through footerView
        // rather than the bound layout.
        addButton = footerView.findViewById(R.id.btn_add_scene_bill);
        addButton.setOnClickListener(view -> {
            // New rows are appended at the end. With three rows, index is 3, so the insert is
            // announced and the range (3, 1) rebound; an empty list takes a full refresh instead.
            int index = sceneChecks.size();
            sceneChecks.add(index, new SceneCheckEntity());
            if (index > 0) {
                adapter.notifyItemInserted(index);
                adapter.notifyItemRangeChanged(index, sceneChecks.size() - index);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Position sceneChecks.size() is the footer, so the list scrolls to keep the add
            // button in view.
            mRecyclerView.smoothScrollToPosition(sceneChecks.size());
        });
    }

    @OnClick(R.id.text_right)
    public void btnClick(View view) {
        // A row is returned only when all three fields pass isNotBlank; for example, a row with a
        // goods name and stock number but no check number is dropped.
        for (int i = 0; i < sceneChecks.size(); i++) {
            SceneCheckEntity checkEntity = sceneChecks.get(i);
            if (StringUtils.isNotBlank(checkEntity.getGoodsName()) && StringUtils.isNotBlank(checkEntity.getStockNum())
                    && StringUtils.isNotBlank(checkEntity.getCheckNum())) {
                checkEntity.setTaskId(taskId);
                selectedChecks.add(checkEntity);
            }
        }
        Intent intent = new Intent();
        DocumentBillData data = new DocumentBillData();
        data.setSceneCheckList(selectedChecks);
        // DocumentBillData travels as a Serializable extra, just as billData does on the way in.
        intent.putExtra("data", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled query, a different request code or a blank goods name leaves the row
        // untouched.
        if (requestCode == 3002 && resultCode == Activity.RESULT_OK) {
            String goodsName = data.getStringExtra("goodsName");
            if (StringUtils.isNotBlank(goodsName)) {
                // Unlike the data bill screen, the picked name goes through
                // StringUtils.removeWhitespace before it is stored.
                goodsName = StringUtils.removeWhitespace(goodsName);
                SceneCheckEntity entity = sceneChecks.get(selectedIndex);
                entity.setGoodsName(goodsName);
                sceneChecks.set(selectedIndex, entity);
                // The entity was changed in place, so notifyItemChanged is what redraws the row.
                adapter.notifyItemChanged(selectedIndex);
            }
        }
    }
}
