/*
 * Displays one audit task passed in the launching intent, along with two reversed lists: its
 * evidence items and its printed documents. Tapping a child view in a document row turns that
 * document's picture URLs into PhotoEntity objects and opens an image preview at the first
 * picture. The query-detail click opens EvidenceCollectedDetailActivity for this case and task
 * with request code 3004. When that screen returns, the evidence list is fetched from the server
 * again and replaces the adapter's data.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.previewlibrary.GPreviewBuilder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.adapter.DocumentAdapter;
import com.belvalin.mobileaudit.adapter.HistoryEvidenceAdapter;
import com.belvalin.mobileaudit.model.AuditTaskEntity;
import com.belvalin.mobileaudit.model.DocumentEntity;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.model.PhotoEntity;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResultObserver;
import com.belvalin.mobileaudit.util.ScreenUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.widget.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HistoryTaskDetailActivity extends BaseActivity {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    @BindView(R.id.document_recycle)
    RecyclerView document_recycle;

    @BindView(R.id.tv_complete_date)
    TextView tv_complete_date;

    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.tv_audit_type)
    TextView tv_audit_type;

    @BindView(R.id.tv_area)
    TextView tv_area;

    @BindView(R.id.tv_agency_name)
    TextView tv_agency_name;

    @BindView(R.id.tv_description)
    TextView tv_description;

    private HistoryEvidenceAdapter evidenceAdapter;

    private DocumentAdapter documentAdapter;

    private AuditTaskEntity task;

    /**
     * Replaced by the task's printed documents when a task is supplied; otherwise it stays empty.
     */
    private List<DocumentEntity> documents = new ArrayList<>();

    private List<LocalMedia> evidences = new ArrayList<>();

    /**
     * Reused buffer that is refilled on each document tap and handed to the preview.
     */
    private List<PhotoEntity> photos = new ArrayList<>();

    /**
     * Copied from the task so the click handler and the reload can use them after initData; they
     * remain null when no task extra was supplied.
     */
    private String auditCaseId, taskId, taskType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_historytask_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The task arrives as a Serializable under "taskEntity". Without it, the text views keep
        // their layout defaults.
        task = (AuditTaskEntity) getIntent().getSerializableExtra("taskEntity");
        if (task != null) {
            tv_date.setText(task.getDate());
            tv_audit_type.setText(task.getAuditType());
            tv_area.setText(task.getArea());
            tv_agency_name.setText(task.getAuditObject());
            tv_description.setText(task.getDescription());
            tv_complete_date.setText(task.getCompleteDate());
            auditCaseId = task.getAuditCaseId();
            taskId = task.getTaskId();
            taskType = task.getTaskType();
            evidences = task.getEvidence();
            documents = task.getEvidencePrint();
        }


        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end puts item 0 at the bottom, so the last list element
        // is shown at the top.
        manager.setStackFromEnd(true);
        manager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(manager);
        // Divider between evidence rows, drawn with size argument 1 and the evidence_driver
        // colour.
        DividerItemDecoration decoration = new DividerItemDecoration(context,
                LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.evidence_driver));
        mRecyclerView.addItemDecoration(decoration);
        evidenceAdapter = new HistoryEvidenceAdapter(this, R.layout.item_history_evidence, evidences);
        mRecyclerView.setAdapter(evidenceAdapter);

        LinearLayoutManager document_manager = new LinearLayoutManager(this);
        document_manager.setStackFromEnd(true);
        document_manager.setReverseLayout(true);
        document_recycle.setLayoutManager(document_manager);
        DividerItemDecoration document_decoration = new DividerItemDecoration(context,
                LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.evidence_driver));
        document_recycle.addItemDecoration(document_decoration);
        documentAdapter = new DocumentAdapter(this, R.layout.item_document_info, documents);
        documentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DocumentEntity entity = (DocumentEntity) adapter.getItem(position);
                // Must run first because it rebuilds photos, and the next lines read
                // photos.get(0). The tapped document is therefore expected to have at least one
                // picture.
                convertToPhotos(entity.getPrintPicture());
                int width = ScreenUtils.getScreenWidth(context);
                int height = ScreenUtils.getScreenHeight(context);
                // Zero-size rectangle at the screen centre; a 1080x1920 screen gives (540, 960,
                // 540, 960). It serves as the first photo's origin bounds in the preview.
                Rect boundsRect = new Rect(width/2, height/2, width/2, height/2);
                photos.get(0).setBounds(boundsRect);
                // Opens the preview at index 0 with a numeric page indicator; only the first photo
                // has bounds set.
                GPreviewBuilder.from(HistoryTaskDetailActivity.this)
                        .setData(photos)
                        .setCurrentIndex(0)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();

            }
        });
        document_recycle.setAdapter(documentAdapter);
    }

    @OnClick({R.id.tv_query_detail})
    public void btnClick(View view) {
        Intent intent = new Intent(context, EvidenceCollectedDetailActivity.class);
        // Passes type 2 together with this task's case id and task id.
        intent.putExtra("type", 2);
        intent.putExtra("auditCaseId", auditCaseId);
        intent.putExtra("taskId", taskId);
        // The request code must match the case handled in onActivityResult.
        startActivityForResult(intent, 3004);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs for any resultCode, whether or not data is null.
        switch (requestCode) {
            // Back from the evidence detail screen: reload the evidence list
            case 3004:
                loadEvidence(auditCaseId, taskId);
                break;
        }
    }

    /**
     * The request is bound to this activity's lifecycle. On success the server list replaces the
     * evidence adapter's data. On failure a toast shows the error message and the current list
     * stays as it is.
     */
    private void loadEvidence(String auditCaseId, String taskId) {
        RetrofitClient.createApi().listEvidenceFiles(auditCaseId, taskId)
                .compose(RxLifecycleTransformers.bindToLifecycle(this))
                .subscribe(new BaseResultObserver<List<LocalMedia>>(this) {
                    @Override
                    public void onFailure(ResponeThrowable throwable) {
                        ToastUtil.show(context, throwable.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(List<LocalMedia> evidenceList) {
                        evidenceAdapter.setNewData(evidenceList);
                    }
                });
    }

    private void convertToPhotos(List<String> urls) {
        // Cleared first so the preview shows only the tapped document's pictures, with one
        // PhotoEntity per URL in URL order.
        photos.clear();

        for (int i = 0; i < urls.size(); i++) {
            PhotoEntity photoEntity =  new PhotoEntity(urls.get(i));
            photos.add(photoEntity);
        }
    }
}
