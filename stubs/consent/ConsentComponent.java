package consent;

import android.content.Context;

import app.inject.ScopedProvider;

import provider.InstanceProvider;

/**
 * Stand-in for the ad-consent service's component: one per application, with its state, its forms
 * and the executor its requests run on.
 */
public final class ConsentComponent {

    private static ConsentComponent current;

    public final Context application;
    public final InstanceProvider consentStateProvider = ScopedProvider.create(() -> new ConsentState(this));
    public final InstanceProvider formManagerProvider = ScopedProvider.create(() -> new FormManager(this));
    public final SerialExecutor executor = new SerialExecutor();

    private ConsentComponent(Context application) {
        this.application = application;
    }

    public static synchronized ConsentComponent from(Context context) {
        Context application = context.getApplicationContext();
        if (current == null || current.application != application) {
            current = new ConsentComponent(application);
        }
        return current;
    }

    public ConsentState consentState() {
        return (ConsentState) consentStateProvider.get();
    }

    public FormManager formManager() {
        return (FormManager) formManagerProvider.get();
    }
}
