package androidx.fragment.app;

/** Stand-in for the support library's FragmentManager, over the framework's. */
public final class FragmentManager {

    public final android.app.FragmentManager fragmentManager;

    public FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
