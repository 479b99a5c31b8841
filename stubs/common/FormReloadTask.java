package common;

import consent.FormManager;
import consent.PrivacyForm;

/** Stand-in for the ad-consent service's form loader task: loads a fresh form. */
public final class FormReloadTask implements Runnable {

    public final FormManager formManager;
    public final int kind;

    public FormReloadTask(FormManager formManager, int kind) {
        this.formManager = formManager;
        this.kind = kind;
    }

    @Override
    public void run() {
        formManager.loadedForm.set(new PrivacyForm(formManager.component));
    }
}
