package androidx.preference;

/** Stand-in for the support library's PreferenceScreen: the root of a settings screen. */
public final class PreferenceScreen extends PreferenceGroup {
}
