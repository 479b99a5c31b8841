package adutil;

import android.util.Log;

/** Stand-in for the mobile ads service's logger. */
public final class AdLogger {

    public static final String TAG = "Ads";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
