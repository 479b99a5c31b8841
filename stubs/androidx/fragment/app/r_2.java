package androidx.fragment.app;

/** Stand-in for the support library's fragment host: it holds the FragmentManager. */
public final class r_2 {

    public final FragmentManager mFragmentManager;

    public r_2(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }
}
