package retry;

import consent.ConsentState;

import requests.ConsentRequestTask;

/** Stand-in for the ad-consent service's retry listener: a successful retry ends the retry. */
public final class RetrySuccessListener implements ConsentRequestTask.SuccessListener {

    public final ConsentState state;
    public final int kind;

    public RetrySuccessListener(ConsentState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        state.setRetryInProgress(false);
    }
}
