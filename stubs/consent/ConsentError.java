package consent;

/** Stand-in for the ad-consent service's error: a code and its message. */
public final class ConsentError {

    public final int code;
    public final String message;

    public ConsentError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
