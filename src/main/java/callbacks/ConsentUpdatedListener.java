package callbacks;

import app.siren.ResultCallback;

import com.brabelio.nuclearsiren.MainActivity;

import consent.ConsentComponent;
import consent.FormManager;

import requests.ConsentRequestTask;

/**
 * After a consent update: shows the consent form when consent is required, then lets ads start
 * once consent allows them.
 */
public final class ConsentUpdatedListener implements ConsentRequestTask.SuccessListener {

    public final MainActivity activity;
    public final int kind;

    public ConsentUpdatedListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onSuccess() {
        FormManager forms = ConsentComponent.from(activity).formManager();
        // ResultCallback of kind 2 gets the form's outcome whether or not a form was shown; the
        // tests expect ads to start after it where consent allows.
        forms.loadAndShowConsentFormIfRequired(activity, new ResultCallback(activity, 2));
    }
}
