package com.bralerex.go.pokemonfinder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralerex.go.pokemonfinder.activities.MainActivity;
import com.bralerex.go.pokemonfinder.utils.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import restservice.RestService;

/**
 * Runs MainActivity under Robolectric as a phone would: location permission granted, the
 * requests' background work and the main looper run until nothing is left to do.
 */
public class Phone {

    private final PausedExecutorService executor = new PausedExecutorService();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    public Phone() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Config.currentToken = "";
        Config.lastLocation = null;
        Config.areaPokepoints = null;
    }

    /** Points the app at the stand-in service. */
    public static void use(RestService service) {
        System.setProperty("pokemonfinder.serviceUrl", service.getUrl());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Runs the requests and the main looper until both are idle. */
    public void settle() {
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

    @SuppressWarnings("deprecation")
    public <T extends DialogFragment> T dialog(String tag) {
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** The text of a view of a shown dialog. */
    public static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    public static void click(DialogFragment dialog, int id) {
        View view = dialog.getView().findViewById(id);
        view.performClick();
    }
}
