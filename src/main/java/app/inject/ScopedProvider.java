package app.inject;

import provider.InstanceProvider;

/** A lazy-loaded scoped provider. */
public final class ScopedProvider implements InstanceProvider {
  /**
   * Sentinel compared by identity, so a delegate that legitimately returns null is cached as null
   * rather than re-invoked.
   */
  public static final Object UNINITIALIZED = new Object();

  /** Constructs a new scopedProvider for given {@code delegate}. */
  public static InstanceProvider create(DelegateProvider delegate) {
    // Wrapping an already scoped provider would add a second lock and cache; return it unchanged
    // instead.
    if ((Object) delegate instanceof ScopedProvider) {
      return delegate;
    }
    ScopedProvider provider = new ScopedProvider();
    provider.instance = UNINITIALIZED;
    provider.delegate = delegate;
    return provider;
  }

  public volatile DelegateProvider delegate;
  public volatile Object instance;

  @Override
  public final Object get() {
    // One volatile read on the fast path; after initialization no lock is taken.
    Object result = instance;

    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Re-read under the lock: another thread may have finished initialization between the
        // first check and acquiring the monitor.
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          // delegate.get() can re-enter this get() on the same thread and set instance; a
          // different result there means two instances would escape.
          Object currentInstance = instance;
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: "
                    + currentInstance
                    + " & "
                    + result
                    + ". This is likely due to a circular dependency.");
          }
          // Publish instance before clearing delegate so the volatile write makes the value
          // visible to later unlocked reads.
          instance = result;
          /*
           * Null out the reference to the provider. We are never going to need it again, so we
           * can make it eligible for GC.
           */
          delegate = null;
        }
      }
    }

    return result;
  }
}
