/*
 * Robolectric tests of the settings screen: the preference switches and their defaults, a root key
 * that names no screen, the about dialog and its privacy policy link, back navigation, and the
 * privacy settings item that a required consent check makes visible. A fresh SettingsActivity is
 * built before each test.
 */
package com.brabelio.nuclearsiren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Switch;
import android.widget.TextView;

import app.siren.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import settings.BasePreferenceFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private Switch row(int index) {
        // The settings fragment sits in the content view, and its list holds one Switch per
        // preference in order.
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        return (Switch) fragment.list.getChildAt(index);
    }

    @Test
    public void showsTheSwitchesWithTheirDefaultsAndWritesTheSirensPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(row(0).getText().toString().startsWith("Vibrate"));
        // Vibrate starts checked and background play unchecked.
        assertTrue(row(0).isChecked());
        assertTrue(row(1).getText().toString().startsWith("Background play"));
        assertFalse(row(1).isChecked());
        // The defaults are already stored in the preferences when the screen opens, before any
        // switch is touched.
        assertTrue(preferences.getBoolean("pref_vibrate", false));
        assertTrue(preferences.contains("pref_background_play"));

        // Each click flips its switch and writes the new value to the same preference keys the
        // siren reads.
        row(0).performClick();
        row(1).performClick();
        assertFalse(preferences.getBoolean("pref_vibrate", true));
        assertTrue(preferences.getBoolean("pref_background_play", false));
    }

    @Test
    public void aRootKeyThatNamesNoScreenFails() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        // The root key names a plain preference, not a screen, so adding the fragment fails with
        // IllegalArgumentException.
        args.putString(BasePreferenceFragment.ARG_ROOT_KEY, "pref_vibrate");
        fragment.setArguments(args);
        assertThrows(IllegalArgumentException.class,
                () -> activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicy() {
        shadowOf(activity).clickMenuItem(R.id.action_about);
        // The about item logs its menu event as the first analytics log.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("menu_item=about"));
        AlertDialog about = activity.aboutDialog;
        assertTrue(about.isShowing());
        assertEquals("Version 2.9", ((TextView) about.findViewById(android.R.id.message)).getText().toString());

        Intent policy = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url)));
        // Registers a handler for the privacy policy link, so the neutral button can open it.
        MainActivityTest.handle(activity, policy);
        about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(policy.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // The neutral click dismissed the dialog, so it is shown again before the positive button
        // closes it.
        about.show();
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(about.isShowing());
    }

    @Test
    public void backNavigatesUpToTheMainScreen() {
        activity.onBackPressed();
        // Back finishes the activity, and its parent intent points to MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), activity.getParentActivityIntent().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void privacySettingsShowWhenTheConsentCheckFindsThemRequired() throws Exception {
        // In the German locale, once the consent check has answered, the privacy settings item
        // becomes visible.
        ConsentTest.settle(activity);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_privacy_settings).isVisible());
    }
}
