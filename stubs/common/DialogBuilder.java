package common;

import android.content.Context;
import android.content.DialogInterface;

import compat.CompatDialog;
import compat.DialogParams;

/** Stand-in for the support library's alert builder: a CompatDialog from its params. */
public final class DialogBuilder {

    public final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    /**
     * Unlike the support library's create, this applies only title, message, three buttons and
     * cancel listener; no icon, items or dismiss listener.
     */
    public CompatDialog create() {
        CompatDialog dialog = new CompatDialog(params.context);
        dialog.setTitle(params.title);
        dialog.setMessage(params.message);
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.neutralText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, params.neutralText, params.neutralListener);
        }
        if (params.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }
        dialog.setOnCancelListener(params.cancelListener);
        return dialog;
    }
}
