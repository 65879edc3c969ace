/*
 * The push message handler posts this Runnable to the main looper. When run, it records a click
 * for the received message with the push tracking service and shows the message's custom text as a
 * long toast.
 */
package cn.bd.lolmobilebox;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class MessageClickRunnable implements Runnable {
    final PushMessageHandler handler;
    final UMessage message;
    final Context context;

    MessageClickRunnable(PushMessageHandler handler, UMessage message, Context context) {
        this.handler = handler;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        // Tracking uses the application context taken from the handler's app context, while the
        // toast below uses the context that was passed in.
        UTrack.getInstance(this.handler.appContext.getApplicationContext()).trackMsgClick(this.message);
        Toast.makeText(this.context, this.message.custom, Toast.LENGTH_LONG).show();
    }
}
