/*
 * Marks an InstanceProvider as a delegate that ScopedProvider.create can wrap, so its result is
 * computed once and cached.
 */
package app.inject;

import provider.InstanceProvider;

public interface DelegateProvider extends InstanceProvider {}
