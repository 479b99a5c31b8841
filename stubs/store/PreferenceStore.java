package store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.preference.PreferenceScreen;

/**
 * Stand-in for the support library's PreferenceManager: the default SharedPreferences, with one
 * shared editor while deferCommit is set.
 */
public final class PreferenceStore {

    public final SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public boolean deferCommit;
    public PreferenceScreen preferenceScreen;

    public PreferenceStore(Context context) {
        // This always uses the default file, whereas androidx lets setSharedPreferencesName choose
        // another.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Writes the value, at once unless commits are deferred. */
    public void putBoolean(String key, boolean value) {
        if (!deferCommit) {
            sharedPreferences.edit().putBoolean(key, value).apply();
            return;
        }
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        editor.putBoolean(key, value);
    }
}
