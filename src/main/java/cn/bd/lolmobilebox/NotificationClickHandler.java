/*
 * When a push notification carries a custom action and is clicked, this handler shows the
 * message's custom payload text as a long toast on the supplied context.
 */
package cn.bd.lolmobilebox;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

final class NotificationClickHandler extends UmengNotificationClickHandler {
    final AppContext appContext;

    NotificationClickHandler(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
    }
}
