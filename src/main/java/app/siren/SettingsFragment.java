package app.siren;

import store.PreferenceStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Handler;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.brabelio.nuclearsiren.R;

import settings.BasePreferenceFragment;
import settings.PreferenceXmlInflater;

import text.Strings;

/**
 * Builds the settings screen from the preferences XML resource and installs it as the fragment's
 * root screen, optionally narrowing it to a nested screen chosen by key. Inflation and attachment
 * run with the preference store's deferCommit flag on, and the store's pending editor is applied
 * once afterwards. The new screen then replaces any previously attached screen. If the fragment is
 * already initialized, a single message 1 is posted to its handler so that follow-up work runs on
 * a later handler turn rather than inside this call.
 */
public class SettingsFragment extends BasePreferenceFragment {

    @Override
    public final void onCreatePreferences(final String rootKey) {
        PreferenceStore store = this.preferenceStore;
        // preferenceStore is created by the base class during onCreate, so calling this earlier
        // fails fast.
        if (store == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        } else {
            Context context = this.requireContext();
            // Deferral is turned on before inflating and attaching, and turned off only after the
            // pending editor has been applied below.
            store.deferCommit = true;
            PreferenceXmlInflater inflater = new PreferenceXmlInflater(context, store);
            XmlResourceParser parser = context.getResources().getXml(R.xml.preferences);

            PreferenceScreen screen;
            try {
                screen = (PreferenceScreen)inflater.inflate(parser);
            } finally {
                // The XML parser is closed even if inflation throws.
                parser.close();
            }
            screen.onAttachedToHierarchy(store);

            SharedPreferences.Editor editor = store.editor;
            if (editor != null) {
                editor.apply();
            }

            store.deferCommit = false;
            // If rootKey is given it must name a nested PreferenceScreen; a missing key gives
            // null, which fails instanceof, so both that case and any other preference type throw
            // IllegalArgumentException.
            if (rootKey != null) {
                Preference found = screen.findPreference(rootKey);
                if (found instanceof PreferenceScreen) {
                    screen = (PreferenceScreen)found;
                } else {
                    throw new IllegalArgumentException(Strings.concat("Preference object with key ", rootKey, " is not a PreferenceScreen"));
                }
            }

            PreferenceGroup current = store.preferenceScreen;
            // When the same screen is already installed, nothing changes and no message is posted.
            if (screen != current) {
                if (current != null) {
                    // The old screen is detached before the new one is stored.
                    current.onDetached();
                }

                this.preferenceStore.preferenceScreen = screen;
                if (screen != null) {
                    this.hasPreferences = true;
                    if (this.initialized) {
                        Handler handler = this.handler;
                        // The hasMessages check keeps at most one message 1 pending, even when
                        // this method runs repeatedly.
                        if (!handler.hasMessages(1)) {
                            handler.obtainMessage(1).sendToTarget();
                        }
                    }
                }
            }

        }
    }
}
