/*
 * Shows a paged, pull-to-refresh list of audit targets, filtered by the county, audit type, target
 * name and agency code received by intent, and opens AuditTaskCreateDetailActivity for the tapped
 * target. loadAuditObjects fetches one page. Its observer replaces the adapter's data when
 * pageIndex is 0, appends it otherwise, and records totalPages for onLoadMoreRequested.
 * Pull-to-refresh resets pageIndex to 0, load-more advances it, and a failed later page steps it
 * back. A successful create on the detail screen closes this screen with RESULT_OK as well.
 */
package com.belvalin.mobileaudit.ui.activity;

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
import com.belvalin.mobileaudit.adapter.AuditObjectAdapter;
import com.belvalin.mobileaudit.model.AuditObjectEntity;
import com.belvalin.mobileaudit.model.data.AuditObjectData;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResultObserver;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.ViewBitmapUtils;
import com.belvalin.mobileaudit.widget.decoration.TopSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 审计对象列表
 */
public class AuditObjectListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

  @BindView(R.id.recycle)
  RecyclerView mRecyclerView;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;
  private String auditType;
  private AuditObjectAdapter adapter;
  private String area;
  private int auditTypeCode;
  private String auditObject;
  private String agencyCode;
  private String countyCode;
  /**
   * Zero-based index of the last page requested; the observer reads this field, not its
   * currentPage argument, to choose between replacing and appending.
   */
  private int pageIndex = 0;
  private int pageSize = 20;
  /**
   * Page count taken from the last successful response; it stays 0 until the first page arrives.
   */
  private int totalPages;
  /**
   * Passed to the result observer as true only for the first request; either outcome sets it to
   * false for later loads.
   */
  private boolean isFirst = true;
  private List<AuditObjectEntity> entities = new ArrayList<>();
  @Override
  public int getLayoutId() {
    return R.layout.activity_audit_object_list;
  }

  @Override
  public void initData(Bundle savedInstanceState) {

    auditType = getIntent().getStringExtra("audit_type");
    // The audit type text is turned into a numeric code, which the request then sends as a string.
    auditTypeCode = ViewBitmapUtils.parseRoleName(auditType);
    area = getIntent().getStringExtra("area");
    auditObject = getIntent().getStringExtra("auditObject");
    agencyCode = getIntent().getStringExtra("agencyCode");
    countyCode = getIntent().getStringExtra("countyCode");
    mRecyclerView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    TopSpaceItemDecoration divider = new TopSpaceItemDecoration((int) context.getResources().getDimension(R.dimen.qb_px_31));
    mRecyclerView.addItemDecoration(divider);
    adapter = new AuditObjectAdapter(R.layout.item_task_todo, entities, auditType, area);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AuditObjectEntity entity = (AuditObjectEntity) adapter.getItem(position);
        Intent intent = new Intent(context, AuditTaskCreateDetailActivity.class);
        intent.putExtra("audit_type", auditType);
        intent.putExtra("area", area);
        intent.putExtra("entity", entity);
        intent.putExtra("countyCode", countyCode);
        // Request code 3005 is what onActivityResult checks for.
        startActivityForResult(intent, 3005);
      }
    });

    //初始化头部
    ClassicsHeader header = new ClassicsHeader(this);
    refreshLayout.setRefreshHeader(header);
    refreshLayout.setOnRefreshListener(refreshLayout -> {
      // Resetting to page 0 makes the next success replace the list instead of appending to it.
      pageIndex = 0;
      loadAuditObjects(pageIndex, pageSize);
    });

    adapter.setOnLoadMoreListener(this, mRecyclerView);
    mRecyclerView.setAdapter(adapter);
    loadAuditObjects(pageIndex, pageSize);
  }

  private void loadAuditObjects(int currentPage, int currentPageSize) {

    RetrofitClient.createApiWithProgress().queryAuditTargets(countyCode, auditTypeCode + "", auditObject, agencyCode, currentPage + "", currentPageSize + "")
            .compose(RxLifecycleTransformers.bindUntilDestroy(AuditObjectListActivity.this.context))
            .subscribe(new BaseResultObserver<AuditObjectData>(AuditObjectListActivity.this, isFirst) {

              @Override
              public void onSuccess(AuditObjectData response) {
                isFirst = false;
                finishRefresh(true);
                // Derived from the server's total and the size of the page just requested.
                totalPages = ViewBitmapUtils.countPages(response.getTotal(), currentPageSize);
                entities.clear();
                entities.addAll(response.getData());

                // Page 0 comes from the first load or a refresh and replaces the list, and an
                // empty first page clears it and shows a toast; later pages are appended and the
                // load-more footer is released.
                if (pageIndex == 0) {
                  if (response != null && response.getData().size() > 0) {
                    adapter.setNewData(response.getData());
                    // Turns load-more off when the first page does not fill the screen.
                    adapter.disableLoadMoreIfNotFullPage();
                  } else {
                    adapter.setNewData(new ArrayList<>());
                    ToastUtil.show(AuditObjectListActivity.this.context, "暂无数据");
                  }
                } else {
                  adapter.addData(response.getData());
                  adapter.loadMoreComplete();
                }
              }

              @Override
              public void onFailure(ResponeThrowable responeThrowable) {
                finishRefresh(false);
                isFirst = false;
                ToastUtil.show(AuditObjectListActivity.this.context, responeThrowable.getErrorMsg());
                // A failed later page rolls pageIndex back, so the next load-more asks for the
                // same page again; a failed first page leaves it at 0.
                if (pageIndex > 0) {
                  pageIndex--;
                  adapter.loadMoreFail();
                }
              }
            });
  }

  /**
   * Called from both result paths of every load, including load-more pages. The body runs only
   * when refreshLayout.isRefreshing() is true.
   */
  private void finishRefresh(boolean isSuccess) {
    if (refreshLayout.isRefreshing()) {
      if (isSuccess) {
        refreshLayout.finishRefresh(0);
      } else {
        refreshLayout.finishRefresh(0, false);
      }
      refreshLayout.setNoMoreData(false);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful create from the detail screen counts here: this screen then returns
    // RESULT_OK to its own caller and closes.
    if (requestCode == 3005 && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onLoadMoreRequested() {
    // For example, with totalPages 3 and pageIndex 2, nextIndex is 3, so the footer shows its end
    // state and no request is made; with pageIndex 1, page index 2 is requested.
    int nextIndex = pageIndex + 1;
    if (nextIndex >= totalPages) {
      adapter.loadMoreEnd();
    } else {
      pageIndex++;
      loadAuditObjects(pageIndex, pageSize);
    }
  }
}
