package com.belvalin.mobileaudit.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.EventMessage;
import com.belvalin.mobileaudit.model.TabEntity;
import com.belvalin.mobileaudit.ui.fragment.AuditTaskToDoFragment;
import com.belvalin.mobileaudit.ui.fragment.QueryAuditTaskFragment;
import com.belvalin.mobileaudit.util.EventBusUtils;

import java.util.ArrayList;

public class SceneAuditActivity extends BaseActivity {

    @BindView(R.id.tb)
    CommonTabLayout tb;
    @BindView(R.id.text_right)
    TextView tv_edit;
    /**
     * The order of the titles fixes the tab positions: index 0 is the to-do page and index 1 the
     * query page, matching the cases in switchTab.
     */
    private String[] tabTitles = {"待办任务事项", "查询任务"};

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Starts at 0, so initData always opens the to-do tab first.
     */
    private int currentTab = 0;
    private FragmentManager fragmentManager;

    private AuditTaskToDoFragment todoFragment;
    private QueryAuditTaskFragment queryFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_audit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must be set before any fragment lookup or switchTab, which both use it.
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragments back from the saved state: they are found by
        // their tags, not added a second time.
        if (savedInstanceState != null) {
            todoFragment = (AuditTaskToDoFragment) fragmentManager.findFragmentByTag("todo");
            queryFragment = (QueryAuditTaskFragment) fragmentManager.findFragmentByTag("query");
        }

        // One TabEntity per title, so the tab bar always has as many tabs as tabTitles.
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
        // The first selection also goes through switchTab, so the tab bar's highlighted tab and
        // the edit button's visibility are set the same way as for a tap.
        switchTab(currentTab);
    }

    /**
     * Builds one transaction that hides both pages and then shows the chosen one. For example,
     * tapping tab 1 for the first time hides the to-do page and adds a new query page under
     * "query"; tapping tab 0 later hides the query page and shows the existing to-do page. A
     * position other than 0 or 1 leaves both pages hidden but is still stored as currentTab.
     */
    private void switchTab(int position) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideAllFragments(ft);
        switch (position) {
            case 0:
                // Edit mode only applies to the to-do list, so the button is shown on tab 0 and
                // removed from layout on tab 1.
                tv_edit.setVisibility(View.VISIBLE);
                if (todoFragment == null) {
                    todoFragment = AuditTaskToDoFragment.newInstance();
                    ft.add(R.id.content, todoFragment, "todo");
                } else {
                    ft.show(todoFragment);
                }
                break;
            case 1:
                tv_edit.setVisibility(View.GONE);
                if (queryFragment == null) {
                    queryFragment = QueryAuditTaskFragment.newInstance(0);
                    ft.add(R.id.content, queryFragment, "query");
                } else {
                    ft.show(queryFragment);
                }
                break;
        }
        currentTab = position;
        tb.setCurrentTab(currentTab);
        // Commits even if the activity state has already been saved, accepting that this switch
        // may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        if (todoFragment != null) {
            transaction.hide(todoFragment);
        }
        if (queryFragment != null) {
            transaction.hide(queryFragment);
        }
    }

    //0-不可以编辑 1-可以编辑
    private int editMode = 0;

    /**
     * Toggles editMode between 0 and 1. The label shows "完成" while editing and "编辑" otherwise, and
     * the new mode is posted in an EventMessage with code 6, which receivers must match.
     */
    @OnClick(R.id.text_right)
    public void btnClick(View view) {
        editMode = (editMode == 0) ? 1 : 0;
        if (editMode == 1) {
            tv_edit.setText("完成");
        } else {
            tv_edit.setText("编辑");
        }
        EventBusUtils.postEvent(new EventMessage(6, editMode));
    }
}
