/*
 * Follows a cold start one hop at a time. The launcher intent from the package manager starts
 * LoadingActivity. Each next activity is read off the previous one's shadow and built by hand, and
 * an ad splash is passed through when it comes first. The test ends once some ListView in the main
 * window has rows with an item title; the route, the tab names and the row titles are printed.
 */
package cn.bd.lolmobilebox;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher intent through LoadingActivity to the main page and its first list.
 * Run alone (README) it prints what the app reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    @Test
    public void launcherReachesMainPageAndFirstHomeList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // One-element arrays let the lambdas store what they find, since captured locals must be
        // effectively final.
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
        assertTrue(loading.isFinishing());
        // By the time it has started its next page, the loading page has finished and marked the
        // app loaded.
        assertTrue(ActivityRouter.isAppLoaded(loading));
        // The next hop is either the ad splash or the main page. After the splash the next intent
        // is read again, so both routes reach the same check.
        if (AdSplashActivity.class.getName().equals(next[0].getComponent().getClassName())) {
            // The ad that the loading page stored with its image is shown first.
            System.out.println("Ad splash shown");
            final AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class, next[0]).setup().get();
            waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        }
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.toolbar_rgp);
        final ListView[] list = new ListView[1];
        // The rows arrive from the server after setup, so the window is searched again on each
        // looper round.
        waitUntil(() -> (list[0] = filledList(main.getWindow().getDecorView())) != null);

        System.out.println("On top: " + main.getClass().getSimpleName());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(((RadioButton) tabs.getChildAt(i)).getText());
        }
        System.out.println("Tabs: " + names);
        assertEquals(3, tabs.getChildCount());
        ListAdapter adapter = list[0].getAdapter();
        System.out.println("First home list: " + adapter.getCount() + " rows");
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each index.
            View row = adapter.getView(i, null, list[0]);
            // A row shows one of its three styles; the title is the one in the style shown.
            for (int style : new int[] {R.id.home_info_layout, R.id.home_video_layout, R.id.home_image_layout}) {
                View layout = row.findViewById(style);
                if (layout != null && layout.getVisibility() == View.VISIBLE) {
                    System.out.println("  " + ((TextView) layout.findViewById(R.id.item_title)).getText());
                }
            }
        }
    }

    /** The first ListView under the view whose adapter holds rows of the home list. */
    static ListView filledList(View view) {
        // A ListView counts only if one of its rows has an item_title view. An empty list or one
        // without an adapter is passed over, and its children are not searched.
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, (ListView) view);
                if (row != null && row.findViewById(R.id.item_title) != null) {
                    return (ListView) view;
                }
            }
        } else if (view instanceof ViewGroup) {
            // Children are searched depth-first in order, so the first matching list in layout
            // order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null until such a list exists; waitUntil keeps asking.
        return null;
    }
}
