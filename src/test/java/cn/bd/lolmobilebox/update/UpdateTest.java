/*
 * Runs the launch-time update flow against the test server. Each test sets the server's answer
 * with setVersion(code, name, mode). Mode 1 is used where the offer can be declined, and mode 2
 * where it is forced. The test then launches LoadingActivity and polls with waitUntil until a
 * dialog shows or the launch goes on. Dialog buttons are clicked directly. Started activities are
 * drained from the application's shadow into the shared started list. Both launchWentOn() and
 * installed() search that list. Tests that launch twice clear it between launches, and
 * restoreServer puts the server back after each test.
 */
package cn.bd.lolmobilebox.update;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bd.lolmobilebox.AdSplashActivity;
import cn.bd.lolmobilebox.LoadingActivity;
import cn.bd.lolmobilebox.MainActivity;
import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.ServerTestBase;
import cn.bd.lolmobilebox.lib.util.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Self-update on launch: the version check's three answers, the once-a-day rule, the offer of a
 * package already downloaded and a failed download. The served package is the aapt-made
 * target/resources.ap_, which PackageManager reads as this app's package, version 1.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServerTestBase {

    /**
     * A relative path resolved against the working directory. It is both served for download and
     * copied into the app's APK paths to fake a finished download.
     */
    static final File PACKAGE = new File("target/resources.ap_");

    Application app;
    /**
     * Accumulates every Intent started through the application. collect() appends to it, and only
     * tests clear it.
     */
    List<Intent> started = new ArrayList<Intent>();

    @Before
    public void storage() {
        app = RuntimeEnvironment.getApplication();
        // Mounted external storage with registered StatFs stats (100000 blocks total, free and
        // available) lets the app's storage checks pass before a download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        server.setPackageFile(PACKAGE);
    }

    @After
    public void restoreServer() {
        // Puts back the version 1 answer and clears the package, so the next test starts from no
        // newer version.
        server.setVersion(1, "1.0", 1);
        server.setPackageFile(null);
    }

    LoadingActivity launch() {
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /** True once the launch has gone on: the main page (or the splash before it) started. */
    boolean launchWentOn() {
        // Drains first, so starts since the last call are included. waitUntil calls this
        // repeatedly while polling.
        collect();
        for (Intent i : started) {
            // Intents with no component, such as the install's ACTION_VIEW, get "" and never
            // match.
            String name = i.getComponent() != null ? i.getComponent().getClassName() : "";
            if (name.equals(MainActivity.class.getName()) || name.equals(AdSplashActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The path of the package the install intent was started for, if one was. */
    String installed() {
        collect();
        for (Intent i : started) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                // The install Intent's data is a file URI. Only its path is compared with
                // StorageUtils.getApkPath.
                return i.getData().getPath();
            }
        }
        return null;
    }

    void collect() {
        // Each getNextStartedActivity call removes one Intent from the shadow's queue. Keeping
        // them in started lets later checks see them again.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
    }

    static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A latest dialog that has been dismissed counts as none, so waitUntil(shownDialog() !=
        // null) waits for one that is on screen.
        return d != null && d.isShowing() ? d : null;
    }

    static String text(Dialog d, int id) {
        // The cast fails if the id is not a TextView in that dialog.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void noNewerVersionLaunchGoesOn() throws Exception {
        // The server's default version 1 is not newer than the installed package, so no dialog
        // should appear.
        launch();
        waitUntil(() -> launchWentOn());
        assertNull(shownDialog());
    }

    @Test
    public void offeredUpdateNowDownloadsAndInstallsWhileLaunchGoesOn() throws Exception {
        server.setVersion(2, "2.0", 1);
        launch();
        waitUntil(() -> shownDialog() != null);
        Dialog offer = shownDialog();
        assertTrue(text(offer, R.id.content_dialog).contains("2.0"));
        assertEquals("修复已知问题，提升稳定性", text(offer, R.id.info_dialog));
        // While the offer is up, launch is held back.
        assertFalse(launchWentOn());

        offer.findViewById(R.id.btn_yes).performClick();
        // Accepting the offer both lets the launch go on and starts the install once the download
        // ends.
        waitUntil(() -> launchWentOn() && installed() != null);
        assertFalse(offer.isShowing());
        // false selects the normal-update path; the forced test expects the true path instead.
        assertEquals(StorageUtils.getApkPath(app, false), installed());
        assertTrue(new File(installed()).isFile());
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndInstalls() throws Exception {
        server.setVersion(2, "2.0", 2);
        launch();
        waitUntil(() -> shownDialog() != null);
        Dialog force = shownDialog();
        assertTrue(text(force, R.id.content_dialog).contains("2.0"));
        View yes = force.findViewById(R.id.btn_yes);
        assertEquals(View.VISIBLE, yes.getVisibility());

        yes.performClick();
        waitUntil(() -> installed() != null);
        // Delivers progress updates still posted to the main looper before the bar and its label
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressBar bar = (ProgressBar) force.findViewById(R.id.pb_forceupdate);
        assertEquals(100, bar.getProgress());
        assertEquals("100%", text(force, R.id.tv_curValue));
        assertEquals(View.VISIBLE, force.findViewById(R.id.btn_exit).getVisibility());
        assertEquals(StorageUtils.getApkPath(app, true), installed());
        // A forced update never lets the launch continue.
        assertFalse(launchWentOn());
    }

    @Test
    public void laterLetsLaunchGoOnAndTheSameDayAsksNoMore() throws Exception {
        server.setVersion(2, "2.0", 1);
        launch();
        waitUntil(() -> shownDialog() != null);
        Dialog offer = shownDialog();
        offer.findViewById(R.id.btn_no).performClick();
        waitUntil(() -> launchWentOn());
        assertFalse(offer.isShowing());
        assertNull(installed());

        // Cleared so the next waitUntil looks only at what the second launch starts.
        started.clear();
        launch();
        waitUntil(() -> launchWentOn());
        // The latest dialog is still the declined offer, so the second launch on the same day made
        // no new one.
        assertEquals(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadedNewerPackageIsOfferedFirst() throws Exception {
        // The installed app counts as version 0, so the downloaded version 1 package is newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        // Copying the package to the normal APK path makes a downloaded update appear to be
        // waiting at launch.
        File normal = new File(StorageUtils.getApkPath(app, false));
        Files.copy(PACKAGE.toPath(), normal.toPath(), StandardCopyOption.REPLACE_EXISTING);
        launch();
        waitUntil(() -> shownDialog() != null);
        Dialog confirm = shownDialog();
        assertEquals(app.getString(R.string.text_install_update_confirm), text(confirm, R.id.content_dialog));
        confirm.findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> launchWentOn());
        assertEquals(normal.getPath(), installed());

        // A forced package waiting is offered with no way around it.
        started.clear();
        File forced = new File(StorageUtils.getApkPath(app, true));
        Files.copy(PACKAGE.toPath(), forced.toPath(), StandardCopyOption.REPLACE_EXISTING);
        launch();
        // The confirm dialog from the first launch may still be the latest, so the wait demands a
        // different one.
        waitUntil(() -> shownDialog() != null && shownDialog() != confirm);
        Dialog alert = shownDialog();
        assertEquals(app.getString(R.string.text_force_install_update), text(alert, R.id.content_dialog));
        alert.findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> installed() != null);
        assertEquals(forced.getPath(), installed());
    }

    @Test
    public void failedForcedDownloadShowsFailure() throws Exception {
        server.setVersion(2, "2.0", 2);
        // With no package file served, the download fails.
        server.setPackageFile(null);
        launch();
        waitUntil(() -> shownDialog() != null);
        Dialog force = shownDialog();
        force.findViewById(R.id.btn_yes).performClick();
        // Waits for any showing dialog other than the forced one, or for none at all. The next
        // lines then expect the failure dialog.
        waitUntil(() -> shownDialog() != force);
        Dialog failure = shownDialog();
        assertEquals(app.getString(R.string.download_failure), text(failure, R.id.content_dialog));
        // After the failure, the forced dialog keeps its yes button visible.
        assertEquals(View.VISIBLE, force.findViewById(R.id.btn_yes).getVisibility());
        assertNull(installed());
    }
}
