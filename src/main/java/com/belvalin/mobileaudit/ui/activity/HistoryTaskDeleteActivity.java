/*
 * Shows a list of audit tasks in which the user selects rows one at a time or all at once, then
 * deletes the selected rows from the in-memory list. The list is filled once from hard-coded
 * sample entries before the adapter is built over it. Three pieces of state must stay in step:
 * each entity's select flag, selectedCount and allSelected. The row click listener,
 * toggleSelectAll and the delete branch of btnClick each update all three, then call
 * updateDeleteButton, which sets the delete button's background and enabled state from the count.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.adapter.HistoryTaskDeleteAdapter;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.widget.decoration.TopSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HistoryTaskDeleteActivity extends BaseActivity {

    /**
     * Backing list given to the adapter, so removals made here appear once notifyDataSetChanged is
     * called.
     */
    private List<AuditTaskEntity> tasks = new ArrayList<>();

    private HistoryTaskDeleteAdapter adapter;

    /**
     * True only while every row is selected; it decides which way toggleSelectAll goes and which
     * header label is shown.
     */
    private boolean allSelected = false;

    /**
     * Number of entities whose select flag is set; the handlers keep it between 0 and
     * tasks.size().
     */
    private int selectedCount = 0;

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    @BindView(R.id.text_right)
    TextView mSelectAll;

    @BindView(R.id.btn_task_delete)
    Button btn_task_delete;

    @BindView(R.id.lv_delete_task)
    RelativeLayout lv_delete_task;

    @Override
    public int getLayoutId() {
        return R.layout.activity_historytask_delete;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The dimension resource is converted to pixels and truncated to int for the spacing
        // decoration.
        int topSpace = (int) context.getResources().getDimension(R.dimen.qb_px_31);
        TopSpaceItemDecoration topSpaceItemDecoration = new TopSpaceItemDecoration(topSpace);
        mRecyclerView.addItemDecoration(topSpaceItemDecoration);
        // Must run before the adapter is created, so the adapter starts with the four sample
        // tasks.
        loadSampleTasks();
        adapter = new HistoryTaskDeleteAdapter(this, R.layout.item_history_task_delete, tasks);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AuditTaskEntity entity = (AuditTaskEntity) adapter.getItem(position);
                // Selecting a row: when the count reaches the list size, for example the fourth of
                // four rows, allSelected is set and the header switches to its other label.
                if (!entity.isSelect()) {
                    selectedCount++;
                    entity.setSelect(true);
                    if (selectedCount == tasks.size()) {
                        allSelected = true;
                        mSelectAll.setText("取消全选");
                    }
                } else {
                    // Deselecting any row means not every row is selected, so the flag and label
                    // reset whatever their previous values were.
                    entity.setSelect(false);
                    selectedCount--;
                    allSelected = false;
                    mSelectAll.setText("全选");
                }
                updateDeleteButton(selectedCount);
                // Refreshes the whole list so the tapped row redraws with its new selection state.
                adapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    @OnClick({R.id.btn_task_delete, R.id.text_right})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_task_delete:
                // With nothing selected the button only stays disabled; updateDeleteButton
                // normally disables it already at zero.
                if (selectedCount == 0) {
                    btn_task_delete.setEnabled(false);
                } else {
                    // Walks from the end so that removing an element doesn't shift the rows still
                    // to be visited; with 4 tasks, i runs 4 down to 1 and reads indices 3 down to
                    // 0.
                    for (int i = tasks.size(); i > 0; i--) {
                        AuditTaskEntity entity = tasks.get(i - 1);
                        if (entity.isSelect()) {
                            tasks.remove(entity);
                            selectedCount--;
                        }
                    }
                    // Every selected row has been removed, so the count restarts at zero and the
                    // button is greyed out.
                    selectedCount = 0;
                    updateDeleteButton(selectedCount);
                    // Once the list is empty, the delete bar and the select-all header are hidden
                    // because they have nothing left to act on.
                    if (tasks.size() == 0) {
                        lv_delete_task.setVisibility(View.GONE);
                        mSelectAll.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.text_right:
                toggleSelectAll();
                break;
        }
    }


    /**
     * The parameter shadows the field, and every caller passes the field. A non-zero count gives
     * the enabled button with the default background; zero gives the disabled one.
     */
    private void updateDeleteButton(int selectedCount) {
        if (selectedCount != 0) {
            btn_task_delete.setBackgroundResource(R.drawable.task_delete_btn_default);
            btn_task_delete.setEnabled(true);
        } else {
            btn_task_delete.setBackgroundResource(R.drawable.task_delete_btn_unenable);
            btn_task_delete.setEnabled(false);
        }
    }


    /**
     * Skipped until initData has created the adapter. Sets every entity's flag to the opposite of
     * allSelected, sets the count to the list size or to 0, and flips the label and flag. The
     * following updateDeleteButton call sets the final background and enabled state, so on an
     * empty list select-all leaves the button disabled.
     */
    private void toggleSelectAll() {
        if (adapter != null) {
            if (!allSelected) {
                for (int i = 0, size = tasks.size(); i < size; i++) {
                    AuditTaskEntity entity = tasks.get(i);
                    entity.setSelect(true);
                }
                selectedCount = tasks.size();
                btn_task_delete.setEnabled(true);
                mSelectAll.setText("取消全选");
                allSelected = true;
            } else {
                for (int i = 0, size = tasks.size(); i < size; i++) {
                    AuditTaskEntity entity = tasks.get(i);
                    entity.setSelect(false);
                }
                selectedCount = 0;
                btn_task_delete.setEnabled(false);
                mSelectAll.setText("全选");
                allSelected = false;
            }
            adapter.notifyDataSetChanged();
            updateDeleteButton(selectedCount);
        }
    }

    // Fills the list with fixed sample tasks
    private void loadSampleTasks() {
        // Four entries with task ids "001" to "004"; only the third and fourth carry an id card
        // value.
        AuditTaskEntity task = new AuditTaskEntity();
        task.setAuditObject("宁波市第三人民医院");
        task.setArea("鄞州区");
        task.setAuditType("医院");
        task.setDate("2018-10-27");
        task.setTaskId("001");
        task.setDescription("接市民群众在2018年10月15日举报，该医院违规开展12 折促销活动，请立即派相关人员前往实地核查。");

        AuditTaskEntity task2 = new AuditTaskEntity();
        task2.setAuditObject("国安百姓大药房");
        task2.setArea("海曙区");
        task2.setAuditType("药店");
        task2.setDate("2018-10-25");
        task2.setTaskId("002");
        task2.setDescription("接市民群众在2018年10月17日举报，该药店违规开展12 折促销活动，请立即派相关人员前往实地核查。");

        AuditTaskEntity task3 = new AuditTaskEntity();
        task3.setAuditObject("王某某");
        task3.setArea("海曙区");
        task3.setAuditType("医生");
        task3.setDate("2018-10-28");
        task3.setTaskId("003");
        task3.setIdCard("000000199001010000");
        task3.setDescription("接市民群众在2018年10月19日举报，该医生违规开展12 折促销活动，请立即派相关人员前往实地核查。");

        AuditTaskEntity task4 = new AuditTaskEntity();
        task4.setAuditObject("刘某某");
        task4.setArea("海曙区");
        task4.setAuditType("参保人");
        task4.setDate("2018-10-28");
        task4.setTaskId("004");
        task4.setIdCard("000000199001020000");
        task4.setDescription("接市民群众在2018年10月28日举报，该参保人违规开展12 折促销活动，请立即派相关人员前往实地核查。");

        // Insertion order here is the order in which the rows are displayed.
        tasks.add(task);
        tasks.add(task2);
        tasks.add(task3);
        tasks.add(task4);
    }
}
