package settings;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.preference.Preference;

import store.PreferenceStore;

/**
 * Stand-in for the support library's preference fragment: a framework Fragment that shows the
 * store's preference screen as rows once its view exists.
 */
public abstract class BasePreferenceFragment extends Fragment {

    /** The argument that names the root screen's key. */
    public static final String ARG_ROOT_KEY = "rootKey";

    public PreferenceStore preferenceStore;
    public boolean hasPreferences;
    public boolean initialized;
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        // This stub binds on any message; the library's handler binds only on its own
        // bind-preferences message.
        bindPreferences();
        return true;
    });
    public LinearLayout list;

    public abstract void onCreatePreferences(String rootKey);

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceStore = new PreferenceStore(requireContext());
        Bundle args = getArguments();
        onCreatePreferences(args == null ? null : args.getString(ARG_ROOT_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hasPreferences) {
            bindPreferences();
        }
        initialized = true;
    }

    public void bindPreferences() {
        list.removeAllViews();
        // Only the screen's direct children get rows here; the library's adapter also lists the
        // preferences inside nested groups such as categories.
        for (Preference preference : preferenceStore.preferenceScreen.children) {
            list.addView(preference.createView(requireContext()));
        }
    }
}
