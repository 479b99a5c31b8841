package screen;

/** Stand-in for the mobile ads service's screen metrics; the app reads none of them. */
public final class ScreenMetrics {
}
