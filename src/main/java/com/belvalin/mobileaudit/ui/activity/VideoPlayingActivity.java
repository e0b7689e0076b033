/*
 * Plays a single video, whose path comes in the intent, in a CustomJzvdStd player. initData sets
 * the player's static options and starts playback. Pause, resume and destroy call CustomJzvdStd's
 * static hooks, and back gives the player the first chance to handle it.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import butterknife.BindView;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.global.MyApplication;
import com.belvalin.mobileaudit.model.EventMessage;
import com.belvalin.mobileaudit.widget.CustomJzvdStd;

public class VideoPlayingActivity extends BaseActivity {

    @BindView(R.id.videoplayer)
    CustomJzvdStd jzvdStd;

    private int type;
    //视频地址
    public String videoPath, title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_playing;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        videoPath = getIntent().getStringExtra("video_path");
        type = getIntent().getIntExtra("type", 0);
        // These are static settings on CustomJzvdStd, so they stay in effect for players created
        // after this screen closes.
        CustomJzvdStd.ACTION_BAR_EXIST = false;
        CustomJzvdStd.TOOL_BAR_EXIST = false;
        CustomJzvdStd.setVideoImageDisplayType(CustomJzvdStd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        CustomJzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Type 0, also the default when the extra is missing, plays the path as given. Any other
        // type first passes it through MyApplication.getProxy(this).getProxyUrl.
        if (type != 0) {
            videoPath = MyApplication.getProxy(this).getProxyUrl(videoPath);
        }
        jzvdStd.setUp(videoPath, title, CustomJzvdStd.SCREEN_WINDOW_NORMAL);
        jzvdStd.startVideo();
    }

    @Override
    protected void handleEvent(EventMessage messageEvent) {
        // An EventMessage with code 8 closes the screen; other codes are ignored here.
        if (messageEvent.getCode() == 8) {
            finish();
        }
    }

    @Override
    protected boolean isLockEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the screen when CustomJzvdStd.backPress() returns false.
        if (!CustomJzvdStd.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CustomJzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CustomJzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos runs after super.onDestroy so no player keeps the video once the screen
        // is gone.
        CustomJzvdStd.releaseAllVideos();
    }
}
