// Stand-in for ZoomPreviewPicture (not served by any registry): one previewed image, its URL, the bounds of
// its thumbnail and a video URL (null for an image).
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
