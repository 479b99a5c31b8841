package requests;

import android.app.Activity;

import consent.ConsentComponent;
import consent.ConsentError;
import consent.ConsentState;
import consent.MainThread;
import consent.PrivacyForm;

import java.util.Set;

import params.ConsentParameters;

/**
 * Stand-in for the ad-consent service's update request: it answers from the device's region, the
 * country of the activity's current locale, in place of the consent server. Listeners run on the
 * main thread.
 */
public final class ConsentRequestTask implements Runnable {

    public interface SuccessListener {
        void onSuccess();
    }

    public interface FailureListener {
        void onFailure(ConsentError error);
    }

    /** The EEA, the United Kingdom and Switzerland, where consent is required. */
    private static final Set<String> CONSENT_REGIONS = Set.of(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH");

    public final ConsentComponent component;
    public final Activity activity;
    public final ConsentParameters params;
    public final SuccessListener success;
    public final FailureListener failure;
    public final int kind;
    public final boolean debug;

    public ConsentRequestTask(ConsentComponent component, Activity activity, ConsentParameters params,
            SuccessListener success, FailureListener failure, int kind, boolean debug) {
        this.component = component;
        this.activity = activity;
        this.params = params;
        this.success = success;
        this.failure = failure;
        this.kind = kind;
        this.debug = debug;
    }

    @Override
    public void run() {
        // Unlike the real update, which honours debug geography and test devices from its request,
        // this stub never reads params, kind or debug.
        String country = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
        if (country.isEmpty()) {
            MainThread.HANDLER.post(() -> failure.onFailure(
                    new ConsentError(1, "The device's region is unknown: its locale has no country.")));
            return;
        }
        ConsentState state = component.consentState();
        if (CONSENT_REGIONS.contains(country)) {
            boolean obtained = state.getConsentStatus() == ConsentState.CONSENT_OBTAINED;
            state.setStatuses(obtained ? ConsentState.CONSENT_OBTAINED : ConsentState.CONSENT_REQUIRED,
                    ConsentState.PRIVACY_OPTIONS_REQUIRED);
            PrivacyForm form = new PrivacyForm(component);
            state.formStore.availableForm.set(form);
            component.formManager().loadedForm.set(form);
        } else {
            state.setStatuses(ConsentState.CONSENT_NOT_REQUIRED, ConsentState.PRIVACY_OPTIONS_NOT_REQUIRED);
            state.formStore.availableForm.set(null);
        }
        MainThread.HANDLER.post(success::onSuccess);
    }
}
