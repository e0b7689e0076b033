// Stand-in for Luban (not served by any registry): told when compression starts, and given the compressed
// file or the error, on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
