/*
 * Wraps a picture URL and a screen rectangle for the preview library's IThumbViewInfo, and lets
 * both travel through an Android Parcel.
 */
package com.belvalin.mobileaudit.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/*************************************************************
 * 说 明：图片浏览类
 ************************************************************/
public class PhotoEntity implements IThumbViewInfo {
    private String url; //大图地址
    private  Rect mBounds;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBounds(Rect mBounds) {
        this.mBounds = mBounds;

    }

    /**
     * The public constructor sets only the URL; the bounds stay null until setBounds is called.
     */
    public PhotoEntity(String url) {
        this.url = url;
    }


    /**
     * Reads url and then bounds, the same order writeToParcel writes them; changing one order
     * without the other mixes the fields up.
     */
    protected PhotoEntity(Parcel in) {
        url = in.readString();
        mBounds = in.readParcelable(Rect.class.getClassLoader());
    }



    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getVideoUrl() {
        // Returns null every time, so this entry describes a picture and no video.
        return null;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(mBounds, flags);

    }

    public static final Parcelable.Creator<PhotoEntity> CREATOR = new Parcelable.Creator<PhotoEntity>() {
        @Override
        public PhotoEntity createFromParcel(Parcel in) {
            return new PhotoEntity(in);
        }

        @Override
        public PhotoEntity[] newArray(int size) {
            return new PhotoEntity[size];
        }
    };
}
