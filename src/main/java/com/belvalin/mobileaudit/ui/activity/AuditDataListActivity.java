/*
 * Lists audit records page by page from a remote query, for either bills (fromType 1) or line
 * items (any other value), and opens a record's detail screen on tap. The filter values are read
 * once from the intent and sent with every request, while pageNumber tracks the last page asked
 * for. Pull-to-refresh resets to page 0 and replaces the list. Scrolling to the end asks
 * onLoadMoreRequested for the next page until totalPages is reached. A failed load-more rolls
 * pageNumber back so the same page is requested again.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.adapter.AuditDataAdapter;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.ViewBitmapUtils;
import com.belvalin.mobileaudit.model.AuditDataEntity;
import com.belvalin.mobileaudit.model.data.AuditData;
import com.belvalin.mobileaudit.net.observer.BaseResultObserver;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.widget.decoration.TopSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * fromType 1 单据查询，其他 明细查询
 * Desc: 稽核数据列表
 */

public class AuditDataListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Recomputed from the response total and the page size on each success. It stays 0 until the
     * first response, so a load-more request before then ends the list.
     */
    private int totalPages;

    private AuditDataAdapter adapter;

    /**
     * Passed to the adapter at construction, then cleared and refilled with each response's page.
     */
    private List<AuditDataEntity> auditDataList = new ArrayList<>();

    /**
     * Zero-based index of the last page requested; it is incremented before a load-more request
     * and decremented when that request fails.
     */
    private int pageNumber = 0;
    private int pageSize = 20;
    private boolean firstLoad = true; //首次进入页面是否需要显示对话框

    private int fromType;
    private String auditId;
    private String auditType;
    private String queryDate;
    private String timeDuration;
    private String taskType;

    /**
     * Sends the filter values plus the page index and size as query parameters. Type 1 calls the
     * bill query and anything else calls the detail query. bindUntilDestroy ties the request to
     * the activity's lifetime. firstLoad is handed to the observer and cleared after the first
     * answer, whether it succeeds or fails.
     */
    private void loadData(final int type, int pageNo, final int size) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("aaz077", auditId);
        queryMap.put("apa709", auditType);
        queryMap.put("pageIndex", pageNo + "");
        queryMap.put("pageSize", size + "");
        queryMap.put("queryTime", queryDate);
        queryMap.put("hourTime", timeDuration);
        queryMap.put("bke041", taskType);

        (type == 1 ? RetrofitClient.createApiWithProgress().queryAuditData(queryMap)
                : RetrofitClient.createApiWithProgress().queryAuditDetails(queryMap))
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new BaseResultObserver<AuditData>(this, firstLoad) {
                    @Override
                    public void onSuccess(AuditData auditData) {
                        firstLoad = false;
                        finishRefresh(true);
                        // Recomputed from the server's total on every success, so if the total
                        // changes between pages, the point where load-more stops changes too.
                        totalPages = ViewBitmapUtils.countPages(auditData.getTotal(), size);
                        auditDataList.clear();
                        auditDataList.addAll(auditData.getData());
                        // The page asked for, page 0 (first load or pull-to-refresh), replaces the
                        // adapter data, and later pages append. An empty first page empties the
                        // list and shows a toast.
                        if (pageNo == 0) {
                            if (auditData != null && auditData.getData().size() > 0) {
                                adapter.setNewData(auditData.getData());
                                // Stops the load-more footer when the first page does not fill the
                                // screen.
                                adapter.disableLoadMoreIfNotFullPage();
                            } else {
                                adapter.setNewData(new ArrayList<>());
                                ToastUtil.show(context, "暂无数据");
                            }
                        } else {
                            adapter.addData(auditData.getData());
                            // Ends the pending load-more so the adapter can request the next page
                            // when the list end is reached again.
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(ResponeThrowable throwable) {
                        finishRefresh(false);
                        firstLoad = false;
                        ToastUtil.show(context, throwable.getErrorMsg());
                        // Only a load-more failure undoes the increment and marks the footer as
                        // failed. A failed page 0 leaves pageNumber at 0 and only ends the
                        // refresh.
                        if (pageNumber > 0) {
                            pageNumber--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }


    /**
     * Does nothing unless a pull-to-refresh is running. Otherwise it closes the header at once,
     * marks it failed when the load failed, and clears any no-more-data state.
     */
    private void finishRefresh(boolean isLoadSuccess) {
        if (refreshLayout.isRefreshing()) {
            if (isLoadSuccess) {
                refreshLayout.finishRefresh(0);
            } else {
                refreshLayout.finishRefresh(0, false);
            }
            refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audit_data_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fromType = getIntent().getIntExtra("fromType", 0);
        auditId = getIntent().getStringExtra("auditId");
        auditType = getIntent().getStringExtra("auditType");
        queryDate = getIntent().getStringExtra("queryDate");
        timeDuration = getIntent().getStringExtra("timeDuration");
        taskType = getIntent().getStringExtra("taskType");

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //初始化列表的分隔间距
        TopSpaceItemDecoration spaceItemDecoration = new TopSpaceItemDecoration((int) context.getResources().getDimension(R.dimen.qb_px_31));
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        adapter = new AuditDataAdapter(this, R.layout.item_audit_data, auditDataList, fromType);

        // Each tap sends the tapped entity together with the same fromType, so the detail screen
        // inflates the matching layout.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            AuditDataEntity auditDataEntity = (AuditDataEntity) adapter.getItem(position);
            Intent intent = new Intent(context, AuditDataDetailActivity.class);
            intent.putExtra("auditDataEntity", auditDataEntity);
            intent.putExtra("fromType", fromType);
            startActivity(intent);
        });

        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        //设置 Header 为经典样式
        refreshLayout.setRefreshHeader(classicsHeader);
        // A refresh always restarts at page 0, and on success the new page replaces the adapter
        // data.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            //刷新操作
            pageNumber = 0;
            loadData(fromType, pageNumber, pageSize);
        });


        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        // The first load asks for page 0 while firstLoad is still true.
        loadData(fromType, pageNumber, pageSize);
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNumber + 1 is the page about to be requested. With totalPages 3 and pageNumber 2, 3
        // >= 3 ends the list; with pageNumber 1, page 2 is requested.
        if (pageNumber + 1 >= totalPages) {
            adapter.loadMoreEnd();
        } else {
            ++pageNumber;
            loadData(fromType, pageNumber, pageSize);
        }
    }
}
