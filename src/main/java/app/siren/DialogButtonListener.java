/*
 * Handles rating-dialog and share buttons, with the kind passed at construction choosing the
 * behavior. Kinds 0, 1 and 2 treat target as FirebaseAnalytics and payload as the MainActivity.
 * Each of these logs two analytics events and records in the app's private preferences file which
 * button was pressed. Kinds 0 and 2 then open the store page or the feedback URL. Any other kind
 * treats target as a ShareHost and payload as the text to share, and launches a system chooser
 * through the IntentLauncher held by ServiceLocator.
 */
package app.siren;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brabelio.nuclearsiren.MainActivity;
import com.brabelio.nuclearsiren.R;

import core.ServiceLocator;

import util.IntentLauncher;
import util.ShareHost;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    /**
     * FirebaseAnalytics for kinds 0 to 2 and a ShareHost otherwise; a wrong type fails with
     * ClassCastException only when the button is clicked.
     */
    public final Object target;
    /**
     * The MainActivity for kinds 0 to 2, otherwise the String to share.
     */
    public final Object payload;
    public final int kind;

    public DialogButtonListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, final int whichButton) {

        // Only kind is consulted and whichButton is ignored, so each instance must be attached to
        // the one button whose behavior its kind describes.
        switch (this.kind) {


            case 0: {

                // Log analytics
                final Bundle params1 = new Bundle();
                // Two events per click: a generic rating_dialog_action event carrying the button
                // name, and a button-specific event with no parameters.
                params1.putString("action", "button_5_stars");
                //TODO: use "content" to see which option it is
                params1.putString("cta_icon", "thumb_up");
                ((FirebaseAnalytics) this.target).logEvent(
                        "rating_dialog_action",
                        params1
                );
                ((FirebaseAnalytics) this.target).logEvent(
                        "rating_dialog_click_5_stars",
                        null
                );

                // Update preferences
                final MainActivity activity = (MainActivity) payload;
                // This is the preferences file named by the preferences_file_key resource, the
                // same file RatingCancelListener writes its cancel flag to.
                final SharedPreferences prefs = activity.getSharedPreferences(
                        activity.getString(R.string.preferences_file_key),
                        Context.MODE_PRIVATE
                );
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(activity.getString(R.string.pref_has_clicked_rating_dialog_button_positive), true);
                // apply() writes to disk asynchronously, so the click handler does not block on
                // storage.
                editor.apply();

                // Open the app's store page
                final String url = activity.getString(R.string.app_store_deep_link);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The activity is started only when some app can handle the URL; without this
                // check startActivity would throw ActivityNotFoundException.
                if (i.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(i);
                }
                break;
            }


            // Negative choice: it follows the same logging and flag pattern as case 0, but it sets
            // the negative-button flag and opens the feedback URL instead of the store link.
            case 2: {

                // Log analytics
                final Bundle params3 = new Bundle();
                params3.putString("action", "button_i_hate_it");
                //TODO: use "content" to see which option it is
                params3.putString("cta_icon", "thumb_up");
                ((FirebaseAnalytics) this.target).logEvent(
                        "rating_dialog_action",
                        params3
                );
                ((FirebaseAnalytics) this.target).logEvent(
                        "rating_dialog_click_i_hate_it",
                        null
                );

                // Update preferences
                final MainActivity activity = (MainActivity) payload;
                final SharedPreferences prefs = activity.getSharedPreferences(
                        activity.getString(R.string.preferences_file_key),
                        Context.MODE_PRIVATE
                );
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(activity.getString(R.string.pref_has_clicked_rating_dialog_button_negative), true);
                editor.apply();

                // Open the feedback page in a browser
                final String url = activity.getString(R.string.feedback_url);
                final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (i.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(i);
                }
                break;
            }


            // Neutral choice: it logs and records the neutral flag but opens nothing.
            case 1: {

                // Log analytics
                final Bundle params = new Bundle();
                params.putString("action", "button_no_thanks");
                //TODO: use "content" to see which option it is
                params.putString("cta_icon", "thumb_up");
                ((FirebaseAnalytics) this.target).logEvent(
                        "rating_dialog_action",
                        params
                );
                ((FirebaseAnalytics) this.target).logEvent(
                        "rating_dialog_click_no_thanks",
                        null
                );

                // Update preferences
                final MainActivity activity = (MainActivity) payload;
                final SharedPreferences prefs = activity.getSharedPreferences(
                        activity.getString(R.string.preferences_file_key),
                        Context.MODE_PRIVATE
                );
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(activity.getString(R.string.pref_has_clicked_rating_dialog_button_neutral), true);
                editor.apply();

                break;
            }


            // Any kind other than 0, 1 or 2 is a share action.
            default: {

                final ShareHost host = (ShareHost) this.target;

                final IntentLauncher launcher = ServiceLocator.instance.intentLauncher;
                // The ACTION_SEND plain-text intent is wrapped in a chooser titled "Share via", so
                // the user picks the target app each time instead of a default being used.
                final Intent intent = Intent.createChooser(
                        new Intent(Intent.ACTION_SEND)
                                .setType("text/plain")
                                .putExtra(Intent.EXTRA_TEXT, (String) payload),
                        "Share via"
                );
                // The launch goes through the locator's IntentLauncher with the host's context
                // instead of calling startActivity here.
                launcher.launch(host.context, intent);

                break;
            }
        }
    }
}
