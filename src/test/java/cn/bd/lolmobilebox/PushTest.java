/*
 * Runs the push flow inside the test process. A message goes to UmengPushIntentService as a JSON
 * string extra. Its notification is looked up in the shadow NotificationManager under the msg_id's
 * hash, and a tap is simulated by sending the notification's content PendingIntent. Where a tap
 * leads is read from the activities the shadow application records. A reported click is proved by
 * a UTrack log line holding the msg_id.
 */
package cn.bd.lolmobilebox;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.bd.lolmobilebox.common.WebViewActivity;

import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages: delivered to UmengPushIntentService as the push channel does (the message JSON in
 * the extra "body"), the notification it posts, its tap through NavigationReceiver, and custom
 * messages through the registered PushMessageHandler; before the main page sets that service, the
 * push channel's messages go to the handlers AppContext registers.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTestBase {

    Application app;
    ShadowNotificationManager notifications;
    /**
     * Holds the intents drained so far, oldest first. Reading the shadow's queue removes what it
     * returns, and startedOf is called many times in one test.
     */
    List<Intent> started = new ArrayList<Intent>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void mainGone() {
        // These are statics that outlive the test; without the reset, a later test could start
        // with the main page marked shown or the splash skipped.
        AppContext.setMainShown(false);
        LoadingActivity.skipSplash = false;
    }

    /** Delivers the message and waits for the notification that has its msg_id. */
    Notification deliver(JSONObject message) throws Exception {
        Intent intent = new Intent(app, UmengPushIntentService.class).putExtra("body", message.toString());
        Robolectric.buildService(UmengPushIntentService.class, intent).create().startCommand(0, 1);
        // The service is expected to post under String.hashCode of the msg_id, which is how each
        // message's notification is found.
        final int id = message.getString("msg_id").hashCode();
        // The notification need not exist when startCommand returns, so it is polled for with the
        // main looper idled between checks.
        waitUntil(() -> notifications.getNotification(id) != null);
        return notifications.getNotification(id);
    }

    /**
     * This is a web push: pushtype 1 with a weburl, the shape whose tap is expected to open
     * WebViewActivity with that URL and the title.
     */
    static JSONObject webPush(String id) throws Exception {
        return new JSONObject().put("msg_id", id).put("title", "新版本活动").put("text", "点开看看")
                .put("ticker", "新消息").put("extra", new JSONObject().put("pushtype", "1")
                        .put("weburl", "http://127.0.0.1/files/article/1.html"));
    }

    /** Records the activities started so far in their order; the first one of the class, if any. */
    Intent startedOf(Class<?> klass) {
        int end = started.size();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Each new intent is inserted at the same index, which reverses the batch: if the
            // shadow returns C, B, A, the list grows from [C] to [B, C] to [A, B, C], after the
            // older entries.
            started.add(end, i); // the latest comes first
        }
        // Matches by component class name, so the first match is the earliest activity of that
        // class to start.
        for (Intent i : started) {
            if (i.getComponent() != null && klass.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    static boolean clickReported(String id) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UTrack")) {
            if (item.msg.contains(id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void webPushTapOpensThePageAtOnceWhenMainShown() throws Exception {
        // The app counts as loaded and the main page as shown, the state in which a tap is
        // expected to skip the loading page.
        ActivityRouter.markAppLoaded(app);
        AppContext.setMainShown(true);
        Notification n = deliver(webPush("m1"));
        assertEquals("新版本活动", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("点开看看", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("新消息", n.tickerText.toString());

        n.contentIntent.send();
        waitUntil(() -> startedOf(WebViewActivity.class) != null);
        Intent page = startedOf(WebViewActivity.class);
        assertEquals("http://127.0.0.1/files/article/1.html", page.getStringExtra("url"));
        assertEquals("新版本活动", page.getStringExtra("title"));
        assertNull(startedOf(LoadingActivity.class));
        assertTrue(clickReported("m1"));
        // A loading page resumed while the main page shows opens its pages and closes.
        assertTrue(Robolectric.buildActivity(LoadingActivity.class).setup().get().isFinishing());
    }

    @Test
    public void tapBeforeTheAppIsLoadedGoesThroughLoading() throws Exception {
        // Nothing here marks the app loaded, and ServerTestBase has cleared the main-shown flag,
        // so the tap is expected to go to LoadingActivity and hold the web page back.
        deliver(webPush("m2")).contentIntent.send();
        waitUntil(() -> startedOf(LoadingActivity.class) != null);
        assertNull(startedOf(WebViewActivity.class));
        assertTrue(clickReported("m2"));

        // The splash a ready loading ad would show first is skipped: the queued page follows the main page.
        LoadingActivity.skipSplash = true;
        // The loading page is built from the exact intent the tap started, so whatever the tap
        // queued in it reaches the loading page.
        Robolectric.buildActivity(LoadingActivity.class, startedOf(LoadingActivity.class)).setup();
        waitUntil(() -> startedOf(WebViewActivity.class) != null);
        // Both indexes come from the oldest-first list, so this shows MainActivity was started
        // before the queued WebViewActivity.
        assertTrue(started.indexOf(startedOf(MainActivity.class)) >= 0);
        assertTrue(started.indexOf(startedOf(MainActivity.class)) < started.indexOf(startedOf(WebViewActivity.class)));
        assertEquals("http://127.0.0.1/files/article/1.html", startedOf(WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void customMessageShowsItsTextAndIsReported() throws Exception {
        // deliver still waits for a notification under this msg_id; only then is the custom text
        // awaited as a toast.
        deliver(new JSONObject().put("msg_id", "c1").put("display_type", "custom").put("custom", "今晚八点开黑"));
        waitUntil(() -> "今晚八点开黑".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(clickReported("c1"));
    }

    @Test
    public void defaultsAreWhatTheMessageAsks() throws Exception {
        // Each play_ flag adds its default bit. None gives 0, and sound plus vibrate gives
        // DEFAULT_SOUND | DEFAULT_VIBRATE = 1 | 2 = 3. A message with only play_lights gives
        // DEFAULT_LIGHTS alone, so absent flags count as off.
        JSONObject none = webPush("s0").put("play_sound", false).put("play_vibrate", false).put("play_lights", false);
        assertEquals(0, deliver(none).defaults);
        JSONObject two = webPush("s2").put("play_sound", true).put("play_vibrate", true).put("play_lights", false);
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, deliver(two).defaults);
        JSONObject lights = webPush("s1").put("play_lights", true);
        assertEquals(Notification.DEFAULT_LIGHTS, deliver(lights).defaults);
    }

    @Test
    public void beforeTheMainPageTheRegisteredHandlersGetTheMessages() throws Exception {
        // Messages go straight into the push agent, the push channel's path, before any
        // MainActivity exists in this test.
        PushAgent agent = PushAgent.getInstance(app);
        agent.deliver(new JSONObject().put("msg_id", "b1").put("builder_id", 1).put("title", "赛事预告")
                .put("text", "今晚开赛").toString());
        // No wait here: the handler is expected to have posted by the time deliver returns, and
        // builder_id 1 selects the notification_view layout.
        Notification n = notifications.getNotification("b1".hashCode());
        assertEquals(R.layout.notification_view, n.contentView.getLayoutId());
        // Applying the RemoteViews inflates real views, so the title text set into them can be
        // read.
        View view = n.contentView.apply(app, null);
        assertEquals("赛事预告", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());

        agent.deliver(new JSONObject().put("msg_id", "b2").put("title", "活动").put("tap_action", "custom")
                .put("custom", "领取礼包").toString());
        notifications.getNotification("b2".hashCode()).contentIntent.send();
        waitUntil(() -> "领取礼包".equals(ShadowToast.getTextOfLatestToast()));

        // Once a main page has been set up, messages are forwarded instead: the next started
        // service is UmengPushIntentService, carrying the message JSON under body.
        Robolectric.buildActivity(MainActivity.class).setup();
        agent.deliver(webPush("b3").toString());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UmengPushIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals("b3", new JSONObject(service.getStringExtra("body")).getString("msg_id"));
    }
}
