/*
 * Hosts two tabs in the content container, one fragment for creating an audit task and one listing
 * created tasks. switchTab builds a single transaction that hides every fragment already present,
 * then shows the chosen one or, on first use, adds it under the tag create or list. It also keeps
 * the tab bar's selection in step. When the activity is recreated, existing fragments are found
 * again by tag, so they are reused rather than added twice. A RESULT_OK reply to request 3005
 * switches to the list tab.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.TabEntity;
import com.belvalin.mobileaudit.ui.fragment.AuditTaskCreateFragment;
import com.belvalin.mobileaudit.ui.fragment.AuditTaskListFragment;

import java.util.ArrayList;

/**
 * 新建任务
 */
public class AuditTaskCreateActivity extends BaseActivity {

    @BindView(R.id.tb)
    CommonTabLayout tb;
    private FragmentManager fragmentManager;
    /**
     * Tab order matters: switchTab treats index 0 as the create fragment and index 1 as the list
     * fragment.
     */
    private String[] tabTitles = {"新建任务", "查看新建任务"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private AuditTaskCreateFragment createFragment;
    private AuditTaskListFragment listFragment;

    /**
     * This field is not saved across recreation, so a recreated screen starts on the create tab
     * again.
     */
    private int currentTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audit_task_create;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragments back from the saved state: they are found by
        // their tags, not added a second time.
        if (savedInstanceState != null) {
            createFragment = (AuditTaskCreateFragment) fragmentManager.findFragmentByTag("create");
            listFragment = (AuditTaskListFragment) fragmentManager.findFragmentByTag("list");
        }

        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }

        tb.setTabData(tabEntities);

        tb.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        switchTab(currentTab);
    }

    private void switchTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding both fragments first means only the one chosen below stays visible after the
        // commit.
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (createFragment == null) {
                    createFragment = AuditTaskCreateFragment.newInstance();
                    // The tag is what lets a recreated activity find this fragment again in
                    // initData.
                    transaction.add(R.id.content, createFragment, "create");
                } else {
                    transaction.show(createFragment);
                }
                break;
            case 1:
                if (listFragment == null) {
                    Bundle bundle = new Bundle();
                    // The list fragment receives taskStatus 1 in its arguments.
                    bundle.putInt("taskStatus", 1);

                    listFragment = AuditTaskListFragment.newInstance(bundle);
                    transaction.add(R.id.content, listFragment, "list");
                } else {
                    transaction.show(listFragment);
                }
                break;
        }

        currentTab = index;
        // This keeps the bar matching the shown fragment when switchTab is called from
        // onActivityResult rather than from a tab tap.
        tb.setCurrentTab(currentTab);
        // commitAllowingStateLoss does not throw when the activity's state has already been saved,
        // which can happen when this runs from onActivityResult.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (createFragment != null) {
            transaction.hide(createFragment);
        }

        if (listFragment != null) {
            transaction.hide(listFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the list tab is shown, and the list fragment is added first if it has never
        // been opened.
        if (requestCode == 3005 && resultCode == RESULT_OK) {
            switchTab(1);
        }
    }
}
