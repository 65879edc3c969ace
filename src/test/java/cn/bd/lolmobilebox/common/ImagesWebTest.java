/*
 * Checks image loading, the image viewer and the web page screen against the test content server.
 * Image fetches end off the main thread and are handed back through the main looper. For that
 * reason waitFor polls each condition with short real sleeps and looper idles. The checks cover
 * SmartImageView's placeholder, bitmap and cache entry; ImageViewerActivity's title, zoom and
 * saving; and WebViewActivity's app parameter, share popup and file chooser result.
 */
package cn.bd.lolmobilebox.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.ServerTestBase;
import cn.bd.lolmobilebox.lib.imageview.ImageCacheKey;
import cn.bd.lolmobilebox.lib.imageview.ImageCacheManager;
import cn.bd.lolmobilebox.lib.imageview.SmartImageView;
import cn.bd.lolmobilebox.lib.util.StorageUtils;
import cn.bd.lolmobilebox.share.SharePopupWindow;
import cn.bd.lolmobilebox.view.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImagesWebTest extends ServerTestBase {

    /**
     * Runs at most 250 rounds of 20 ms sleeps, about 5 s plus idle time. The final assert turns a
     * timeout into a failure instead of a silent return.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void smartImageViewLoadsFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = server.origin() + "/files/cover.png";
        SmartImageView view = new SmartImageView(context);
        // The placeholder is set at once, before any fetch result, which is why it can be captured
        // next.
        view.setImageUrl(url, R.drawable.iconloading);
        Drawable placeholder = view.getDrawable();
        assertNotNull(placeholder);
        // Compared by identity: any drawable other than the placeholder means the fetch result was
        // applied.
        waitFor(() -> view.getDrawable() != placeholder);
        assertEquals(160, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        // The fetched image is also kept in the image cache under a key built from the URL.
        assertTrue(ImageCacheManager.getInstance(context).get(ImageCacheKey.fromUrl(url)).isAvailable());

        // A URL the server lacks: the placeholder stays.
        SmartImageView failing = new SmartImageView(context);
        failing.setImageUrl(server.origin() + "/files/none.png", R.drawable.iconloading);
        Drawable failingPlaceholder = failing.getDrawable();
        // An unchanged drawable proves nothing alone. The test first waits for the server to see
        // the request, then allows 300 ms and a looper idle for the failure to be handled.
        waitFor(() -> server.hits().contains("/files/none.png"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(failingPlaceholder, failing.getDrawable());
    }

    @Test
    public void imageViewerPagesZoomsAndSaves() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = server.origin() + "/files/banner.png";
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(url);
        // The server lacks this file, so this page never gets an image; it is used for the failed
        // save.
        urls.add(server.origin() + "/files/gone.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("urls", urls).putExtra("position", 0);
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.head_title);
        // The title is the 1-based position over the count: position 0 of 2 reads 1/2.
        assertEquals("1/2", title.getText().toString());

        // The page whose image arrived hides its progress; the other keeps it.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.image_view_pager);
        List<ImageLoader> loaded = new ArrayList<ImageLoader>();
        List<ImageLoader> failed = new ArrayList<ImageLoader>();
        // The lists are rebuilt on each poll. A page counts as loaded once its progress view is
        // GONE, and the wait ends with exactly one page of each kind.
        waitFor(() -> {
            loaded.clear();
            failed.clear();
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageLoader page = (ImageLoader) pager.getChildAt(i);
                boolean done = page.findViewById(R.id.loading_progress).getVisibility() == View.GONE;
                (done ? loaded : failed).add(page);
            }
            return loaded.size() == 1 && failed.size() == 1;
        });

        ImageView image = (ImageView) loaded.get(0).findViewById(R.id.image_container);
        float[] values = new float[9];
        // Zoom in scales the image matrix to 1.5 and zoom out brings it back to 1, read from
        // MSCALE_X with a 0.01 tolerance.
        loaded.get(0).findViewById(R.id.zoom_in).performClick();
        image.getImageMatrix().getValues(values);
        assertEquals(1.5f, values[Matrix.MSCALE_X], 0.01f);
        loaded.get(0).findViewById(R.id.zoom_out).performClick();
        image.getImageMatrix().getValues(values);
        assertEquals(1f, values[Matrix.MSCALE_X], 0.01f);

        loaded.get(0).findViewById(R.id.save_to_sdcard).performClick();
        // The saved file is named by the URL's hashCode plus .png in the saved images dir, and the
        // success toast carries that full path.
        String path = new File(StorageUtils.getSavedImagesDir(activity), url.hashCode() + ".png").getAbsolutePath();
        String success = activity.getString(R.string.save_to_sdcard_success, path);
        waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(path).length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

        pager.setCurrentItem(1);
        assertEquals("2/2", title.getText().toString());
        // Saving from the page whose image never arrived gives the failure toast.
        failed.get(0).findViewById(R.id.save_to_sdcard).performClick();
        String failure = activity.getString(R.string.save_to_sdcard_failed);
        waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Starts the web page with a title, a URL and type 0, run through create, start and resume.
     */
    private ActivityController<WebViewActivity> startWebPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "活动").putExtra("url", url).putExtra("type", "0");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    @Test
    public void webPageAddsTheAppParameterAndSharesThePage() {
        String page = server.origin() + "/files/article/1.html";
        WebViewActivity activity = startWebPage(page).get();
        // appendAppParam adds the app parameter with ? when the URL has no query and with & when
        // it has one. It leaves a URL that already has the parameter unchanged and turns null into
        // an empty string.
        assertEquals(page + "?app=MobileGameForum", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("活动", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        assertEquals("http://h/a?x=1&app=MobileGameForum", WebViewActivity.appendAppParam("http://h/a?x=1"));
        assertEquals("http://h/a?app=MobileGameForum", WebViewActivity.appendAppParam("http://h/a?app=MobileGameForum"));
        assertEquals("", WebViewActivity.appendAppParam(null));

        View action = activity.findViewById(R.id.head_action_btn);
        assertEquals(View.VISIBLE, action.getVisibility());
        // The visible action button opens the share popup, found as the latest popup the shadow
        // application saw.
        action.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SharePopupWindow && popup.isShowing());
    }

    @Test
    public void fileChooserHandsTheResultToThePageOnce() {
        ActivityController<WebViewActivity> controller = startWebPage(server.origin() + "/files/article/1.html");
        WebViewActivity activity = controller.get();
        WebChromeHandler chrome = (WebChromeHandler) shadowOf(activity.webView).getWebChromeClient();
        List<Uri> received = new ArrayList<Uri>();
        // The callback is the list's add, so every value handed to it is recorded, null included.
        chrome.openFileChooser(received::add, "image/*", "");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1024, started.requestCode);
        // The started activity is a chooser that wraps the picker under EXTRA_INTENT; the picker's
        // type is the accept type given.
        Intent picker = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", picker.getType());
        Uri chosen = Uri.parse("content://files/7");
        // The second result for request 1024 is not delivered: the callback is used once.
        activity.onActivityResult(1024, Activity.RESULT_OK, new Intent().setData(chosen));
        activity.onActivityResult(1024, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/8")));
        assertEquals(1, received.size());
        assertEquals(chosen, received.get(0));

        // A pick still open when the page closes gets null.
        chrome.openFileChooser(received::add, "", "");
        // A pick still open is answered with null when the activity is destroyed.
        controller.pause().stop().destroy();
        assertEquals(2, received.size());
        assertEquals(null, received.get(1));
    }
}
