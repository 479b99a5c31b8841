/*
 * Robolectric tests of the main screen: the siren button toggling audio, vibration and analytics,
 * the ways leaving or using the menu stop the siren, rotation, the settings, share and rate menu
 * entries, and the rating dialog's answers. Each test builds a resumed MainActivity in start and
 * reads its SirenController and vibrator; stopAudioThread ends the audio loop afterwards.
 * Analytics events are read back from log messages under the FirebaseAnalytics tag, and started
 * activities from the shadow activity.
 */
package com.brabelio.nuclearsiren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.siren.DialogButtonListener;
import app.siren.SirenController;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;

import util.ShareHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SirenController siren;
    private Vibrator vibrator;

    @Before
    public void start() {
        // setup runs the activity through create, start and resume, so the siren controller and
        // its vibrator exist when they are read below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        siren = activity.sirenController;
        vibrator = (Vibrator) siren.vibrator;
    }

    @After
    public void stopAudioThread() {
        // Clearing sirenOn ends the loop in the siren's audio runnable, which otherwise keeps
        // writing loop data after the test.
        siren.sirenOn = false;
    }

    private ImageButton button() {
        return activity.findViewById(R.id.sirenButton);
    }

    private int image() {
        // The button's drawable is compared by the resource it was created from, which tells the
        // off and on state lists apart.
        return shadowOf(button().getDrawable()).getCreatedFromResId();
    }

    private static List<String> events() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg)
                .collect(Collectors.toList());
    }

    private void touch() {
        // Only a press is dispatched, not a click, so the siren state does not change; this
        // exercises the press feedback alone.
        button().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void startsWithSirenOffAndBannerContainer() {
        assertEquals(R.drawable.siren_button_off_states, image());
        assertTrue(activity.findViewById(R.id.ad_view_container) instanceof ViewGroup);
    }

    @Test
    public void sirenTapPlaysIntroThenLoopVibratesAndTapStops() throws Exception {
        byte[] intro = (byte[]) siren.introData;
        byte[] loop = (byte[]) siren.loopData;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Enough bytes for the intro and two passes of the loop; with a 1000-byte intro and a
        // 400-byte loop that is 1800.
        int wanted = intro.length + 2 * loop.length;
        // The listener runs on the audio thread while the test thread reads the buffer, hence the
        // lock on written in both places.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            synchronized (written) {
                // Copies at most what is still wanted: with 1600 written, 1800 wanted and a
                // 400-byte chunk, 200 bytes are kept; once full, the length is 0 and later loop
                // writes are dropped.
                written.write(data, 0, Math.min(data.length, Math.max(0, wanted - written.size())));
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            button().performClick();
            assertEquals(R.drawable.siren_button_on_states, image());
            // The pattern waits 0 ms, vibrates 500 ms and pauses 300 ms; repeat index 0 restarts
            // it from the start for as long as the siren is on.
            assertArrayEquals(new long[] {0, 500, 300}, shadowOf(vibrator).getPattern());
            assertEquals(0, shadowOf(vibrator).getRepeat());
            assertTrue(events().contains("nuclear_siren_activate"));
            // Polls every 50 ms for about five seconds at most, since the audio is written on
            // another thread.
            for (int i = 0; i < 100 && written.size() < wanted; i++) {
                Thread.sleep(50);
            }
            byte[] bytes;
            synchronized (written) {
                bytes = written.toByteArray();
            }
            // The captured bytes must be the intro followed by two whole copies of the loop, the
            // order the audio runnable writes them.
            assertArrayEquals(intro, Arrays.copyOfRange(bytes, 0, intro.length));
            assertArrayEquals(loop, Arrays.copyOfRange(bytes, intro.length, intro.length + loop.length));
            assertArrayEquals(loop, Arrays.copyOfRange(bytes, intro.length + loop.length, wanted));
            assertEquals(AudioTrack.PLAYSTATE_PLAYING, ((AudioTrack) siren.audioTrack).getPlayState());

            // The second tap turns the siren off: image, vibration and track state all return to
            // off.
            button().performClick();
            assertEquals(R.drawable.siren_button_off_states, image());
            assertFalse(shadowOf(vibrator).isVibrating());
            assertEquals(AudioTrack.PLAYSTATE_STOPPED, ((AudioTrack) siren.audioTrack).getPlayState());
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void pressPulsesOnlyWhileOffWithVibrateOn() {
        touch();
        // While the siren is off, a press gives a single 20 ms pulse.
        assertEquals(20, shadowOf(vibrator).getMilliseconds());

        button().performClick();
        touch();
        // While the siren is on, the press leaves the siren's repeating pattern as the last one.
        assertArrayEquals(new long[] {0, 500, 300}, shadowOf(vibrator).getPattern());
        button().performClick();

        // commit writes the preference at once, so the next press already reads vibrate as off.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_vibrate", false).commit();
        touch();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void sirenStopsOnLeavingUnlessBackgroundPlayOnMenuActionsAndBack() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        button().performClick();
        preferences.edit().putBoolean("pref_background_play", true).commit();
        // With background play on, pausing and stopping the activity leaves the siren sounding.
        controller.pause().stop();
        assertTrue(siren.sirenOn);
        preferences.edit().putBoolean("pref_background_play", false).commit();
        // With background play off, the same pause and stop silence it.
        controller.restart().resume().pause().stop();
        assertFalse(siren.sirenOn);
        controller.restart().resume();

        // Each of these menu items turns the siren off before doing its own work.
        for (int item : new int[] {R.id.action_settings, R.id.action_share, R.id.action_rate_app}) {
            button().performClick();
            shadowOf(activity).clickMenuItem(item);
            assertFalse(siren.sirenOn);
        }
        button().performClick();
        // Pressing back stops the siren and resets the button image to off.
        activity.onBackPressed();
        assertFalse(siren.sirenOn);
        assertEquals(R.drawable.siren_button_off_states, image());
    }

    @Test
    public void rotationRebindsTheButtonInItsStateAndRebuildsTheBanner() throws Exception {
        // Settling first lets the consent answer arrive, so a banner exists to compare against
        // after the rotation.
        ConsentTest.settle(activity);
        ImageButton before = button();
        Object banner = activity.adView;
        button().performClick();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The same activity object is checked afterwards, so the test expects the activity to
        // handle the change itself and rebind its views rather than be recreated.
        controller.configurationChange(landscape);

        assertNotSame(before, button());
        // The new button must show the siren's current on state, and a tap on it must still turn
        // the siren off.
        assertEquals(R.drawable.siren_button_on_states, image());
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        assertNotSame(banner, activity.adView);
        assertEquals(activity.adView, container.getChildAt(0));
        button().performClick();
        assertFalse(siren.sirenOn);
        assertEquals(R.drawable.siren_button_off_states, image());
    }

    @Test
    public void menuOpensSettingsAndSharesTheStoreLink() {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        for (int item : new int[] {R.id.action_share, R.id.action_share_button}) {
            shadowOf(activity).clickMenuItem(item);
            // Share starts a chooser; the intent it wraps carries the subject and text ending in
            // the store link.
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(activity.getString(R.string.share_intent_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.app_store_web_link)));
        }
        // The list is compared whole, so these three menu events must be the only analytics logs
        // in this test, in this order.
        assertEquals(Arrays.asList("menu_item_select Bundle[{menu_item=settings}]",
                "menu_item_select Bundle[{menu_item=share_app}]",
                "menu_item_select Bundle[{menu_item=share_app_button}]"), events());
    }

    @Test
    public void rateItemShowsTheDialogAndAnAnswerSwapsItForTheShareButton() {
        RoboMenu menu = new RoboMenu(activity);
        // A fresh menu is passed in to read which items the activity makes visible.
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_rate_app).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_rate_app);
        assertTrue(activity.rateDialog.isShowing());
        // The same menu object is checked after the click, so the activity hides the rate item on
        // the menu it was given.
        assertFalse(menu.findItem(R.id.action_rate_app).isVisible());
        assertTrue(events().stream().anyMatch(event -> event.contains("menu_item=rate_app_cta")));

        Intent storePage = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse(activity.getString(R.string.app_store_deep_link)));
        // Registers a handler so the store link resolves; the positive answer then opens it.
        handle(activity, storePage);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(storePage.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(events().contains("rating_dialog_click_5_stars"));

        menu = new RoboMenu(activity);
        // After an answer, a newly built menu shows the share button in place of the rate item.
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_share_button).isVisible());
        assertFalse(menu.findItem(R.id.action_rate_app).isVisible());
    }

    /** Lets an activity on the device handle the intent. */
    static void handle(Context context, Intent intent) {
        // Registers a dummy handling activity with the package manager, so the intent resolves and
        // code that opens pages only when handled goes ahead.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = handler.activityInfo.name = "handler";
        handler.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    private void answer(int which) {
        // Shows the dialog again first, since an earlier click dismissed it.
        activity.rateDialog.show();
        activity.rateDialog.getButton(which).performClick();
        // Runs the work the click posted to the main thread, such as storing flags and starting
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingAnswersRecordTheirFlagsAndOpenPagesOnlyWhenHandled() {
        SharedPreferences flags = activity.getSharedPreferences(
                activity.getString(R.string.preferences_file_key), 0);
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(flags.getBoolean(activity.getString(R.string.pref_has_clicked_rating_dialog_button_neutral), false));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(flags.getBoolean(activity.getString(R.string.pref_has_clicked_rating_dialog_button_negative), false));
        // Neither the neutral nor the negative answer started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.rateDialog.show();
        // Cancelling is distinct from any button and stores its own flag.
        activity.rateDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flags.getBoolean(activity.getString(R.string.pref_has_canceled_rating_dialog), false));
        assertTrue(events().containsAll(Arrays.asList("rating_dialog_click_no_thanks",
                "rating_dialog_click_i_hate_it", "rating_dialog_cancel")));
    }

    @Test
    public void defaultDialogListenerSharesItsTextThroughTheLauncher() {
        // Kind 3 with a ShareHost and text shares that text; the dialog argument is null because
        // this kind does not use it.
        new DialogButtonListener(new ShareHost(activity), 3, "hello").onClick(null, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser's title is "Share via" and its wrapped intent carries the given text.
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals("hello", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
