package compat;

import android.app.Activity;

import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for the support library's activity base: a framework Activity whose mFragments.mHost
 * holds a FragmentManager over the activity's framework fragments.
 */
public class CompatActivity extends Activity {

    /** The fragment controller's part that the app reaches: its host. */
    public static final class Fragments {
        public final FragmentHostCallback mHost;

        Fragments(FragmentHostCallback host) {
            mHost = host;
        }
    }

    public final Fragments mFragments = new Fragments(new FragmentHostCallback(new FragmentManager(getFragmentManager())));
}
