package mobileads;

import android.content.Context;

/** Stand-in for the mobile ads service's start-up task: initializes on the thread that runs it. */
public final class InitializationTask implements Runnable {

    public final MobileAdsManager manager;
    public final Context context;
    public final int kind;

    public InitializationTask(MobileAdsManager manager, Context context, int kind) {
        this.manager = manager;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.initializeNow(context);
    }
}
