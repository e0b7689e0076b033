// Stand-in for ZoomPreviewPicture (not served by any registry): the app's hook that loads a preview image
// into its view.
package com.previewlibrary.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    void displayImage(Activity activity, String path, ImageView imageView);
}
