package navigation;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the support library's navigation helper. */
public final class ParentNavigation {

    /** The intent of the parent activity that the manifest names, null when none. */
    public static Intent getParentIntent(Activity activity) {
        return activity.getParentActivityIntent();
    }
}
