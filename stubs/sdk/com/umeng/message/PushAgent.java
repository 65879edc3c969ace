// Stand-in for the Umeng push SDK (com.umeng.message), which no registry here serves.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Umeng push SDK's entry point (com.umeng.message.PushAgent). The push channel
 * and its server can't be had: this keeps what the app registers (the message handler, the
 * notification click handler, the service that gets each message) and routes each message that
 * the channel hands to deliver(String).
 */
public class PushAgent {

    private static final String TAP = "com.umeng.message.stand_in.TAP";

    private static PushAgent instance;

    final Context context;
    boolean debugMode;
    boolean enabled;
    UmengMessageHandler messageHandler;
    UmengNotificationClickHandler notificationClickHandler;
    Class<?> pushIntentServiceClass;
    private BroadcastReceiver tapReceiver;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        // One agent for each application, as a process has one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Only stored; nothing in this stub reads it, while the SDK turns on its logging with it.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    /**
     * The real SDK reports the app start to its server; there is no server here.
     */
    public void onAppStart() {
    }

    /**
     * Only sets a flag that nothing here reads; the SDK starts push registration here.
     */
    public void enable() {
        this.enabled = true;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        this.pushIntentServiceClass = serviceClass;
    }

    /**
     * Where the push channel hands over a message JSON. With a service class set, the service gets
     * it in the extra "body"; else a custom message goes to the message handler, and any other is
     * posted as the handler's notification, whose tap goes to the notification click handler.
     */
    public void deliver(String body) throws JSONException {
        if (pushIntentServiceClass != null) {
            context.startService(new Intent(context, pushIntentServiceClass).putExtra("body", body));
            return;
        }
        UMessage msg = new UMessage(new JSONObject(body));
        UmengMessageHandler handler = messageHandler != null ? messageHandler : new UmengMessageHandler();
        if ("custom".equals(msg.display_type)) {
            handler.dealWithCustomMessage(context, msg);
            return;
        }
        if (tapReceiver == null) {
            tapReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if (notificationClickHandler != null) {
                            notificationClickHandler.handleMessage(context,
                                    new UMessage(new JSONObject(intent.getStringExtra("body"))));
                        }
                    } catch (JSONException e) {
                        Log.e("PushAgent", "bad message", e);
                    }
                }
            };
            context.registerReceiver(tapReceiver, new IntentFilter(TAP));
        }
        Notification notification = handler.getNotification(context, msg);
        Intent tap = new Intent(TAP).setPackage(context.getPackageName()).putExtra("body", body);
        notification.contentIntent = PendingIntent.getBroadcast(context, msg.msg_id.hashCode(), tap,
                PendingIntent.FLAG_CANCEL_CURRENT);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(msg.msg_id.hashCode(), notification);
    }
}
