/*
 * Provides a FileDownloader notification item that posts one notification per download id. Each
 * call to show rewrites that notification with a status text and a progress bar. The constructor
 * creates the channel on Android O and later, then prepares one builder. show reuses that builder,
 * changing only the title, text, ticker and progress before notifying.
 */
package com.belvalin.mobileaudit.widget.progress;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.belvalin.mobileaudit.R;

public class DownloadNotification extends BaseNotificationItem {

    NotificationManager notificationManager;
    NotificationCompat.Builder builder;
    public DownloadNotification(int id, String title, String desc) {
        super(id, title, desc);
        notificationManager = getManager();
        // The channel must exist before notifications are posted on it from Android O on. Creating
        // it again for each item with the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("3006",
                    "\u7248\u672c\u66f4\u65b0", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext(), "3006");
        // Ongoing means the user cannot swipe the notification away.
        builder.setDefaults(Notification.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(getTitle())
                .setContentText(desc)
                .setSmallIcon(R.mipmap.ic_launcher);

    }

    @Override
    public void show(boolean statusChanged, int status, boolean showProgress) {
        String desc = getDesc();
        // Only these four statuses replace the text; any other status keeps the text from
        // getDesc().
        switch (status) {
            case FileDownloadStatus.completed:
                desc = "\u4e0b\u8f7d\u5b8c\u6210";
                break;
            case FileDownloadStatus.paused:
                desc = "\u6682\u505c\u4e0b\u8f7d";
                break;
            case FileDownloadStatus.error:
                desc = "\u4e0b\u8f7d\u51fa\u9519";
                break;
            case FileDownloadStatus.progress:
                desc = "\u4e0b\u8f7d\u4e2d,\u8bf7\u7a0d\u7b49";
                break;
        }
        builder.setContentTitle(getTitle())
                .setContentText(desc);
        // The ticker is set only on a status change, so plain progress updates do not repeat it.
        if (statusChanged) {
            builder.setTicker(desc);
        }
        // The bar is determinate and goes from getSofar() up to getTotal(); for example, 500 of
        // 2000 fills a quarter of it.
        builder.setProgress(getTotal(), getSofar(), false);
        // Reusing getId() replaces the same notification in place instead of stacking new ones.
        notificationManager.notify(getId(), builder.build());
    }
}
