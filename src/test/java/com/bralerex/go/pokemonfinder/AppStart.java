/*
 * Drives one scripted session against a freshly started RestService and prints what a user would
 * see. The phone starts and takes one fix, then each step runs in turn with its own toast printed.
 * At the end it prints the error dialog, the last toast and each marker with its sighting count,
 * then stops the service.
 */
package com.bralerex.go.pokemonfinder;

import android.app.DialogFragment;
import android.widget.Switch;

import com.bralerex.go.pokemonfinder.objects.Pokepoint;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import restservice.RestService;

/**
 * The start (not part of the test run): runs the app as a phone would, with the stand-in service,
 * one location fix (-Dfix=lat,lng, or none) and the user's steps (-Dsteps, separated by ';'):
 * "report NAME [CP] [MESSAGE]" (the + button), "press LAT LNG NAME [CP]" (a long press),
 * "tap N" (the Nth marker's sightings, by last seen and by count), "pan LAT LNG". It prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        RestService service = new RestService();
        Phone.use(service);
        Phone phone = new Phone();
        phone.start();
        // The default fix is the same point as AppTestBase's; "-Dfix=" with no value splits into
        // one empty element, so the length check below reports no fix.
        String[] fix = System.getProperty("fix", "48.8584,2.2945").split(",");
        // A non-null error message means start-up ended in the error dialog, and then no fix is
        // reported.
        if (phone.errorMessage() == null && fix.length == 2) {
            phone.reportFix(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));
        }
        // An empty steps property splits into one blank string, which is skipped, as are blank
        // pieces such as the one between ";;".
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank()) {
                continue;
            }
            // Runs of spaces separate words, so "report Pikachu 350 by the tower" gives six words.
            String[] words = step.trim().split(" +");
            System.out.println("> " + step.trim());
            // Clearing the toasts first makes the toast printed after a step one that this step
            // raised.
            ShadowToast.reset();
            switch (words[0]) {
                case "report":
                    DialogFragment add = phone.pressAdd();
                    // pressAdd gives null when no dialog opened, as before the first fix; the step
                    // then only prints the toast this raised.
                    if (add != null) {
                        phone.post(add, words[1], word(words, 2),
                                words.length > 3 ? step.trim().split(" +", 4)[3] : "");
                    }
                    break;
                case "press":
                    DialogFragment pressed = phone.longPress(Double.parseDouble(words[1]),
                            Double.parseDouble(words[2]));
                    if (pressed != null) {
                        phone.post(pressed, words[3], word(words, 4), "");
                    }
                    break;
                case "tap":
                    // Markers are numbered from 1 in the key order of Config.areaPokepoints, the
                    // same order as the final listing, so "tap 2" opens the second marker printed
                    // there.
                    List<Marker> markers = new ArrayList<>(Phone.markers().keySet());
                    DialogFragment list = phone.tap(markers.get(Integer.parseInt(words[1]) - 1));
                    System.out.println("  newest first: " + Phone.rows(list));
                    ((Switch) list.getView().findViewById(R.id.swcOrder)).setChecked(true);
                    System.out.println("  by count:     " + Phone.rows(list));
                    phone.click(list, R.id.btnClosePokepointList);
                    break;
                case "pan":
                    phone.pan(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                    break;
                // An unknown word does nothing, though the step is still echoed and its toast
                // printed.
                default:
            }
            if (Phone.lastToast() != null) {
                System.out.println("  toast: " + Phone.lastToast());
            }
        }
        System.out.println("Error dialog: " + phone.errorMessage());
        System.out.println("Last toast: " + Phone.lastToast());
        int number = 0;
        for (Map.Entry<Marker, List<Pokepoint>> marker : Phone.markers().entrySet()) {
            System.out.printf("Marker %d at %.4f,%.4f: %d sightings%n", ++number,
                    marker.getKey().getPosition().latitude,
                    marker.getKey().getPosition().longitude, marker.getValue().size());
        }
        service.stop();
    }

    /**
     * Missing optional words, such as the CP, become empty strings.
     */
    private static String word(String[] words, int index) {
        return index < words.length ? words[index] : "";
    }
}
