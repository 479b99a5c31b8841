package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for the analytics service, one per application: it logs each event and its parameters. */
public final class FirebaseAnalytics {

    public static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics current;

    public final Context application;

    private FirebaseAnalytics(Context application) {
        this.application = application;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (current == null || current.application != application) {
            current = new FirebaseAnalytics(application);
        }
        return current;
    }

    public void logEvent(String name, Bundle params) {
        // Unlike the analytics service, which records and uploads events, this stub only writes
        // the name and parameters to Logcat.
        Log.i(TAG, name + (params == null ? "" : " " + params));
    }
}
