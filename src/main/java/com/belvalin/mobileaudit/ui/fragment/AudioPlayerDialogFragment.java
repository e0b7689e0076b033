/*
 * Plays one audio file in a title-less dialog with a play/pause image, a seek bar, and elapsed and
 * total time labels. onCreate reads the path and display name from the arguments bundle.
 * onCreateDialog builds the views and, 30 ms later, preparePlayer loads the file asynchronously.
 * When preparation finishes, refreshPlayState starts playback and launches progressRunnable, which
 * refreshes the seek bar and labels every 200 ms from the player's position. The isPlaying flag
 * and the player's real state change together through the button, the completion listener and
 * releasePlayer, and onDestroy frees the player.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.util.DurationUtils;
import com.belvalin.mobileaudit.util.ToastUtil;

public class AudioPlayerDialogFragment extends DialogFragment {

    private MediaPlayer mediaPlayer;
    private ImageView playButton;
    private TextView fileNameView;
    private TextView currentTimeView;
    private TextView durationView;

    private String audioPath;
    private String fileName;
    public Handler handler = new Handler();
    private SeekBar seekBar = null;
    private boolean isProgressRunning = false;
    /**
     * Starts true because the first refreshPlayState, run when preparation completes, starts the
     * player and must show the pause icon.
     */
    private boolean isPlaying = true;

    /**
     * Reposts itself every 200 ms only while mediaPlayer is non-null, so the loop ends once
     * releasePlayer nulls the player or removes the callback. An exception from a position or
     * duration query is printed and also ends the loop, because the repost is skipped.
     */
    public Runnable progressRunnable = new Runnable() {
        public void run() {
            try {
                if (mediaPlayer != null) {

                    //更新相关的播放进度变量和信息
                    currentTimeView.setText(
                            DurationUtils.formatDuration(mediaPlayer.getCurrentPosition()));

                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    // Position and duration are both in milliseconds, so the bar's range follows
                    // the file length; for example, at 12,500 of 60,000 ms the thumb sits at about
                    // 21%.
                    seekBar.setMax(mediaPlayer.getDuration());

                    durationView.setText(
                            DurationUtils.formatDuration(mediaPlayer.getDuration()));

                    handler.postDelayed(progressRunnable, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The keys written here must match the ones onCreate reads back, or onCreate gets null.
     */
    public AudioPlayerDialogFragment newInstance(String audio_path, String fileName) {
        AudioPlayerDialogFragment dialogFragment = new AudioPlayerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("audio_path", audio_path);
        bundle.putString("fileName", fileName);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null here, so the fragment needs a bundle such as the one
        // newInstance builds.
        audioPath = getArguments().getString("audio_path");
        fileName = getArguments().getString("fileName");


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 获取对话框的布局容器
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_audio_play, null);


        //获取ui控件及按钮事件处理
        fileNameView = view.findViewById(R.id.file_name_text_view);
        durationView = view.findViewById(R.id.file_length_text_view);
        currentTimeView = view.findViewById(R.id.current_progress_text_view);
        seekBar = view.findViewById(R.id.seekbar);
        // Only user drags seek the player; progress set by progressRunnable or refreshPlayState
        // arrives with fromUser false and so does not feed back into seekTo.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The delay runs player creation after this method returns, so playButton, assigned below,
        // is already set when the completion and prepared listeners use it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preparePlayer(audioPath);
            }
        }, 30);
        playButton = view.findViewById(R.id.img_play_audio);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag before refreshPlayState lets the icon follow the new state
                // while togglePlayback switches the player itself.
                isPlaying = !isPlaying;
                refreshPlayState();
            }
        });

        fileNameView.setText(fileName);

        builder.setView(view);
        //去除标题栏
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStart() {
        // DialogFragment shows the dialog inside super.onStart, so the AlertDialog's buttons can
        // be fetched only after this call; the cast holds because onCreateDialog returns
        // builder.create().
        super.onStart();

        //去除弹出框背景，使其看上去更加紧凑.
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        //由于默认情况下AlertDialog在创建时会加入默认按钮，但是我们这里不需要按钮
        AlertDialog dialog = (AlertDialog) getDialog();
        Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setEnabled(false);
        Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        negativeButton.setEnabled(false);
        Button neutralButton = dialog.getButton(Dialog.BUTTON_NEUTRAL);
        neutralButton.setEnabled(false);
    }

    /**
     * prepareAsync returns at once, and playback begins only when onPrepared calls
     * refreshPlayState. An exception from setDataSource or the listener setup is printed and
     * reported with a toast, and mediaPlayer then stays non-null but unprepared.
     */
    private void preparePlayer(String audioPath) {
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(audioPath);
            //设置不可循环播放
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                // On natural end the icon returns to play and the flag is cleared, so the next tap
                // sets it true and togglePlayback starts the finished player again.
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playButton.setImageResource(R.drawable.audio_play_icon2);
                    isPlaying = false;
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    refreshPlayState();
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
            ToastUtil.show(getActivity(), "音频文件读取失败");
        }
    }

    /**
     * Syncs the seek bar with the player, toggles it between paused and started, and picks the
     * icon from isPlaying. It starts the progress loop on the first call only; isProgressRunning
     * is never reset, so later calls count on the loop still reposting itself.
     */
    private void refreshPlayState() {
        if (mediaPlayer != null) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            seekBar.setMax(mediaPlayer.getDuration());
        }
        togglePlayback();
        if (isPlaying) {
            playButton.setImageResource(R.drawable.audio_pause_icon);
        } else {
            playButton.setImageResource(R.drawable.audio_play_icon2);
        }
        if (!isProgressRunning) {
            //启动进度条的控制线程
            handler.post(progressRunnable);
            isProgressRunning = true;
        }
    }

    /**
     * Runs only from onDestroy with a non-null player. Callbacks are removed first so
     * progressRunnable stops before release. reset and release then free the player, and nulling
     * the field turns togglePlayback and progressRunnable into no-ops. Finally the seek bar and
     * elapsed label are set to show the full length.
     */
    private void releasePlayer() {
        //停止按钮显示播放图标
        playButton.setImageResource(R.drawable.audio_play_icon2);
        handler.removeCallbacks(progressRunnable);

        //停止播放中的音频对象
        // stop throws while the player is still preparing, or after its data source failed.
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;

        seekBar.setProgress(seekBar.getMax());

        isPlaying = !isPlaying;
        currentTimeView.setText(durationView.getText());

        //播放结束关闭禁止锁屏
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Pauses if the player reports it is playing, otherwise starts it. A null player does nothing,
     * and an exception such as start before preparation is printed rather than thrown.
     */
    public void togglePlayback() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
