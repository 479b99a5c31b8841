/*
 * Robolectric tests of the consent flow under several locales: in the tests the German locale
 * makes the consent form required, the default locale does not, and a locale with no country makes
 * the update fail. Each test starts MainActivity or SettingsActivity, calls settle so queued
 * consent requests answer and their posted work runs, then checks the form, the banner, whether
 * ads started and the error dialog. Two further tests pin down ScopedProvider: lazy, single
 * creation and failure on circular use.
 */
package com.brabelio.nuclearsiren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.inject.ScopedProvider;

import banner.BannerSize;
import banner.BannerView;

import consent.ConsentComponent;
import consent.ConsentState;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobileads.MobileAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import provider.InstanceProvider;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /** Waits for the consent requests queued so far, then runs what they posted to the main thread. */
    static void settle(Context context) throws InterruptedException {
        // The latch task is queued behind every request already on the executor, so its countdown
        // means those have run, provided the executor runs tasks in order.
        CountDownLatch done = new CountDownLatch(1);
        ConsentComponent.from(context).executor.execute(done::countDown);
        // Fails the test if the executor has not reached the latch within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Runs what the finished requests posted to the main thread, such as the success callback
        // that shows the form or starts ads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);
        return activity;
    }

    private static BannerView banner(MainActivity activity) {
        // The banner is the container's first child; getChildAt gives null when none was added,
        // which the tests use to assert that there is no banner.
        return (BannerView) ((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void whereConsentIsNotRequiredAdsStartOnceAndTheBannerLoads() throws Exception {
        MainActivity activity = startMain();
        assertTrue(MobileAdsManager.getInstance().initialized);
        assertEquals(activity.getString(R.string.main_activity_banner_ad_unit_id), banner(activity).adUnitId);
        assertSame(BannerSize.STANDARD, banner(activity).adSize);
        assertEquals("Ad", banner(activity).getText().toString());

        // A second activity also shows the banner, yet the "Initializing" log appears once, so the
        // ads service is started only once across activities.
        MainActivity second = startMain();
        assertEquals("Ad", banner(second).getText().toString());
        assertEquals(1, ShadowLog.getLogsForTag("Ads").stream()
                .filter(log -> log.msg.startsWith("Initializing")).count());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void whereConsentIsRequiredTheFormShowsAndAnAnswerStartsAds() throws Exception {
        MainActivity activity = startMain();
        assertNull(banner(activity));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Consent", form.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Even the negative answer lets ads start: after the main thread runs, a banner is shown.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad", banner(activity).getText().toString());

        // No settle here: a new activity shows the banner at once, so the earlier answer is kept
        // rather than asked again.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Ad", banner(later).getText().toString());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void cancellingTheConsentFormLeavesNoBanner() throws Exception {
        MainActivity activity = startMain();
        // Cancelling the form gives no answer, so adsStarted stays false.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.adsStarted.get());
        assertNull(banner(activity));
        // A configuration change must not add a banner while ads have not started.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertNull(banner(activity));
        assertFalse(MobileAdsManager.getInstance().initialized);
    }

    @Test
    @Config(qualifiers = "en")
    public void aLocaleWithNoCountryFailsTheUpdateAndStartsNoAds() throws Exception {
        MainActivity activity = startMain();
        // The failure is logged by ConsentErrorListener as "code: message", so a prefix of "1: "
        // means error code 1.
        assertTrue(ShadowLog.getLogsForTag("ConsentErrorListener").get(0).msg.startsWith("1: "));
        assertFalse(activity.adsStarted.get());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void privacySettingsShowTheFormAndLoadAFreshOne() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle(activity);
        shadowOf(activity).clickMenuItem(R.id.action_privacy_settings);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals("Consent", form.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The second settle lets the form manager load a new form after the first was shown, so
        // loadedForm is filled again.
        settle(activity);
        assertTrue(ConsentComponent.from(activity).formManager().loadedForm.get() != null);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void privacySettingsBeforeAnyAnswerShowTheErrorAndRetryOnce() throws Exception {
        // The first executor task waits on this latch, holding back every consent request queued
        // after it, including the activity's own update.
        CountDownLatch noAnswerYet = new CountDownLatch(1);
        ConsentComponent.from(RuntimeEnvironment.getApplication()).executor.execute(() -> {
            try {
                noAnswerYet.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ConsentState state = activity.consentInformation;
        shadowOf(activity).clickMenuItem(R.id.action_privacy_settings);
        // With no answer yet, the privacy settings click starts a retry instead of showing a form.
        assertTrue(state.isRetryInProgress());
        // Runs main-thread work while the update is still held back; the error dialog checked
        // below is shown by then.
        shadowOf(Looper.getMainLooper()).idle();
        noAnswerYet.countDown();
        assertEquals(activity.getString(R.string.error_displaying_privacy_settings),
                message(ShadowAlertDialog.getLatestAlertDialog()));
        // After the held-back update and the retry have run, no retry remains in progress, so it
        // is retried only once.
        settle(activity);
        assertFalse(state.isRetryInProgress());
    }

    @Test
    public void privacySettingsWhereNotRequiredShowTheError() throws Exception {
        // In the default locale consent is not required, so the item shows the error dialog and
        // starts no retry.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle(activity);
        shadowOf(activity).clickMenuItem(R.id.action_privacy_settings);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_displaying_privacy_settings),
                message(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(activity.consentInformation.isRetryInProgress());
    }

    @Test
    public void scopedProviderMakesOneInstanceOnFirstGetAndKeepsNull() {
        // The supplier returns null on its first call and a new object after that; the counter
        // shows how often it ran.
        int[] calls = {0};
        InstanceProvider provider = ScopedProvider.create(() -> {
            calls[0]++;
            return calls[0] == 1 ? null : new Object();
        });
        // Creating the provider does not call the supplier.
        assertEquals(0, calls[0]);
        assertNull(provider.get());
        // The second get still gives null and the counter stays at 1, so a null result is kept and
        // the supplier is not called again.
        assertNull(provider.get());
        assertEquals(1, calls[0]);
    }

    @Test
    public void scopedProviderFailsOnACircularDependency() {
        int[] depth = {0};
        InstanceProvider[] self = new InstanceProvider[1];
        // On its first call the supplier calls get on its own provider; a nested call would return
        // a plain object, so the exception can only come from the provider detecting the reentry.
        self[0] = ScopedProvider.create(() -> depth[0]++ == 0 ? new Object[] {self[0].get()} : new Object());
        assertThrows(IllegalStateException.class, self[0]::get);
    }
}
