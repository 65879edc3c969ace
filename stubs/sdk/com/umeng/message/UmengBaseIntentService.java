// Stand-in for the Umeng push SDK (com.umeng.message), which no registry here serves.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Stand-in for the Umeng push SDK's message service (com.umeng.message.UmengBaseIntentService).
 * The push channel starts the service the app registered with the message JSON in the extra
 * "body"; a(Context, Intent) gets it, and a custom message ("display_type": "custom") is handed to
 * the registered message handler.
 */
public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        a(this, intent);
    }

    protected void a(Context context, Intent intent) {
        try {
            UMessage msg = new UMessage(new JSONObject(intent.getStringExtra("body")));
            UmengMessageHandler handler = PushAgent.getInstance(context).messageHandler;
            if ("custom".equals(msg.display_type) && handler != null) {
                handler.dealWithCustomMessage(context, msg);
            }
        } catch (Exception e) {
            Log.e("UmengBaseIntentService", "bad message", e);
        }
    }
}
