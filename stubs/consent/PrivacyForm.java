package consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.siren.ResultCallback;

/**
 * Stand-in for the ad-consent service's form: a plain dialog; either answer records consent as
 * obtained, and the callback gets the result once the dialog is dismissed.
 */
public final class PrivacyForm {

    public final ConsentComponent component;

    public PrivacyForm(ConsentComponent component) {
        this.component = component;
    }

    public void show(Activity activity, ResultCallback callback) {
        // Showing uses the loaded form up.
        component.formManager().loadedForm.compareAndSet(this, null);
        ConsentState state = component.consentState();
        DialogInterface.OnClickListener answer = (dialog, which) ->
                state.setStatuses(ConsentState.CONSENT_OBTAINED, state.getPrivacyOptionsStatus());
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("This app shows ads. May they use your data to be personalised?")
                .setPositiveButton("Consent", answer)
                .setNegativeButton("Do not consent", answer)
                .setOnDismissListener(dialog -> callback.handleResult(null))
                .show();
    }
}
