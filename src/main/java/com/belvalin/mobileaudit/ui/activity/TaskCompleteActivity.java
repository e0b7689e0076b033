/*
 * Lists the user's audit tasks in pages and lets the user complete one of them. initData builds
 * the DAOs, reads the user and org codes and loads page 0. Pull-to-refresh reloads page 0, and the
 * adapter's load-more asks for the next page through onLoadMoreRequested. Tapping a child view of
 * a row stores that task's ids in fields, checks the local media cache and opens
 * TaskRemarkActivity with request code 3003. When that screen returns RESULT_OK, onActivityResult
 * deletes the task's cached data and reloads page 0.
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
import com.belvalin.mobileaudit.data.DataBillDao;
import com.belvalin.mobileaudit.data.LocalMediaDao;
import com.belvalin.mobileaudit.data.PatrolRecordDao;
import com.belvalin.mobileaudit.data.SceneCheckDao;
import com.belvalin.mobileaudit.adapter.TaskCompleteAdapter;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.ViewBitmapUtils;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.data.AuditTaskData;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResultObserver;
import com.belvalin.mobileaudit.widget.decoration.TopSpaceItemDecoration;
import com.belvalin.mobileaudit.widget.dialog.CommonTipDialog;
import com.belvalin.mobileaudit.widget.dialog.DialogCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TaskCompleteActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    /**
     * Backing list handed to the adapter at construction; loadTasks refills it with each
     * response's data.
     */
    private List<AuditTaskEntity> taskList = new ArrayList<>();
    private TaskCompleteAdapter adapter;

    /**
     * pageIndex is the zero-based page last requested, pageCount the page total from the latest
     * success, and pageSize the fixed request size; pageCount stays 0 until the first success.
     */
    private int pageCount, pageIndex = 0, pageSize = 20;
    /**
     * Passed to BaseResultObserver when a request subscribes; it is true only for the first load
     * and for the reload after a submit, and any response resets it to false.
     */
    private boolean showLoading = true;
    //1 表示重新加载 0 表示正常加载，区分不同展示
    private int reloadMode = 0;

    private String orgCode;
    /**
     * taskId, auditCaseId and taskType hold the task last tapped; they are set on the tap and read
     * later by completeTask, showConfirmDialog and onActivityResult.
     */
    private String userId, taskId, auditCaseId, taskType;

    private LocalMediaDao mediaCache;
    private DataBillDao dataBillCache;
    private SceneCheckDao sceneCheckCache;
    private PatrolRecordDao patrolRecordCache;

    /**
     * Requests one page for the stored org and user. On success it replaces the list for page 0
     * and appends any later page. On failure it steps pageIndex back, so a later load-more retries
     * the same page.
     */
    private void loadTasks(int page, int pageSize) {
        RetrofitClient.createApi()
                .queryAuditTasks(orgCode, userId, "4", "", "", "", page + "", pageSize + "")
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new BaseResultObserver<AuditTaskData>(this, showLoading) {
                    @Override
                    public void onSuccess(AuditTaskData response) {
                        showLoading = false;
                        finishRefresh(true);

                        // ViewBitmapUtils.countPages sets the bound that onLoadMoreRequested
                        // compares against.
                        pageCount = ViewBitmapUtils.countPages(response.getTotal(), pageSize);

                        taskList.clear();
                        taskList.addAll(response.getData());

                        // The page asked for decides, so a late later page never replaces the list.
                        if (page == 0) {
                            // An empty first page on a normal load or a pull-refresh only shows a
                            // toast and keeps the rows already shown; after a submit (reloadMode
                            // 1) it also empties the adapter, so the completed task disappears.
                            if (response != null && response.getData().size() > 0) {
                                adapter.setNewData(response.getData());
                                // disableLoadMoreIfNotFullPage turns load-more off when the first
                                // page's rows do not fill the RecyclerView, so a short list never
                                // asks for page 1.
                                adapter.disableLoadMoreIfNotFullPage();
                            } else {
                                ToastUtil.show(context, "暂无数据");
                                if (reloadMode == 1) {
                                    adapter.setNewData(new ArrayList<>());
                                }
                            }
                        } else {
                            // Later pages are appended, and loadMoreComplete lets the adapter ask
                            // for the next one.
                            adapter.addData(response.getData());
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(ResponeThrowable e) {
                        finishRefresh(false);
                        showLoading = false;
                        ToastUtil.show(context, e.getErrorMsg());

                        // Only load-more requests roll back. If page 2 fails, pageIndex returns to
                        // 1 and the next onLoadMoreRequested asks for page 2 again; a failed page
                        // 0 leaves the adapter untouched.
                        if (pageIndex > 0) {
                            pageIndex--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Decides whether to warn first. Any cached media rows for taskId bring up the confirm dialog,
     * and none opens TaskRemarkActivity directly; both routes start it with the same three extras
     * and request code 3003.
     */
    private void completeTask() {
        Observable.create(new ObservableOnSubscribe<List<?>>() {
            @Override
            public void subscribe(ObservableEmitter<List<?>> emitter) throws Exception {
                // Only onNext is emitted, so the success consumer runs once per call; an exception
                // from the query goes to the error consumer, which only prints it.
                emitter.onNext(mediaCache.queryByTaskId(taskId));
            }
        }).compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new Consumer<List<?>>() {
                    @Override
                    public void accept(List<?> data) throws Exception {
                        if (data != null && data.size() > 0) {
                            showConfirmDialog();
                        } else {
                            Intent intent = new Intent(context, TaskRemarkActivity.class);
                            intent.putExtra("auditCaseId", auditCaseId);
                            intent.putExtra("taskId", taskId);
                            intent.putExtra("taskType", taskType);
                            startActivityForResult(intent, 3003);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Removes everything stored locally for a task, in this order: media rows, its evidence
     * directory, data bills, scene checks and patrol records. If one step throws, the later steps
     * are skipped and the error is only printed.
     */
    private void clearCachedData(final String taskId) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                mediaCache.deleteByTaskId(taskId);
                FileUtils.deleteEvidenceDir(taskId);
                dataBillCache.deleteByTaskId(taskId);
                sceneCheckCache.deleteByTaskId(taskId);
                patrolRecordCache.deleteByTaskId(taskId);
                // The emitted value carries no meaning; the success consumer ignores it.
                emitter.onNext(1);
            }
        }).compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Reached only when the task has cached media. Confirming opens the remark screen exactly as
     * completeTask would, and cancelling changes nothing.
     */
    private void showConfirmDialog() {
        CommonTipDialog dialog = new CommonTipDialog(this);
        dialog.setShowIcon(true);
        dialog.setListener(new DialogCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(context, TaskRemarkActivity.class);
                intent.putExtra("auditCaseId", auditCaseId);
                intent.putExtra("taskId", taskId);
                intent.putExtra("taskType", taskType);
                startActivityForResult(intent, 3003);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_complete;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mediaCache = new LocalMediaDao(context);
        dataBillCache = new DataBillDao(context);
        sceneCheckCache = new SceneCheckDao(context);
        patrolRecordCache = new PatrolRecordDao(context);

        // userId and orgCode are read once here and reused by every loadTasks call.
        userId = preferences.getEncryptedString("cache_userId");
        orgCode = preferences.getEncryptedString("cache_code");
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        TopSpaceItemDecoration itemDecoration = new TopSpaceItemDecoration((int) context.getResources().getDimension(R.dimen.qb_px_31));
        mRecyclerView.addItemDecoration(itemDecoration);
        adapter = new TaskCompleteAdapter(this, R.layout.item_task_complete, taskList);
        // Fires for clicks on child views of a row; a null item at the position is ignored, so
        // nothing is opened.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AuditTaskEntity task = (AuditTaskEntity) adapter.getItem(position);
                if (task != null) {
                    taskId = task.getTaskId();
                    auditCaseId = task.getAuditCaseId();
                    taskType = task.getTaskType();
                    completeTask();
                }
            }
        });

        ClassicsHeader header = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(header);
        // A pull-to-refresh uses reloadMode 0, so an empty reply keeps the current rows;
        // showLoading is left as it is.
        refreshLayout.setOnRefreshListener(refresh -> {
            reloadMode = 0;
            pageIndex = 0;
            loadTasks(pageIndex, pageSize);
        });

        // Connects the adapter's load-more at the end of the list to onLoadMoreRequested below.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        loadTasks(pageIndex, pageSize);
    }

    /**
     * Both request callbacks call this, whatever started the request; the
     * refreshLayout.isRefreshing() check decides whether anything happens.
     */
    private void finishRefresh(boolean success) {
        if (refreshLayout.isRefreshing()) {
            if (success) {
                refreshLayout.finishRefresh(0);
            } else {
                refreshLayout.finishRefresh(0,false);
            }
            // Resets the no-more-data state after each finished refresh, whether it succeeded or
            // not.
            refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TaskRemarkActivity sets RESULT_OK only after a successful submit.
        // Close or back leaves the cache and the list as they are.
        if (requestCode == 3003 && resultCode == RESULT_OK) {
            clearCachedData(taskId);

            // The reload starts at page 0 with showLoading on and reloadMode 1, so an empty reply
            // clears the list. clearCachedData and this request start together, and neither waits
            // for the other.
            pageIndex = 0;
            showLoading = true;
            reloadMode = 1;
            loadTasks(pageIndex, pageSize);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // pageIndex is zero-based, so with pageCount 3 and pageIndex 2 the check 3 >= 3 ends
        // loading; while pageCount is still 0, the first load-more also ends.
        if (pageIndex + 1 >= pageCount) {
            adapter.loadMoreEnd();
        } else {
            pageIndex += 1;
            loadTasks(pageIndex, pageSize);
        }
    }
}
