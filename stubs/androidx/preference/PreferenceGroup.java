package androidx.preference;

import java.util.ArrayList;

import store.PreferenceStore;

/** Stand-in for the support library's PreferenceGroup: preferences that hold others. */
public class PreferenceGroup extends Preference {

    public final ArrayList<Preference> children = new ArrayList<>();

    /** The preference with the key in this tree, null when none. */
    public Preference w(String key) {
        for (Preference child : children) {
            if (key.equals(child.key)) {
                return child;
            }
            if (child instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) child).w(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void j(PreferenceStore store) {
        super.j(store);
        for (Preference child : children) {
            child.j(store);
        }
    }

    @Override
    public void m() {
        for (Preference child : children) {
            child.m();
        }
        super.m();
    }
}
