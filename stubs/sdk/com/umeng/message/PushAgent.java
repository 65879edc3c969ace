package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's entry point (com.umeng.message.PushAgent). The push channel
 * and its server can't be had: this keeps what the app registers (the message handler, the
 * notification click handler, the service that gets each message) for the rest of the stand-in.
 */
public class PushAgent {

    private static PushAgent instance;

    final Context context;
    boolean debugMode;
    boolean enabled;
    UmengMessageHandler messageHandler;
    UmengNotificationClickHandler notificationClickHandler;
    Class<?> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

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

    public void enable() {
        this.enabled = true;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        this.pushIntentServiceClass = serviceClass;
    }
}
