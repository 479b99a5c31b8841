package consent;

import app.siren.ResultCallback;

/** Stand-in for the ad-consent service's form error delivery: hands the code's error to the callback. */
public final class FormResultTask implements Runnable {

    private static final String[] MESSAGES = {
            "No consent information.",
            "No valid response received yet.",
            "Privacy options form is not required.",
            "Privacy options form is still loading. Please try again later.",
    };

    public final ResultCallback callback;
    public final int code;

    public FormResultTask(ResultCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        callback.handleResult(new ConsentError(code, MESSAGES[code]));
    }
}
