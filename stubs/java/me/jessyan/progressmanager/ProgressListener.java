// Stand-in for ProgressManager (not served by any registry): told the progress of a request body, or its failure.
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

public interface ProgressListener {
    void onProgress(ProgressInfo info);

    void onError(long id, Exception e);
}
