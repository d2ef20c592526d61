package com.zallelia.evetpro;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Starts the server stand-in before each test, pointing the app at it, and stops it after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for every test, so data() never carries approvals, results or tokens over
        // from another test.
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
