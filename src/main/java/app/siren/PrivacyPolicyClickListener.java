/*
 * When a dialog button is clicked, opens the privacy policy URL from string resources in an app
 * that handles ACTION_VIEW. The resolveActivity check quietly skips the launch when no installed
 * app can open it.
 */
package app.siren;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brabelio.nuclearsiren.R;
import com.brabelio.nuclearsiren.SettingsActivity;

public final class PrivacyPolicyClickListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;

    public PrivacyPolicyClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {
        final Uri uri = Uri.parse(activity.getString(R.string.privacy_policy_url));
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
