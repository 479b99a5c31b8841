/*
 * Keeps one static instance holding a replaceable IntentLauncher, which starts activities from a
 * context.
 */
package core;

import util.IntentLauncher;

/** The app's shared services. */
public final class ServiceLocator {

    public static final ServiceLocator instance = new ServiceLocator();

    public IntentLauncher intentLauncher = new IntentLauncher();
}
