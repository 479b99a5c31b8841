package params;

/** Stand-in for the ad-consent service's request parameters. */
public final class ConsentParameters {

    public final int kind;

    public ConsentParameters(int kind) {
        this.kind = kind;
    }
}
