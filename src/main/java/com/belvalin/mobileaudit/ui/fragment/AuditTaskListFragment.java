/*
 * Shows a paged list of audit tasks for the cached user and organization, with pull-to-refresh and
 * load-more. The taskStatus argument drives everything: 1 queries daily audits, while any other
 * value queries audit tasks by a status code from mapStatusToCode plus optional date, type and
 * object filters. 2 uses the history row layout, and the status also picks which detail screen a
 * tapped task opens. pageIndex is shared state: refresh and onHiddenChanged reset it to 0,
 * onLoadMoreRequested raises it before calling loadTasks, and a failed later page lowers it again.
 * totalPages, computed from each response, bounds load-more.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.adapter.AuditTaskAdapter;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.ViewBitmapUtils;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.data.AuditTaskData;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResultObserver;
import com.belvalin.mobileaudit.ui.activity.AuditTaskDetailActivity;
import com.belvalin.mobileaudit.ui.activity.HistoryTaskDetailActivity;
import com.belvalin.mobileaudit.ui.activity.MaterialUploadDetailActivity;
import com.belvalin.mobileaudit.widget.decoration.TopSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AuditTaskListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private AuditTaskAdapter adapter;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Tab kind from arguments, default 0; it selects the query, the row layout and the detail
     * screen.
     */
    private int taskStatus = 0;
    private List<AuditTaskEntity> taskList = new ArrayList<>();
    /**
     * Zero-based page number of the last page requested.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Stays 0 until the first response, so a load-more request before then ends loading at once (0
     * + 1 >= 0).
     */
    private int totalPages;
    /**
     * Read from encrypted preferences in initView and sent with both queries.
     */
    private String userId;
    private String orgCode;
    //第一次加载标识
    private boolean firstLoad = true;
    /**
     * Optional filters from the arguments, sent unchanged to queryAuditTasks; the daily query does
     * not use them.
     */
    private String queryDate;
    private String auditType;
    private String auditObject;
    //转换后的任务状态code
    private String statusCode;

    /**
     * 页面任务状态类型转换为查询使用的状态码
     */
    private int mapStatusToCode(int type) {
        // e.g. status 3 maps to code 4 and status 2 to code 2; 0, 1 and any unknown status map to
        // 1.
        int code = 1;
        if (type == 0 || type == 1) {
            code = 1;
        } else if (type == 2) {
            code = 2;
        } else if (type == 3) {
            code = 4;
        }
        return code;
    }

    /**
     * initView reads the keys taskStatus, queryDate, audit_type and audit_object from this bundle.
     */
    public static AuditTaskListFragment newInstance(Bundle bundle) {
        AuditTaskListFragment fragment = new AuditTaskListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The parameters shadow the fields: the success callbacks use the requested page to choose
     * between replacing and appending, while the failure path rolls back the pageIndex field.
     * firstLoad is passed to the observer when it is built and cleared in either callback, so only
     * the first request gets true.
     */
    private void loadTasks(int pageIndex, int pageSize) {
        if (taskStatus == 1) {
            RetrofitClient.createApi().queryDailyAudit(orgCode, userId, pageIndex + "", pageSize + "")
                    .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                    .subscribe(new BaseResultObserver<AuditTaskData>(getActivity(), firstLoad) {
                        @Override
                        public void onSuccess(AuditTaskData data) {
                            firstLoad = false;
                            finishRefreshing(true);
                            // The page count comes from ViewBitmapUtils.countPages on the reported
                            // total; onLoadMoreRequested stops once pageIndex + 1 reaches it.
                            totalPages = ViewBitmapUtils.countPages(data.getTotal(), pageSize);
                            // taskList is reset to the rows of the page just received.
                            taskList.clear();
                            taskList.addAll(data.getData());
                            // The page asked for decides between replacing the list and appending
                            // to it, so a late later page never replaces a refreshed list.
                            if (pageIndex == 0) {
                                // An empty first page clears the adapter and shows the no-data
                                // toast.
                                if (data == null || data.getData().size() <= 0) {
                                    adapter.setNewData(new ArrayList<>());
                                    ToastUtil.show(AuditTaskListFragment.this.context, "暂无数据");
                                } else {
                                    adapter.setNewData(data.getData());
                                    // Keeps load-more from firing when the first page does not
                                    // fill the screen.
                                    adapter.disableLoadMoreIfNotFullPage();
                                }
                            } else {
                                //下一页
                                adapter.addData(data.getData());
                                // Ends the load-more state so the next scroll to the bottom can
                                // ask again.
                                adapter.loadMoreComplete();
                            }
                        }

                        @Override
                        public void onFailure(ResponeThrowable throwable) {
                            finishRefreshing(false);
                            firstLoad = false;
                            ToastUtil.show(AuditTaskListFragment.this.context, throwable.getErrorMsg());
                            // Only a failed later page is rolled back, e.g. a failed request for
                            // page 2 sets pageIndex back to 1 so the next load-more asks for 2
                            // again; a failed refresh leaves it at 0.
                            if (AuditTaskListFragment.this.pageIndex > 0) {
                                AuditTaskListFragment.this.pageIndex--;
                                adapter.loadMoreFail();
                            }
                        }
                    });
        } else {
            // Every status except 1 uses the filtered task query; filters absent from the
            // arguments are sent as null.
            RetrofitClient.createApi().queryAuditTasks(orgCode, userId, statusCode, queryDate,
                    auditType, auditObject, pageIndex + "", pageSize + "")
                    .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                    .subscribe(new BaseResultObserver<AuditTaskData>(getActivity(), firstLoad) {
                        @Override
                        public void onSuccess(AuditTaskData response) {
                            firstLoad = false;
                            finishRefreshing(true);
                            totalPages = ViewBitmapUtils.countPages(response.getTotal(), pageSize);
                            taskList.clear();
                            taskList.addAll(response.getData());
                            // Same replace-or-append choice as the daily branch, keyed on the
                            // requested page.
                            if (pageIndex == 0) {
                                if (response == null || response.getData().size() <= 0) {
                                    adapter.setNewData(new ArrayList<>());
                                    ToastUtil.show(AuditTaskListFragment.this.context, "暂无数据");
                                } else {
                                    adapter.setNewData(response.getData());
                                    adapter.disableLoadMoreIfNotFullPage();
                                }
                            } else {
                                //下一页
                                adapter.addData(response.getData());
                                adapter.loadMoreComplete();

                            }
                        }

                        @Override
                        public void onFailure(ResponeThrowable e) {
                            finishRefreshing(false);
                            firstLoad = false;
                            ToastUtil.show(AuditTaskListFragment.this.context, e.getErrorMsg());
                            if (AuditTaskListFragment.this.pageIndex > 0) {
                                AuditTaskListFragment.this.pageIndex--;
                                adapter.loadMoreFail();
                            }
                        }
                    });
        }
    }

    /**
     * Acts only while a pull-to-refresh is running, so paging calls leave the header alone. A
     * delay of 0 closes the header at once, the false flag marks the refresh as failed, and
     * setNoMoreData(false) lets footer loading start again after a refresh.
     */
    private void finishRefreshing(boolean success) {
        if (refreshLayout.isRefreshing()) {
            if (success) {
                refreshLayout.finishRefresh(0);
            } else {
                refreshLayout.finishRefresh(0, false);
            }
            refreshLayout.setNoMoreData(false);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_audit_task_list;
    }


    /**
     * Arguments are read first because statusCode, the row layout and the click target all depend
     * on taskStatus; the first page is requested only after the adapter is attached.
     */
    @Override
    public void initView() {
        if (getArguments() != null) {
            taskStatus = getArguments().getInt("taskStatus", 0);
            queryDate = getArguments().getString("queryDate");
            auditType = getArguments().getString("audit_type");
            auditObject = getArguments().getString("audit_object");
        }

        statusCode = mapStatusToCode(taskStatus) + "";
        // Both ids come from encrypted preferences and are sent with every query.
        userId = preferences.getEncryptedString("cache_userId");
        orgCode = preferences.getEncryptedString("cache_code");
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        // Adds top spacing of the qb_px_31 dimension to the rows.
        TopSpaceItemDecoration spaceDecoration = new TopSpaceItemDecoration((int) context.getResources().getDimension(R.dimen.qb_px_31));
        mRecyclerView.addItemDecoration(spaceDecoration);

        // History tasks (status 2) use their own row layout; every other status uses the to-do
        // layout.
        if (taskStatus == 2) {
            adapter = new AuditTaskAdapter(getActivity(), R.layout.item_history_task, taskList, taskStatus);
        } else {
            adapter = new AuditTaskAdapter(getActivity(), R.layout.item_task_todo, taskList, taskStatus);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                AuditTaskEntity taskEntity = (AuditTaskEntity) adapter.getItem(i);
                Intent intent = new Intent();
                // The status picks the detail screen, and the whole entity travels as the
                // taskEntity extra.
                if (taskStatus == 0 || taskStatus == 1) {
                    intent.setClass(context, AuditTaskDetailActivity.class);
                } else if (taskStatus == 2) {
                    intent.setClass(context, HistoryTaskDetailActivity.class);
                } else if (taskStatus == 3) {
                    intent.setClass(context, MaterialUploadDetailActivity.class);
                }
                intent.putExtra("taskEntity", taskEntity);
                startActivity(intent);
            }
        });
        //刷新头部
        ClassicsHeader header = new ClassicsHeader(getActivity());
        refreshLayout.setRefreshHeader(header);

        //刷新监听
        refreshLayout.setOnRefreshListener(refresh -> {
            // A refresh always restarts from the first page.
            pageIndex = 0;
            loadTasks(pageIndex, pageSize);

        });
        //加载更多监听
        adapter.setOnLoadMoreListener(this, mRecyclerView);

        mRecyclerView.setAdapter(adapter);
        // Initial load of page 0 once everything is wired.
        loadTasks(pageIndex, pageSize);
    }


    /**
     * 切换到该界面，刷新任务列表
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the daily-audit tab (status 1) reloads from page 0 when it becomes visible again;
        // other tabs keep their loaded pages.
        if (!hidden && taskStatus == 1) {
            pageIndex = 0;
            loadTasks(pageIndex, pageSize);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // e.g. with totalPages 3 and pageIndex 2, 3 >= 3 ends loading; with pageIndex 1 the index
        // moves to 2 and that page is fetched.
        if (pageIndex + 1 >= totalPages) {
            adapter.loadMoreEnd();
        } else {
            pageIndex++;
            loadTasks(pageIndex, pageSize);
        }
    }
}
