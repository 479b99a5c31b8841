package mobileads;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.RemoteException;

import adutil.AdLogger;

import com.google.android.gms.internal.ads.Pa;
import com.google.android.gms.internal.ads.fm;

/**
 * Stand-in for the mobile ads service's SDK start-up, one per application: initialization
 * completes through the listener that the setting manager holds.
 */
public final class MobileAdsManager {

    /** Stand-in for the service's settings connection. */
    public static final class SettingManager {
        public fm initializationListener;
        public Pa adapterCreator;

        public void setInitializationListener(fm listener) throws RemoteException {
            initializationListener = listener;
        }

        public void setAdapterCreator(Pa creator) throws RemoteException {
            adapterCreator = creator;
        }
    }

    private static MobileAdsManager current;

    public final Application application;
    public final Object stateLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final Object settingLock = new Object();
    public SettingManager settingManager;

    private MobileAdsManager(Application application) {
        this.application = application;
    }

    public static synchronized MobileAdsManager getInstance() {
        Application application = ActivityThread.currentApplication();
        if (current == null || current.application != application) {
            current = new MobileAdsManager(application);
        }
        return current;
    }

    public void connectSettingManager(Context context) {
        if (settingManager == null) {
            settingManager = new SettingManager();
        }
    }

    /**
     * Unlike the real SDK, which readies its adapters before reporting, this stub only logs and
     * calls the completion listener at once.
     */
    public void initializeNow(Context context) {
        AdLogger.info("Mobile Ads initialized for " + context.getPackageName());
        settingManager.initializationListener.onInitializationComplete();
    }
}
