/*
 * Keeps six LocalMedia lists side by side: all photos, all videos and all audio items, and for
 * each kind the items picked from it. Nothing here links a picked list to its full list, so
 * callers keep each pair consistent. The fields are public, so the getters and setters are only
 * one way to reach them.
 */
package com.belvalin.mobileaudit.model;

import java.io.Serializable;
import java.util.List;

/*************************************************************
 * 说 明：采集证据数据
 ************************************************************/
public class EvidenceData implements Serializable {
    // 全部相片
    public List<LocalMedia> photoList;
    // 全部视频
    public List<LocalMedia> videoList;
    // 全部音频
    public List<LocalMedia> audioList;
    // 挑选出的相片
    public List<LocalMedia> selectPhotoList;
    // 挑选出的视频
    public List<LocalMedia> selectVideoList;
    // 挑选出的音频
    public List<LocalMedia> selectAudioList;

    /**
     * Each getter returns the stored list reference, so changes made through it show up in this
     * object; a list that was never set comes back null.
     */
    public List<LocalMedia> getPhotoList() {
        return photoList;
    }

    public List<LocalMedia> getVideoList() {
        return videoList;
    }

    public List<LocalMedia> getAudioList() {
        return audioList;
    }

    public List<LocalMedia> getSelectPhotoList() {
        return selectPhotoList;
    }

    public List<LocalMedia> getSelectVideoList() {
        return selectVideoList;
    }

    public List<LocalMedia> getSelectAudioList() {
        return selectAudioList;
    }

    public void setPhotoList(List<LocalMedia> photoList) {
        this.photoList = photoList;
    }

    public void setVideoList(List<LocalMedia> videoList) {
        this.videoList = videoList;
    }

    public void setAudioList(List<LocalMedia> audioList) {
        this.audioList = audioList;
    }

    /**
     * Setters only replace the reference; setting a full list neither clears nor filters the
     * matching picked list.
     */
    public void setSelectPhotoList(List<LocalMedia> selectPhotoList) {
        this.selectPhotoList = selectPhotoList;
    }

    public void setSelectVideoList(List<LocalMedia> selectVideoList) {
        this.selectVideoList = selectVideoList;
    }

    public void setSelectAudioList(List<LocalMedia> selectAudioList) {
        this.selectAudioList = selectAudioList;
    }
}
