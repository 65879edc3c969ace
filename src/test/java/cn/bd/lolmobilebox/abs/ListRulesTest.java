package cn.bd.lolmobilebox.abs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.bd.lolmobilebox.MainActivity;
import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.ServerTestBase;
import cn.bd.lolmobilebox.home.HomeQaFragment;
import cn.bd.lolmobilebox.home.HomeWelfareFragment;
import cn.bd.lolmobilebox.view.LoadingView;
import cn.bd.lolmobilebox.view.listview.DragListview;
import cn.bd.lolmobilebox.video.VideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paging, state and retry rules of the list screens, through the home news tab and the video
 * list, against the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest extends ServerTestBase {

    /**
     * server.hits() holds request paths; only list requests count here.
     */
    private int listHits() {
        int n = 0;
        for (String path : server.hits()) {
            if (path.equals("/v1/content/list")) n++;
        }
        return n;
    }

    private static boolean shown(View parent, int id) {
        // Both the container and the child must be visible, since a visible child inside a hidden
        // parent is not on screen.
        return parent.getVisibility() == View.VISIBLE && parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Drags the list's header down past its refresh height and lets go. */
    private static void pullDown(DragListview list) {
        // At the top, so the move reaches the header instead of scrolling the list.
        list.setSelection(0);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // A 450 px drag from y 10 to 460, well past the refresh height; the last move and the up
        // share one position.
        float[] ys = {10, 40, 60, 260, 460, 460};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), actions[i], 100, ys[i], 0);
            list.dispatchTouchEvent(ev);
            ev.recycle();
            // 50 ms of looper time after each event lets posted handlers run before the next.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void homeTabPagesRefreshesAndKeepsItemsOnFailure() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AbsTabFragment home = (AbsTabFragment) ((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager1))
                .getAdapter()).getItem(0);
        // The first tab (choiceness) loads by itself.
        final AbsListFragment first = (AbsListFragment) home.pagerAdapter.instantiateItem(home.viewPager, 0);
        waitUntil(() -> first.adapter.getCount() > 0);
        assertEquals(View.VISIBLE, first.dragController.listView.getVisibility());

        // A tap on the second tab shows the news list's first page, 20 items.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        final AbsListFragment news = (AbsListFragment) home.pagerAdapter.instantiateItem(home.viewPager, 1);
        final LoadAdapter adapter = (LoadAdapter) news.adapter;
        // Page size is 20.
        waitUntil(() -> adapter.getCount() == 20);
        assertEquals(1, adapter.getPage());
        // The strip follows a page change made on the pager (a swipe) too.
        home.viewPager.setCurrentItem(2);
        // Selecting on the pager updates the strip's selected tab.
        assertTrue(tabs.getChildAt(2).isSelected());
        home.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();

        // Reaching the end of the list loads page 2; a failed try (no network) asks for it again.
        final DragListview list = news.dragController.listView;
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        final String notNet = main.getString(R.string.error_notnet);
        // A null active network is what the app reads as no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        // One past the last item scrolls onto the footer, which starts load more.
        list.setSelection(adapter.getCount() + 1);
        waitUntil(() -> notNet.equals(ShadowToast.getTextOfLatestToast()));
        // It does not start again on every layout (the looper idles); a tap on the footer does.
        shadowOf(cm).setActiveNetworkInfo(network);
        // The footer is the wrapped adapter's last item.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        // 40 = two pages of 20.
        waitUntil(() -> adapter.getCount() == 40);
        assertEquals(2, adapter.getPage());

        // A tap on the footer loads page 3: 5 items, fewer than 20, so paging ends and the footer goes.
        footer.performClick();
        // 45 = 40 + 5; page 3 holds fewer than 20, which ends paging.
        waitUntil(() -> adapter.getCount() == 45);
        assertEquals(3, adapter.getPage());
        // The footer's click listener is removed once paging has ended.
        assertFalse(footer.hasOnClickListeners());
        int hits = listHits();
        list.setSelection(adapter.getCount() + 1);
        ShadowLooper.idleMainLooper();
        // Reaching the end after paging stops sends no list request.
        assertEquals(hits, listHits());

        // Pulling the header down refreshes from page 1.
        pullDown(list);
        // A refresh drops pages 2 and 3 and shows page 1 alone: 20 items.
        waitUntil(() -> adapter.getCount() == 20);
        assertEquals(1, adapter.getPage());

        // On a list with items a failure (a refresh without network) is a toast and the items stay.
        ShadowToast.reset();
        shadowOf(cm).setActiveNetworkInfo(null);
        pullDown(list);
        waitUntil(() -> notNet.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, adapter.getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // A failure on a list with items hides neither the list nor brings up the loading view.
        assertEquals(View.GONE, news.dragController.loadingView.getVisibility());

        // New pages replace the shown ones; the same list given again after a change is kept.
        List<PageInfo> pages = new ArrayList<PageInfo>();
        pages.add(new PageInfo("perks", HomeWelfareFragment.class));
        home.pagerAdapter.setPages(pages);
        Fragment page = (Fragment) home.pagerAdapter.instantiateItem(home.viewPager, 0);
        assertTrue(page instanceof HomeWelfareFragment);
        assertSame(home.viewPager, page.getView().getParent());
        pages.add(new PageInfo("qa", HomeQaFragment.class));
        home.pagerAdapter.setPages(pages);
        // Same list instance, now holding two pages; giving it again brings the count to 2.
        assertEquals(2, home.pagerAdapter.getCount());
    }

    private VideoListActivity openVideoList(int mode, String query, int cateId) {
        // Every extra is passed as a string, numbers included.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("mode", String.valueOf(mode)).putExtra("query", query)
                .putExtra("cate_id", String.valueOf(cateId)).putExtra("tag_id", "0");
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    @Test
    public void emptyErrorAndNoNetworkViewsWithRetry() throws Exception {
        // An empty answer shows the empty view.
        final View empty = openVideoList(1, "no such title", 0).findViewById(R.id.loading_view);
        waitUntil(() -> shown(empty, R.id.load_layout_empty));

        // A failed request on an empty list shows its message; a tap retries with a new request.
        final View error = openVideoList(0, null, 99).findViewById(R.id.loading_view);
        waitUntil(() -> shown(error, R.id.load_message_layout));
        // The server's error text is shown as it came.
        assertEquals("unknown category: 99", ((TextView) error.findViewById(R.id.message_text)).getText().toString());
        final int hits = listHits();
        error.findViewById(R.id.load_message_layout).performClick();
        // The tap sends exactly one new request, and the same message comes back.
        waitUntil(() -> listHits() == hits + 1 && shown(error, R.id.load_message_layout));

        // No network shows the no-network view; a tap once it is back loads the list.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Network off before the screen opens, so the first load fails with no request to show.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoListActivity activity = openVideoList(0, null, 16);
        final View loading = activity.findViewById(R.id.loading_view);
        final DragListview list = (DragListview) activity.findViewById(R.id.listview);
        waitUntil(() -> shown(loading, R.id.load_layout_nonetwork));
        // While a state view shows, the list is hidden.
        assertEquals(View.GONE, list.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        loading.findViewById(R.id.load_layout_nonetwork).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 22 && list.getVisibility() == View.VISIBLE);

        // Reversed hints swap in one new header and footer: the list's footer is the new, disabled one.
        list.setFooterEnabled(true);
        list.setHeaderReverse(true);
        // Reversing the header replaces it: the count stays 1 instead of growing.
        assertEquals(1, list.getHeaderViewsCount());
        assertFalse(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).hasOnClickListeners());
        // Content put in the loading view shows once it is asked for.
        TextView content = new TextView(activity);
        ((LoadingView) loading).addContentView(content);
        ((LoadingView) loading).showContent();
        // isShown needs every ancestor visible too, so this checks the loading view shows its
        // content.
        assertTrue(content.isShown());

        // The title bar goes back.
        activity.findViewById(R.id.head_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
