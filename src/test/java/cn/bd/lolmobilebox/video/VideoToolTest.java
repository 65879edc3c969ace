/*
 * Drives MainActivity's video and tool tabs against the test server and compares what is shown
 * with the server's data. videoPage() builds MainActivity on its first call in a test, keeps it in
 * main, selects the video tab and a category page, and waits until that page's tag grid fills.
 * Clicks are checked by popping the next started Intent from main's shadow. openList() then builds
 * VideoListActivity from that Intent and waits for its first items. Each item is checked by title,
 * count and layout.
 */
package cn.bd.lolmobilebox.video;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bd.lolmobilebox.MainActivity;
import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.ServerTestBase;
import cn.bd.lolmobilebox.abs.TabPagerAdapter;
import cn.bd.lolmobilebox.abs.ViewPagerAdapter;
import cn.bd.lolmobilebox.content.ContentH5DetailActivity;
import cn.bd.lolmobilebox.home.model.HomeItemData;
import cn.bd.lolmobilebox.video.model.VideoTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video tab (tag grids, a tag's list, search) and tool tab, against the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoToolTest extends ServerTestBase {

    /**
     * Null at the start of each test, since JUnit makes a new instance per test. Later videoPage
     * calls in the same test reuse this activity.
     */
    private MainActivity main;

    /** Opens the main page and returns the video tab's category page i (0..2) once its tags are in. */
    private View videoPage(int i) throws Exception {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((RadioGroup) main.findViewById(R.id.toolbar_rgp)).check(R.id.toolbar_video_btn);
        }
        // Tab 1 of the main pager holds the video fragment, whose view contains the category
        // pager.
        View video = ((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager1)).getAdapter()).getItem(1).getView();
        ViewPager pager = (ViewPager) video.findViewById(R.id.pager);
        pager.setCurrentItem(i);
        // Lets the pager create and attach the fragment for page i before it is looked up.
        ShadowLooper.idleMainLooper();
        // instantiateItem is asked for position i once the pager has made that page, so its
        // fragment's view is read.
        final View page = ((VideoTagFragment) ((ViewPagerAdapter) pager.getAdapter()).instantiateItem(pager, i)).getView();
        // The first entry on every page is 最新, as the first test shows. A count above 1 therefore
        // means tags have arrived.
        waitUntil(() -> grid(page).getCount() > 1);
        return page;
    }

    private static Adapter grid(View page) {
        return ((GridView) page.findViewById(R.id.tag_grid)).getAdapter();
    }

    private static List<String> names(Adapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Fails with a ClassCastException if a grid item is not a VideoTag.
            names.add(((VideoTag) adapter.getItem(i)).name);
        }
        return names;
    }

    /** Opens the list page an intent asks for and waits for its first page. */
    private static VideoListActivity openList(Intent intent) throws Exception {
        // Guards that the clicked entry targets the list screen before building it from the
        // Intent.
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        final Adapter items = items(activity);
        waitUntil(() -> items.getCount() > 0);
        return activity;
    }

    private static Adapter items(VideoListActivity activity) {
        // The ListView's adapter wraps headers and footers, so the items are read from the wrapped
        // adapter.
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void eachCategoryTabShowsLatestThenItsTags() throws Exception {
        assertEquals(Arrays.asList("最新", "新手教学", "高分对局", "英雄攻略"), names(grid(videoPage(0))));
        assertEquals(Arrays.asList("最新", "职业联赛", "杯赛集锦"), names(grid(videoPage(1))));
        assertEquals(Arrays.asList("最新", "搞笑集锦", "精彩操作"), names(grid(videoPage(2))));
    }

    @Test
    public void tagAndLatestOpenTheirLists() throws Exception {
        Adapter tags = grid(videoPage(0));
        // A tag (1602): the category-16 items carrying it, video rows.
        tags.getView(2, null, null).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1602", intent.getStringExtra("tag_id"));
        VideoListActivity list = openList(intent);
        Adapter items = items(list);
        assertEquals(10, items.getCount());
        for (int i = 0; i < items.getCount(); i++) {
            String title = ((HomeItemData) items.getItem(i)).title;
            // Each title ends in a number. The server data gives tag 1602 to items whose number
            // leaves remainder 1 mod 3; for example, "... 7" gives 7 % 3 = 1. The title is the
            // failure message.
            assertEquals(title, 1, Integer.parseInt(title.substring(title.lastIndexOf(' ') + 1)) % 3);
        }
        View row = items.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_video_layout).getVisibility());
        // Rows from this list show the video layout and hide the info layout.
        assertEquals(View.GONE, row.findViewById(R.id.home_info_layout).getVisibility());
        // A row opens the content page.
        row.performClick();
        Intent content = shadowOf(list).getNextStartedActivity();
        assertEquals(ContentH5DetailActivity.class.getName(), content.getComponent().getClassName());
        // The content page gets the first item's webUrl.
        assertEquals(((HomeItemData) items.getItem(0)).webUrl, content.getStringExtra("url"));

        // "Latest": the category's items, a full first page of its 30.
        tags.getView(0, null, null).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals("16", intent.getStringExtra("cate_id"));
        // Latest is asked for as category 16 with tag id "0".
        assertEquals("0", intent.getStringExtra("tag_id"));
        // 20 of the category's 30 items come back on the first page.
        assertEquals(20, items(openList(intent)).getCount());
    }

    @Test
    public void searchOpensMatchingListAndEmptyBoxNothing() throws Exception {
        View page = videoPage(1);
        EditText input = (EditText) page.findViewById(R.id.search_input);
        View button = page.findViewById(R.id.search);

        // An empty box opens nothing, by the button or by the keyboard.
        button.performClick();
        // Both empty attempts run before a single check, so neither may start anything.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The keyboard's search action opens the search list.
        input.setText("决赛");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Search is sent as mode "1" with the typed text as the query.
        assertEquals("1", intent.getStringExtra("mode"));
        assertEquals("决赛", intent.getStringExtra("query"));
        // The button does the same; the list holds the items whose title holds the text.
        button.performClick();
        // The button started a second Intent with the same text; that one is opened.
        VideoListActivity list = openList(shadowOf(main).getNextStartedActivity());
        // The list's header title reads the search string.
        assertEquals(main.getString(R.string.search), ((TextView) list.findViewById(R.id.head_title)).getText().toString());
        Adapter items = items(list);
        // Eight served titles contain 决赛, and each one listed must contain it.
        assertEquals(8, items.getCount());
        for (int i = 0; i < items.getCount(); i++) {
            assertTrue(((HomeItemData) items.getItem(i)).title.contains("决赛"));
        }
    }

    @Test
    public void toolTabShowsToolsAndUpdateItem() throws Exception {
        // A fresh activity held locally, apart from the main field.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.toolbar_rgp)).check(R.id.toolbar_tool_btn);
        ShadowLooper.idleMainLooper();
        // Tab 2 of the main pager holds the tool fragment with its two grids.
        View tool = ((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.main_viewpager1)).getAdapter()).getItem(2).getView();
        GridView pages = (GridView) tool.findViewById(R.id.tool_page_gv);
        GridView settings = (GridView) tool.findViewById(R.id.tool_setting_gv);

        // Eight tools with names and icons, then one blank cell.
        String[] names = main.getResources().getStringArray(R.array.tool_item_name);
        String[] urls = main.getResources().getStringArray(R.array.tool_item_url);
        // Nine cells fill the grid: eight tools, plus a blank ninth whose item is null.
        assertEquals(9, pages.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            View cell = pages.getAdapter().getView(i, null, pages);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.tool_name)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.tool_pic)).getDrawable());
        }
        assertNull(pages.getAdapter().getItem(8));

        // A tool opens the content page with its URL and no share.
        pages.getAdapter().getView(3, null, pages).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentH5DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(urls[3], intent.getStringExtra("url"));
        // Tools open the content page with isNeedShare "0".
        assertEquals("0", intent.getStringExtra("isNeedShare"));

        // The settings grid's one item runs the update check: no newer version, a toast.
        assertEquals(1, settings.getAdapter().getCount());
        // The settings grid's only cell is the update check.
        View update = settings.getAdapter().getView(0, null, settings);
        assertEquals(main.getString(R.string.tool_bbsj), ((TextView) update.findViewById(R.id.tool_name)).getText().toString());
        update.performClick();
        final String noUpdate = main.getString(R.string.text_noupdate);
        // The server still answers version 1, so the check ends in the no-update toast.
        waitUntil(() -> noUpdate.equals(ShadowToast.getTextOfLatestToast()));
        // The request log shows the check reached the server's version path.
        assertTrue(server.hits().contains("/v1/app/ver"));
    }
}
