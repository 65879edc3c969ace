/*
 * Routes pages by an integer "UI" key stored in a Bundle: 1 opens MainActivity and 2 opens
 * WebViewActivity. Two builders produce those bundles. navigate looks up the class, copies every
 * bundle entry into intent extras and starts the page in a new task. Two helpers read or set the
 * loaded flag held on the AppContext application object.
 */
package cn.bd.lolmobilebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import cn.bd.lolmobilebox.common.WebViewActivity;

import java.util.Iterator;
import java.util.Set;

public final class ActivityRouter {

    /**
     * Filled once in the static block; its keys must match the "UI" ints the builders write.
     */
    private static SparseArray<Class<?>> routes;

    static {
        routes = new SparseArray<Class<?>>();
        routes.append(1, MainActivity.class);
        routes.append(2, WebViewActivity.class);
    }

    public static Bundle mainBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("UI", 1);
        return bundle;
    }

    public static Bundle webBundle(String title, String url, String type) {
        Bundle bundle = new Bundle();
        bundle.putInt("UI", 2);
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("type", type);
        // Every web bundle built here carries is_need_login as the string "1", not a boolean.
        bundle.putString("is_need_login", "1");
        return bundle;
    }

    static void navigate(Context context, Bundle bundle) {
        // A null bundle means the main page, so callers can pass null to open home.
        if (bundle == null) {
            bundle = mainBundle();
        }
        Intent intent = new Intent();
        int uiIndex = bundle.getInt("UI");
        Class<?> klass = routes.get(uiIndex);
        intent.setClass(context, klass);
        copyExtras(bundle, intent);
        // Needed because callers such as NavigationReceiver pass a receiver's Context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Strings, ints and booleans keep their types. Any other value is stored as its toString, and
     * a null value as an empty string. For webBundle's output, UI 2 stays an int extra, and title,
     * url, type and is_need_login go in as strings.
     */
    private static void copyExtras(Bundle from, Intent to) {
        Set<String> keys = from.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = from.get(key);
            if (value instanceof String) {
                to.putExtra(key, value.toString());
            } else if (value instanceof Integer) {
                to.putExtra(key, Integer.valueOf(value.toString()));
            } else if (value instanceof Boolean) {
                to.putExtra(key, Boolean.valueOf(value.toString()));
            } else {
                to.putExtra(key, value != null ? value.toString() : "");
            }
        }
    }

    public static boolean isAppLoaded(Context context) {
        // Casts the application context, so the running application must be AppContext.
        return ((AppContext) context.getApplicationContext()).isLoaded();
    }

    public static void markAppLoaded(Context context) {
        ((AppContext) context.getApplicationContext()).markLoaded();
    }

}
