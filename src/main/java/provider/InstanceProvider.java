package provider;

/** Supplies an instance on demand. */
public interface InstanceProvider {
    /**
     * May return null; ScopedProvider keeps a null first result.
     */
    Object get();
}
