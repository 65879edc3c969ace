/*
 * Turns an incoming push message into a system notification whose tap sends the navigation
 * broadcast that NavigationReceiver handles. The message JSON in the "body" extra supplies the
 * title, text and ticker. Its extras choose between a web page and the home page. The raw JSON
 * travels along as "message" for click tracking, and any failure is logged with no notification
 * shown.
 */
package cn.bd.lolmobilebox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.bd.lolmobilebox.lib.util.LogUtils;

import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

public class UmengPushIntentService extends UmengBaseIntentService {
    private static final String TAG = UmengPushIntentService.class.getSimpleName();

    /**
     * The intent carries only the action and the bundle, so it reaches its receiver by action.
     */
    private static Intent buildNavigationIntent(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("cn.bd.lolmobilebox.intent.navigation");
        intent.putExtra("bundle", bundle);
        LogUtils.error(TAG, "bundle=" + bundle);
        return intent;
    }

    @Override
    protected final void a(Context context, Intent intent) {
        super.a(context, intent);
        try {
            String message = intent.getStringExtra("body");
            LogUtils.error(TAG, "message=" + message);
            UMessage msg = new UMessage(new JSONObject(message));

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle(msg.title);
            builder.setContentText(msg.text);
            builder.setTicker(msg.ticker);
            Map<String, String> extra = msg.extra;
            Intent navigation;
            // Only pushtype "1" with a weburl yields a web page; every other case, including a
            // missing extra map, opens home.
            if (extra != null) {
                String pushtype = extra.get("pushtype");
                if ("1".equals(pushtype)) {// web
                    String webUrl = extra.get("weburl");
                    String type = extra.get("type");
                    if (webUrl != null) {
                        Bundle bundle = ActivityRouter.webBundle(msg.title, webUrl, type);
                        navigation = buildNavigationIntent(bundle);
                    } else {
                        Bundle bundle = ActivityRouter.mainBundle();
                        navigation = buildNavigationIntent(bundle);
                    }
                } else {// home page
                    Bundle bundle = ActivityRouter.mainBundle();
                    navigation = buildNavigationIntent(bundle);
                }
            } else {// home page
                Bundle bundle = ActivityRouter.mainBundle();
                navigation = buildNavigationIntent(bundle);
            }

            navigation.putExtra("message", message);
            // The message id's hash is used as both the request code and the notification id. A
            // repeated id therefore replaces the earlier notification and, with
            // FLAG_CANCEL_CURRENT, its pending intent.
            int requestCode = msg.msg_id.hashCode();
            PendingIntent launchIntent = PendingIntent.getBroadcast(context, requestCode, navigation,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            builder.setContentIntent(launchIntent);

            // The defaults are what the message asks: each flag it sets adds its own default, and a
            // message that asks for none gets none.
            int defaults = 0;
            if (msg.play_sound) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            if (msg.play_vibrate) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            if (msg.play_lights) {
                defaults |= Notification.DEFAULT_LIGHTS;
            }
            builder.setDefaults(defaults);
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            manager.notify(requestCode, notification);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }
    }
}
