// Stand-in for Luban (not served by any registry): compresses a photo off the main thread into the target
// folder (scaled to at most 1280 px a side, JPEG quality 60; a file of at most ignoreBy KB is copied
// as it is) and reports the new file on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    /**
     * The context is ignored here. The library uses it to pick a default target folder in the app
     * cache.
     */
    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {

        private String path;
        private int ignoreBy;
        private String targetDir;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;

        /**
         * Only one path is kept, so a second load replaces the first, whereas the library queues
         * every loaded path and compresses each.
         */
        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder ignoreBy(int kb) {
            this.ignoreBy = kb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            this.renameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.compressListener = listener;
            return this;
        }

        public void launch() {
            compressListener.onStart();
            Observable.fromCallable(new Callable<File>() {
                @Override
                public File call() throws Exception {
                    return compress();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                @Override
                public void accept(File file) {
                    compressListener.onSuccess(file);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    compressListener.onError(e);
                }
            });
        }

        private File compress() throws Exception {
            File source = new File(path);
            // A rename listener is required here. Without one, the library falls back to a
            // generated name.
            String name = renameListener.rename(path);
            File target = new File(targetDir, name);
            // A file at or under ignoreBy is copied to the target here, whereas the library hands
            // back the original file itself.
            if (source.length() <= ignoreBy * 1024L) {
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return target;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            }
            return target;
        }
    }
}
