package consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicReference;

import params.ConsentParameters;

/**
 * Stand-in for the ad-consent service's consent information. The statuses persist in the app's
 * SharedPreferences, so a later start knows the last answer before the update comes back.
 */
public final class ConsentState {

    public static final int CONSENT_UNKNOWN = 0;
    public static final int CONSENT_NOT_REQUIRED = 1;
    public static final int CONSENT_REQUIRED = 2;
    public static final int CONSENT_OBTAINED = 3;

    /**
     * The consent library exposes these as an enum; this stub uses ints starting at one.
     */
    public static final int PRIVACY_OPTIONS_UNKNOWN = 1;
    public static final int PRIVACY_OPTIONS_NOT_REQUIRED = 2;
    public static final int PRIVACY_OPTIONS_REQUIRED = 3;

    /** The form that the last answer offers, null while none. */
    public static final class FormStore {
        public final AtomicReference<PrivacyForm> availableForm = new AtomicReference<>();
    }

    public final ConsentComponent component;
    public final FormStore formStore = new FormStore();
    public final Object updateLock = new Object();
    public boolean updateRequested;
    public ConsentParameters requestParameters;
    public final Object retryLock = new Object();
    public boolean retryInProgress;
    public final SharedPreferences preferences;

    public ConsentState(ConsentComponent component) {
        this.component = component;
        preferences = component.application.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public boolean isUpdateCalled() {
        synchronized (updateLock) {
            return updateRequested;
        }
    }

    public void setRetryInProgress(boolean inProgress) {
        synchronized (retryLock) {
            retryInProgress = inProgress;
        }
    }

    public boolean isRetryInProgress() {
        synchronized (retryLock) {
            return retryInProgress;
        }
    }

    public int getConsentStatus() {
        return preferences.getInt("consent_status", CONSENT_UNKNOWN);
    }

    public int getPrivacyOptionsStatus() {
        return preferences.getInt("privacy_options_status", PRIVACY_OPTIONS_UNKNOWN);
    }

    public void setStatuses(int consentStatus, int privacyOptionsStatus) {
        preferences.edit()
                .putInt("consent_status", consentStatus)
                .putInt("privacy_options_status", privacyOptionsStatus)
                .apply();
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == CONSENT_NOT_REQUIRED || status == CONSENT_OBTAINED;
    }
}
