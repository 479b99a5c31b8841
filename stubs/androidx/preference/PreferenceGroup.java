package androidx.preference;

import java.util.ArrayList;

import store.PreferenceStore;

/** Stand-in for the support library's PreferenceGroup: preferences that hold others. */
public class PreferenceGroup extends Preference {

    public final ArrayList<Preference> children = new ArrayList<>();

    /** The preference with the key in this tree, null when none. */
    public Preference findPreference(String key) {
        // androidx first returns this group itself when its own key matches.
        for (Preference child : children) {
            if (key.equals(child.key)) {
                return child;
            }
            if (child instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) child).findPreference(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onAttachedToHierarchy(PreferenceStore store) {
        super.onAttachedToHierarchy(store);
        for (Preference child : children) {
            child.onAttachedToHierarchy(store);
        }
    }

    @Override
    public void onDetached() {
        for (Preference child : children) {
            child.onDetached();
        }
        super.onDetached();
    }
}
