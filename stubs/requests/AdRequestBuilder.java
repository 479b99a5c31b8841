package requests;

/** Stand-in for the mobile ads service's request builder. */
public final class AdRequestBuilder {

    public final int kind;

    public AdRequestBuilder(int kind) {
        this.kind = kind;
    }
}
