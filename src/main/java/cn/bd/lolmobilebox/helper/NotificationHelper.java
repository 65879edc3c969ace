/*
 * Posts and removes the app's update-download progress notification. Both methods use the same id,
 * a hash of updating_ plus the package name. Each showUpdateProgress call therefore replaces the
 * previous notification, and cancelUpdateNotification removes it.
 */
package cn.bd.lolmobilebox.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import cn.bd.lolmobilebox.R;

public final class NotificationHelper {

    /**
     * 显示升级进度通知
     *
     * @param context         上下文
     * @param currentProgress 当前进度
     * @param maxProgress     最大进度
     */
    public static void showUpdateProgress(Context context, long currentProgress, long maxProgress) {

        // A max of zero or less posts nothing, which also keeps the division below from dividing
        // by zero.
        if (maxProgress > 0L) {
            String title = context.getString(R.string.app_name);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setAutoCancel(true);
            // Ongoing keeps the user from swiping the notification away while the download runs.
            builder.setOngoing(true);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle(title);
            builder.setContentText(context.getString(R.string.download_updating));
            // Progress is a whole percent: 512 of 2048 gives 100*512/2048 = 25.
            builder.setProgress(100, (int) (100L * currentProgress / maxProgress), false);
            builder.setTicker(context.getString(R.string.download_updating));

            int notification_id = notificationId(context);
            NotificationManager nm =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(notification_id, builder.build());
        }
    }

    public static void cancelUpdateNotification(Context context) {
        int notification_id = notificationId(context);
        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notification_id);
    }

    private static int notificationId(Context context) {
        return ("updating_" + context.getPackageName()).hashCode();
    }
}
