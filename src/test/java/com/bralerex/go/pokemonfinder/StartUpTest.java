/*
 * Tests the start-up chain: network check, service check, a saved or newly obtained token, and the
 * 151-entry Pokemon list, followed by the first fix and the search around it. Each failure must
 * end in its own error dialog. It also covers token renewal, analytics events and the banner. The
 * renewal cases include a saved token the service does not know and a token that expires during a
 * search or post.
 */
package com.bralerex.go.pokemonfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.bralerex.go.pokemonfinder.utils.Config;
import com.bralerex.go.pokemonfinder.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Start-up, token renewal, analytics and ads. */
public class StartUpTest extends AppTestBase {

    private static String savedToken() {
        // Reads the token that the app stored in its preferences, or null when none was stored.
        return SharedPreferencesHelper.getInstance(Phone.app()).getToken();
    }

    @Test
    public void startUpAuthenticatesLoadsTheListAndReadiesTheMap() {
        startAndLocate();
        assertNull(phone.errorMessage());
        assertNotNull(savedToken());
        assertEquals(savedToken(), Config.currentToken);
        assertEquals(151, Config.pokemons.size());
        assertEquals("Bulbasaur", Config.pokemons.get(0).getName());
        // The map is ready: its location client took the fix and searched around it.
        assertEquals(LATITUDE, Config.lastLocation.getLatitude(), 0);
        assertNotNull(Config.areaPokepoints);
    }

    @Test
    public void leavingBeforeTheFirstFixAsksForItAgainOnReturn() {
        phone.start();
        // Leaving and returning before any fix arrives must not lose the location request, so the
        // fix reported afterwards still sets lastLocation and starts a search.
        phone.controller.pause().stop();
        phone.controller.restart().resume();
        phone.settle();
        phone.reportFix(LATITUDE, LONGITUDE);
        assertNotNull(Config.lastLocation);
        assertNotNull(Config.areaPokepoints);
    }

    @Test
    public void savedTokenSkipsAuthentication() {
        phone.start();
        String token = savedToken();
        // A second phone shares the app's preferences, so it starts with the saved token, and the
        // token staying unchanged shows that no new one was fetched.
        new Phone().start();
        assertEquals(token, savedToken());
        assertEquals(token, Config.currentToken);
        assertEquals(151, Config.pokemons.size());
    }

    @Test
    public void noNetworkShowsItsErrorAndExitCloses() {
        ConnectivityManager connectivity =
                (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, start-up stops at its first check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        phone.start();
        assertEquals("No internet connection.", phone.errorMessage());
        // Start-up ended before authentication, so no token was stored.
        assertNull(savedToken());
        // The error dialog cannot be cancelled, so Exit, which finishes the activity, is the only
        // way out.
        assertTrue(!phone.dialog("ShowPokemonsFragment").isCancelable());
        phone.click(phone.dialog("ShowPokemonsFragment"), R.id.btnExit);
        assertTrue(phone.activity.isFinishing());
    }

    @Test
    public void noServiceShowsItsError() {
        service.stop();
        phone.start();
        assertEquals("The service cannot be reached.", phone.errorMessage());
    }

    @Test
    public void unknownSavedTokenIsRenewedAndTheListLoads() {
        // A token the service does not know must be replaced with a new one, and the list must
        // still load.
        SharedPreferencesHelper.getInstance(Phone.app()).setToken("stale");
        phone.start();
        assertNull(phone.errorMessage());
        assertNotEquals("stale", savedToken());
        assertEquals(savedToken(), Config.currentToken);
        assertEquals(151, Config.pokemons.size());
    }

    @Test
    public void expiredTokenIsRenewedForSearchAndPost() {
        startAndLocate();
        // Setting the stale token only in Config makes the post's reply report an expired token,
        // and the post must still succeed with a renewed token.
        Config.currentToken = "stale";
        phone.post(phone.pressAdd(), "Pikachu", "", "");
        assertEquals("Sighting posted.", Phone.lastToast());
        assertNotEquals("stale", Config.currentToken);
        assertEquals(1, Phone.markers().size());

        Config.currentToken = "stale";
        // One degree north holds no sightings, so no marker appears, and the search renews the
        // token to match the saved one.
        phone.pan(LATITUDE + 1, LONGITUDE);
        assertEquals(savedToken(), Config.currentToken);
        assertEquals(0, Phone.markers().size());
    }

    @Test
    public void mainScreenSendsItsEventReportsStartStopAndLoadsTheBanner() {
        phone.start();
        phone.controller.pause().stop();
        // Only INFO lines are kept, as "tag message", the form the analytics and ad entries are
        // checked in.
        List<String> logged = ShadowLog.getLogs().stream().filter(log -> log.type == Log.INFO)
                .map(log -> log.tag + " " + log.msg).collect(Collectors.toList());
        assertTrue(logged.toString(), logged.contains("Ads loadAd"));
        assertTrue(logged.toString(), logged.contains(
                "Analytics YOUR_TRACKING_ID {category=Main, action=Load, label=Main Screen}"));
        // Start must be logged before stop.
        assertTrue(logged.indexOf("Analytics activity start activities.MainActivity")
                < logged.indexOf("Analytics activity stop activities.MainActivity"));
    }
}
