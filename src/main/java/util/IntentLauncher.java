package util;

import android.content.Context;
import android.content.Intent;

/** Starts intents on behalf of listeners that hold no activity of their own. */
public class IntentLauncher {

    public void launch(Context context, Intent intent) {
        // An application context needs FLAG_ACTIVITY_NEW_TASK on the intent.
        context.startActivity(intent);
    }
}
