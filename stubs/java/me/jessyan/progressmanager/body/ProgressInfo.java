// Stand-in for ProgressManager (not served by any registry): how far a request body has been sent.
package me.jessyan.progressmanager.body;

/**
 * This class carries only percent and speed, whereas the library's also has the byte counts, an id
 * and a finish flag.
 */
public class ProgressInfo {

    private final int percent;
    private final long speed;

    public ProgressInfo(int percent, long speed) {
        this.percent = percent;
        this.speed = speed;
    }

    /** Percent of the body sent, 0 to 100. */
    public int getPercent() {
        return percent;
    }

    /** Bytes sent per second since the body started. */
    public long getSpeed() {
        return speed;
    }
}
