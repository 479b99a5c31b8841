package androidx.fragment.app;

/** Stand-in for the support library's fragment host: it holds the FragmentManager. */
public final class FragmentHostCallback {

    public final FragmentManager mFragmentManager;

    public FragmentHostCallback(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }
}
