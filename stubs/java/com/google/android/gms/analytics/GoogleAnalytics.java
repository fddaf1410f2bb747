// Stand-in for Google Analytics (not served here, nothing is sent): logs the calls.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    /**
     * Each call builds a new instance here; the library keeps one.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void reportActivityStart(Activity activity) {
        Log.i("Analytics", "activity start " + activity.getLocalClassName());
    }

    public void reportActivityStop(Activity activity) {
        Log.i("Analytics", "activity stop " + activity.getLocalClassName());
    }
}
