/*
 * Tests the report dialog, opened by the + button or a long press on the map, and the sightings
 * dialog opened by tapping an area marker. Each test drives Phone against a fresh RestService. It
 * checks the toasts, which dialogs are shown by their tags, the rows' text, and the sightings held
 * in Config.areaPokepoints.
 */
package com.bralerex.go.pokemonfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.DialogFragment;
import android.widget.Switch;

import com.bralerex.go.pokemonfinder.objects.Area;
import com.bralerex.go.pokemonfinder.objects.Pokepoint;
import com.bralerex.go.pokemonfinder.utils.Config;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The sightings behind a marker, and reporting a sighting. */
public class DialogsTest extends AppTestBase {

    /** A sighting as the service sends it, made the given minutes ago. */
    private static JSONObject sighting(int pokemonId, String name, int minutesAgo)
            throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        // The time is written in Config.serverTimezone without a zone designator, the form that
        // TimeUtils.convertFromOneTimeZoneToOther turns back into an instant, so the minutes shown
        // do not depend on the device's zone.
        format.setTimeZone(TimeZone.getTimeZone(Config.serverTimezone));
        JSONArray location = new JSONArray().put(LATITUDE).put(LONGITUDE);
        return new JSONObject().put("_id", "s" + minutesAgo).put("areaNumber", "1")
                .put("ip", "").put("pokemonCp", 0).put("__v", 0)
                .put("pokemon", new JSONObject().put("_id", "p" + pokemonId)
                        .put("pokemonId", pokemonId).put("name", name).put("__v", 0))
                .put("location", location).put("currentLocation", location)
                .put("createdDateTime", format.format(
                        new Date(System.currentTimeMillis() - minutesAgo * 60000L - 30000)));
    }

    @Test
    public void markerListsOneRowPerPokemonNewestFirstOrByCount() throws Exception {
        startAndLocate();
        // One area holding two Pikachu sightings, 10 and 7 minutes old, and one Eevee sighting 3
        // minutes old; the rows show one line per Pokemon, with Pikachu counted twice and last
        // seen at its newer time, 7.
        JSONObject area = new JSONObject()
                .put("point", new JSONObject().put("number", "1")
                        .put("center", new JSONArray().put(LATITUDE).put(LONGITUDE)))
                .put("pokepoints", new JSONArray().put(sighting(25, "Pikachu", 10))
                        .put(sighting(133, "Eevee", 3)).put(sighting(25, "Pikachu", 7)));
        // The area is handed straight to the search callback, so the markers come from this JSON
        // rather than from the service.
        phone.activity.onSearchPokepointSuccess(Collections.singletonList(new Area(area)));
        Marker marker = Collections.list(Config.areaPokepoints.keys()).get(0);

        DialogFragment list = phone.tap(marker);
        // Newest first puts Eevee, 3 minutes, ahead of Pikachu, 7 minutes.
        assertEquals(Arrays.asList("Eevee, seen 1 times, 3 min ago",
                "Pikachu, seen 2 times, 7 min ago"), Phone.rows(list));
        ((Switch) list.getView().findViewById(R.id.swcOrder)).setChecked(true);
        // By count, Pikachu's 2 sightings come ahead of Eevee's 1.
        assertEquals(Arrays.asList("Pikachu, seen 2 times, 7 min ago",
                "Eevee, seen 1 times, 3 min ago"), Phone.rows(list));
        phone.click(list, R.id.btnClosePokepointList);
        assertNull(phone.dialog("ShowPokemonsFragment"));
    }

    @Test
    public void dialogsKeepTheirSightingsAndPointWhenRecreated() {
        startAndLocate();
        phone.post(phone.pressAdd(), "Pikachu", "", "");
        phone.tap(Phone.markers().keySet().iterator().next());
        // After recreation, the sightings dialog is found again by its tag and still lists the
        // posted sighting.
        phone.recreate();
        assertEquals(Arrays.asList("Pikachu, seen 1 times, 0 min ago"),
                Phone.rows(phone.dialog("ShowPokemonsFragment")));

        phone.click(phone.dialog("ShowPokemonsFragment"), R.id.btnClosePokepointList);
        // The long press point is 0.0015 degrees north of the fix, about 167 m, and the report
        // dialog it opens stays open across the recreation below.
        phone.longPress(LATITUDE + 0.0015, LONGITUDE);
        phone.recreate();
        phone.reportFix(LATITUDE, LONGITUDE);
        // The dialog that outlived recreation can still post, and it reports at the pressed point.
        phone.post(phone.dialog("AddPokepointFragment"), "Mew", "", "");
        assertEquals("Sighting posted.", Phone.lastToast());
        // One marker for the area of the fix and one for the area of the pressed point.
        assertEquals(2, Phone.markers().size());
    }

    /**
     * Fails unless the first marker holds exactly one sighting, and returns that sighting.
     */
    private static Pokepoint onlySighting() {
        List<Pokepoint> sightings = Phone.markers().values().iterator().next();
        assertEquals(1, sightings.size());
        return sightings.get(0);
    }

    @Test
    public void reportAtTheFixPostsAndShowsItsMarker() {
        startAndLocate();
        DialogFragment add = phone.pressAdd();
        phone.post(add, "Pikachu", "350", "by the tower");
        assertEquals("Sighting posted.", Phone.lastToast());
        assertNull(phone.dialog("AddPokepointFragment"));
        Pokepoint sighting = onlySighting();
        assertEquals("Pikachu", sighting.getPokemon().getName());
        assertEquals(350, sighting.getPokemonCp());
        assertEquals(LATITUDE, sighting.getLocation().get(0), 1e-4);

        phone.post(phone.pressAdd(), "Eevee", "", "");
        assertEquals("Sighting posted.", Phone.lastToast());
        // A second report at the same fix joins the first marker's area instead of adding a
        // marker.
        assertEquals(2, Phone.markers().values().iterator().next().size());
    }

    @Test
    public void reportWithoutAFixShowsItsToast() {
        phone.start();
        assertNull(phone.pressAdd());
        assertEquals("No location detected yet.", Phone.lastToast());
        // Clearing the toast proves that the long press raised its own toast.
        ShadowToast.reset();
        assertNull(phone.longPress(LATITUDE, LONGITUDE));
        assertEquals("No location detected yet.", Phone.lastToast());
    }

    @Test
    public void longPressReportsAtThePressedPoint() {
        startAndLocate();
        // With a fix present, the long press opens the report dialog, and closing it posts
        // nothing.
        phone.click(phone.longPress(LATITUDE, LONGITUDE), R.id.btnClose);
        // The long press's own marker holds no sightings.
        assertNull(phone.tap(new Marker(new MarkerOptions().position(new LatLng(LATITUDE,
                LONGITUDE)))));
        DialogFragment add = phone.longPress(LATITUDE + 0.0015, LONGITUDE - 0.0015);
        assertNotNull(add);
        phone.post(add, "Mew", "", "");
        assertEquals("Sighting posted.", Phone.lastToast());
        Pokepoint sighting = onlySighting();
        assertEquals(LATITUDE + 0.0015, sighting.getLocation().get(0), 1e-4);
        assertEquals(LONGITUDE - 0.0015, sighting.getLocation().get(1), 1e-4);
        // The reported location is the pressed point, while currentLocation keeps the device's
        // fix.
        assertEquals(LATITUDE, sighting.getCurrentLocation().get(0), 1e-4);
    }

    @Test
    public void failedPostShowsItsToastAndCloses() {
        startAndLocate();
        // A CP too large for an int ends in the failure toast, and the dialog closes as it does on
        // success.
        phone.post(phone.pressAdd(), "Pikachu", "99999999999", "");
        assertEquals("The sighting could not be posted.", Phone.lastToast());
        assertNull(phone.dialog("AddPokepointFragment"));

        DialogFragment add = phone.pressAdd();
        // The service stops after the dialog opened, so the post itself cannot reach it.
        service.stop();
        phone.post(add, "Pikachu", "", "");
        assertEquals("The sighting could not be posted.", Phone.lastToast());
        assertNull(phone.dialog("AddPokepointFragment"));
        // No sighting was stored, so no area holds any sightings.
        assertFalse(Config.areaPokepoints.elements().hasMoreElements());
    }
}
