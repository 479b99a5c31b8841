/*
 * Runs the main siren screen: at creation it queues a consent-information update, starts the
 * Mobile Ads SDK and a banner if ads may already be requested, and then builds the siren
 * controller and rating dialog. The siren is stopped on back, on each menu action, on destruction,
 * and on stop unless background play is enabled. The adsStarted flag lets initializeMobileAds do
 * its work at most once per activity instance, and onConfigurationChanged checks the same flag
 * before building a banner for the re-inflated layout. loadBannerAd sizes and loads whatever
 * banner view was last assigned to adView.
 */
package com.brabelio.nuclearsiren;

import listeners.ConsentErrorListener;

import requests.AdRequestBuilder;
import requests.ConsentRequestTask;

import consent.ConsentComponent;
import consent.ConsentState;

import callbacks.ConsentUpdatedListener;

import app.siren.SirenController;

import params.ConsentParameters;

import banner.BannerRequest;
import banner.BannerSize;
import banner.BannerView;

import rating.RatingDialogFactory;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.internal.ads.K7;
import com.google.android.gms.internal.ads.Pa;
import com.google.android.gms.internal.ads.fm;
import com.google.android.gms.internal.ads.k8;
import com.google.firebase.analytics.FirebaseAnalytics;

import compat.CompatActivity;
import compat.CompatDialog;

import mobileads.FlagRegistry;
import mobileads.InitializationTask;
import mobileads.MobileAdsManager;

import adutil.AdExecutors;
import adutil.AdLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends CompatActivity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Set by the first initializeMobileAds call, so later calls return at once;
     * onConfigurationChanged builds a banner only while it is true.
     */
    public final AtomicBoolean adsStarted = new AtomicBoolean(false);
    /**
     * Replaced by a new view each time a banner is built; loadBannerAd reads this field, so it
     * must be assigned and added to the container before that call.
     */
    public BannerView adView;
    /**
     * Assigned only when onCreateOptionsMenu takes the rate branch; the rate-app menu action hides
     * it again.
     */
    public MenuItem rateAppMenuItem;
    public CompatDialog rateDialog;

    public ConsentState consentInformation;
    public SirenController sirenController;
    public FirebaseAnalytics analytics;

    @Override
    public final void onBackPressed() {
        // The siren stop runs before the default back handling finishes the activity.
        sirenController.stopSiren();
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // The layout is inflated again, so the siren button and, once ads have started, the banner
        // are rebound to the new views; the old banner view is dropped.
        setContentView(R.layout.activity_main);
        sirenController.setButton((ImageButton) findViewById(R.id.sirenButton));
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        // The null check covers layouts without the container, and the flag keeps the banner
        // absent until initializeMobileAds has run.
        if (adContainerView != null && adsStarted.get()) {
            adView = new BannerView(this);
            adView.setAdUnitId(getString(R.string.main_activity_banner_ad_unit_id));
            adContainerView.addView(adView);
            loadBannerAd();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Let the volume keys control AudioManager.STREAM_MUSIC
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //Request ConsentInformation update
        ConsentParameters params = new ConsentParameters(10);
        // The consent state comes from the component's provider; the update below is recorded on
        // it.
        consentInformation = (ConsentState) ConsentComponent.from(this).consentStateProvider.get();
        ConsentUpdatedListener onSuccess = new ConsentUpdatedListener(this, 4);
        ConsentErrorListener onFailure = new ConsentErrorListener(12);
        // Mark the update as requested and run it on the consent executor
        synchronized (consentInformation.updateLock) {
            // Written under updateLock, so code reading the flag under the same lock sees it.
            consentInformation.updateRequested = true;
        }
        // SettingsActivity reads these stored parameters back when it retries the update.
        consentInformation.requestParameters = params;
        ConsentComponent component = consentInformation.component;
        // The task carries both listeners and is handed to the component's executor, so the check
        // below may read the state from before this update finishes.
        ConsentRequestTask requestTask = new ConsentRequestTask(component, this, params, onSuccess, onFailure, 1, false);
        component.executor.execute(requestTask);

        // Ads start here only if the current consent state already permits requests.
        if (consentInformation.canRequestAds()) {
            initializeMobileAds();
        }

        //Initialize the custom siren
        sirenController = new SirenController(this, (ImageButton) findViewById(R.id.sirenButton));

        //Initialize the rate app dialog
        rateDialog = RatingDialogFactory.create(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Rating choices live in an app-specific preferences file, separate from the default
        // preferences file read in onStop.
        SharedPreferences preferences = getSharedPreferences(getString(R.string.preferences_file_key),
                Context.MODE_PRIVATE);
        boolean hasClickedRatingDialogPositiveButton = preferences.getBoolean(
                getString(R.string.pref_has_clicked_rating_dialog_button_positive), false);
        boolean hasClickedRatingDialogNegativeButton = preferences.getBoolean(
                getString(R.string.pref_has_clicked_rating_dialog_button_negative), false);
        boolean hasClickedRatingDialogNeutralButton = preferences.getBoolean(
                getString(R.string.pref_has_clicked_rating_dialog_button_neutral), false);

        // Once any rating button has been clicked, the share button is shown instead of the rate
        // item; otherwise the rate item is shown and kept so it can be hidden after use.
        if (hasClickedRatingDialogPositiveButton
                || hasClickedRatingDialogNegativeButton
                || hasClickedRatingDialogNeutralButton) {
            menu.findItem(R.id.action_share_button).setVisible(true);
        } else {
            rateAppMenuItem = menu.findItem(R.id.action_rate_app);
            rateAppMenuItem.setVisible(true);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The analytics instance is fetched on every selection; each handled item logs
        // menu_item_select with a menu_item value and returns true.
        analytics = FirebaseAnalytics.getInstance(this);
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            sirenController.stopSiren();
            Bundle bundleAction1 = new Bundle();
            bundleAction1.putString("menu_item", "settings");
            analytics.logEvent("menu_item_select", bundleAction1);
            // Start settings activity
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (id == R.id.action_share) {
            sirenController.stopSiren();
            Bundle bundleAction = new Bundle();
            bundleAction.putString("menu_item", "share_app");
            analytics.logEvent("menu_item_select", bundleAction);
            String title = getString(R.string.share_intent_chooser_title);
            startActivity(Intent.createChooser(createShareIntent(), title));
            return true;
        }
        // Same share flow as action_share but logged as share_app_button, the item shown after a
        // rating button was clicked.
        if (id == R.id.action_share_button) {
            sirenController.stopSiren();
            Bundle bundleAction3 = new Bundle();
            bundleAction3.putString("menu_item", "share_app_button");
            analytics.logEvent("menu_item_select", bundleAction3);
            String title2 = getString(R.string.share_intent_chooser_title);
            startActivity(Intent.createChooser(createShareIntent(), title2));
            return true;
        }
        // rateAppMenuItem is non-null here because this item only becomes visible through the
        // branch that assigns it.
        if (id == R.id.action_rate_app) {
            Bundle bundleAction2 = new Bundle();
            bundleAction2.putString("menu_item", "rate_app_cta");
            bundleAction2.putString("cta_icon", "thumb_up");
            analytics.logEvent("menu_item_select", bundleAction2);
            rateDialog.show();
            rateAppMenuItem.setVisible(false);
            sirenController.stopSiren();
            return true;
        }
        // Ids not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // The track ends with this screen, so the siren stops first and its audio thread ends.
        sirenController.stopSiren();
        ((AudioTrack) sirenController.audioTrack).release();
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        // This is the default shared-preferences file name (package name plus _preferences); a
        // missing key reads as false, so the siren stops unless background play was turned on.
        SharedPreferences sharedPreferences =
                getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("pref_background_play", false)) {
            sirenController.stopSiren();
        }

        super.onStop();
    }

    public final Intent createShareIntent() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.share_intent_subject));
        // The share text and the store link are joined by one space.
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.share_intent_text)
                        + " "
                        + getString(R.string.app_store_web_link));
        return sharingIntent;
    }

    public final void initializeMobileAds() {
        // getAndSet checks and claims in one atomic step, so a second call returns without
        // starting the SDK or adding another banner.
        if (adsStarted.getAndSet(true)) {
            return;
        }

        // Start the Mobile Ads SDK unless it is already starting or started
        MobileAdsManager manager = MobileAdsManager.getInstance();
        // The labeled block lets the state checks skip the whole SDK start while still reaching
        // the banner code below.
        initialization:
        {
            // initializing is set under stateLock, so only one caller gets past this point; a
            // manager that is already initializing or initialized goes straight to the banner.
            synchronized (manager.stateLock) {
                if (manager.initializing) {
                    break initialization;
                }
                if (manager.initialized) {
                    break initialization;
                }
                manager.initializing = true;
            }
            // A RemoteException while connecting the setting manager is only logged, and the rest
            // of the start still runs.
            synchronized (manager.settingLock) {
                try {
                    manager.connectSettingManager(this);
                    manager.settingManager.setInitializationListener(new fm(manager, 1));
                    manager.settingManager.setAdapterCreator(new Pa());
                } catch (RemoteException e) {
                    AdLogger.warn("MobileAdsSettingManager initialization failed", e);
                }
                K7.a(this);
                // Chooses where initialization runs: an InitializationTask on BACKGROUND when k8.a
                // and the K7.za flag are both true, a task on WORKER when k8.b and the flag are
                // true, and otherwise initializeNow on this thread.
                threadChoice:
                {
                    if ((Boolean) k8.a.s()) {
                        if ((Boolean) FlagRegistry.INSTANCE.flags.read(K7.za)) {
                            AdLogger.info("Initializing on bg thread");
                            AdExecutors.BACKGROUND.execute(new InitializationTask(manager, this, 0));
                            break threadChoice;
                        }
                    }
                    if ((Boolean) k8.b.s()) {
                        if ((Boolean) FlagRegistry.INSTANCE.flags.read(K7.za)) {
                            AdExecutors.WORKER.execute(new InitializationTask(manager, this, 1));
                        } else {
                            AdLogger.info("Initializing on calling thread");
                            manager.initializeNow(this);
                        }
                    } else {
                        AdLogger.info("Initializing on calling thread");
                        manager.initializeNow(this);
                    }
                }
            }
        }

        // Reached after any break, so the banner is still built when another caller already
        // started the SDK.
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        if (adContainerView != null) {
            adView = new BannerView(this);
            adView.setAdUnitId(getString(R.string.main_activity_banner_ad_unit_id));
            adContainerView.addView(adView);
            loadBannerAd();
        }
    }

    /**
     * Expects adView to be assigned and attached; both callers create a new BannerView just before
     * calling this.
     */
    public final void loadBannerAd() {
        AdRequestBuilder adBuilder = new AdRequestBuilder(15);

        BannerRequest adRequest = new BannerRequest(adBuilder);

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp, for example 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Adaptive size for the screen; the banner below is given the standard size
        Resources resources = (getApplicationContext() != null ? getApplicationContext() : this).getResources();
        DisplayMetrics displayMetrics;
        int screenHeight;
        // If any of the resources, metrics or configuration is missing, height becomes -1, which
        // selects BannerSize.INVALID.
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            screenHeight = -1;
        }
        BannerSize adaptiveSize;
        if (screenHeight == -1) {
            adaptiveSize = BannerSize.INVALID;
        } else {
            // The cap is 15% of the screen height in dp, never above 90; an 800 dp screen gives
            // min(90, 120) = 90.
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            // Height follows width bands and is then clamped between 50 and the cap; for example,
            // adWidth 411 falls in the last band, round(411 / 320 * 50) = 64, so the height is 64
            // when the cap is at least that.
            int adHeight = Math.max(Math.min(adWidth > 655 ? Math.round(adWidth / 728.0F * 90.0F)
                    : adWidth > 632 ? 81
                    : adWidth > 526 ? Math.round(adWidth / 468.0F * 60.0F)
                    : adWidth > 432 ? 68 : Math.round(adWidth / 320.0F * 50.0F), maxHeight),
                    50);
            adaptiveSize = new BannerSize(adWidth, adHeight);
        }
        adaptiveSize.adaptive = true;

        // Set the adSize on the AdView.
        adView.setAdSize(BannerSize.STANDARD);

        adView.load(adRequest);
    }
}
