/*
 * Builds a preference tree from one pass over XML events, using a stack of open PreferenceScreen
 * groups so each new preference joins the innermost open screen.
 */
package settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;

import store.PreferenceStore;

/**
 * Stand-in for the support library's preference inflater: builds the Preference tree of a
 * preferences XML (PreferenceScreen and SwitchPreference tags).
 */
public final class PreferenceXmlInflater {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public final Context context;
    public final PreferenceStore store;

    public PreferenceXmlInflater(Context context, PreferenceStore store) {
        this.context = context;
        this.store = store;
    }

    public Preference inflate(XmlPullParser parser) {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        ArrayDeque<PreferenceGroup> groups = new ArrayDeque<>();
        Preference root = null;
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG && "PreferenceScreen".equals(parser.getName())) {
                    groups.pop();
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                Preference preference;
                switch (parser.getName()) {
                    case "PreferenceScreen":
                        preference = new PreferenceScreen();
                        break;
                    case "SwitchPreference":
                        preference = new SwitchPreference();
                        break;
                    default:
                        // Only these two tags work here and others throw, whereas androidx's
                        // inflater creates any Preference class named by the tag.
                        throw new IllegalArgumentException("Unknown preference tag " + parser.getName());
                }
                preference.key = attrs.getAttributeValue(ANDROID, "key");
                preference.title = text(attrs, "title");
                preference.summary = text(attrs, "summary");
                if (attrs.getAttributeValue(ANDROID, "defaultValue") != null) {
                    preference.defaultValue = attrs.getAttributeBooleanValue(ANDROID, "defaultValue", false);
                }
                if (groups.isEmpty()) {
                    root = preference;
                } else {
                    groups.peek().children.add(preference);
                }
                if (preference instanceof PreferenceScreen) {
                    groups.push((PreferenceGroup) preference);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read the preferences", e);
        }
        return root;
    }

    private CharSequence text(AttributeSet attrs, String name) {
        int id = attrs.getAttributeResourceValue(ANDROID, name, 0);
        return id != 0 ? context.getText(id) : attrs.getAttributeValue(ANDROID, name);
    }
}
