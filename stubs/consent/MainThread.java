package consent;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ad-consent service's main-thread helper. */
public final class MainThread {

    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }
}
