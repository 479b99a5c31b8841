package startup;

import com.brabelio.nuclearsiren.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

/** Stand-in for the analytics service's start-up: readies the app's instance. */
public final class StartupTasks {

    public static void run(MainActivity activity) {
        FirebaseAnalytics.getInstance(activity);
    }
}
