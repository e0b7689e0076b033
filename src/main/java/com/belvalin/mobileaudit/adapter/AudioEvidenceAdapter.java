/*
 * Shows audio evidence items (file name, creation time and duration) in one of three layouts
 * chosen by mode when the adapter is built. Mode 0 lists local recordings with a play icon and an
 * optional delete icon. Mode 1 shows a check box whose image follows the item's selection flag.
 * Mode 2 shows server recordings whose duration is looked up with a MediaPlayer in an Observable.
 * The deletable flag is shared by modes 0 and 2 and can be changed later through setDeletable.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.util.DurationUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 音频取证
 */
public class AudioEvidenceAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder>{
    private Context context;
    public boolean deletable;
    /**
     * Any value other than 0, 1 or 2 leaves only the name and date bound and tv_duration
     * untouched.
     */
    private int mode=0;//0本地音频，1可勾选，2服务器音频

    public AudioEvidenceAdapter(Context context,boolean deletable,int layoutResId, List<LocalMedia> data, int mode) {
        super(layoutResId, data);
        this.context=context;
        this.deletable=deletable;
        this.mode=mode;
    }
    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, LocalMedia media) {
        helper.setText(R.id.tv_audio_name, media.getFileName())
        .setText(R.id.tv_date, media.getCreateTime());

        TextView tv_duration = helper.getView(R.id.tv_duration);
        // For local audio, the duration comes from the stored media duration, formatted by
        // DurationUtils.
        if(mode==0){
            tv_duration.setText(DurationUtils.formatDuration(media.getDuration()));
            // The delete tap is registered even when the icon is hidden; a GONE view cannot be
            // tapped.
            helper.addOnClickListener(R.id.iv_delete);
            ImageView iv_play_icon = helper.getView(R.id.iv_play_icon);
            iv_play_icon.setVisibility(View.VISIBLE);
            ImageView iv_delete = helper.getView(R.id.iv_delete);
            if(deletable){
                iv_delete.setVisibility(View.VISIBLE);
            }else {
                iv_delete.setVisibility(View.GONE);
            }
        }else if(mode==1){
            tv_duration.setText(DurationUtils.formatDuration(media.getDuration()));
            // The check box is reported as a child click, so selection is toggled by whoever
            // listens on the adapter, and the row is then rebound to show the new image.
            helper.addOnClickListener(R.id.check_box);
            ImageView check_box=helper.getView(R.id.check_box);
            check_box.setVisibility(View.VISIBLE);
            if(media.isSelect()){
                check_box.setImageResource(R.drawable.evidence_file_unselect);
            }else {
                check_box.setImageResource(R.drawable.evidence_file_select);
            }
        }
        else if(mode==2){
            // Unlike mode 0, nothing here sets tv_duration before the lookup below emits, so the
            // recycled view shows its previous text until then.
            helper.addOnClickListener(R.id.iv_delete);
            ImageView iv_play_icon = helper.getView(R.id.iv_play_icon);
            iv_play_icon.setVisibility(View.VISIBLE);
            ImageView iv_delete = helper.getView(R.id.iv_delete);
            if(deletable){
                iv_delete.setVisibility(View.VISIBLE);
            }else {
                iv_delete.setVisibility(View.GONE);
            }
            // Duration for server audio is read by preparing a MediaPlayer on the fixed server
            // address plus media.getPath(). The text appears only once that emits, and any failure
            // is just printed; the player is released either way.
            Observable.create(new ObservableOnSubscribe<String>() {//查询音频时长
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    MediaPlayer player = new MediaPlayer();
                    try {
                        player.setDataSource(System.getProperty("audit.server.url", "http://mobileaudit.example:8080")+media.getPath());
                        player.prepare();
                        // onNext is called at most once per subscription, and a failure in
                        // setDataSource or prepare skips it and goes to the error consumer.
                        emitter.onNext(DurationUtils.formatDuration(player.getDuration()));
                    } finally {
                        player.release();
                    }
                }
            }).compose(RxLifecycleTransformers.bindUntilDestroy(context)).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    tv_duration.setText(s);
                }
            },e->{
                e.printStackTrace();
            });
        }
    }

    /**
     * Only the flag changes; rows already on screen keep their delete icon state until they are
     * bound again.
     */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }
}
