/*
 * Collects audit evidence for one task id in three tabs: video, audio and photo. Each tab's
 * fragment is created on first selection and after that is only hidden or shown, so each kind of
 * evidence keeps its list. The three capture buttons ask for runtime permissions and then start
 * the system camera or the recorder screens with request codes 1, 2 and 3. onActivityResult
 * handles each code: it saves the returned media through LocalMediaDao, posts an EventBus message
 * of the same type, and switches to the matching tab. The edit button flips editMode and
 * broadcasts it as event 5.
 */
package com.belvalin.mobileaudit.ui.activity;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.data.LocalMediaDao;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.util.EventBusUtils;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.util.FileCopyUtil;
import com.belvalin.mobileaudit.util.StringUtils;
import com.belvalin.mobileaudit.model.EventMessage;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.model.TabEntity;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.ui.fragment.AudioEvidenceFragment;
import com.belvalin.mobileaudit.ui.fragment.PhotoEvidenceFragment;
import com.belvalin.mobileaudit.ui.fragment.VideoEvidenceFragment;

import io.reactivex.Observable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 审计取证页面
 */
public class EvidenceCollectionActivity extends BaseActivity {
    /**
     * Bound by EvidenceCollectionActivity_ViewBinding, which also routes clicks on text_right
     * (tv_edit) to btnClick.
     */
    @BindView(R.id.tb)
    CommonTabLayout tb;
    @BindView(R.id.text_right)
    TextView tv_edit;

    /**
     * The order fixes the tab positions that showTab and onActivityResult use: 0 is video, 1 is
     * audio and 2 is photo.
     */
    private String[] tabTitles = {"视频证据", "录音证据", "照片证据"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Set in initData before the first call to showTab, which needs it to open transactions.
     */
    private FragmentManager fragmentManager;
    /**
     * Not written to the instance state, so a recreated activity opens on tab 0 again whatever tab
     * was showing before.
     */
    private int currentTab;
    /**
     * These three stay null until their tab is first shown, or until initData finds them by tag
     * after recreation.
     */
    private VideoEvidenceFragment videoFragment;
    private AudioEvidenceFragment audioFragment;
    private PhotoEvidenceFragment photoFragment;
    //相机拍照输出的文件路径
    private String photoPath;

    /**
     * The task's photo evidence directory, set on each camera result and used as Luban's target
     * directory.
     */
    private String tempPath;

    private String taskId;

    /**
     * Replaced with a new LocalMediaDao on every save and not read anywhere else.
     */
    private LocalMediaDao mediaSaver;

    /**
     * Audio and photo fragments get this value only when they are created; later changes reach
     * them through event 5.
     */
    private boolean editMode = false;
    /**
     * The fragments' list type, passed unchanged to every fragment's newInstance.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evidence_collection;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra returns null if the extra is missing, and that null would then be passed
        // to every fragment, recorder and saved media record.
        taskId = getIntent().getStringExtra("taskId");
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragments back from the saved state: they are found by
        // their tags, not added a second time. The camera's output path comes back with them.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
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
                showTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Shows tab 0 on first launch, which creates the video fragment.
        showTab(currentTab);
    }

    @OnClick({R.id.linear_video_evidence, R.id.linear_audio_evidence, R.id.linear_photo_evidence, R.id.text_right})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.linear_video_evidence:
                startVideoRecord();
                break;
            case R.id.linear_audio_evidence:
                startAudioRecord();
                break;
            case R.id.linear_photo_evidence:
                takePhoto();
                break;
            case R.id.text_right:
                // Each click flips the mode. The label shows the action the next click will take,
                // "完成" while editing and "编辑" otherwise.
                editMode = !editMode;
                if (editMode) {
                    tv_edit.setText("完成");
                } else {
                    tv_edit.setText("编辑");
                }
                EventBusUtils.postEvent(new EventMessage(5, editMode));
                break;
        }
    }


    /**
     * Hides every fragment that exists, then adds or shows the one at position. A new fragment is
     * added under its tag so that initData can find it after recreation. Any position other than 0
     * to 2 leaves all fragments hidden but still sets currentTab.
     */
    private void showTab(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (videoFragment == null) {
                    // Unlike the audio and photo fragments, the video fragment is not passed
                    // editMode.
                    videoFragment = VideoEvidenceFragment.newInstance(taskId, "",type);
                    transaction.add(R.id.content, videoFragment, "video");
                } else {
                    transaction.show(videoFragment);
                }
                break;
            case 1:
                if (audioFragment == null) {
                    audioFragment = AudioEvidenceFragment.newInstance(taskId, "", editMode,type);
                    transaction.add(R.id.content, audioFragment, "audio");
                } else {
                    transaction.show(audioFragment);
                }
                break;
            case 2:
                if (photoFragment == null) {
                    photoFragment = PhotoEvidenceFragment.newInstance(taskId, "", editMode,type);
                    transaction.add(R.id.content, photoFragment, "photo");
                } else {
                    transaction.show(photoFragment);
                }
                break;
        }
        currentTab = position;
        tb.setCurrentTab(currentTab);
        // showTab can run from onActivityResult. Allowing state loss means the commit does not
        // throw if the activity's state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (videoFragment != null)
            transaction.hide(videoFragment);
        if (audioFragment != null)
            transaction.hide(audioFragment);
        if (photoFragment != null)
            transaction.hide(photoFragment);

    }

    /**
     * 申请权限后启动系统相机拍照
     */
    public void takePhoto() {
        new RxPermissions(EvidenceCollectionActivity.this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // resolveActivity returns null when no app can handle
                        // ACTION_IMAGE_CAPTURE, and in that case a toast is shown instead of
                        // launching.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            File imgFile = FileUtils.createMediaFile(EvidenceCollectionActivity.this, 1, null, ".JPEG");
                            // Must be set before launching. onActivityResult for request 1 reads
                            // photoPath, saved with the instance's state.
                            photoPath = imgFile.getAbsolutePath();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(EvidenceCollectionActivity.this, imgFile));
                            startActivityForResult(intent, 1);
                        } else {
                            ToastUtil.show(context, "未找到系统相机程序");
                        }
                    } else {
                        ToastUtil.show(context, "相机打开失败,请在设置－应用程序开启相关权限");
                    }
                });

    }

    /**
     * 图片压缩
     */
    private void compressPhoto(String path, String filePath) {
        // Luban leaves files under 100 KB uncompressed. The output goes into filePath and is named
        // "photo" plus a 14-digit yyyyMMddHHmmss timestamp, the result of
        // StringUtils.randomDigits(3), and ".jpeg".
        Luban.with(EvidenceCollectionActivity.this).load(path).ignoreBy(100).setTargetDir(filePath).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                return "photo" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + StringUtils.randomDigits(3) + ".jpeg";
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                LocalMedia localMedia = new LocalMedia();
                // Type 1 marks a photo, matching the type passed to createMediaFile and getEvidenceDir.
                localMedia.setMimeType(1);
                localMedia.setPath(file.getAbsolutePath());
                localMedia.setFileName(file.getName());
                localMedia.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                localMedia.setTaskId(taskId);
                mediaSaver = new LocalMediaDao(context);
                saveMedia(mediaSaver, localMedia);
                // If the photo fragment has not been added yet, no event is posted; showTab(2)
                // below creates the fragment instead.
                if (photoFragment != null && photoFragment.isAdded()) {
                    EventBusUtils.postEvent(new EventMessage(1, localMedia));
                }
                // Switches to the photo tab unless it is the one shown.
                if (currentTab != 2) {
                    showTab(2);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed compression shows a toast and saves nothing, so no record is stored for
                // that photo.
                e.printStackTrace();
                ToastUtil.show(context, "图片处理失败，请重新选取");
            }
        }).launch();
    }


    /**
     * 启动视频录制页面
     */
    private void startVideoRecord() {
        // Video needs CAMERA and RECORD_AUDIO on top of the storage permissions, and all of them
        // must be granted.
        new RxPermissions(EvidenceCollectionActivity.this)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(context, VideoRecordActivity.class);
                        intent.putExtra("taskId", taskId);
                        // The result comes back in onActivityResult as request 2, carrying a
                        // LocalMedia in the "media" extra.
                        startActivityForResult(intent, 2);
                    } else {
                        ToastUtil.show(context, "视频录制打开失败,请在设置－应用程序开启相关权限");
                    }
                });
    }

    /**
     * 启动录音界面
     */
    public void startAudioRecord() {
        new RxPermissions(EvidenceCollectionActivity.this)
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(EvidenceCollectionActivity.this, AudioRecordActivity.class);
                        intent.putExtra("taskId", taskId);
                        // The result comes back as request 3, read the same way as the video
                        // result.
                        startActivityForResult(intent, 3);
                    } else {
                        ToastUtil.show(context, "录音打开失败,请在设置－应用程序开启录音及读取sd卡权限");
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this instance; its result comes to the recreated one.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoPath here may come from the saved instance state. The file is overwritten from
        // FileUtils.fromPath of its own path, then compressed into the task's type-1 evidence
        // directory, and compressPhoto's callback saves the result.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            File file = new File(photoPath);
            FileCopyUtil.copy(FileUtils.fromPath(file.getAbsolutePath()), file);
            tempPath = FileUtils.getEvidenceDir(EvidenceCollectionActivity.this, 1, taskId);
            compressPhoto(file.getAbsolutePath(), tempPath);
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // A result with no "media" extra ends handling here without saving anything.
            LocalMedia video = (LocalMedia) data.getSerializableExtra("media");
            if (video == null)
                return;
            mediaSaver = new LocalMediaDao(context);
            saveMedia(mediaSaver, video);
            // Unlike the photo and audio results, the video event is posted without first checking
            // that videoFragment is added.
            EventBusUtils.postEvent(new EventMessage(2, video));
            if (currentTab != 0) {
                showTab(0);
            }

        }

        if (requestCode == 3 && resultCode == RESULT_OK) {
            LocalMedia audio = (LocalMedia) data.getSerializableExtra("media");
            // A null audio result is skipped without saving or switching tabs.
            if (audio != null) {
                mediaSaver = new LocalMediaDao(context);
                saveMedia(mediaSaver, audio);
                if (audioFragment != null && audioFragment.isAdded()) {
                    EventBusUtils.postEvent(new EventMessage(3, audio));
                }
                if (currentTab != 1) {
                    showTab(1);
                }
            }
        }
    }

    private void saveMedia(LocalMediaDao mediaDao, LocalMedia media) {
        // The inserted item is emitted once and never completed. The subscription is bound to the
        // activity's lifecycle until destroy, the insert's result is ignored, and errors are only
        // printed.
        Observable.create(emitter -> emitter.onNext(mediaDao.insert(media)))
                .compose(RxLifecycleTransformers.bindUntilDestroy(context))
                .subscribe(result -> {
                }, throwable -> throwable.printStackTrace());
    }
}
