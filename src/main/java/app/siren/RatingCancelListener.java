package app.siren;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brabelio.nuclearsiren.MainActivity;
import com.brabelio.nuclearsiren.R;

/**
 * Runs when the rating dialog is cancelled rather than answered with a button. It logs a generic
 * rating_dialog_action event with action cancel_dialog, plus a dedicated rating_dialog_cancel
 * event. It then sets a canceled flag in the same private preferences file that
 * DialogButtonListener writes its button flags to.
 */
public final class RatingCancelListener implements DialogInterface.OnCancelListener {

    public final FirebaseAnalytics analytics;
    public final MainActivity activity;

    public RatingCancelListener(final FirebaseAnalytics analytics, final MainActivity activity) {
        this.analytics = analytics;
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Log analytics
        final Bundle params = new Bundle();
        params.putString("action", "cancel_dialog");
        params.putString("cta_icon", "thumb_up");
        analytics.logEvent(
                "rating_dialog_action",
                params
        );
        analytics.logEvent(
                "rating_dialog_cancel",
                null
        );

        // Update preferences
        final SharedPreferences prefs = activity.getSharedPreferences(
                activity.getString(R.string.preferences_file_key),
                Context.MODE_PRIVATE
        );
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(activity.getString(R.string.pref_has_canceled_rating_dialog), true);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so later reads in the app see the flag right away.
        editor.apply();
    }
}
