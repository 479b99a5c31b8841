package com.google.android.gms.internal.ads;

import mobileads.MobileAdsManager;

/** Stand-in for the mobile ads service's initialization listener: marks the SDK started. */
public final class fm {

    public final MobileAdsManager manager;
    public final int kind;

    public fm(MobileAdsManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    public void onInitializationComplete() {
        synchronized (manager.stateLock) {
            manager.initializing = false;
            manager.initialized = true;
        }
    }
}
