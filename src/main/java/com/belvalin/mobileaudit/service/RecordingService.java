/*
 * Started service that records microphone audio for one task into a new file under that task's
 * evidence directory. onStartCommand reads the taskId extra and starts recording at once.
 * Recording runs until the service is destroyed; onDestroy then stops it and posts the file's
 * details as a LocalMedia inside an EventMessage of type 4. The recorder, file path, file name and
 * start time are instance fields shared by the start and stop steps. The service cannot be bound,
 * because onBind returns null.
 */
package com.belvalin.mobileaudit.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

import com.belvalin.mobileaudit.util.EventBusUtils;
import com.belvalin.mobileaudit.util.FileUtils;
import com.belvalin.mobileaudit.util.StringUtils;
import com.belvalin.mobileaudit.model.EventMessage;
import com.belvalin.mobileaudit.model.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordingService extends Service {

    private String filePath = null;
    private String fileName = null;
    /**
     * Non-null only while a recording is running; onDestroy relies on this to decide whether there
     * is anything to stop.
     */
    private MediaRecorder recorder = null;
    /**
     * Wall-clock milliseconds at a successful start; stopRecording measures duration against it.
     */
    private long startTime = 0L;
    private long duration = 0L;
    private String taskId;
    private int status = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process was killed brings no intent, so no task to record for.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        taskId = intent.getStringExtra("taskId");
        startRecording();
        // START_STICKY asks the system to recreate the service after the process is killed; the
        // null-intent guard above covers that recreation.
        return START_STICKY;
    }

    //开始录音
    public void startRecording() {
        // The path must exist before setOutputFile is called. MediaRecorder needs the audio source
        // before the output format, and the file and encoder after the format and before prepare,
        // or it throws IllegalStateException.
        generateFilePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(filePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Mono AAC at 44100 Hz and 192000 bps writes about 24000 bytes of audio per second, since
        // 192000 / 8 = 24000.
        recorder.setAudioChannels(1); // MONO
        recorder.setAudioSamplingRate(44100); // 44100Hz,
        recorder.setAudioEncodingBitRate(192000); // 192Kbps
        // startTime is set only once start succeeds. If prepare throws, the recorder is released at
        // once, so destroying the service has nothing to stop.
        try {
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 生成文件地址
     */
    public void generateFilePath() {
        // The file name is "audio", a 14-digit timestamp to the second, three random digits and
        // ".mp3". Two names in the same second collide only when the digits repeat, and on a
        // collision the loop draws new digits and tries again.
        do {
            String audioPath = FileUtils.getEvidenceDir(this, 3, taskId);
            fileName = "audio" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + StringUtils.randomDigits(3) + ".mp3";
            filePath = audioPath + "/" + fileName;
            File file = new File(filePath);
            if (!file.exists() || file.isDirectory()) {
                break;
            }
        } while (true);
    }

    //停止录音
    public void stopRecording() {
        // stop throws when no audio was captured yet; the recorder is released all the same.
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Duration is the wall time in milliseconds from the start to this call, even if stop
        // threw; for example, stopping 65 seconds after the start gives 65000.
        duration = System.currentTimeMillis() - startTime;
        recorder.release();
        // Clearing the field marks the recorder as gone, so the null check in onDestroy will not
        // stop it a second time.
        recorder = null;
        try {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setMimeType(3);
            localMedia.setFileName(fileName);
            localMedia.setPath(filePath);
            localMedia.setDuration(duration);
            localMedia.setTaskId(taskId);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            localMedia.setCreateTime(sdf.format(new Date()));
            // Subscribers to type 4 events receive the LocalMedia. Any failure while building or
            // posting it is only logged, and the recorded file stays on disk either way.
            EventBusUtils.postEvent(new EventMessage(4, localMedia));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (recorder != null){
            stopRecording();
        }
        super.onDestroy();
    }

}
