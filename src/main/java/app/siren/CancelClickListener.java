/*
 * Handles a dialog button by cancelling the dialog, which also fires any OnCancelListener set on
 * that dialog.
 */
package app.siren;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        // User cancelled the dialog
        dialog.cancel();
    }
}
