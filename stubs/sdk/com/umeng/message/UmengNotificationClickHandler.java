// Stand-in for the Umeng push SDK (com.umeng.message), which no registry here serves.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's notification click handler
 * (com.umeng.message.UmengNotificationClickHandler): the app's subclass handles a tapped
 * notification whose action is custom.
 */
public class UmengNotificationClickHandler {

    /**
     * A tapped notification: the message asks for the custom action with "tap_action": "custom".
     */
    public void handleMessage(Context context, UMessage msg) {
        // Only a custom tap_action is acted on; the SDK also opens the app, a URL or an activity.
        if ("custom".equals(msg.tap_action)) {
            dealWithCustomAction(context, msg);
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
