package cn.bd.lolmobilebox;

import android.os.Looper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.ContentServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the content server stand-in once and points the app's api_server setting at it before
 * each test. Each test starts like a new process: no main page shown yet.
 */
public abstract class ServerTestBase {

    protected static ContentServer server;

    @Before
    public void pointAtServer() {
        // The flag is static and survives earlier tests in the same JVM.
        AppContext.setMainShown(false);
        if (server == null) {
            // Port 0 takes any free port; origin() gives the one actually bound.
            server = ContentServer.start(0);
        }
        // Created per test against that test's application before putValue is used.
        new AppConfig(RuntimeEnvironment.getApplication());
        AppConfig.putValue("api_server", server.origin());
    }

    /**
     * Runs the main looper (advancing its clock 100 ms a round) until the condition holds, for
     * at most 20 s of real time.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 20 s in nanoseconds: 20 × 1,000,000,000.
        long end = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < end) {
            // Moving the looper clock lets delayed posts run without waiting for them in real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            // Real time for background threads, such as the server and loaders, to make progress.
            Thread.sleep(20);
        }
        fail("condition not reached in 20 s");
    }
}
