/*
 * Records a video with the android.hardware.Camera API and MediaRecorder, then returns it to the
 * caller as a LocalMedia extra. When the surface is created, surfaceCreated opens the chosen
 * camera and starts a preview. The record button unlocks that camera for a MediaRecorder writing
 * to the path fixed in initData, and a Chronometer shows elapsed time. A second press stops
 * recording, releases the camera and finishes with RESULT_OK. Leaving mid-recording goes through a
 * dialog that deletes the partial file and finishes with RESULT_CANCELED. The camera, recorder and
 * recording flag are shared state that stopRecording resets.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.util.CameraProfileUtil;
import com.belvalin.mobileaudit.util.DialogUtils;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.util.ScreenUtils;
import com.belvalin.mobileaudit.util.StringUtils;
import com.belvalin.mobileaudit.widget.dialog.DialogCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 视频录制
 */
public class VideoRecordActivity extends BaseActivity implements SurfaceHolder.Callback {

    @BindView(R.id.id_surfaceView)
    public SurfaceView mSurfaceView;
    @BindView(R.id.iv_video_record)
    public ImageView  iv_video_record;
    @BindView(R.id.img_flashBtn)
    public ImageView img_flashBtn;
    /**
     * Last holder passed by a surface callback; both the preview and the recorder draw into it.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Open camera, or null when none is held; releaseCamera is the only place it is released.
     */
    private Camera camera;
    /**
     * Recorder created by startRecording and set back to null by stopRecording.
     */
    private MediaRecorder mediaRecorder;
    //判断当前是否正在录制
    private boolean recording = false;
    @BindView(R.id.tv_chronometer)
    Chronometer mChronometer;
    /**
     * Built once per activity by generateFilePath, so every recording attempt on this screen
     * writes to the same path.
     */
    private String filePath;
    private String fileName;
    private LocalMedia media;
    /**
     * Picks the evidence folder and is copied into the returned LocalMedia.
     */
    private String taskId;
    /**
     * openCamera picks the back camera only for 1, and startRecording gives it a 90-degree hint;
     * any other value means the front camera with 270.
     */
    private int cameraFacing = 1;//1 为后置摄像头，其他为前置摄像头

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Read before generateFilePath, which passes taskId to FileUtils.getEvidenceDir to choose
        // the folder.
        taskId = getIntent().getStringExtra("taskId");

        generateFilePath();//获取文件路径
        surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        // Registering the callback is what leads to startPreview through surfaceCreated; the
        // camera is not opened before then.
        surfaceHolder.addCallback(this);
        // This type was needed for camera preview on old Android versions; newer versions ignore
        // it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // On notched screens the chronometer is moved down by a fixed dimension and recentred, so
        // the cutout does not hide it.
        if (ImmersionBar.hasNotchScreen(this)) { //兼容异形屏
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mChronometer.getLayoutParams());
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_85);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mChronometer.setLayoutParams(params);
        }
    }

    @OnClick({R.id.iv_left_back, R.id.iv_video_record, R.id.img_flashBtn})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back:
                // The back arrow behaves like the system back key and asks first only while
                // recording.
                if (recording) {
                    confirmExit();
                } else {
                    finish();
                }
                break;
            case R.id.iv_video_record:
                // The flag is flipped before acting, so true here means the user asked to start
                // and false means the user asked to stop.
                recording = !recording;
                if (recording) {
                    iv_video_record.setImageResource(R.drawable.btn_start_audiorecord);
                    try {
                        // Passing -1 sets no maximum duration. Any exception while starting,
                        // including no camera matching cameraFacing, is caught below, the
                        // recorder and camera are torn down and the screen is idle again.
                        startRecording(surfaceHolder, filePath, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        stopRecording();
                        recording = false;
                        iv_video_record.setImageResource(R.drawable.audio_record_icon);
                    }
                } else {
                    // The recorder must be stopped, which finishes writing the file, before
                    // getVideoDuration reads it.
                    iv_video_record.setImageResource(R.drawable.audio_record_icon);
                    stopRecording();
                    media = new LocalMedia();
                    media.setMimeType(2);
                    media.setPath(filePath);
                    media.setFileName(fileName);
                    media.setTaskId(taskId);
                    int duration = FileUtils.getVideoDuration(filePath);
                    media.setDuration(duration);
                    // The creation time has minute precision, while the file name in
                    // generateFilePath has second precision.
                    media.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                    Intent intent = new Intent();
                    intent.putExtra("media", media);
                    // The caller reads the recording from the "media" extra.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.img_flashBtn:
                // Acts on whatever camera is open; with none it does nothing.
                toggleFlash(camera);
                break;
        }
    }

    /**
     * 切换闪光灯（手电筒模式）开关
     *
     * @param camera
     */
    private void toggleFlash(Camera camera) {
        if (camera == null) {
            return;
        }
        // Relocks the camera, which startRecording unlocked for MediaRecorder, so this process can
        // read and set its parameters.
        camera.lock();
        if (camera.getParameters() == null) {
            return;
        }
        if (camera.getParameters().getSupportedFlashModes() == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String flashMode = camera.getParameters().getFlashMode();
        List<String> supportedFlashModes = camera.getParameters().getSupportedFlashModes();
        // Only OFF and TORCH toggle; any other current mode, or a device lacking the target mode,
        // leaves the flash and the icon unchanged.
        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {// 关闭状态
            // turn on flash
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            img_flashBtn.setImageResource(R.drawable.flash_open);
        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode) && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            // turn off flash
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            img_flashBtn.setImageResource(R.drawable.flash_close);
        }
    }

    private void startPreview(SurfaceHolder holder) {
        // Any camera already held is released first, because opening the same camera again while
        // it is held fails.
        if (camera != null) {
            releaseCamera();
        }
        try {
            camera = openCamera();
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                // This raw parameter string goes to the driver; setDisplayOrientation(90) below is
                // what rotates the preview for a portrait screen.
                parameters.set("orientation", "portrait");  //竖屏
                // CameraProfileUtil picks the preview size from the screen size and the sizes the
                // camera supports.
                Camera.Size previewSize = CameraProfileUtil.getOptimalPreviewSize(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), parameters.getSupportedPreviewSizes());//获取合适尺寸
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                // Uses continuous-picture focus where supported, otherwise auto focus.
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                // Cancels any pending autofocus before the new parameters are applied.
                camera.cancelAutoFocus();
                camera.setDisplayOrientation(90);
                camera.setParameters(parameters);
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    private void startRecording(SurfaceHolder holder, String path, int maxDuration) throws IOException {
        // A leftover recorder is stopped and released before a new one replaces it.
        if (mediaRecorder != null) {
            mediaRecorder.stop();//停止刻录
            mediaRecorder.release();
        }
        File outputFile = new File(path);
        // Removes an earlier output at the same path, such as one left by a failed attempt, so the
        // new recording starts from no file.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        // Reopens the camera if the preview never started or a previous stopRecording released it.
        if (camera == null) {
            startPreview(holder);
        }
        // The camera must be unlocked before setCamera so MediaRecorder can use it; releaseCamera
        // locks it again.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        // set source to camera
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        // The orientation hint tells players to rotate the portrait video upright: 90 for the back
        // camera, 270 for the front.
        if (cameraFacing == 1) {
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setProfile(CameraProfileUtil.getCamcorderProfile(0));
        } else {
            mediaRecorder.setOrientationHint(270);
            mediaRecorder.setProfile(CameraProfileUtil.getCamcorderProfile(1));
        }
        // set capture from surface
        mediaRecorder.setPreviewDisplay(holder.getSurface());
        // output to
        mediaRecorder.setOutputFile(path);
        // prepare
        mediaRecorder.prepare();
        if (maxDuration != -1) {
            mediaRecorder.setMaxDuration(maxDuration);
        }
        // start
        mediaRecorder.start();
        mChronometer.setVisibility(View.VISIBLE);
        // The tick listener replaces the Chronometer's own text with time measured from the
        // currentTimeMillis base set below.
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long time = System.currentTimeMillis() - chronometer.getBase();

                // Example: 3,725,000 ms gives h=1, m=2, s=5 and the text 01:02:05; under an hour
                // the hours are dropped, as in 02:05.
                int h = (int) (time / 3600000);
                int m = (int) (time - h * 3600000) / 60000;
                int s = (int) (time - h * 3600000 - m * 60000) / 1000;
                String mm = "";
                String ss = "";
                if (m < 10) {
                    mm = "0" + m;
                } else {
                    mm = m + "";
                }
                if (s < 10) {
                    ss = "0" + s;
                } else {
                    ss = s + "";
                }
                String timeText = "";
                if (h == 0) {
                    timeText = mm + ":" + ss;
                } else if (h > 0 && h < 10) {
                    timeText = "0" + h + ":" + mm + ":" + ss;
                } else {
                    timeText = h + ":" + mm + ":" + ss;
                }
                mChronometer.setText(timeText);

            }
        });
        //设置基准时间
        mChronometer.setBase(System.currentTimeMillis());
        //开始计时
        mChronometer.start();
    }

    /**
     * 生成文件路径和名称
     */
    private void generateFilePath() {
        String folderPath = FileUtils.getEvidenceDir(this, 2, taskId);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String dateStr = dateFormat.format(new Date());
        String formatRandom = StringUtils.randomDigits(3);
        // The name is "video", a 14-digit timestamp to the second, 3 random digits and ".mp4"; the
        // digits keep files made in the same second apart.
        fileName = "video" + dateStr + formatRandom + ".mp4";
        filePath = folderPath + "/" + fileName;
    }

    /**
     * 如果正在录制，返回时提示弹窗
     */
    private void confirmExit() {
        String title = "您正在录制视频，确定要返回嘛？";
        String confirmText = "确定";
        String cancelText = "";
        int confirmColor = getResources().getColor(R.color.task_delete_default);
        int cancelColor = 0;
        DialogUtils.showTipDialog(this, title, confirmText, cancelText, confirmColor, cancelColor, new DialogCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // The recorder is stopped before the partial file is deleted, and RESULT_CANCELED
                // tells the caller no media was made.
                stopRecording();
                FileUtils.deleteFile(filePath);
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    private void stopRecording() {
        // The chronometer is reset first, so a stop also works when no recorder is active.
        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.setVisibility(View.INVISIBLE);
        if (mediaRecorder != null) {
            // MediaRecorder.stop throws if no valid data was recorded, for example on a very short
            // clip; the catch still resets and releases the recorder.
            try {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            } catch (Exception e) {
                e.printStackTrace();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
        // The camera is released on every stop, so the next recording reopens it through
        // startPreview.
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped and the camera relocked from any recorder before release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    private Camera openCamera() {
        // Returns the first camera whose facing matches cameraFacing, or null when none matches,
        // for example on a device with no front camera.
        Camera mCamera = null;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraFacing == 1) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mCamera = Camera.open(i);
                    break;
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mCamera = Camera.open(i);
                    break;
                }
            }
        }
        return mCamera;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow in btnClick.
        if (recording) {
            confirmExit();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the camera, and a recorder still running, for other apps.
        stopRecording();
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder is only stored here; the preview is restarted only in surfaceCreated.
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        // This is the first point where the surface exists, so the preview can start.
        startPreview(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is only stored; the camera is not stopped here.
        this.surfaceHolder = holder;
    }
}
