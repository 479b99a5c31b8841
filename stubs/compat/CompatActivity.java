package compat;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.r_2;

/**
 * Stand-in for the support library's activity base: a framework Activity whose mFragments.mHost
 * holds a FragmentManager over the activity's framework fragments.
 */
public class CompatActivity extends Activity {

    /** The fragment controller's part that the app reaches: its host. */
    public static final class Fragments {
        public final r_2 mHost;

        Fragments(r_2 host) {
            mHost = host;
        }
    }

    public final Fragments mFragments = new Fragments(new r_2(new FragmentManager(getFragmentManager())));
}
