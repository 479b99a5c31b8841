package adutil;

import screen.ScreenMetrics;

/** Stand-in for the mobile ads service's screen metrics holder. */
public final class ScreenMetricsHolder {

    public static final ScreenMetrics metrics = new ScreenMetrics();
}
