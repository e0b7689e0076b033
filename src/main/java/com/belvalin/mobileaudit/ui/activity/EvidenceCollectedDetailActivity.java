/*
 * Shows the evidence of one audit task in three tabs (video, audio and photo), each backed by its
 * own fragment inside R.id.content. initData reads the task ids, fileType, type and EvidenceData
 * from the intent, picks the starting tab from fileType and calls switchTab. switchTab hides every
 * existing fragment, creates the chosen one on first use or shows it again, and commits. The type
 * extra also decides what the right-hand text button does: with type 1 it returns evidenceData to
 * the caller, and with type 2 it toggles delete mode and broadcasts the change through
 * EventBusUtils.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Intent;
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
import com.belvalin.mobileaudit.model.EvidenceData;
import com.belvalin.mobileaudit.model.TabEntity;
import com.belvalin.mobileaudit.ui.fragment.AudioEvidenceFragment;
import com.belvalin.mobileaudit.ui.fragment.PhotoEvidenceFragment;
import com.belvalin.mobileaudit.ui.fragment.VideoEvidenceFragment;
import com.belvalin.mobileaudit.util.EventBusUtils;

import java.util.ArrayList;

public class EvidenceCollectedDetailActivity extends BaseActivity {

    @BindView(R.id.tb)
    CommonTabLayout tb;
    @BindView(R.id.text_right)
    TextView text_right;

    private String taskId;
    private String auditCaseId;
    /**
     * Read from the "EvidenceData" extra; this class only passes it back, unchanged, as the type 1
     * result.
     */
    public EvidenceData evidenceData;
    private int fileType;
    private int currentTab;
    private int type;
    private FragmentManager fragmentManager;
    /**
     * The order fixes the tab index that switchTab uses: 0 is video, 1 is audio, 2 is photo.
     */
    private String[] tabTitles = {"视频证据", "录音证据", "照片证据"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private PhotoEvidenceFragment photoFragment;
    private AudioEvidenceFragment audioFragment;
    private VideoEvidenceFragment videoFragment;

    // 删除模式开关，type为2时由右上角按钮切换
    private boolean finished = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evidence_collected_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        taskId = getIntent().getStringExtra("taskId");
        auditCaseId = getIntent().getStringExtra("auditCaseId");
        fileType = getIntent().getIntExtra("fileType", 0);
        // type defaults to 1 when missing, and fileType defaults to 0.
        type = getIntent().getIntExtra("type", 1);
        evidenceData = (EvidenceData) getIntent().getSerializableExtra("EvidenceData");
        // fileType 1 opens the photo tab (2), 2 the video tab (0) and 3 the audio tab (1). Any
        // other value leaves currentTab at its default of 0, the video tab.
        if (fileType == 1) {
            currentTab = 2;
        } else if (fileType == 2) {
            currentTab = 0;
        } else if (fileType == 3) {
            currentTab = 1;
        }

        // Any other type leaves the button text from the layout and makes btnClick do nothing.
        if (type == 1) {
            text_right.setText("确定");
        } else if (type == 2) {
            text_right.setText("删除文件");
        }

        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragments back from the saved state: they are found by
        // their tags, not added a second time.
        if (savedInstanceState != null) {
            videoFragment = (VideoEvidenceFragment) fragmentManager.findFragmentByTag("video");
            audioFragment = (AudioEvidenceFragment) fragmentManager.findFragmentByTag("audio");
            photoFragment = (PhotoEvidenceFragment) fragmentManager.findFragmentByTag("photo");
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

        // Shows the starting tab; the listener above reuses the same method for later taps.
        switchTab(currentTab);
    }

    /**
     * 切换tab => 设置fragment
     */
    private void switchTab(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Hiding every fragment first means only the chosen one is visible after the commit,
        // including fragments restored from saved state.
        hideFragments(transaction);

        switch (position) {
            case 0:
                if (videoFragment == null) {
                    videoFragment = VideoEvidenceFragment.newInstance(taskId, auditCaseId, type);
                    transaction.add(R.id.content, videoFragment, "video");
                } else {
                    transaction.show(videoFragment);
                }

                break;
            case 1:
                if (audioFragment == null) {
                    // Audio and photo fragments receive the delete-mode flag as it is at creation;
                    // the video fragment gets only the ids and type. Later toggles are not passed
                    // to fragments that already exist; btnClick posts them as an event instead.
                    audioFragment = AudioEvidenceFragment.newInstance(taskId, auditCaseId, finished, type);
                    transaction.add(R.id.content, audioFragment, "audio");
                } else {
                    transaction.show(audioFragment);
                }

                break;
            case 2:
                if (photoFragment == null) {
                    photoFragment = PhotoEvidenceFragment.newInstance(taskId, auditCaseId, finished, type);
                    transaction.add(R.id.content, photoFragment, "photo");
                } else {
                    transaction.show(photoFragment);
                }
                break;
        }

        currentTab = position;
        // Keeps the tab strip in step when the switch comes from initData rather than a tap.
        tb.setCurrentTab(currentTab);
        // commitAllowingStateLoss does not throw if this runs after the state was saved, at the
        // cost of losing the change if the activity is then recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments never created are skipped, so before the first switch nothing is hidden.
        if (videoFragment != null) {
            transaction.hide(videoFragment);
        }

        if (audioFragment != null) {
            transaction.hide(audioFragment);
        }

        if (photoFragment != null) {
            transaction.hide(photoFragment);
        }
    }


    @OnClick({R.id.text_right})
    public void btnClick(View view) {
        // type 1 and type 2 exclude each other, so one click runs at most one branch.
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("data", evidenceData);
            setResult(RESULT_OK, intent);
            finish();
        }
        if (type == 2) {
            // Each click flips the flag, updates the button text and posts an EventMessage with
            // code 7 and the new value.
            finished = !finished;
            if (finished) {
                text_right.setText("完成");
            } else {
                text_right.setText("删除文件");
            }
            EventBusUtils.postEvent(new EventMessage(7, finished));
        }
    }
}
