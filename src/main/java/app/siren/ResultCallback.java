package app.siren;

import com.brabelio.nuclearsiren.MainActivity;
import com.brabelio.nuclearsiren.R;
import com.brabelio.nuclearsiren.SettingsActivity;

import common.DialogBuilder;

import consent.ConsentError;
import consent.ConsentState;

import compat.CompatActivity;
import compat.DialogParams;

/**
 * Reacts to the outcome of a consent request, with the kind given at construction choosing both
 * the expected owner type and the reaction. Kind 0 shows an error dialog when showing the privacy
 * settings returned an error. Kind 1 refreshes the settings menu when privacy options are
 * required. Any other kind initializes ads on MainActivity once the consent state allows ad
 * requests.
 */
public final class ResultCallback {
    public final CompatActivity owner;
    public final int kind;

    public ResultCallback(CompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void handleResult(ConsentError result){
        switch (this.kind) {
            // For kinds 0 and 1 the owner must be a SettingsActivity, or the cast throws
            // ClassCastException.
            case 0: {

                SettingsActivity owner = (SettingsActivity) this.owner;

                // A null result means success, so nothing is shown.
                if (result != null) {
                    // The privacy settings could not be shown.
                    final DialogBuilder alert = new DialogBuilder(owner);
                    final DialogParams params = alert.params;
                    params.message = params.context.getText(R.string.error_displaying_privacy_settings);
                    params.positiveText = "OK";
                    params.positiveListener = null;
                    alert.create().show();
                }
                break;
            }

            case 1: {

                SettingsActivity owner = (SettingsActivity) this.owner;
                // Rebuild the menu when privacy options are required.
                if (owner.consentInformation.getPrivacyOptionsStatus() == ConsentState.PRIVACY_OPTIONS_REQUIRED) {
                    // Makes the activity rebuild its options menu against the current
                    // privacy-options status.
                    owner.invalidateOptionsMenu();
                }
            }
            break;

            // In this branch and in kind 1, result is not examined; only the current consent state
            // decides what happens.
            default: {

                MainActivity owner = (MainActivity) this.owner;

                // Initialize ads once the consent information allows it.
                if (owner.consentInformation.canRequestAds()) {
                    owner.initializeMobileAds();
                }
                break;
            }
        }
    }
}
