package com.bralerex.go.pokemonfinder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import restservice.RestService;

/** Each test runs a fresh stand-in service and a phone pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Every fix and sighting is at this point unless a test offsets it.
     */
    public static final double LATITUDE = 48.8584;
    public static final double LONGITUDE = 2.2945;

    protected RestService service;
    protected Phone phone;

    @Before
    public void startService() throws Exception {
        service = new RestService();
        // The service URL is set before any Phone starts the app, so this test's requests go to
        // the service made for it.
        Phone.use(service);
        phone = new Phone();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Start-up and the first fix, at LATITUDE, LONGITUDE. */
    protected void startAndLocate() {
        phone.start();
        phone.reportFix(LATITUDE, LONGITUDE);
    }
}
