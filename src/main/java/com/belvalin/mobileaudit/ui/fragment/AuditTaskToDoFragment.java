/*
 * Shows the current user's to-do audit tasks in a paged, pull-to-refresh list and lets them be
 * ticked and deleted in bulk. initView reads the cached user id and code, sets up the list and
 * calls loadTasks for page 0. Pull-to-refresh reloads page 0, and onLoadMoreRequested fetches the
 * next page. An event with code 6 switches delete mode on or off through setEditMode; in delete
 * mode an item click ticks the task instead of opening AuditTaskDetailActivity. The delete button
 * asks for confirmation, then deleteSelectedTasks sends the ticked ids to the server and drops
 * those tasks from taskList.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.adapter.AuditTaskAdapter;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.model.EventMessage;
import com.belvalin.mobileaudit.model.data.AuditTaskData;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResponseObserver;
import com.belvalin.mobileaudit.net.observer.BaseResultObserver;
import com.belvalin.mobileaudit.ui.activity.AuditTaskDetailActivity;
import com.belvalin.mobileaudit.util.DensityUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.ViewBitmapUtils;
import com.belvalin.mobileaudit.widget.decoration.TopSpaceItemDecoration;
import com.belvalin.mobileaudit.widget.dialog.CommonTipDialog;
import com.belvalin.mobileaudit.widget.dialog.DialogCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 待完成
 */

public class AuditTaskToDoFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private String userId;
    private String code;
    private int mode;
    private AuditTaskAdapter taskAdapter;
    /**
     * Shared with the adapter: it is passed to AuditTaskAdapter and to setNewData, so removing
     * from it here changes what the list shows once the adapter is notified.
     */
    private List<AuditTaskEntity> taskList = new ArrayList<>();

    @BindView(R.id.btn_task_delete)
    Button btn_task_delete;

    @BindView(R.id.lv_delete_task)
    RelativeLayout lv_delete_task;

    /**
     * Number of ticked tasks in taskList. It changes with item clicks, is reset to 0 on a page-0
     * load and after a delete, and drives updateDeleteButton.
     */
    private int selectedCount = 0;
    private boolean allSelected = false;	//勾选全部标记
    /**
     * True while mode 1 is active; it decides whether an item click ticks a task or opens its
     * detail screen.
     */
    private boolean deleteMode = false;

    private String auditCaseIds;//审计方案ID
    private String taskIds;//审计任务ID
    /**
     * Zero-based index of the last page requested. It is decremented again when a later page
     * fails, so the next load-more retries that page.
     */
    private int page = 0;
    /**
     * Total number of pages, recomputed from the server total on each successful load and compared
     * with page + 1 in onLoadMoreRequested.
     */
    private int pageCount;
    private int pageSize = 20;
    /**
     * True only until the first response, success or failure, arrives; it is handed to the
     * observer of each loadTasks call.
     */
    private boolean firstLoad = true;

    public static AuditTaskToDoFragment newInstance() {
        AuditTaskToDoFragment fragment = new AuditTaskToDoFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_todo;
    }

    @Override
    protected void handleEvent(EventMessage msg) {
        // Only code 6 is handled here. Its data must be an Integer mode: 1 enters delete mode and
        // any other value leaves it.
        if (6 == msg.getCode()) {
            mode = (int) msg.getData();
            setEditMode(mode);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initView() {
        // Both cached values are sent with every queryAuditTasks request.
        userId = preferences.getEncryptedString("cache_userId");
        code = preferences.getEncryptedString("cache_code");

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        TopSpaceItemDecoration divider = new TopSpaceItemDecoration((int) context.getResources().getDimension(R.dimen.qb_px_31));
        mRecyclerView.addItemDecoration(divider);

        // The adapter is built over taskList itself; the trailing 0 is passed through to
        // AuditTaskAdapter as given.
        taskAdapter = new AuditTaskAdapter(getActivity(), R.layout.item_task_todo, taskList, 0);
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final AuditTaskEntity task = (AuditTaskEntity) adapter.getItem(position);
                // deleteMode, checked / not checked
                if (deleteMode) {
                    // In delete mode a click toggles the tick and the counter together. For
                    // example, with 3 tasks, ticking the third makes selectedCount 3, which equals
                    // the size and sets allSelected; unticking any one of them clears it.
                    if (!task.isSelect()) {
                        selectedCount++;
                        task.setSelect(true);
                        //判断是否全选
                        if (selectedCount == taskList.size()) {
                            allSelected = true;
                        }
                    } else {
                        task.setSelect(false);
                        selectedCount--;
                        allSelected = false;
                    }

                    updateDeleteButton(selectedCount);
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(context, AuditTaskDetailActivity.class);
                    intent.putExtra("taskEntity", task);
                    startActivity(intent);
                }
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at page 0, which makes onSuccess replace the list rather than
            // append to it.
            page = 0;
            loadTasks(page, pageSize);
        });

        // Load-more is attached for mRecyclerView before the adapter is set, and it calls back
        // onLoadMoreRequested.
        taskAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(taskAdapter);
        loadTasks(page, pageSize);
    }

    @OnClick({R.id.btn_task_delete})
    public void btnClick(View view) {
        // With nothing ticked, the click only disables the button. Otherwise deletion waits for
        // the dialog's confirm button.
        if (selectedCount == 0) {
            btn_task_delete.setEnabled(false);
        } else {
            CommonTipDialog dialog = new CommonTipDialog(getActivity());
            dialog.setContent("删除后任务不可恢复 您真的要删除选中的任务吗？");
            dialog.setConfirmColor(getResources().getColor(R.color.task_delete_default));
            dialog.setConfirmText("确认删除");
            dialog.setListener(new DialogCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    deleteSelectedTasks();
                }
            });
            dialog.show();
        }
    }


    /**
     * Swaps the button background and enabled state: a zero count shows the disabled drawable and
     * blocks clicks.
     */
    private void updateDeleteButton(int selectedCount) {
        if (selectedCount == 0) {
            btn_task_delete.setBackgroundResource(R.drawable.task_delete_btn_unenable);
            btn_task_delete.setEnabled(false);
        } else {
            btn_task_delete.setBackgroundResource(R.drawable.task_delete_btn_default);
            btn_task_delete.setEnabled(true);
        }
    }

    private void loadTasks(int page, int pageSize) {

        // The page and page size go to the API as strings. The observer reads the field page, not
        // this parameter, to decide between replacing and appending.
        RetrofitClient.createApi().queryAuditTasks(code, userId,
                "1", "", "", "", page + "", pageSize + "")
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new BaseResultObserver<AuditTaskData>(getActivity(), firstLoad) {
                    @Override
                    public void onFailure(ResponeThrowable error) {
                        //隐藏下拉刷新进度条
                        finishRefresh(false);
                        firstLoad = false;

                        ToastUtil.show(context, error.getErrorMsg());
                        //出错时，分页重置
                        if (AuditTaskToDoFragment.this.page > 0) {
                            AuditTaskToDoFragment.this.page--;
                            taskAdapter.loadMoreFail();
                        }

                    }

                    @Override
                    public void onSuccess(AuditTaskData responseData) {
                        firstLoad = false;
                        //隐藏下拉刷新进度条
                        finishRefresh(true);
                        pageCount = ViewBitmapUtils.countPages(responseData.getTotal(), pageSize);

                        // Page 0 replaces the whole list and clears every tick, because the fresh
                        // tasks arrive unselected.
                        if (AuditTaskToDoFragment.this.page == 0) {
                            taskList.clear();
                            taskList.addAll(responseData.getData());
                            // The new tasks come unticked.
                            selectedCount = 0;
                            allSelected = false;
                            updateDeleteButton(selectedCount);

                            //有数据
                            if (null != responseData && responseData.getData().size() > 0) {
                                taskAdapter.setNewData(taskList);
                                // When the first page does not fill the screen, load-more is
                                // switched off so it does not fire at once.
                                taskAdapter.disableLoadMoreIfNotFullPage();
                            } else {
                                //无数据
                                taskAdapter.notifyDataSetChanged();
                                ToastUtil.show(context, "暂无数据");
                            }

                        } else {
                            // The adapter's data is taskList itself, so this appends the page to it once.
                            taskAdapter.addData(responseData.getData());
                            taskAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    //结束下拉刷新或者加载
    private void finishRefresh(boolean success) {
        // 完成下拉刷新
        if (refreshLayout.isRefreshing()) {
            // Nothing happens unless the pull-to-refresh header is active, so the initial load and
            // load-more requests leave the layout as it is. Here 0 means no delay, and false marks
            // the refresh as failed.
            if (success) {
                refreshLayout.finishRefresh(0);
            }
            //失败恢复初始状态
            else {
                refreshLayout.finishRefresh(0, false);

            }
            // Clears any no-more-data state of the layout after each finished refresh.
            refreshLayout.setNoMoreData(false);


        }

    }

    private void setEditMode(int mode) {
        if (mode == 1) {
            deleteMode = true;
            //下方布局显示
            lv_delete_task.setVisibility(View.VISIBLE);
            // The 60dp bottom padding keeps the last rows from being covered by the delete bar
            // that is now visible.
            mRecyclerView.setPadding(0, 0, 0,
                    DensityUtils.dp2px(context, 60.0F));

        } else {
            deleteMode = false;
            //下方布局隐藏
            lv_delete_task.setVisibility(View.GONE);
            mRecyclerView.setPadding(0, 0, 0, 0);
            //全选标志位为false
            allSelected = false;
        }

        // The adapter receives the raw mode value in both branches.
        taskAdapter.setCheckMode(mode);

    }

    /**
     * 删除选中的任务
     */
    private void deleteSelectedTasks() {
        StringBuffer sb_auditCaseId = new StringBuffer();
        StringBuffer sb_taskId = new StringBuffer();
        // Walks from the end, so the ids come out in reverse list order, each followed by a comma.
        // With ticked task ids 11 and 12 in list order, taskIds becomes "12,11,".
        for (int size = taskList.size(); size > 0; size--) {
            AuditTaskEntity task = taskList.get(size - 1);
            if (task.isSelect()) {
                sb_auditCaseId.append(task.getAuditCaseId());
                sb_auditCaseId.append(",");
                sb_taskId.append(task.getTaskId());
                sb_taskId.append(",");
            }
        }

        auditCaseIds = sb_auditCaseId.toString();
        taskIds = sb_taskId.toString();

        // Both id strings and the literal "2" go to queryAuditRecord; the local list changes only
        // after the server reports success.
        RetrofitClient.createApi().queryAuditRecord(auditCaseIds, taskIds, "2")
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new BaseResponseObserver(getActivity(), "删除中...") {
                    @Override
                    public void onFailure(ResponeThrowable error) {
                        ToastUtil.show(context, error.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // 重新刷新列表数据
                        for (int size = taskList.size(); size > 0; size--) {
                            // Removal walks backwards so that removing an item does not shift the
                            // indices still to be visited.
                            AuditTaskEntity task = taskList.get(size - 1);
                            if (task.isSelect()) {
                                taskList.remove(task);
                                selectedCount--;
                            }
                        }

                        //删除之后，全部设为0
                        selectedCount = 0;
                        updateDeleteButton(selectedCount);

                        //如果list为空,把待删除按钮隐藏
                        if (taskList.size() == 0) {
                            lv_delete_task.setVisibility(View.GONE);
                        }
                        // 更新列表
                        taskAdapter.notifyDataSetChanged();

                        ToastUtil.show(context, "删除成功");
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // With pageCount 3, pages 0, 1 and 2 exist: at page 2 the check 3 >= 3 ends load-more.
        // Otherwise page advances and the next page is fetched.
        if (page + 1 >= pageCount) {
            taskAdapter.loadMoreEnd();
            return;
        }
        page++;
        loadTasks(page, pageSize);
    }
}
