package androidx.preference;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import store.PreferenceStore;

/** Stand-in for the support library's Preference: a keyed setting shown as a row. */
public class Preference {

    public String key;
    public CharSequence title;
    public CharSequence summary;
    public Object defaultValue;
    public PreferenceStore store;

    /** Attaches the preference to the store and writes its default when its key is not stored yet. */
    public void onAttachedToHierarchy(PreferenceStore store) {
        this.store = store;
        // When the key is stored, androidx still calls onSetInitialValue, passing null.
        if (key != null && defaultValue != null && !store.sharedPreferences.contains(key)) {
            onSetInitialValue(defaultValue);
        }
    }

    /** Detaches the preference from its store. */
    public void onDetached() {
        store = null;
    }

    protected void onSetInitialValue(Object defaultValue) {
    }

    public View createView(Context context) {
        TextView row = new TextView(context);
        row.setText(title);
        return row;
    }
}
