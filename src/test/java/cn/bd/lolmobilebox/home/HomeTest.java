/*
 * Drives the home screens through Robolectric against the server from ServerTestBase, checking
 * what the UI shows and which activity each tap starts. homePage goes from MainActivity's main
 * pager to the home tab's inner pager, selects a page and returns the object the adapter holds
 * there. list and count read the ListView's wrapped adapter beneath its header wrapper. Loading
 * finishes asynchronously, so tests that depend on it poll with waitUntil until the adapters fill.
 * The carousel and content-page tests call ChoicenessLoadCallback, HomeHeadItemHolder and the
 * page's JavaScript interface directly to reach cases a server answer would not give.
 */
package cn.bd.lolmobilebox.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.lolmobilebox.MainActivity;
import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.ServerTestBase;
import cn.bd.lolmobilebox.abs.AbsHeadAdapter;
import cn.bd.lolmobilebox.abs.TabPagerAdapter;
import cn.bd.lolmobilebox.abs.ViewPagerAdapter;
import cn.bd.lolmobilebox.api.bean.CarouselItem;
import cn.bd.lolmobilebox.api.bean.OpenExt;
import cn.bd.lolmobilebox.api.parser.CarouselListParser;
import cn.bd.lolmobilebox.common.WebViewActivity;
import cn.bd.lolmobilebox.content.ContentH5DetailActivity;
import cn.bd.lolmobilebox.content.JsInterface;
import cn.bd.lolmobilebox.home.item.HomeHeadItemHolder;
import cn.bd.lolmobilebox.home.model.HomeItemData;
import cn.bd.lolmobilebox.lib.protocol.ProtocolResult;
import cn.bd.lolmobilebox.share.ViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home tab (featured carousel and list, a category tab), the content page and the carousel's
 * open_type routing, against the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {

    /** Opens the main page and returns the home tab's page i. */
    private static Object homePage(MainActivity main, int i) {
        // Item 0 of the main pager's adapter is taken as the home tab, and getView returns that
        // fragment's root. The activity must therefore be fully set up first, which setup() does
        // by running create, start and resume.
        View home = ((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager1)).getAdapter()).getItem(0).getView();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        pager.setCurrentItem(i);
        // Idling the main looper lets the page change and any work it posted run before the page's
        // object is fetched.
        ShadowLooper.idleMainLooper();
        // Callers cast the result to the fragment class expected at that index: 0 for the featured
        // page and 3 for the perks page.
        return ((ViewPagerAdapter) pager.getAdapter()).instantiateItem(pager, i);
    }

    private static HeaderViewListAdapter list(View root) {
        // ListView wraps its adapter in HeaderViewListAdapter only when header or footer views are
        // added, so this cast holds only for lists that have one.
        return (HeaderViewListAdapter) ((ListView) root.findViewById(R.id.listview)).getAdapter();
    }

    private static int count(View root) {
        // Counts only the wrapped adapter's data rows, so header and footer views do not add to
        // the number.
        return list(root).getWrappedAdapter().getCount();
    }

    @Test
    public void featuredTabShowsCarouselAndFeaturedList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeChoicenessFragment featured = (HomeChoicenessFragment) homePage(main, 0);
        final View root = featured.getView();
        final ViewPager banner = (ViewPager) root.findViewById(R.id.head_viewpager);
        final AbsHeadAdapter head = (AbsHeadAdapter) banner.getAdapter();
        // Both conditions are awaited because the carousel and the list come from separate
        // requests, and either one may finish first.
        waitUntil(() -> count(root) > 0 && head.getRealCount() > 0);

        // The carousel holds carousel 3's three entries, shown above the list.
        assertEquals(3, head.getRealCount());
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
        assertTrue(server.hits().contains("/v1/carousel/list"));
        // The list holds top_type 1 items only (every third item of a category), a full first page.
        assertEquals(20, count(root));
        for (int i = 0; i < 20; i++) {
            HomeItemData item = (HomeItemData) list(root).getWrappedAdapter().getItem(i);
            String title = item.title;
            // The title's last space-separated token is parsed as a number. For example, a title
            // ending in " 9" gives 9 % 3 == 0 and passes, while one ending in " 10" gives 1 and
            // fails. The title is passed as the message so the failing row can be identified.
            assertEquals(title, 0, Integer.parseInt(title.substring(title.lastIndexOf(' ') + 1)) % 3);
        }
        // A row shows its title and a friendly time in the style its type asks for ("1": info).
        View row = list(root).getWrappedAdapter().getView(0, null, null);
        View info = row.findViewById(R.id.home_info_layout);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.home_image_layout).getVisibility());
        HomeItemData first = (HomeItemData) list(root).getWrappedAdapter().getItem(0);
        assertEquals(first.title, ((TextView) info.findViewById(R.id.item_title)).getText().toString());
        // Only a non-empty time is checked, because the friendly text depends on the current
        // clock.
        assertTrue(((TextView) info.findViewById(R.id.item_time)).getText().length() > 0);

        // A failed carousel request (no network, or an error answer) leaves the header as it was.
        ChoicenessLoadCallback callback = new ChoicenessLoadCallback(featured);
        // Source 1 with a null result is how the request layer reports no network, as NetworkTest
        // asserts.
        callback.onComplete(1, null);
        ProtocolResult<CarouselListParser> failed = new ProtocolResult<CarouselListParser>();
        // A non-zero ret is an error answer; the parser body is empty, and the header must keep
        // its three entries.
        failed.ret = 404;
        failed.msg = "unknown carousel";
        failed.body = new CarouselListParser();
        callback.onComplete(0, failed);
        assertEquals(3, head.getRealCount());
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
        // An answer with no entries hides the header.
        failed.ret = 0;
        callback.onComplete(0, failed);
        assertEquals(View.GONE, ((View) banner.getParent()).getVisibility());
    }

    @Test
    public void perksTabListsItsCategoryAndRowOpensContentPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page index 3 of the home pager holds the perks fragment.
        final View root = ((HomeWelfareFragment) homePage(main, 3)).getView();
        waitUntil(() -> count(root) > 0);

        // Category 15 holds 8 image-style items.
        assertEquals(8, count(root));
        for (int i = 0; i < 8; i++) {
            String title = ((HomeItemData) list(root).getWrappedAdapter().getItem(i)).title;
            // Each title must be one of the two phrases, then a space, then digits.
            assertTrue(title, title.matches("(每日签到领皮肤|礼包码限时发放) \\d+"));
        }
        View row = list(root).getWrappedAdapter().getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_image_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.home_info_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.home_video_layout).getVisibility());

        // A row opens the content page with its URL, share on.
        row.performClick();
        // getNextStartedActivity returns the intent the row's click started from main.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentH5DetailActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertEquals(((HomeItemData) list(root).getWrappedAdapter().getItem(0)).webUrl, url);
        // The row's URL starts with the server origin followed by the category 15 article path.
        assertTrue(url, url.startsWith(server.origin() + "/files/article/15"));
        // The share flag travels as the string "1", not as a boolean extra.
        assertEquals("1", intent.getStringExtra("isNeedShare"));
    }

    /** Taps the page's share icon and then the popup's first target (QQ); returns the intent sent. */
    private static Intent share(Activity activity) {
        // Clicking the page's action button opens the share popup, and idling the looper lets it
        // show.
        activity.findViewById(R.id.head_action_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The popup is found through the application shadow, which records the latest PopupWindow
        // shown.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewFlow) popup.findViewById(R.id.viewflow)).getSelectedView().findViewById(R.id.popup_item_1).performClick();
        // The intent returned is the one started by the share target's click.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Sends the page's enter_info event through its JavaScript interface. */
    private static void enterInfo(WebView web, String d) throws Exception {
        // The page's JavaScript interface is registered on the WebView under the name "YueDu".
        Object js = shadowOf(web).getJavascriptInterface("YueDu");
        // The payload d is JSON carried as a string inside the event JSON, so it is URL-encoded to
        // keep its quotes from breaking the outer object. For example, {"title":"x"} becomes
        // %7B%22title%22%3A%22x%22%7D.
        String event = "{\"mt\":\"enter_info\",\"d\":\"" + URLEncoder.encode(d, "UTF-8") + "\"}";
        // Reflection calls listenEvent without a cast; the threading check later casts to
        // JsInterface directly.
        js.getClass().getMethod("listenEvent", String.class).invoke(js, event);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void contentPageUrlAndShareTitleRules() throws Exception {
        // The app parameter is added once, with ? or & as the URL needs.
        assertEquals("http://h/a?app=MobileGameForum", ContentH5DetailActivity.appendAppParam("http://h/a"));
        // Passing a URL that already has the parameter returns it unchanged, so the parameter is
        // never duplicated.
        assertEquals("http://h/a?app=MobileGameForum", ContentH5DetailActivity.appendAppParam("http://h/a?app=MobileGameForum"));

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        // Registers an installed package with that name in the shadow package manager before the
        // content page is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);

        String url = server.origin() + "/files/article/14045.html?id=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentH5DetailActivity.class)
                .putExtra("url", url).putExtra("isNeedShare", "1");
        ContentH5DetailActivity activity = Robolectric.buildActivity(ContentH5DetailActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview_layout);
        // The loaded URL already contains ?id=1, so the app parameter is joined with &.
        assertEquals(url + "&app=MobileGameForum", shadowOf(web).getLastLoadedUrl());

        // enter_info sets the title; its share_title is shared, with the share URL (s=1 added).
        enterInfo(web, "{\"content_id\":\"14045\",\"title\":\"新版本上线\",\"share_title\":\"快来看新版本\"}");
        assertEquals("新版本上线", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        Intent sent = share(activity);
        assertEquals("快来看新版本", sent.getStringExtra("title"));
        // The share URL is the original URL plus &s=1 and does not include the app parameter. Here
        // "…14045.html?id=1" becomes "…14045.html?id=1&s=1".
        assertEquals(url + "&s=1", sent.getStringExtra("targetUrl"));
        // Without share_title the title is shared.
        enterInfo(web, "{\"title\":\"职业联赛周报\"}");
        // A later enter_info without share_title replaces the earlier share title with its own
        // title.
        assertEquals("职业联赛周报", share(activity).getStringExtra("title"));

        // The page's event may come on another thread, which goes on; the title follows on the main one.
        Object js = shadowOf(web).getJavascriptInterface("YueDu");
        String event = "{\"mt\":\"enter_info\",\"d\":\"" + URLEncoder.encode("{\"title\":\"赛后数据\"}", "UTF-8") + "\"}";
        // listenEvent runs on a plain thread, not on the main looper.
        Thread bridge = new Thread(() -> ((JsInterface) js).listenEvent(event));
        bridge.setDaemon(true);
        bridge.start();
        bridge.join(5000);
        // Still running after five seconds would mean listenEvent blocked; the main looper does
        // not run while join waits.
        assertFalse(bridge.isAlive());
        // The title update was posted to the main looper, so it appears only once the looper is
        // idled here.
        ShadowLooper.idleMainLooper();
        assertEquals("赛后数据", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
    }

    private static Intent tap(Activity activity, int openType, String title, String url) {
        CarouselItem item = new CarouselItem();
        item.openType = openType;
        // open_ext is filled only when a URL is given, so a null URL models a carousel item
        // without open_ext.
        if (url != null) {
            item.openExt = new OpenExt();
            item.openExt.title = title;
            item.openExt.url = url;
        }
        HomeHeadItemHolder holder = new HomeHeadItemHolder(activity, 0, 300);
        View view = holder.createView(activity);
        holder.bindView(item, view);
        view.performClick();
        // Returns null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void carouselOpenTypeRouting() {
        // A plain Activity hosts the holder, so routing is checked apart from MainActivity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://h/files/article/1.html";

        // 1: the content page with share on.
        Intent intent = tap(activity, 1, "t", url);
        assertEquals(ContentH5DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals("1", intent.getStringExtra("isNeedShare"));
        // 2: the browser.
        intent = tap(activity, 2, "t", url);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        // 4: the in-app web page with open_ext's title and URL.
        intent = tap(activity, 4, "标题", url);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("标题", intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
        // No open_ext, or another type: nothing opens.
        assertNull(tap(activity, 1, null, null));
        // Type 3 starts nothing even though it has an open_ext.
        assertNull(tap(activity, 3, "t", url));
    }
}
