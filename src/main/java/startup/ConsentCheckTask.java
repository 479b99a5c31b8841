/*
 * Marks the activity's consent state as having an update requested, stores the request parameters
 * on it, and queues a consent request on the component's executor. On success the request calls a
 * ResultCallback built with this task's kind and a null result; a failure goes to a
 * ConsentErrorListener, which logs it.
 */
package startup;

import app.siren.ResultCallback;

import com.brabelio.nuclearsiren.SettingsActivity;

import consent.ConsentComponent;
import consent.ConsentState;

import listeners.ConsentErrorListener;

import params.ConsentParameters;

import requests.ConsentRequestTask;

/**
 * Requests a consent update for SettingsActivity, as MainActivity.onCreate does; on success the
 * ResultCallback of the given kind handles it, a failure is logged.
 */
public final class ConsentCheckTask implements Runnable {

    public final SettingsActivity activity;
    public final int kind;
    public final ConsentParameters params;

    public ConsentCheckTask(SettingsActivity activity, int kind, ConsentParameters params) {
        this.activity = activity;
        this.kind = kind;
        this.params = params;
    }

    @Override
    public final void run() {
        ConsentState consentInformation = activity.consentInformation;
        // Only the flag is written under updateLock; the parameter assignment below happens
        // outside the lock.
        synchronized (consentInformation.updateLock) {
            consentInformation.updateRequested = true;
        }
        consentInformation.requestParameters = params;
        ConsentComponent component = consentInformation.component;
        ConsentRequestTask requestTask = new ConsentRequestTask(component, activity, params,
                () -> new ResultCallback(activity, kind).handleResult(null),
                new ConsentErrorListener(kind), 1, false);
        // The request runs later on the component's executor, not here; tests wait for it by
        // queuing a latch task behind it.
        component.executor.execute(requestTask);
    }
}
