package com.bralerex.go.pokemonfinder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralerex.go.pokemonfinder.activities.MainActivity;
import com.bralerex.go.pokemonfinder.objects.Pokemon;
import com.bralerex.go.pokemonfinder.objects.Pokepoint;
import com.bralerex.go.pokemonfinder.utils.Config;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import restservice.RestService;

/**
 * Runs MainActivity under Robolectric as a phone would, and acts on it as its user does: location
 * permission granted, the requests' background work and the main looper run until nothing is left
 * to do after each step.
 */
public class Phone {

    /**
     * AsyncTask work queues here and runs only when settle drains it, so every step finishes
     * before a test looks.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    public Phone() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Granted before start so the activity can ask for location fixes.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Config is static and outlives earlier phones and tests; this clears token, fix and
        // markers so none carry over.
        Config.currentToken = "";
        Config.lastLocation = null;
        Config.areaPokepoints = null;
    }

    /** Points the app at the stand-in service. */
    public static void use(RestService service) {
        // A system property, so it applies to every Phone started afterwards.
        System.setProperty("pokemonfinder.serviceUrl", service.getUrl());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public MainActivity start() {
        // setup takes the activity through create, start and resume; settle then runs the requests
        // that start-up made.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** The system recreates the activity, as on rotation. */
    public void recreate() {
        // Recreation yields a new activity from saved state, so the field must follow it.
        activity = controller.recreate().get();
        settle();
    }

    /** Runs the requests and the main looper until both are idle. */
    public void settle() {
        // A looper task can start requests, and a request's result posts back to the looper, so
        // both are drained until a pass of the executor runs nothing.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    /** The device reports a fix. */
    public void reportFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        settle();
    }

    @SuppressWarnings({"deprecation", "unchecked"})
    public <T extends DialogFragment> T dialog(String tag) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(tag);
        // Only a dialog that is currently added counts; anything else gives null.
        return dialog != null && dialog.isAdded() ? (T) dialog : null;
    }

    /** The message of the error dialog, or null when none shows. */
    public String errorMessage() {
        // The error dialog shares the sightings dialog's tag; only the error layout has
        // txtAlertMessage, so an open sightings list gives null.
        DialogFragment error = dialog("ShowPokemonsFragment");
        return error == null || error.getView().findViewById(R.id.txtAlertMessage) == null
                ? null : text(error, R.id.txtAlertMessage);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The area markers on the map, each with the sightings behind it. */
    public static Map<Marker, List<Pokepoint>> markers() {
        // Keeps the key order of Config.areaPokepoints, which AppStart's marker numbers rely on.
        Map<Marker, List<Pokepoint>> markers = new LinkedHashMap<>();
        // Null before the first search, which gives an empty map.
        if (Config.areaPokepoints != null) {
            for (Marker marker : Collections.list(Config.areaPokepoints.keys())) {
                markers.put(marker, Config.areaPokepoints.get(marker));
            }
        }
        return markers;
    }

    public static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    public void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        settle();
    }

    /** Taps the + button; the dialog it opens, if any. */
    public DialogFragment pressAdd() {
        activity.findViewById(R.id.btnAddPokepoint).performClick();
        settle();
        return dialog("AddPokepointFragment");
    }

    /** A long press on the map at a point; the dialog it opens. */
    public DialogFragment longPress(double latitude, double longitude) {
        activity.onMapLongClick(new LatLng(latitude, longitude));
        settle();
        return dialog("AddPokepointFragment");
    }

    /** Picks a Pokemon in the report dialog, types CP and message, and taps Post. */
    public void post(DialogFragment dialog, String pokemon, String cp, String message) {
        Spinner spinner = dialog.getView().findViewById(R.id.spnPokemon);
        // An unmatched name leaves the spinner's current selection; with several matches the last
        // one wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Pokemon) spinner.getItemAtPosition(i)).getName().equals(pokemon)) {
                spinner.setSelection(i);
            }
        }
        ((TextView) dialog.getView().findViewById(R.id.txtCp)).setText(cp);
        ((TextView) dialog.getView().findViewById(R.id.txtMessage)).setText(message);
        click(dialog, R.id.btnPostPokepoint);
    }

    /** Taps an area marker; the sightings dialog it opens. */
    public DialogFragment tap(Marker marker) {
        activity.onMarkerClick(marker);
        settle();
        return dialog("ShowPokemonsFragment");
    }

    /** Pans the map so that the camera looks at a point. */
    public void pan(double latitude, double longitude) {
        // The one-element array lets the callback hand the map out; settle ensures the callback
        // ran before map[0] is read.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        settle();
        // Moving the camera starts a search around its target.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),
                16.6f));
        settle();
    }

    /** The rows of the sightings dialog as "name, seen N times, M min ago". */
    public static List<String> rows(DialogFragment dialog) {
        ListView list = dialog.getView().findViewById(R.id.lstPokemons);
        // Robolectric builds no list rows by itself; populateItems creates them so the children
        // can be read.
        shadowOf(list).populateItems();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txtPokemonName)).getText() + ", "
                    + ((TextView) row.findViewById(R.id.txtCount)).getText() + ", "
                    + ((TextView) row.findViewById(R.id.txtLastSeen)).getText());
        }
        return rows;
    }
}
