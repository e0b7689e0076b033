/*
 * Hosts an AuditTaskListFragment for one query, turning the launch extras into the fragment's
 * arguments and choosing the title from the task status.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import butterknife.BindView;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.ui.fragment.AuditTaskListFragment;

public class AuditTaskListActivity extends BaseActivity {
    private String queryDate;
    private String auditType;
    private String auditObject;
    /**
     * Defaults to 0 when the extra is absent. Only 2 and 3 change the title; any other value keeps
     * the title from the layout.
     */
    private int taskStatus;
    private FragmentManager fragmentManager;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        queryDate = intent.getStringExtra("queryDate");
        auditType = intent.getStringExtra("audit_type");
        auditObject = intent.getStringExtra("audit_object");
        taskStatus = intent.getIntExtra("taskStatus", 0);

        // A status of 2 gives the history query results title, and 3 gives the material upload
        // title.
        if (taskStatus == 2) {
            tv_title.setText("历史记录查询结果");
        } else if (taskStatus == 3) {
            tv_title.setText("材料上传");
        }

        // The extras are passed on under the same keys, with taskStatus kept as an int, so the
        // fragment can read them the way the intent was read here.
        Bundle bundle =  new Bundle();
        bundle.putInt("taskStatus",taskStatus);
        bundle.putString("queryDate",queryDate);
        bundle.putString("audit_type",auditType);
        bundle.putString("audit_object",auditObject);
        AuditTaskListFragment taskFragment = AuditTaskListFragment.newInstance(bundle);
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss commits even after the state has been saved, so the add does
            // not throw at that point.
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container,taskFragment)
                    .commitAllowingStateLoss();
        }
    }




}
