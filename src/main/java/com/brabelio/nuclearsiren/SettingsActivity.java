/*
 * Shows the settings screen: onCreate replaces the content area with a SettingsFragment through a
 * transaction that runs a ConsentCheckTask once committed, and builds an about dialog with
 * privacy-policy and OK buttons. The options menu offers the about dialog and, only while the
 * consent state reports privacy options as required, a privacy-settings item. Choosing that item
 * either shows the loaded privacy form and queues a form reload, or posts a coded result to a
 * ResultCallback on the main thread, and in the last case it may queue a retry of the consent
 * update with the parameters stored on the consent state. Back goes up to the parent intent from
 * ParentNavigation.
 */
package com.brabelio.nuclearsiren;

import common.DialogBuilder;
import common.FormReloadTask;

import startup.ConsentCheckTask;

import requests.ConsentRequestTask;

import consent.ConsentComponent;
import consent.ConsentState;
import consent.FormManager;
import consent.FormResultTask;
import consent.MainThread;
import consent.PrivacyForm;
import consent.SerialExecutor;

import app.siren.CancelClickListener;
import app.siren.PrivacyPolicyClickListener;
import app.siren.ResultCallback;
import app.siren.SettingsFragment;

import params.ConsentParameters;

import retry.RetrySuccessListener;

import failures.RetryFailureListener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import compat.CompatActivity;
import compat.CompatDialog;
import compat.DialogParams;

import java.util.ArrayList;

import navigation.ParentNavigation;

public class SettingsActivity extends CompatActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Built once in onCreate and shown each time the about item is chosen.
     */
    public CompatDialog aboutDialog;
    /**
     * Set in onCreate; onCreateOptionsMenu reads its privacy-options status.
     */
    public ConsentState consentInformation;
    public FirebaseAnalytics analytics;

    @Override
    public final void onBackPressed() {
        // The default back handling runs first, then the activity navigates up to its parent; a
        // missing parent intent is treated as a configuration error and throws.
        super.onBackPressed();
        Intent parentActivityIntent = ParentNavigation.getParentIntent(this);
        if (parentActivityIntent == null) {
            throw new IllegalArgumentException("Activity " +
                    this.getClass().getSimpleName() +
                    " does not have a parent activity name specified." +
                    " (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data> "
                    + " element in your manifest?)");
        }
        navigateUpTo(parentActivityIntent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Let the volume keys control AudioManager.STREAM_MUSIC
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ConsentParameters params = new ConsentParameters(10);
        consentInformation = (ConsentState) ConsentComponent.from(this).consentStateProvider.get();
        // The transaction is built directly on the host's FragmentManager; the replace op puts the
        // fragment in the window's content area with no tag.
        FragmentHostCallback host = this.mFragments.mHost;
        FragmentManager supportFragmentManager = host.mFragmentManager;
        BackStackRecord fragmentTransaction = new BackStackRecord(supportFragmentManager);
        fragmentTransaction.doAddOp(android.R.id.content, new SettingsFragment(), null, BackStackRecord.OP_REPLACE);
        ConsentCheckTask callback = new ConsentCheckTask(this, 1, params);
        if (fragmentTransaction.mAddToBackStack) {
            throw new IllegalStateException("This transaction is already being added to the back stack");
        } else {
            // Commit runnables require that the back stack be disallowed; the consent check then
            // runs after the replace is carried out.
            fragmentTransaction.mAllowAddToBackStack = false;
            if (fragmentTransaction.mCommitRunnables == null) {
                fragmentTransaction.mCommitRunnables = new ArrayList<>();
            }

            fragmentTransaction.mCommitRunnables.add(callback);
            // The false argument makes this a normal commit that does not allow state loss.
            fragmentTransaction.commitInternal(false);
            DialogBuilder aboutBuilder = new DialogBuilder(this);
            String message = String.format(getString(R.string.version), "2.9");
            DialogParams aboutBuilderParams = aboutBuilder.params;
            aboutBuilderParams.message = message;
            Context context = aboutBuilderParams.context;
            aboutBuilderParams.title = context.getText(R.string.app_name);
            // The neutral button gets the privacy-policy listener and the positive OK button gets
            // CancelClickListener.
            DialogInterface.OnClickListener privacyListener = new PrivacyPolicyClickListener(this);
            aboutBuilderParams.neutralText = context.getText(R.string.action_privacy_policy);
            aboutBuilderParams.neutralListener = privacyListener;
            DialogInterface.OnClickListener cancelListener = new CancelClickListener();
            aboutBuilderParams.positiveText = context.getText(R.string.button_ok);
            aboutBuilderParams.positiveListener = cancelListener;
            aboutDialog = aboutBuilder.create();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // The privacy item is shown only while privacy options are required.
        menu.findItem(R.id.action_privacy_settings).setVisible(
                consentInformation.getPrivacyOptionsStatus() == ConsentState.PRIVACY_OPTIONS_REQUIRED);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each handled item logs menu_item_select with its own menu_item value before acting.
        analytics = FirebaseAnalytics.getInstance(this);
        int id = item.getItemId();
        if (id == R.id.action_about) {
            Bundle bundleAction1 = new Bundle();
            bundleAction1.putString("menu_item", "about");
            analytics.logEvent("menu_item_select", bundleAction1);
            aboutDialog.show();

        } else if (id == R.id.action_privacy_settings) {
            Bundle bundleAction1 = new Bundle();
            bundleAction1.putString("menu_item", "privacy_settings");
            analytics.logEvent("menu_item_select", bundleAction1);
            // Handle privacy change form error.
            ResultCallback callback = new ResultCallback(this, 0);

            // The form manager and consent state are fetched again from the component rather than
            // taken from the field set in onCreate.
            FormManager formManager =
                    (FormManager) ConsentComponent.from(this).formManagerProvider.get();
            MainThread.check();
            ConsentState consentInformationLocal =
                    (ConsentState) ConsentComponent.from(this).consentStateProvider.get();

            // Each failure path posts its result to the main thread. Code 0 means there is no
            // consent state, 3 means no loaded form, 2 means privacy options are not required, and 1
            // means no form is available.
            if (consentInformationLocal == null) {
                MainThread.HANDLER.post(new FormResultTask(callback, 0));
            } else if (consentInformationLocal.formStore.availableForm.get() != null
                    || consentInformationLocal.getPrivacyOptionsStatus() == ConsentState.PRIVACY_OPTIONS_NOT_REQUIRED) {
                if (consentInformationLocal.getPrivacyOptionsStatus() != ConsentState.PRIVACY_OPTIONS_NOT_REQUIRED) {
                    PrivacyForm consentForm = formManager.loadedForm.get();
                    // A form may be available in the store but not yet loaded in the manager,
                    // which gives code 3.
                    if (consentForm == null) {
                        MainThread.HANDLER.post(new FormResultTask(callback, 3));
                    } else {
                        // A FormReloadTask is queued on the form manager's executor right after
                        // the form is shown.
                        consentForm.show(this, callback);
                        FormReloadTask loadFormRunnable =
                                new FormReloadTask(formManager, 8);
                        formManager.executor.execute(loadFormRunnable);
                    }
                } else {
                    MainThread.HANDLER.post(new FormResultTask(callback, 2));
                }
            } else {
                // No form is available and privacy options are still possible, so code 1 is posted
                // and a retry of the update may follow.
                MainThread.HANDLER.post(new FormResultTask(callback, 1));

                if (consentInformationLocal.isUpdateCalled()) {
                    boolean retryRunning;
                    // retryInProgress is read under retryLock; setRetryInProgress then marks the
                    // retry as running.
                    synchronized (consentInformationLocal.retryLock) {
                        retryRunning = consentInformationLocal.retryInProgress;
                    }
                    // Repeat the consent info update when it was requested before and no retry is running.
                    if (!retryRunning) {
                        consentInformationLocal.setRetryInProgress(true);
                        // Reuses the parameters stored when the update was first requested, such
                        // as those set in MainActivity.onCreate.
                        ConsentParameters params = consentInformationLocal.requestParameters;
                        RetrySuccessListener onSuccess = new RetrySuccessListener(consentInformationLocal, 8);
                        RetryFailureListener onFailure = new RetryFailureListener(consentInformationLocal, 8);
                        ConsentComponent component = consentInformationLocal.component;
                        ConsentRequestTask loadInfoRunnable = new ConsentRequestTask(component, this,
                                params, onSuccess, onFailure, 1, false);
                        SerialExecutor executor = component.executor;
                        executor.execute(loadInfoRunnable);
                        // The early return means the warning below is logged only when no retry
                        // was queued.
                        return super.onOptionsItemSelected(item);
                    }
                }
                // Reached when the update was never requested or a retry is already running.
                Log.w("UserMessagingPlatform",
                        "Retry request is not executed. "
                                + "consentInfoUpdateHasBeenCalled=" + consentInformationLocal.isUpdateCalled()
                                + ", retryRequestIsInProgress=" + consentInformationLocal.isRetryInProgress());
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
