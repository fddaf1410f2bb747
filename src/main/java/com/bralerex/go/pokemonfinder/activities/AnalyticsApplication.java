package com.bralerex.go.pokemonfinder.activities;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application, holding the one analytics tracker that the screens share.
 */
public class AnalyticsApplication extends Application {

    private Tracker tracker;

    /**
     * Made on first use and then reused, so every screen shares one tracker; synchronized so two
     * concurrent first calls can't make two.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        }
        return tracker;
    }
}
