/*
 * Receives a failed consent request and writes its code and message, formatted as "code: message",
 * to the warning log under its own tag.
 */
package listeners;

import android.util.Log;

import consent.ConsentError;

import requests.ConsentRequestTask;

/**
 * Logs a failed consent update as a warning.
 */
public final class ConsentErrorListener implements ConsentRequestTask.FailureListener {

    public final int kind;

    public ConsentErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(ConsentError error) {
        Log.w("ConsentErrorListener", String.format("%s: %s", error.code, error.message));
    }
}
