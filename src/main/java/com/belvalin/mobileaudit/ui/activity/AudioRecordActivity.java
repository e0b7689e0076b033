/*
 * Records audio for a task. The record button toggles a background RecordingService on and off,
 * passing the task id, while a chronometer shows elapsed time and the screen is kept on. The idle
 * flag tracks which way the next tap goes. Leaving while recording asks for confirmation, and a
 * yes marks the take for discarding and stops the service. A message with code 4 carrying a
 * LocalMedia ends the activity: the file is deleted and the result is cancelled, or the media is
 * returned under the key media.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.util.DialogUtils;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.model.EventMessage;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.service.RecordingService;
import com.belvalin.mobileaudit.widget.dialog.DialogCallback;

/**
 * Desc: 音频采集录制页面
 */

public class AudioRecordActivity extends BaseActivity {

    @BindView(R.id.tv_chronometer)
    Chronometer mChronometer;
    @BindView(R.id.iv_audio_record)
    ImageView iv_audio_record;       //录音按钮

    /**
     * A tap on the record button starts recording when this is true, stops it when false, then
     * flips it. Back finishes at once only when this is true.
     */
    private boolean idle = true;

    //确认返回后为true，录音结束时删除录音文件
    private boolean discardOnExit = false;

    /**
     * Read from the launch intent's taskId extra and forwarded to the service; it is null when the
     * extra is absent.
     */
    private String taskId;

    /**
     * true starts the service with the task id, starts the chronometer and keeps the screen on;
     * false reverses each of these. Both branches build the same Intent, so stopService targets
     * the service started earlier.
     */
    private void setRecording(boolean recording) {
        Intent intent = new Intent(this, RecordingService.class);
        intent.putExtra("taskId", taskId);
        if (recording) {
            iv_audio_record.setImageResource(R.drawable.btn_start_audiorecord);

            mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer cArg) {
                    // The base is the wall-clock milliseconds set below, so this is the elapsed
                    // time. For 3,725,000 ms, h is 1, m is 125,000 / 60,000 = 2 and s is 5,000 /
                    // 1000 = 5, shown as 01:02:05. Hours are not capped, so past 99 hours the
                    // first field grows to three digits.
                    long time = System.currentTimeMillis() - cArg.getBase();
                    int h = (int) (time / 3600000);
                    int m = (int) (time - h * 3600000) / 60000;
                    int s = (int) (time - h * 3600000 - m * 60000) / 1000;
                    String hh = h < 10 ? "0" + h : h + "";
                    String mm = m < 10 ? "0" + m : m + "";
                    String ss = s < 10 ? "0" + s : s + "";
                    String timeFormat = hh + ":" + mm + ":" + ss;
                    mChronometer.setText(timeFormat);
                }
            });
            // The base must use the same clock the tick listener subtracts from. Setting it before
            // start makes the first tick read 00:00:00.
            mChronometer.setBase(System.currentTimeMillis());
            mChronometer.start();
            //启动录音后台服务
            startService(intent);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            iv_audio_record.setImageResource(R.drawable.audio_record_icon);
            mChronometer.stop();
            mChronometer.setBase(SystemClock.elapsedRealtime());
            //停止录音后台服务
            stopService(intent);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }
    }

    /**
     * Cancel leaves recording running. Confirm only sets the discard flag and stops the service,
     * so the activity stays open until the code 4 event arrives.
     */
    private void confirmExit() {
        DialogUtils.showTipDialog(this, "您正在录音，确定要返回嘛？", "确定", "",
                getResources().getColor(R.color.task_delete_default),
                0, new DialogCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        discardOnExit = true;
                        //停止录音
                        setRecording(false);
                    }
                });

    }

    @Override
    protected boolean isLockEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        taskId = getIntent().getStringExtra("taskId");
    }


    @OnClick({R.id.iv_left_back, R.id.iv_audio_record})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back:
                //录音中需确认后才能返回
                if (idle) {
                    finish();
                } else {
                    confirmExit();
                }
                break;
            // setRecording(idle) starts recording when idle and stops it otherwise. Flipping the
            // flag after the call keeps idle in step with the new state.
            case R.id.iv_audio_record: //录音
                setRecording(idle);
                idle = !idle;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (idle) {
            finish();
        } else {
            confirmExit();
        }
    }

    @Override
    protected void handleEvent(EventMessage message) {
        // Only code 4 is handled and other codes are ignored. Its data must be a LocalMedia, or
        // the cast throws.
        if (message.getCode() == 4) {
            LocalMedia localMedia = (LocalMedia) message.getData();
            Intent resultIntent = new Intent();
            if (discardOnExit) {
                //删除录音文件
                FileUtils.deleteFile(localMedia.getPath());
                setResult(Activity.RESULT_CANCELED, resultIntent);

            } else {
                resultIntent.putExtra("media", localMedia);
                setResult(Activity.RESULT_OK, resultIntent);
            }
            finish();
        }
    }
}
