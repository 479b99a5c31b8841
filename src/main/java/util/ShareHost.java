package util;

import android.content.Context;

/** The context that a share is started from. */
public final class ShareHost {

    public final Context context;

    public ShareHost(Context context) {
        // The tests pass an activity, so shares start from it.
        this.context = context;
    }
}
