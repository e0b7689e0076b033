/*
 * Routes the user from one menu to the document screens of an audit task. initData keeps the task
 * read from the "taskEntity" extra. btnClick starts the screen that matches the clicked view and
 * passes that task along under the same key, while the help button opens its screen without it.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.AuditTaskEntity;

/**
 * 文件打印界面<br/>
 * 分为询问笔录，巡查记录，登记保存清单，现场检查清单
 */
public class DocumentPrintActivity extends BaseActivity {

    private AuditTaskEntity taskEntity;

    private String askRecordFile = "askrecord.pdf";
    private String patrolRecordFile = "patrolrecord.pdf";

    @Override
    public int getLayoutId() {
        return R.layout.activity_document_print;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Null when the extra is missing; it is then forwarded as null to each document screen.
        taskEntity = (AuditTaskEntity) getIntent().getSerializableExtra("taskEntity");
    }

    @OnClick({R.id.id_patrol_record, R.id.id_ask_record, R.id.id_info_register, R.id.id_spot_check, R.id.text_right})
    public void btnClick(View view) {
        // One intent per click: only the target class and the task extra differ between cases, and
        // ids outside the switch leave it unused.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.id_patrol_record:
                intent.setClass(context, ScenePatrolRecordActivity.class);
                intent.putExtra("taskEntity", taskEntity);
                startActivity(intent);
                break;
            case R.id.id_ask_record:
                intent.setClass(context, AskRecordActivity.class);
                intent.putExtra("taskEntity", taskEntity);
                startActivity(intent);
                break;
            case R.id.id_info_register:
                intent.setClass(context, DataPreserveBillListActivity.class);
                intent.putExtra("taskEntity", taskEntity);
                startActivity(intent);
                break;
            case R.id.id_spot_check:
                intent.setClass(context, SceneCheckBillListActivity.class);
                intent.putExtra("taskEntity", taskEntity);
                startActivity(intent);
                break;
            case R.id.text_right:
                intent.setClass(context, PrintHelpActivity.class);
                startActivity(intent);
                break;
        }
    }

}
