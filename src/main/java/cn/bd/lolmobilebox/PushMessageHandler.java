/*
 * Custom push messages are handed to a MessageClickRunnable posted on the app's main looper, so
 * click tracking and the toast run on the UI thread whatever thread delivered the message.
 * Notifications with builder id 1 are built from a custom layout whose title, text, large icon and
 * small icon are filled from the message. Every other builder id falls back to the superclass's
 * default notification.
 */
package cn.bd.lolmobilebox;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

final class PushMessageHandler extends UmengMessageHandler {
    final AppContext appContext;

    PushMessageHandler(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        // A new Handler bound to the main looper is created for each message, so the runnable runs
        // on the UI thread even when the message arrives on a background thread.
        new Handler(this.appContext.getMainLooper()).post(new MessageClickRunnable(this, msg, context));
    }


    /**
     * 复写获取通知栏样式的方法
     */

    @Override
    public Notification getNotification(Context context, UMessage msg) {

        switch (msg.builder_id) {

            case 1:

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);

                myNotificationView.setTextViewText(R.id.notification_title, msg.title);

                myNotificationView.setTextViewText(R.id.notification_text, msg.text);

                myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));

                myNotificationView.setImageViewResource(R.id.notification_small_icon,

                        getSmallIconId(context, msg));

                builder.setContent(myNotificationView);

                Notification notification = builder.build();

                // contentView is assigned directly after build, so the returned notification
                // carries the custom layout whatever view build itself attached.
                notification.contentView = myNotificationView;

                return notification;

            default:

                return super.getNotification(context, msg);

        }
    }
}
