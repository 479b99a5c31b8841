package failures;

import consent.ConsentError;
import consent.ConsentState;

import requests.ConsentRequestTask;

/** Stand-in for the ad-consent service's retry listener: a failed retry ends the retry. */
public final class RetryFailureListener implements ConsentRequestTask.FailureListener {

    public final ConsentState state;
    public final int kind;

    public RetryFailureListener(ConsentState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onFailure(ConsentError error) {
        state.setRetryInProgress(false);
    }
}
