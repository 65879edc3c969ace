/*
 * Application object holding app-wide flags: a static mainShown flag toggled by MainActivity and
 * an instance loaded flag read through ActivityRouter. onCreate first wires the push agent's
 * message and notification-click handlers. It then runs the base startup and reads the guide flag
 * and guide version through AppConfig.
 */
package cn.bd.lolmobilebox;

import cn.bd.lolmobilebox.db.DBHelper;
import cn.bd.lolmobilebox.lib.app.AbsApplication;
import cn.bd.lolmobilebox.lib.store.DataStore;

import com.umeng.message.PushAgent;

/**
 * 应用程序上下文
 *
 */
public class AppContext extends AbsApplication {

    // 主页面是否已经显示
    private static boolean mainShown;

    // 是否需要显示新手导航
    private static boolean guideShown = false;

    // 新手导航版本号
    private static int guideVersion = 0;

    private static boolean pushReady = false;

    private static boolean notifyEnabled = false;

    public static void setMainShown(boolean mainShown) {
        AppContext.mainShown = mainShown;
    }

    public static boolean isMainShown() {
        return mainShown;
    }

    public static void setNotifyEnabled(boolean notifyEnabled) {
        AppContext.notifyEnabled = notifyEnabled;
    }

    private PushAgent pushAgent;
    // 应用程序是否已经加载好,例如主页已经显示
    private boolean loaded;

    {
        loaded = false;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void markLoaded() {
        this.loaded = true;
    }

    @Override
    public final DataStore createStore() {
        // Builds the data store over the instance the base class provides.
        return new DBHelper(getInstance());
    }

    @Override
    public void onCreate() {

        // Push handlers are registered before super.onCreate runs the base startup.
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);
        PushMessageHandler messageHandler = new PushMessageHandler(this);
        pushAgent.setMessageHandler(messageHandler);
        NotificationClickHandler clickHandler = new NotificationClickHandler(this);
        pushAgent.setNotificationClickHandler(clickHandler);
        super.onCreate();
        // Constructing AppConfig sets its static preferences, which the getValue calls below
        // depend on.
        AppConfig appConfig = new AppConfig(this);
        // The casts hold because Boolean and Integer defaults make getValue return those same
        // types.
        guideShown = (Boolean) appConfig.getValue("guide_isguide", false);
        guideVersion = (Integer) appConfig.getValue("guide_version", 0);
    }

}
