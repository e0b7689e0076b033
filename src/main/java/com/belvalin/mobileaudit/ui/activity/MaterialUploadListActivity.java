/*
 * Hosts an AuditTaskListFragment in fragment_container as the screen's only content, creating it
 * with a taskStatus argument of 3.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.ui.fragment.AuditTaskListFragment;

public class MaterialUploadListActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    @Override
    public int getLayoutId() {
        return R.layout.activity_materialupload_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle args = new Bundle();
        // The fragment itself decides which tasks taskStatus 3 selects.
        args.putInt("taskStatus", 3);
        AuditTaskListFragment auditTaskListFragment = AuditTaskListFragment.newInstance(args);
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the add go through even after the state has been saved,
            // but then the change is not recorded in that saved state.
            fragmentManager.beginTransaction().add(R.id.fragment_container, auditTaskListFragment).commitAllowingStateLoss();
        }
    }
}
