/*
 * Exercises the request layer. Requests from ContentListRequest and VersionRequest go either to
 * the shared server from ServerTestBase or to a per-test scripted HttpServer, and Recorder
 * captures each callback. The callback's source tells outcomes apart: 0 is a server answer, 1 no
 * network, 2 an unreachable server and 3 a body that is not the envelope. startScripted points the
 * api_server config at the scripted server. stopScripted stops it and clears the lists after each
 * test; the ret loops also call it inside so each value starts fresh. Delivery is asynchronous, so
 * tests wait with await, and settle gives late retries time to appear.
 */
package cn.bd.lolmobilebox.lib.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.bd.lolmobilebox.AppConfig;
import cn.bd.lolmobilebox.ServerTestBase;
import cn.bd.lolmobilebox.api.OAuthRequest;
import cn.bd.lolmobilebox.api.parser.ContentListParser;
import cn.bd.lolmobilebox.api.request.ContentListRequest;
import cn.bd.lolmobilebox.lib.store.db.DbManager;
import cn.bd.lolmobilebox.lib.store.table.RequestCacheTable;
import cn.bd.lolmobilebox.lib.util.PackageUtils;
import cn.bd.lolmobilebox.lib.util.ResourceUtils;
import cn.bd.lolmobilebox.update.request.VersionRequest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends ServerTestBase {

    private Context context;
    /** A server that answers each request with the next scripted body and records what it got. */
    private HttpServer scripted;
    /**
     * Scripted answers, handed out in request order.
     */
    private final List<String> bodies = new ArrayList<String>();
    /**
     * Request bodies received by the scripted server, guarded by its own lock because the server
     * thread adds to it while the test reads it.
     */
    private final List<String> received = new ArrayList<String>();
    /**
     * The Authorization header of each request, at the same index as its body in received.
     */
    private final List<String> authorizations = new ArrayList<String>();

    /** Records every onComplete call on the thread it was made on. */
    static final class Recorder implements ResponseCallback {
        /**
         * sources and results are parallel: index i holds the arguments of the i-th call.
         */
        final List<Integer> sources = new ArrayList<Integer>();
        final List<ProtocolResult> results = new ArrayList<ProtocolResult>();
        /**
         * Starts true, and the &= below makes a single off-main call turn it false for good.
         */
        boolean onMainThread = true;

        @Override
        public void onComplete(int source, ProtocolResult result) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            sources.add(source);
            results.add(result);
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopScripted() {
        // Not every test starts a scripted server, so it may be null here.
        if (scripted != null) {
            scripted.stop(0);
            scripted = null;
        }
        bodies.clear();
        received.clear();
        authorizations.clear();
    }

    private void startScripted(String... answers) throws Exception {
        for (String a : answers) {
            bodies.add(a);
        }
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        scripted = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        scripted.createContext("/", (HttpExchange ex) -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out;
            synchronized (received) {
                received.add(body);
                authorizations.add(ex.getRequestHeaders().getFirst("Authorization"));
                // Index min(received, bodies) − 1 gives request n the n-th answer and repeats the
                // last one after that. With two answers, the third request gets min(3,2) − 1 = 1,
                // the second answer. With one answer, every request gets it.
                out = bodies.get(Math.min(received.size(), bodies.size()) - 1).getBytes(StandardCharsets.UTF_8);
            }
            // The exact length is sent so the client reads one fixed-length body.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        scripted.start();
        // Set after start() so the chosen port is known. From here on, requests built by the app
        // go to this server.
        AppConfig.putValue("api_server", "http://127.0.0.1:" + scripted.getAddress().getPort());
    }

    private static void await(Recorder recorder, int count) throws Exception {
        // Uses >= so extra calls do not keep the wait from ending; the tests check exact counts
        // afterwards.
        waitUntil(() -> recorder.sources.size() >= count);
    }

    /** Gives late retries or second deliveries time to show up. */
    private static void settle() throws InterruptedException {
        // About 15 × 20 ms of wall time, with the main looper idled each round so that posted
        // callbacks run.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private int receivedCount() {
        synchronized (received) {
            return received.size();
        }
    }

    @Test
    public void contentListReachesServerParsedOnMainThreadAndIsCached() throws Exception {
        Recorder recorder = new Recorder();
        ContentListRequest.create(context, 1, "14", null).request(recorder);
        await(recorder, 1);

        assertEquals(1, recorder.sources.size());
        assertEquals(Integer.valueOf(0), recorder.sources.get(0));
        assertTrue(recorder.onMainThread);
        ProtocolResult result = recorder.results.get(0);
        assertEquals(0, result.ret);
        ContentListParser parser = (ContentListParser) result.body;
        assertEquals(20, parser.items.size());
        assertTrue(server.hits().contains("/v1/content/list"));

        // The answer is written to a cache file named by the RequestCacheTable row.
        String path = null;
        // Polls for up to 250 × 20 ms, about five seconds, for the cache row, whose source_type
        // column holds the cache file's path.
        for (int i = 0; i < 250 && path == null; i++) {
            Cursor cursor = DbManager.query(context, RequestCacheTable.class, "url_key like ?",
                    new String[]{"%/v1/content/list%cate_ids=14%"}, null);
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex("source_type"));
            }
            cursor.close();
            Thread.sleep(20);
        }
        assertNotNull(path);
        File file = new File(path);
        // The file may exist before its contents are written, so the loop waits until it is
        // non-empty.
        for (int i = 0; i < 250 && file.length() == 0; i++) {
            Thread.sleep(20);
        }
        String cached = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The cache holds the raw envelope JSON, not the parsed list.
        assertTrue(cached.startsWith("{") && cached.contains("\"ret\""));
    }

    @Test
    public void transportFailuresGiveSources1To3() throws Exception {
        // No network: source 1, nothing is sent.
        startScripted("<html>not json</html>", "{\"foo\":1}");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is saved so it can be restored after the no-network case.
        NetworkInfo active = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Recorder noNet = new Recorder();
        ContentListRequest.create(context, 1, "14", null).request(noNet);
        await(noNet, 1);
        assertEquals(Integer.valueOf(1), noNet.sources.get(0));
        assertNull(noNet.results.get(0));
        // Zero requests received shows that nothing was sent without a network.
        assertEquals(0, receivedCount());
        shadowOf(cm).setActiveNetworkInfo(active);

        // A body that is not the {"ret","msg","data"} envelope: source 3, both for non-JSON and for JSON without ret.
        for (int n = 1; n <= 2; n++) {
            Recorder bad = new Recorder();
            ContentListRequest.create(context, 1, "14", null).request(bad);
            await(bad, 1);
            assertEquals(Integer.valueOf(3), bad.sources.get(0));
            assertTrue(bad.onMainThread);
            // n also counts requests, since each bad-body request reaches the server exactly once.
            assertEquals(n, receivedCount());
        }

        // Unreachable server: source 2.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        AppConfig.putValue("api_server", "http://127.0.0.1:" + port);
        Recorder unreachable = new Recorder();
        ContentListRequest.create(context, 1, "14", null).request(unreachable);
        await(unreachable, 1);
        assertEquals(Integer.valueOf(2), unreachable.sources.get(0));
        assertTrue(unreachable.onMainThread);
    }

    @Test
    public void expiredKeyRetriesOnceThenDelivers() throws Exception {
        // For these ret values, the request is sent again once: the server sees two requests, yet
        // the callback fires once with the retried answer, which here repeats the same body.
        for (int ret : new int[]{-11, 1000}) {
            startScripted("{\"ret\":" + ret + ",\"msg\":\"expired\",\"data\":null}");
            Recorder recorder = new Recorder();
            ContentListRequest.create(context, 1, "14", null).request(recorder);
            await(recorder, 1);
            // Settling lets any third request or second callback show up before the counts are
            // checked.
            settle();
            assertEquals(2, receivedCount());
            assertEquals(1, recorder.sources.size());
            assertEquals(Integer.valueOf(0), recorder.sources.get(0));
            assertEquals(ret, recorder.results.get(0).ret);
            stopScripted();
        }
    }

    @Test
    public void tokenErrorsCompleteOnceWithoutRetryAndToast() throws Exception {
        // These ret values are delivered after a single request, with no retry.
        for (int ret : new int[]{13, 41004, 9, 14}) {
            startScripted("{\"ret\":" + ret + ",\"msg\":\"token " + ret + "\",\"data\":null}");
            Recorder recorder = new Recorder();
            ContentListRequest.create(context, 1, "14", null).request(recorder);
            await(recorder, 1);
            settle();
            assertEquals(1, receivedCount());
            assertEquals(1, recorder.sources.size());
            assertEquals(Integer.valueOf(0), recorder.sources.get(0));
            ProtocolResult result = recorder.results.get(0);
            assertEquals(ret, result.ret);

            // handleError toasts the server's message.
            assertTrue(OAuthRequest.handleError(context, 0, result));
            assertEquals("token " + ret, ShadowToast.getTextOfLatestToast());
            stopScripted();
        }
        // Source 1 with a null result shows the error_notnet string resource instead.
        assertTrue(OAuthRequest.handleError(context, 1, null));
        assertEquals(ResourceUtils.getStringByName(context, "error_notnet"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authorizationHeaderAndCurverGoWithTheRequest() throws Exception {
        startScripted("{\"ret\":0,\"msg\":\"\",\"data\":{}}");
        Recorder recorder = new Recorder();
        VersionRequest.create(context, "cn.bd.lolmobilebox", 7, "key1").request(recorder);
        await(recorder, 1);
        assertEquals(Integer.valueOf(0), recorder.sources.get(0));
        // The token passed to VersionRequest is sent as an OAuth usertoken header.
        assertEquals("OAuth usertoken=\"key1\"", authorizations.get(0));
        String body = received.get(0);
        // curver is the app's own version code, added to the form body next to the request's own
        // parameters.
        assertTrue(body, body.contains("curver=" + PackageUtils.getVersionCode(context)));
        assertTrue(body, body.contains("pagename=cn.bd.lolmobilebox") && body.contains("version=7"));
    }
}
