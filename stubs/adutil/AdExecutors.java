package adutil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for the mobile ads service's executors. */
public final class AdExecutors {

    public static final Executor BACKGROUND = Executors.newCachedThreadPool();
    public static final Executor WORKER = Executors.newCachedThreadPool();
}
