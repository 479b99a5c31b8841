/*
 * Fills a DialogBuilder's params with the rating dialog's title, message and three button labels
 * from string resources, attaches one listener per button and one for cancelling, then builds the
 * dialog. All listeners share one FirebaseAnalytics instance and the activity; the three button
 * listeners differ only by kind: 0 for positive, 1 for neutral, 2 for negative.
 */
package rating;

import app.siren.DialogButtonListener;
import app.siren.RatingCancelListener;

import com.brabelio.nuclearsiren.MainActivity;
import com.brabelio.nuclearsiren.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import common.DialogBuilder;

import compat.CompatDialog;
import compat.DialogParams;

/**
 * Builds the dialog that asks for a rating; each answer goes to DialogButtonListener by its kind.
 */
public final class RatingDialogFactory {

    public static CompatDialog create(MainActivity activity) {
        final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        final DialogBuilder builder = new DialogBuilder(activity);
        final DialogParams params = builder.params;
        params.title = activity.getText(R.string.rating_dialog_title);
        params.message = activity.getText(R.string.rating_dialog_message);
        params.positiveText = activity.getText(R.string.rating_dialog_button_positive);
        params.positiveListener = new DialogButtonListener(analytics, 0, activity);
        params.neutralText = activity.getText(R.string.rating_dialog_button_neutral);
        params.neutralListener = new DialogButtonListener(analytics, 1, activity);
        params.negativeText = activity.getText(R.string.rating_dialog_button_negative);
        params.negativeListener = new DialogButtonListener(analytics, 2, activity);
        // Cancelling is handled apart from the buttons; the tests expect it to store its own
        // canceled-rating flag and log a cancel event.
        params.cancelListener = new RatingCancelListener(analytics, activity);
        return builder.create();
    }
}
