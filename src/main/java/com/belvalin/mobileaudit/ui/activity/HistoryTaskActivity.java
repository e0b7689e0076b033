/*
 * Shows a task's history in two tabs: a task list and a history query. Each tab's fragment is
 * created on first selection and added under a tag, then only hidden or shown. After recreation,
 * initData finds the existing fragments by those tags instead of adding copies.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.TabEntity;
import com.belvalin.mobileaudit.ui.fragment.AuditTaskListFragment;
import com.belvalin.mobileaudit.ui.fragment.QueryAuditTaskFragment;

import java.util.ArrayList;

/**
 * 历史任务页面
 */
public class HistoryTaskActivity extends BaseActivity {
    @BindView(R.id.tb)
    CommonTabLayout tb;

    private String[] tabTitles = {"历史任务", "历史纪录查询"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private FragmentManager fragmentManager;
    private AuditTaskListFragment taskListFragment;
    private QueryAuditTaskFragment queryFragment;

    /**
     * Not saved in the instance state, so a recreated activity opens on tab 0 again.
     */
    private int currentTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_task;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragments back from the saved state: they are found by
        // their tags, not added a second time.
        if (savedInstanceState != null) {
            taskListFragment = (AuditTaskListFragment) fragmentManager.findFragmentByTag("list");
            queryFragment = (QueryAuditTaskFragment) fragmentManager.findFragmentByTag("query");
        }
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        tb.setTabData(tabEntities);
        tb.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        showTab(currentTab);
    }

    /**
     * Hides both fragments if they exist, then adds or shows the chosen one. A position other than
     * 0 or 1 leaves both fragments hidden.
     */
    private void showTab(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (taskListFragment == null) {
                    Bundle bundle = new Bundle();
                    // The task list fragment gets a status of 2 in its Bundle under the key
                    // "taskStatus".
                    bundle.putInt("taskStatus", 2);
                    taskListFragment = AuditTaskListFragment.newInstance(bundle);
                    transaction.add(R.id.content, taskListFragment, "list");
                } else {
                    transaction.show(taskListFragment);
                }
                break;
            case 1:
                if (queryFragment == null) {
                    // The query fragment gets the same value, 2, that the list tab uses as its
                    // task status.
                    queryFragment = QueryAuditTaskFragment.newInstance(2);
                    transaction.add(R.id.content, queryFragment, "query");
                } else {
                    transaction.show(queryFragment);
                }
                break;
        }
        currentTab = position;
        tb.setCurrentTab(currentTab);
        // Allowing state loss keeps the commit from throwing if it runs after the activity's state
        // has been saved.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (taskListFragment != null)
            transaction.hide(taskListFragment);
        if (queryFragment != null)
            transaction.hide(queryFragment);
    }
}
