/*
 * Checks the share popup against apps registered in Robolectric's package manager. Each test
 * builds a plain Activity, registers fake WeChat or QQ packages, then shows a popup. It reads the
 * visible slots on the popup's first ViewFlow page, clicks one, and inspects what followed: the
 * started Intent, the clipboard, the latest toast and whether the popup closed. Targets reflect
 * the packages registered before that popup was built. This is why the first test calls show()
 * again after each install.
 */
package cn.bd.lolmobilebox.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;

import com.tencent.mm.sdk.openapi.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The shared link passed to show(). Every test expects it back in a share Intent or on the
     * clipboard.
     */
    private static final String LINK = "http://127.0.0.1/files/article/1.html";
    /**
     * Slot ids on one ViewFlow page. targets() walks them in this order, so list indexes follow
     * the on-screen order.
     */
    private static final int[] SLOTS = {R.id.popup_item_1, R.id.popup_item_2, R.id.popup_item_3,
            R.id.popup_item_4, R.id.popup_item_5, R.id.popup_item_6};

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its window and decor
        // view exist as the popup's anchor.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Registers a package with the shadow package manager. The first test relies on a second call
     * with the same name taking the new version code.
     */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private SharePopupWindow show() {
        SharePopupWindow popup = new SharePopupWindow(activity);
        popup.show(activity.getWindow().getDecorView(), "标题", LINK, 0);
        // Runs work the popup posted to the main looper, so its pages are filled before the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /** The visible slots of the first page, in order. */
    private List<View> targets(SharePopupWindow popup) {
        List<View> views = new ArrayList<View>();
        ViewFlow flow = (ViewFlow) popup.getContentView().findViewById(R.id.viewflow);
        View page = flow.getSelectedView();
        // If the ViewFlow has no selected page, the null check ends the loop at once and an empty
        // list comes back. Slots that are not VISIBLE are skipped, so only offered targets count.
        for (int i = 0; page != null && i < SLOTS.length; i++) {
            View slot = page.findViewById(SLOTS[i]);
            if (slot.getVisibility() == View.VISIBLE) {
                views.add(slot);
            }
        }
        return views;
    }

    private List<String> titles(SharePopupWindow popup) {
        List<String> titles = new ArrayList<String>();
        for (View slot : targets(popup)) {
            titles.add(((TextView) slot.findViewById(R.id.popup_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void targetsFollowTheInstalledApps() {
        SharePopupWindow popup = show();
        // With no apps registered there are no targets, yet the copy and cancel buttons still
        // exist.
        assertTrue(titles(popup).isEmpty());
        assertNotNull(popup.getContentView().findViewById(R.id.btn_copy_url));
        assertNotNull(popup.getContentView().findViewById(R.id.btn_cancel));

        // A WeChat too old for Moments, and QQ (QQ and QZone).
        install("com.tencent.mm", 553779200);
        // The one QQ package yields two targets, QQ friends and QZone.
        install("com.tencent.mobileqq", 1);
        assertEquals(Arrays.asList("微信好友", "QQ好友", "QQ空间"), titles(show()));

        // Raising WeChat's code by one makes Moments appear. By these asserts the cut-off lies
        // between 553779200 and 553779201.
        install("com.tencent.mm", 553779201);
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ好友", "QQ空间"), titles(show()));
    }

    @Test
    public void weChatMomentsShareGoesToWeChat() {
        install("com.tencent.mm", 553779201);
        SharePopupWindow popup = show();
        // Index 1 is Moments, by the order the first test asserts: WeChat friends, Moments, then
        // QQ's two.
        targets(popup).get(1).performClick();

        // Pops the Intent the click started. A null here would fail on the next line.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("标题", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(LINK, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.share_info), sent.getStringExtra("description"));
        assertTrue(sent.getByteArrayExtra("thumbData").length > 0);
        // The scene extra must name the timeline, not a chat. It reads -1 if it is missing.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("scene", -1));
        assertFalse(popup.isShowing());
    }

    @Test
    public void qqShareGoesToQq() {
        install("com.tencent.mobileqq", 1);
        SharePopupWindow popup = show();
        // With only QQ registered, slot 0 is QQ friends.
        targets(popup).get(0).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("qq", sent.getStringExtra("share_to"));
        assertEquals(1, sent.getIntExtra("req_type", 0));
        assertEquals("标题", sent.getStringExtra("title"));
        assertEquals(activity.getString(R.string.share_info), sent.getStringExtra("summary"));
        assertEquals(LINK, sent.getStringExtra("targetUrl"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() {
        SharePopupWindow popup = show();
        // Copy works with no share apps registered at all.
        popup.getContentView().findViewById(R.id.btn_copy_url).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getText().toString());
        assertEquals(activity.getString(R.string.popup_copy_success), ShadowToast.getTextOfLatestToast());
        // Copying closes the popup too, as the two shares do.
        assertFalse(popup.isShowing());
    }
}
