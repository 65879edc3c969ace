/*
 * Handles the navigation broadcast built by UmengPushIntentService. When the app is loaded and
 * home is showing, it opens the requested page directly. Otherwise it routes the page through
 * LoadingActivity, which queues it until startup ends. It then records the push click from the raw
 * message JSON.
 */
package cn.bd.lolmobilebox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.bd.lolmobilebox.lib.util.LogUtils;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 内部消息接收&转发器<br>
 * 处理过程:<br>
 * <ol>
 * <li>接收到消息;</li>
 * <li>应用{@link AppContext}尚未加载完成或主页面未显示时,跳转到{@link LoadingActivity}进行启动初始化;</li>
 * <li>主页面已显示时,直接跳转到指定页面;</li>
 * <li>上报推送消息的点击事件</li>
 * </ol>
 */
public class NavigationReceiver extends BroadcastReceiver {

    /**
     * SINGLE_TOP with CLEAR_TOP delivers the intent to an existing top LoadingActivity through
     * onNewIntent, where the bundle is queued. NEW_TASK is needed because a receiver's Context is
     * not an Activity.
     */
    private static void startLoadingActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, LoadingActivity.class);
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("cn.bd.lolmobilebox.intent.navigation".equals(intent.getAction())) {
            Bundle bundle = intent.getBundleExtra("bundle");
            // A loaded app whose home page is not shown, for example after MainActivity was
            // destroyed, still goes through the loading screen.
            if (ActivityRouter.isAppLoaded(context)) {
                LogUtils.debug(NavigationReceiver.class, "appIsLoaded  bundle:" + bundle);
                if (AppContext.isMainShown()) {
                    LogUtils.debug(NavigationReceiver.class, "mainLoaded  bundle:" + bundle);
                    ActivityRouter.navigate(context, bundle);
                } else {
                    LogUtils.debug(NavigationReceiver.class, "unMainLoaded  bundle:" + bundle);
                    startLoadingActivity(context, bundle);
                }
            } else {
                LogUtils.debug(NavigationReceiver.class, "unAppIsLoaded  bundle:" + bundle);
                startLoadingActivity(context, bundle);
            }

            // Tracking runs after navigation. Its failures, such as a missing or malformed
            // "message", only print a stack trace.
            try {
                String message = intent.getStringExtra("message");
                LogUtils.error(UmengPushIntentService.class.getSimpleName(), "doUmengMessage:" + message);
                UMessage msg = new UMessage(new JSONObject(message));
                UTrack.getInstance(context).trackMsgClick(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
