/*
 * Builds MainActivity with Robolectric and drives it through its pager and bottom radio group. It
 * checks how tabs are picked, how an index extra in a new intent is handled, that a new list of
 * tab fragments replaces the pages, and the double back press to exit. It also checks that
 * AppContext's main-shown flag is set by setup and cleared by destroy.
 */
package cn.bd.lolmobilebox;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import cn.bd.lolmobilebox.abs.TabPagerAdapter;
import cn.bd.lolmobilebox.home.HomeFragment;
import cn.bd.lolmobilebox.tool.HomeToolFragment;
import cn.bd.lolmobilebox.video.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    @Test
    public void tabsBackAndIndexRules() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(AppContext.isMainShown());
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager1);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.toolbar_rgp);
        assertEquals(0, pager.getCurrentItem());

        // Each radio button maps to a fixed page, so checking one moves the pager: the tool button
        // gives 2 and the video button gives 1.
        tabs.check(R.id.toolbar_tool_btn);
        assertEquals(2, pager.getCurrentItem());
        tabs.check(R.id.toolbar_video_btn);
        assertEquals(1, pager.getCurrentItem());

        // onNewIntent: "0".."2" select that tab; anything else keeps the current one.
        controller.newIntent(new Intent().putExtra("index", "2"));
        // An index from an intent moves the pager and checks the matching button, so the bottom
        // bar stays in step with the page.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.id.toolbar_tool_btn, tabs.getCheckedRadioButtonId());
        // An index out of range ("7") and one that is not a number ("x") are both ignored, so the
        // pager stays on 2 until a valid "0" comes.
        controller.newIntent(new Intent().putExtra("index", "7"));
        assertEquals(2, pager.getCurrentItem());
        controller.newIntent(new Intent().putExtra("index", "x"));
        assertEquals(2, pager.getCurrentItem());
        controller.newIntent(new Intent().putExtra("index", "0"));
        assertEquals(0, pager.getCurrentItem());

        // A new list of tab fragments replaces the shown pages.
        HomeToolFragment tool = new HomeToolFragment();
        ((TabPagerAdapter) pager.getAdapter()).setFragments(Arrays.<Fragment>asList(tool, new VideoFragment(), new HomeFragment()));
        // The new fragment is attached and its view is a direct child of the pager, so the adapter
        // shows the new list and not pages it held before.
        assertTrue(tool.isAdded());
        assertSame(pager, tool.getView().getParent());

        // Back: the first press only warns, a second within 2 s exits, one after 2 s warns again.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_back_again_for_exit), ShadowToast.getTextOfLatestToast());
        // This sleeps in real time: 2100 ms makes the earlier press more than 2 s old, so the next
        // press counts as a first press and only warns.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press follows the warning inside the 2 s window, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        controller.pause().stop().destroy();
        assertFalse(AppContext.isMainShown());
    }
}
