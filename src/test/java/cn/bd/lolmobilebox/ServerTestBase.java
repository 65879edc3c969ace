package cn.bd.lolmobilebox;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

/**
 * Starts the content server stand-in once and points the app's api_server setting at it before
 * each test.
 */
public abstract class ServerTestBase {

    protected static ContentServer server;

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = ContentServer.start(0);
        }
        new AppConfig(RuntimeEnvironment.getApplication());
        AppConfig.putValue("api_server", server.origin());
    }
}
