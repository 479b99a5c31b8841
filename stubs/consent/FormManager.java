package consent;

import android.app.Activity;

import app.siren.ResultCallback;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import common.FormReloadTask;

/** Stand-in for the ad-consent service's form loader: holds the loaded form and shows it. */
public final class FormManager {

    public final ConsentComponent component;
    public final AtomicReference<PrivacyForm> loadedForm = new AtomicReference<>();
    public final Executor executor;

    public FormManager(ConsentComponent component) {
        this.component = component;
        executor = component.executor;
    }

    /** Shows the consent form when consent is required; else hands the callback on at once. */
    public void loadAndShowConsentFormIfRequired(Activity activity, ResultCallback callback) {
        if (component.consentState().getConsentStatus() != ConsentState.CONSENT_REQUIRED) {
            callback.handleResult(null);
            return;
        }
        if (loadedForm.get() == null) {
            new FormReloadTask(this, 0).run();
        }
        loadedForm.get().show(activity, callback);
    }
}
