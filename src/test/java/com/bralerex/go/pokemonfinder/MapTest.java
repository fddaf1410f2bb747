/*
 * Tests how search results reach the map: sightings are grouped into one marker per area, each
 * camera move searches around its new target and replaces the markers, and a failed search shows a
 * toast.
 */
package com.bralerex.go.pokemonfinder;

import static org.junit.Assert.assertEquals;

import com.bralerex.go.pokemonfinder.objects.Pokepoint;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Locating the device and searching around the camera. */
public class MapTest extends AppTestBase {

    @Test
    public void sightingsNearTheFixShowAsOneMarkerPerArea() {
        // Another phone reports two sightings in one area and one in the next.
        startAndLocate();
        phone.post(phone.pressAdd(), "Pikachu", "", "");
        phone.post(phone.pressAdd(), "Eevee", "", "");
        // A point 0.001 degrees north of the fix falls in a different area from the first two
        // reports.
        phone.post(phone.longPress(LATITUDE + 0.001, LONGITUDE), "Mew", "", "");

        Phone other = new Phone();
        other.start();
        // The new Phone clears the shared Config state, so the markers counted below all come from
        // the second phone's search around a fix 0.0002 degrees off.
        other.reportFix(LATITUDE + 0.0002, LONGITUDE + 0.0002);
        Map<Marker, List<Pokepoint>> markers = Phone.markers();
        assertEquals(2, markers.size());
        for (Map.Entry<Marker, List<Pokepoint>> marker : markers.entrySet()) {
            // The marker north of LATITUDE + 0.0005 is Mew's area with 1 sighting; the other holds
            // Pikachu and Eevee.
            boolean north = marker.getKey().getPosition().latitude > LATITUDE + 0.0005;
            assertEquals(north ? 1 : 2, marker.getValue().size());
        }
    }

    @Test
    public void eachCameraMoveSearchesAroundItsTarget() {
        startAndLocate();
        phone.post(phone.pressAdd(), "Pikachu", "", "");
        phone.pan(LATITUDE + 0.01, LONGITUDE);
        // 0.01 degrees north, about 1.1 km, no sighting is in range, and the earlier marker is
        // gone.
        assertEquals(0, Phone.markers().size());
        phone.pan(LATITUDE, LONGITUDE + 0.001);
        assertEquals(1, Phone.markers().size());
    }

    @Test
    public void failedSearchShowsItsToast() {
        startAndLocate();
        service.stop();
        // With the service stopped, the search that the camera move starts fails and raises the
        // toast.
        phone.pan(LATITUDE + 0.01, LONGITUDE);
        assertEquals("Sightings cannot be loaded.", Phone.lastToast());
    }
}
